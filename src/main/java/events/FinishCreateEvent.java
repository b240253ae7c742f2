/*
 * Carries one boolean flag as an event, read directly from its public field.
 */
package events;

/**
 * Immutable boolean holder; the value is set once in the constructor.
 */
public class FinishCreateEvent {
  public final boolean value;
  public FinishCreateEvent(boolean value) {
    this.value = value;
  }
}
