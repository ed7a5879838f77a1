package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad engine's handler; it carries nothing.
 */
public final class ki1 {}
