/*
 * Event carrying one boolean flag in the public value field.
 */
package events;

/**
 * Immutable wrapper for a single boolean, assigned only at construction time.
 */
public class TakeScreenEvent {
  public final boolean value;
  public TakeScreenEvent(boolean value) {
    this.value = value;
  }
}
