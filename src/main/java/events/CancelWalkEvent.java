package events;

/**
 * Two final strings, set once in the constructor; nulls pass through.
 */
public class CancelWalkEvent {
	public final String first;
	public final String second;
	
	public CancelWalkEvent(String first, String second) {
		this.first = first;
		this.second = second;
	}
}
