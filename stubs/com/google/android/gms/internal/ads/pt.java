package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Stand-in for an ad-engine instance: it keeps what it was built from and does nothing else.
 */
public final class pt {
  public final Context context;
  public final n30 versionInfo;
  public final String config;
  public final ki1 handler;

  public pt(Context context, n30 versionInfo, String config, ki1 handler) {
    this.context = context;
    this.versionInfo = versionInfo;
    this.config = config;
    this.handler = handler;
  }
}
