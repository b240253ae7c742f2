/*
 * ApiServerTest expects one with value true after a request sent with a wrong token.
 */
package events;

/**
 * Wraps one boolean that is fixed at construction and never changes.
 */
public class LoginTimeoutEvent {
  public final boolean value;
  public LoginTimeoutEvent(boolean value) {
    this.value = value;
  }
}
