/*
 * Event carrying one boolean, read through its public value field.
 */
package events;

/**
 * Immutable boolean holder with a single final field set at construction.
 */
public class NetStatusEvent {
  public final boolean value;
  public NetStatusEvent(boolean value) {
    this.value = value;
  }
}
