/*
 * Event carrying a type string and a message string in public fields.
 */
package events;

/**
 * Immutable string pair; both fields are stored as given, null allowed.
 */
public class RequestRedsEvent {
	public final String type;
	public final String message;
	
	public RequestRedsEvent(String type, String message) {
		this.type = type;
		this.message = message;
	}
}
