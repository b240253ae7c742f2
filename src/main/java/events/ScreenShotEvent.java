/*
 * Event holding one boolean flag, read from its public value field.
 */
package events;

/**
 * Immutable boolean holder; the value is fixed when the object is created.
 */
public class ScreenShotEvent {
  public final boolean value;
  public ScreenShotEvent(boolean value) {
    this.value = value;
  }
}
