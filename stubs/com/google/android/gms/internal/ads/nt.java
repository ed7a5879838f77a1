package com.google.android.gms.internal.ads;

/**
 * Stand-in holding the marker object E that a taken flow slot stores.
 */
public final class nt {
  public static final Object E = new Object();
}
