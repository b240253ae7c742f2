package model;

/**
 * Immutable single-boolean holder; there is no setter, so create anew.
 */
public class BooleanToggle {
  public final boolean value;
  public BooleanToggle(boolean value) {
    this.value = value;
  }
}
