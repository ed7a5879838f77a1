package helper;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.dordaria.chessclock.view.MainActivity;
import com.google.android.gms.internal.ads.dl;

import model.PlayerClock;

/**
 * Runs one side's time down: each tick writes the time left into the clock and onto the button.
 * At zero the game stops, so the next press asks for a restart.
 */
public class PlayerCountDownTimer extends CountDownTimer {
  /**
   * With 100 ms ticks, the shown time updates about ten times a second.
   */
  private static final long TICK = 100;

  private final MainActivity activity;
  private final PlayerClock clock;
  private final Button button;

  public PlayerCountDownTimer(MainActivity activity, long millis, PlayerClock clock, Button button) {
    super(millis, TICK);
    this.activity = activity;
    this.clock = clock;
    this.button = button;
  }

  @Override
  public void onTick(long millisUntilFinished) {
    clock.timeLeft = millisUntilFinished;
    button.setText(dl.i(millisUntilFinished));
  }

  @Override
  public void onFinish() {
    // The last tick of a CountDownTimer can come before zero, so this writes and shows 0
    // explicitly.
    onTick(0);
    // NONE means no side's clock runs.
    activity.currentPlayer = MainActivity.NONE;
    activity.pausePlayImage.setVisibility(View.INVISIBLE);
  }
}
