package events;

/**
 * Immutable pair of strings; either may be null, nothing checks it.
 */
public class BreedSelectedEvent {
	public final String first;
	public final String second;
	
	public BreedSelectedEvent(String first, String second) {
		this.first = first;
		this.second = second;
	}
}
