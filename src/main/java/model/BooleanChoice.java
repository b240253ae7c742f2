package model;

/**
 * Immutable boolean holder with a single final field set at construction.
 */
public class BooleanChoice {
  public final boolean value;
  public BooleanChoice(boolean value) {
    this.value = value;
  }
}
