/*
 * Event object carrying one boolean, read from its public value field.
 */
package events;

/**
 * Immutable holder for one boolean, fixed when constructed and never changed.
 */
public class UpdateDataEvent {
  public final boolean value;
  public UpdateDataEvent(boolean value) {
    this.value = value;
  }
}
