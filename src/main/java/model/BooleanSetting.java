package model;

/**
 * Immutable boolean holder; the value is fixed when the object is created.
 */
public class BooleanSetting {
  public final boolean value;
  public BooleanSetting(boolean value) {
    this.value = value;
  }
}
