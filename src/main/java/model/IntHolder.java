package model;

/**
 * Immutable holder for one int, fixed when the object is constructed.
 */
public class IntHolder {
	public final int value;
	
	public IntHolder(int value) {
		this.value = value;
	}
}
