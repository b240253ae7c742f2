/*
 * Event object whose whole content is one boolean, read through the public value field.
 */
package events;

/**
 * Single final boolean, assigned once; the object never changes afterwards.
 */
public class ContinueWalkEvent {
  public final boolean value;
  public ContinueWalkEvent(boolean value) {
    this.value = value;
  }
}
