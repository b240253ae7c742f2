package model;

/**
 * Wraps one boolean that is fixed at construction and never changes.
 */
public class BooleanAnswer {
  public final boolean value;
  public BooleanAnswer(boolean value) {
    this.value = value;
  }
}
