package model;

/**
 * Two final strings, stored as passed in; null is not rejected.
 */
public class TextPair {
	public final String first;
	public final String second;
	
	public TextPair(String first, String second) {
		this.first = first;
		this.second = second;
	}
}
