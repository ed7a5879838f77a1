package com.google.android.gms.internal.ads;

import java.util.Locale;

/**
 * Stand-in for the ad library's time formatter: i shows milliseconds, rounded up to whole
 * seconds, as m:ss, or h:mm:ss from an hour on (600000 is 10:00, 5400000 is 1:30:00).
 */
public final class dl {
  public static String i(long millis) {
    long seconds = (millis + 999) / 1000;
    if (seconds >= 3600) {
      return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
    return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
  }
}
