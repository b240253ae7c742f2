/*
 * Event object holding one boolean flag in the public value field.
 */
package events;

/**
 * Immutable single-boolean holder; there is no setter, so create anew.
 */
public class NotEstablishedEvent {
  public final boolean value;
  public NotEstablishedEvent(boolean value) {
    this.value = value;
  }
}
