package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad engine's version info; it carries nothing.
 */
public final class n30 {}
