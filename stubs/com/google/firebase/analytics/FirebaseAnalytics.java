package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

/**
 * Stand-in for the analytics service: one instance an application, recording each event name
 * with its parameters in events. Nothing is sent.
 */
public final class FirebaseAnalytics {
  private static FirebaseAnalytics instance;

  public final Context context;
  public final ArrayList<Map.Entry<String, Bundle>> events = new ArrayList<>();

  private FirebaseAnalytics(Context context) {
    this.context = context;
  }

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    Context application = context.getApplicationContext();
    // A new application context replaces the instance and empties events. The library keeps a
    // single instance.
    if (instance == null || instance.context != application) {
      instance = new FirebaseAnalytics(application);
    }
    return instance;
  }

  public void a(Bundle params, String name) {
    events.add(new AbstractMap.SimpleEntry<>(name, params));
  }

  /** Event parameter names. */
  public static final class Param {
    public static final String ITEM_ID = "item_id";
    public static final String ITEM_NAME = "item_name";
  }
}
