package model;

/**
 * One immutable boolean field, set by the constructor and never changed.
 */
public class BooleanOption {
  public final boolean value;
  public BooleanOption(boolean value) {
    this.value = value;
  }
}
