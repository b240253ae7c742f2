/*
 * Carries one boolean flag through its public value field.
 */
package events;

/**
 * A single final boolean, set once when the object is created.
 */
public class UpdateEvent {
  public final boolean value;
  public UpdateEvent(boolean value) {
    this.value = value;
  }
}
