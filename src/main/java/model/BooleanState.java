package model;

/**
 * Immutable boolean holder; the value is set once in the constructor.
 */
public class BooleanState {
  public final boolean value;
  public BooleanState(boolean value) {
    this.value = value;
  }
}
