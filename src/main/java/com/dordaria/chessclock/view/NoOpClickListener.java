/*
 * Dialog button listener that does nothing, for choices that only dismiss.
 */
package com.dordaria.chessclock.view;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {

  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
