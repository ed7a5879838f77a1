package s;

/**
 * Int-enum helper: a compares two values, b gives the ordinal of a 1-based value.
 */
public final class g_2 {
  public static boolean a(int x, int y) {
    return x == y;
  }

  public static int b(int x) {
    return x - 1;
  }
}
