package model;

/**
 * Two final strings, set once in the constructor; nulls pass through.
 */
public class StringTuple {
	public final String first;
	public final String second;
	
	public StringTuple(String first, String second) {
		this.first = first;
		this.second = second;
	}
}
