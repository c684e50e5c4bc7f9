// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.util;

/** Argument and state checks. */
public final class Assertions {

  private Assertions() {}

  public static void checkArgument(boolean expression) {
    if (!expression) throw new IllegalArgumentException();
  }

  public static void checkArgument(boolean expression, Object errorMessage) {
    if (!expression) throw new IllegalArgumentException(String.valueOf(errorMessage));
  }

  public static int checkIndex(int index, int start, int limit) {
    if (index < start || index >= limit) throw new IndexOutOfBoundsException();
    return index;
  }

  public static void checkState(boolean expression) {
    if (!expression) throw new IllegalStateException();
  }

  public static void checkState(boolean expression, Object errorMessage) {
    if (!expression) throw new IllegalStateException(String.valueOf(errorMessage));
  }

  public static <T> T checkNotNull(T reference) {
    if (reference == null) throw new NullPointerException();
    return reference;
  }

  public static <T> T checkNotNull(T reference, Object errorMessage) {
    if (reference == null) throw new NullPointerException(String.valueOf(errorMessage));
    return reference;
  }

  public static String checkNotEmpty(String string) {
    if (string == null || string.isEmpty()) throw new IllegalArgumentException();
    return string;
  }
}
