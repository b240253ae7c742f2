package model;

/**
 * Immutable holder for one boolean, fixed when constructed and never changed.
 */
public class BooleanFlag {
  public final boolean value;
  public BooleanFlag(boolean value) {
    this.value = value;
  }
}
