/*
 * Runs a two-player chess clock screen in which each button press ends one player's move and
 * starts a countdown on the other's PlayerClock through a new PlayerCountDownTimer. resetGame
 * loads the selected Setting and rebuilds both clocks. switchPlayer advances moveCount and
 * currentPlayer and adds the increment, and setClockRunning pauses or resumes the timer for the
 * current player. onResume either resets or offers to resume a match, onPause stops the timer
 * mid-game, and the restart and resume dialogs lead back into resetGame. The activity passes
 * itself to the timer and dialog listeners it builds.
 */
package com.dordaria.chessclock.view;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.gms.internal.ads.dl;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dordaria.chessclock.R;

import app.clock.SettingDaoImpl;

import helper.PlayerCountDownTimer;
import helper.ResumeConfirmListener;
import helper.ResumeDeclineListener;

import model.PlayerClock;
import model.Setting;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
  /**
   * Value of currentPlayer when no clock is current; 1 means firstClock and 2 means secondClock.
   */
  public static final int NONE = 0;

  public LinearLayout playerTopBanner;
  public ImageView playerTopImage;
  public TextView playerTopMovementText;
  public Button playerTopButton;
  public LinearLayout playerBottomBanner;
  public ImageView playerBottomImage;
  public TextView playerBottomMovementText;
  public Button playerBottomButton;

  public ImageView settingImage;
  public ImageView pausePlayImage;
  public ImageView restoreImage;

  public int currentPlayer = NONE;
  /**
   * Counts presses since the last reset; its parity picks the current player, so odd counts run
   * firstClock and even counts run secondClock.
   */
  public int moveCount;
  public boolean clockRunning;

  public Setting currentSetting;
  public PlayerClock firstClock;
  public PlayerClock secondClock;
  public PlayerCountDownTimer countDownTimer;

  public FirebaseAnalytics analytics;

  public AdView topAdView;
  public AdView bottomAdView;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    playerTopBanner = findViewById(R.id.linearLayoutPlayerTopBanner);
    playerTopImage = findViewById(R.id.imageViewPlayerTop);
    playerTopMovementText = findViewById(R.id.textViewPlayerTopMovement);
    playerTopButton = findViewById(R.id.buttonPlayerTop);
    playerBottomBanner = findViewById(R.id.linearLayoutPlayerBottomBanner);
    playerBottomImage = findViewById(R.id.imageViewPlayerBottom);
    playerBottomMovementText = findViewById(R.id.textViewPlayerBottomMovement);
    playerBottomButton = findViewById(R.id.buttonPlayerBottom);

    settingImage = findViewById(R.id.imageViewSetting);
    pausePlayImage = findViewById(R.id.imageViewPausePlay);
    restoreImage = findViewById(R.id.imageViewRestore);

    playerTopButton.setOnClickListener(this);
    playerBottomButton.setOnClickListener(this);
    settingImage.setOnClickListener(this);
    pausePlayImage.setOnClickListener(this);
    restoreImage.setOnClickListener(this);

    analytics = FirebaseAnalytics.getInstance(this);

    topAdView = findViewById(R.id.adViewTop);
    bottomAdView = findViewById(R.id.adViewBottom);
    topAdView.a(new c3.e_2(new c3.e_2.a_2()));
    bottomAdView.a(new c3.e_2(new c3.e_2.a_2()));
  }

  @Override
  public final void onResume() {
    super.onResume();
    // A game with no moves is always reset, and the short-circuit keeps the helper from reading
    // clocks that may not exist yet. Otherwise the helper returns true only when a clock has run
    // out; when it returns false, the settings screen or the resume dialog takes over.
    if (moveCount == 0 || showResumeMatchDialogOrSetting()) {
      resetGame();
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
    // The countdown is stopped only once a game is under way, so the timer does not keep running
    // while the screen is hidden.
    if (moveCount > 0) {
      setClockRunning(false);
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.buttonPlayerTop:
        // The last argument tells switchPlayer which side was pressed; it is used only on the
        // first move, to tint the pieces.
        switchPlayer(playerTopButton, playerBottomButton, playerBottomMovementText, 1);
        break;
      case R.id.buttonPlayerBottom:
        switchPlayer(playerBottomButton, playerTopButton, playerTopMovementText, 2);
        break;
      case R.id.imageViewPausePlay:
        setClockRunning(!clockRunning);
        break;
      case R.id.imageViewRestore:
        showRestartDialog();
        break;
      case R.id.imageViewSetting:
        startActivity(new Intent(this, SettingActivity.class));
        break;
    }
  }

  public final void resetGame() {
    // The selected setting is read again on each reset so that choices made in SettingActivity
    // apply. With none selected, the game is left untouched and the user is sent to pick one.
    currentSetting = new SettingDaoImpl(this).findSelected();
    if (currentSetting == null) {
      Toast.makeText(this, getString(R.string.setting_mandatory), Toast.LENGTH_LONG).show();
      startActivity(new Intent(this, SettingActivity.class));
      return;
    }

    firstClock = new PlayerClock();
    firstClock.timeLeft = currentSetting.totalTime;
    secondClock = new PlayerClock();
    secondClock.timeLeft = currentSetting.totalTime;
    // Both counters return to zero, which onResume and switchPlayer test to tell a fresh game from
    // one in progress.
    moveCount = 0;
    currentPlayer = NONE;
    clockRunning = true;

    // Both buttons start enabled so either player can make the first press; the pause control and
    // the banners stay hidden until then.
    playerTopButton.setEnabled(true);
    playerBottomButton.setEnabled(true);
    playerTopButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    playerBottomButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    pausePlayImage.setVisibility(View.INVISIBLE);
    playerTopBanner.setVisibility(View.INVISIBLE);
    playerBottomBanner.setVisibility(View.INVISIBLE);

    playerTopButton.setText(dl.i(currentSetting.totalTime));
    playerBottomButton.setText(dl.i(currentSetting.totalTime));
    playerTopMovementText.setText(getString(R.string.main_movement_hint));
    playerBottomMovementText.setText(getString(R.string.main_movement_hint));
  }

  /**
   * The pressed button gets disabled. The next button belongs to the player whose time now runs,
   * and its label is passed to the new timer; movementText shows that player's move count.
   */
  public final void switchPlayer(
      Button pressedButton, Button nextButton, TextView movementText, int playerSide) {
    // Moves have been made but no player is current, so the game cannot go on and the only way
    // forward is a restart.
    if (currentPlayer == NONE && moveCount > 0) {
      showRestartDialog();
      return;
    }

    MediaPlayer player = MediaPlayer.create(this, R.raw.player_move);
    // Each move's sound frees its player once it has played.
    player.setOnCompletionListener(MediaPlayer::release);
    player.start();
    // Only the player whose time now runs can press next; the player who just moved is locked out.
    pressedButton.setEnabled(false);
    nextButton.setEnabled(true);
    pressedButton.setBackgroundColor(getResources().getColor(R.color.colorElementDisabled));
    nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    pausePlayImage.setVisibility(View.VISIBLE);
    playerTopBanner.setVisibility(View.VISIBLE);
    playerBottomBanner.setVisibility(View.VISIBLE);

    PlayerClock clock = null;
    moveCount++;
    // Parity sets the new current player: move 1 gives 1, move 2 gives 2, move 3 gives 1.
    currentPlayer = moveCount % 2 == 0 ? 2 : 1;

    if (moveCount == 1) {
      // On the first press this sets the running flag and the pause icon and logs the play event;
      // the timer it starts is cancelled and replaced below by the timer for the current clock.
      setClockRunning(true);
      // Whichever side presses first gets the black tint, and the other side gets white.
      if (playerSide == 1) {
        playerTopImage.setColorFilter(getResources().getColor(R.color.black));
        playerBottomImage.setColorFilter(getResources().getColor(R.color.whiteItem));
      } else {
        playerTopImage.setColorFilter(getResources().getColor(R.color.whiteItem));
        playerBottomImage.setColorFilter(getResources().getColor(R.color.black));
      }
      playerTopBanner.setVisibility(View.VISIBLE);
      playerBottomBanner.setVisibility(View.VISIBLE);

      // Custom analytics
      // When new game is started
      Bundle params = new Bundle();
      params.putLong(FirebaseAnalytics.Param.ITEM_ID, currentSetting.id);
      params.putString(FirebaseAnalytics.Param.ITEM_NAME, currentSetting.name);
      params.putLong("item_total_time", currentSetting.totalTime);
      params.putLong("item_increment", currentSetting.increment);
      params.putLong("item_delay", currentSetting.delay);
      analytics.a(params, "start_clock");
    } else {
      (currentPlayer == 1 ? secondClock : firstClock).timeLeft += currentSetting.increment;
    }

    switch (currentPlayer) {
      case 1:
        clock = firstClock;
        clock.movements++;
        break;
      case 2:
        clock = secondClock;
        clock.movements++;
        break;
    }
    // clock is always set here, because currentPlayer is 1 or 2 after the parity step.
    movementText.setText(String.valueOf(clock.movements));

    // The old countdown is cancelled before its reference is replaced, so only the new timer keeps
    // counting.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    // The timer starts from the clock's stored timeLeft and is given nextButton, the button of the
    // player now on the clock.
    countDownTimer = new PlayerCountDownTimer(this, clock.timeLeft, clock, nextButton);
    countDownTimer.start();
  }

  public final void setClockRunning(boolean running) {
    clockRunning = running;
    if (running) {
      // The enabled button belongs to the player on the clock; before any move both are enabled,
      // and the top one is picked.
      Button button = playerTopButton.isEnabled() ? playerTopButton : playerBottomButton;
      PlayerClock clock = null;

      // Resuming requires currentPlayer to be 1 or 2, because clock.timeLeft is read below.
      switch (currentPlayer) {
        case 1:
          clock = firstClock;
          break;
        case 2:
          clock = secondClock;
          break;
      }
      if (countDownTimer != null) {
        countDownTimer.cancel();
      }
      countDownTimer = new PlayerCountDownTimer(this, clock.timeLeft, clock, button);
      countDownTimer.start();
      pausePlayImage.setImageResource(R.drawable.ic_pause);

      // Custom analytics
      // When the player decide to play the clock
      analytics.a(new Bundle(), "play_clock");
    } else {
      // Pausing cancels the timer and switches the icon to play; a later resume builds a new timer
      // from clock.timeLeft.
      if (countDownTimer != null) {
        countDownTimer.cancel();
      }
      pausePlayImage.setImageResource(R.drawable.ic_play);

      // Custom analytics
      // When the player decide to pause the clock
      analytics.a(new Bundle(), "pause_clock");
    }
  }

  private boolean showResumeMatchDialogOrSetting() {
    // With no selected setting, the user is sent to settings, and false keeps onResume from
    // resetting.
    if (new SettingDaoImpl(this).findSelected() == null) {
      Toast.makeText(this, getString(R.string.setting_mandatory), Toast.LENGTH_LONG).show();
      startActivity(new Intent(this, SettingActivity.class));
      return false;
    } else if (firstClock.timeLeft <= 0 || secondClock.timeLeft <= 0) {
      return true;
    }

    // Otherwise the players choose; the yes and no listeners receive this activity, and returning
    // false leaves any reset to them.
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
    builder.setTitle(getText(R.string.app_name));
    builder.setMessage(getString(R.string.confirm_resume_game));
    builder.setNegativeButton(getString(R.string.no), new ResumeDeclineListener(this));
    builder.setPositiveButton(getString(R.string.yes), new ResumeConfirmListener(this));
    builder.create().show();
    return false;
  }

  public final void showRestartDialog() {
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
    builder.setTitle(getText(R.string.app_name));
    builder.setMessage(getString(R.string.confirm_restart_game));
    // No only dismisses the dialog and leaves the game as it was.
    builder.setNegativeButton(getString(R.string.no), new NoOpClickListener());
    builder.setPositiveButton(
        getString(R.string.yes),
        (dialog, which) -> {
          // The running timer is cancelled before the reset so it stops counting down the clocks
          // that resetGame replaces.
          if (countDownTimer != null) {
            countDownTimer.cancel();
          }
          resetGame();

          // Custom analytics
          // When the players restart the game
          analytics.a(new Bundle(), "reset_clock");
        });
    builder.create().show();
  }
}
