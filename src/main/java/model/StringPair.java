package model;

/**
 * Immutable pair of strings; either may be null, nothing checks it.
 */
public class StringPair {
	public final String first;
	public final String second;
	
	public StringPair(String first, String second) {
		this.first = first;
		this.second = second;
	}
}
