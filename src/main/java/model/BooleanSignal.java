package model;

/**
 * Immutable boolean holder; construct a new one for a different value.
 */
public class BooleanSignal {
  public final boolean value;
  public BooleanSignal(boolean value) {
    this.value = value;
  }
}
