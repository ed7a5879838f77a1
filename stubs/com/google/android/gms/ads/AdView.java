package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import c3.e_2;

/**
 * Stand-in for the ad banner view: a plain view that keeps the request it was asked to load. No
 * ad service is reached.
 */
public class AdView extends View {
  public e_2 request;

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void a(e_2 request) {
    this.request = request;
  }
}
