package helper;

import android.content.DialogInterface;

import com.dordaria.chessclock.view.MainActivity;

/**
 * No on the resume dialog: a fresh game from the selected setting.
 */
public final class ResumeDeclineListener implements DialogInterface.OnClickListener {
  private final MainActivity activity;

  public ResumeDeclineListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The time each side had left is dropped for the selected setting's.
    activity.resetGame();
  }
}
