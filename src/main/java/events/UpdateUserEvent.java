/*
 * Event with one boolean flag, read through the public value field.
 */
package events;

/**
 * Holds one final boolean; there is no way to change it later.
 */
public class UpdateUserEvent {
  public final boolean value;
  public UpdateUserEvent(boolean value) {
    this.value = value;
  }
}
