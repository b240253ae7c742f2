package model;

/**
 * Immutable string pair; both fields are stored as given, null allowed.
 */
public class WordPair {
	public final String first;
	public final String second;
	
	public WordPair(String first, String second) {
		this.first = first;
		this.second = second;
	}
}
