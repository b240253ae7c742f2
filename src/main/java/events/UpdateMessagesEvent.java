/*
 * Event carrying a type string and a message string through public fields.
 */
package events;

/**
 * Two final strings, stored as passed in; null is not rejected.
 */
public class UpdateMessagesEvent {
	public final String type;
	public final String message;
	
	public UpdateMessagesEvent(String type, String message) {
		this.type = type;
		this.message = message;
	}
}
