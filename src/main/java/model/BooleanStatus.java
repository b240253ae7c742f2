package model;

/**
 * Wraps one final boolean; a different value needs a new instance.
 */
public class BooleanStatus {
  public final boolean value;
  public BooleanStatus(boolean value) {
    this.value = value;
  }
}
