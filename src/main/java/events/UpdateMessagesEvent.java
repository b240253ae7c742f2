package events;

/**
 * Two final strings, stored as passed in; null is not rejected.
 */
public class UpdateMessagesEvent {
	public final String first;
	public final String second;
	
	public UpdateMessagesEvent(String first, String second) {
		this.first = first;
		this.second = second;
	}
}
