package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad-engine flags that SolverCaches reads: a is the first cache's config string.
 */
public final class wk {
  public static final qk a = new qk("");
}
