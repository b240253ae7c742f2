/*
 * Event holding one boolean, read directly from the public value field.
 */
package events;

/**
 * Holds one boolean that cannot change after the object is built.
 */
public class ShareSlideOutEvent {
  public final boolean value;
  public ShareSlideOutEvent(boolean value) {
    this.value = value;
  }
}
