/*
 * Event wrapping one boolean flag, read from the public value field.
 */
package events;

/**
 * One immutable boolean field, set by the constructor and never changed.
 */
public class LetsWalkEvent {
  public final boolean value;
  public LetsWalkEvent(boolean value) {
    this.value = value;
  }
}
