/*
 * Event carrying one int in its public value field, with no range check.
 */
package events;

/**
 * Immutable holder for one int, fixed when the object is constructed.
 */
public class RemoveMeetRedEvent {
	public final int value;
	
	public RemoveMeetRedEvent(int value) {
		this.value = value;
	}
}
