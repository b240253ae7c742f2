package model;

/**
 * Holds one boolean that cannot change after the object is built.
 */
public class BooleanSwitch {
  public final boolean value;
  public BooleanSwitch(boolean value) {
    this.value = value;
  }
}
