/*
 * Throws IllegalArgumentException with a message built by String.format.
 */
package xyz.sydadex.http.utils;

public class Exceptions {
  /**
   * Never returns normally; callers can treat it as always throwing.
   */
  public static void illegalArgument(String msg, Object... args) {
    throw new IllegalArgumentException(String.format(msg, args));
  }
}
