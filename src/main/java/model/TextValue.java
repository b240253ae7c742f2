package model;

/**
 * One final string stored as given; the constructor does not check null.
 */
public class TextValue {
	public final String text;
	
	public TextValue(String text) {
		this.text = text;
	}
}
