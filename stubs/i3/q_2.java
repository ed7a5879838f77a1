package i3;

import com.google.android.gms.internal.ads.qk;

/**
 * Stand-in for the ad engine's flag registry: d.c.a(flag) reads a flag, which gives its default.
 */
public final class q_2 {
  public static final q_2 d = new q_2();
  public final Flags c = new Flags();

  /** Reads flags. */
  public static final class Flags {
    public Object a(qk flag) {
      return flag.d();
    }
  }
}
