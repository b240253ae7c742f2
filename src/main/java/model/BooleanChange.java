package model;

/**
 * Immutable wrapper for one boolean value, assigned only by the constructor.
 */
public class BooleanChange {
  public final boolean value;
  public BooleanChange(boolean value) {
    this.value = value;
  }
}
