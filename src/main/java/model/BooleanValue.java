package model;

/**
 * A single final boolean, set once when the object is created.
 */
public class BooleanValue {
  public final boolean value;
  public BooleanValue(boolean value) {
    this.value = value;
  }
}
