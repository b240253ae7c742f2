package model;

/**
 * Single final boolean, assigned once; the object never changes afterwards.
 */
public class BooleanMark {
  public final boolean value;
  public BooleanMark(boolean value) {
    this.value = value;
  }
}
