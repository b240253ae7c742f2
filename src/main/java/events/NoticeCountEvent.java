/*
 * Event carrying one display string in its public text field.
 */
package events;

/**
 * One final string stored as given; the constructor does not check null.
 */
public class NoticeCountEvent {
	public final String text;
	
	public NoticeCountEvent(String text) {
		this.text = text;
	}
}
