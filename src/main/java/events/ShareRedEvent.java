/*
 * Carries one boolean flag as an event through its public field.
 */
package events;

/**
 * Immutable boolean holder; construct a new one for a different value.
 */
public class ShareRedEvent {
  public final boolean value;
  public ShareRedEvent(boolean value) {
    this.value = value;
  }
}
