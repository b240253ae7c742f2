/*
 * Carries a money amount split into yuan and cent strings, read straight from public fields.
 */
package events;

/**
 * Two final strings, set once in the constructor; nulls pass through.
 */
public class CancelWalkEvent {
	public final String yuan;
	public final String cent;
	
	public CancelWalkEvent(String yuan, String cent) {
		this.yuan = yuan;
		this.cent = cent;
	}
}
