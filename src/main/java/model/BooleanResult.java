package model;

/**
 * Immutable wrapper for a single boolean, assigned only at construction time.
 */
public class BooleanResult {
  public final boolean value;
  public BooleanResult(boolean value) {
    this.value = value;
  }
}
