package events;

/**
 * Immutable string pair; both fields are stored as given, null allowed.
 */
public class RequestRedsEvent {
	public final String first;
	public final String second;
	
	public RequestRedsEvent(String first, String second) {
		this.first = first;
		this.second = second;
	}
}
