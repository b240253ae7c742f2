package model;

/**
 * Holds one final boolean; there is no way to change it later.
 */
public class BooleanReply {
  public final boolean value;
  public BooleanReply(boolean value) {
    this.value = value;
  }
}
