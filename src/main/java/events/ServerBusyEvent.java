/*
 * Carries one boolean flag, read straight from the public value field.
 */
package events;

/**
 * Immutable wrapper for one boolean value, assigned only by the constructor.
 */
public class ServerBusyEvent {
  public final boolean value;
  public ServerBusyEvent(boolean value) {
    this.value = value;
  }
}
