package model;

/**
 * Holds one final string as given; null is accepted without any check.
 */
public class StringValue {
	public final String text;
	
	public StringValue(String text) {
		this.text = text;
	}
}
