/*
 * Event object carrying a breed's name and fci strings, read through its public fields.
 */
package events;

/**
 * Immutable pair of strings; either may be null, nothing checks it.
 */
public class BreedSelectedEvent {
	public final String name;
	public final String fci;
	
	public BreedSelectedEvent(String name, String fci) {
		this.name = name;
		this.fci = fci;
	}
}
