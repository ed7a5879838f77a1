package com.google.android.gms.internal.ads;

/**
 * Stand-in for an ad-engine flag: d gives its default value.
 */
public final class qk {
  private final Object defaultValue;

  public qk(Object defaultValue) {
    this.defaultValue = defaultValue;
  }

  public Object d() {
    return defaultValue;
  }
}
