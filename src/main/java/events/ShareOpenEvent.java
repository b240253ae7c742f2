/*
 * Event object with one boolean, read through the public value field.
 */
package events;

/**
 * Wraps one final boolean; a different value needs a new instance.
 */
public class ShareOpenEvent {
  public final boolean value;
  public ShareOpenEvent(boolean value) {
    this.value = value;
  }
}
