/*
 * Event carrying one string choice in its public text field.
 */
package events;

/**
 * Holds one final string as given; null is accepted without any check.
 */
public class SexSelectedEvent {
	public final String text;
	
	public SexSelectedEvent(String text) {
		this.text = text;
	}
}
