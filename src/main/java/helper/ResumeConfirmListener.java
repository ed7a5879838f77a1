package helper;

import android.content.DialogInterface;

import com.dordaria.chessclock.view.MainActivity;

/**
 * Yes on the resume dialog: the side whose turn it is runs on from the time it had left.
 */
public final class ResumeConfirmListener implements DialogInterface.OnClickListener {
  private final MainActivity activity;

  public ResumeConfirmListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Runs on from the saved time. Unlike the decline button, nothing of the game is reset here.
    activity.setClockRunning(true);
  }
}
