/*
 * Drives MainActivity under Robolectric. Each test builds a fresh activity, clicks its views and
 * moves the main looper's clock forward so the game clock ticks. It then checks button times, move
 * counters, dialogs, started activities and the analytics events the activity logged. A test picks
 * a time control by writing the SELECTED column of the SETTING table and then calling reopen, so
 * the rebuilt activity reads the new choice at start. Time passes only through pass, so each
 * expected time is the start time minus the milliseconds advanced since the relevant press.
 */
package com.dordaria.chessclock.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.clock.SettingDaoImpl;

import com.dordaria.chessclock.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private ActivityController<MainActivity> controller;
  private MainActivity activity;

  @Before
  public void open() {
    // Every media source gets a 200 ms duration and no preparation delay, so any sound the
    // activity sets up finds media info under the shadow player.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
  }

  private static void pass(long millis) {
    // idleFor advances the looper clock by the span and runs each task due within it, so delayed
    // clock ticks fire; pass(0) runs only what is already due.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  private static String text(TextView view) {
    return view.getText().toString();
  }

  private static int image(ImageView view) {
    // The resource id the drawable was created from lets the pause/play icon be compared with
    // R.drawable constants.
    return shadowOf(view.getDrawable()).getCreatedFromResId();
  }

  private static AlertDialog dialog() {
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    // A dialog that is no longer showing counts as none, so assertNull(dialog()) means no dialog
    // is open.
    return dialog != null && dialog.isShowing() ? dialog : null;
  }

  /**
   * With no dialog open this throws NullPointerException; the idle afterwards runs work the click
   * posted.
   */
  private static void answer(int button) {
    dialog().getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private List<String> events() {
    List<String> names = new ArrayList<>();
    // Names keep the order they were logged in, so an index found here also locates that event's
    // entry in events.
    for (Map.Entry<String, Bundle> event : FirebaseAnalytics.getInstance(activity).events) {
      names.add(event.getKey());
    }
    return names;
  }

  private void select(String name) {
    try (SQLiteDatabase db = new SettingDaoImpl(activity).getWritableDatabase()) {
      ContentValues values = new ContentValues();
      // Clearing SELECTED on all rows first drops the old choice; a name no row has, such as
      // "none", leaves every row unselected.
      values.putNull("SELECTED");
      db.update("SETTING", values, null, null);
      values.put("SELECTED", 1);
      db.update("SETTING", values, "NAME=?", new String[] {name});
    }
  }

  private void reopen() {
    // The old activity is torn down before open builds a new one, which reads the setting select
    // wrote.
    controller.pause().stop().destroy();
    open();
  }

  @Test
  public void opensWithTheSelectedSettingAndLoadsBanners() {
    // On a fresh database Rapid 10' + 0'' is selected, so both sides start at 600000 ms, shown as
    // 10:00.
    assertEquals("10:00", text(activity.playerTopButton));
    assertEquals("10:00", text(activity.playerBottomButton));
    String hint = activity.getString(R.string.main_movement_hint);
    assertEquals(hint, text(activity.playerTopMovementText));
    assertEquals(hint, text(activity.playerBottomMovementText));
    assertEquals(View.INVISIBLE, activity.pausePlayImage.getVisibility());
    assertEquals(View.INVISIBLE, activity.playerTopBanner.getVisibility());
    assertEquals(View.INVISIBLE, activity.playerBottomBanner.getVisibility());
    assertNotNull(activity.topAdView.request);
    assertNotNull(activity.bottomAdView.request);

    activity.settingImage.performClick();
    assertEquals(SettingActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void pressesAlternateSidesAndCountMoves() {
    // Pressing the top side hands the turn to the bottom side: the top button is disabled and the
    // bottom button is enabled.
    activity.playerTopButton.performClick();
    assertFalse(activity.playerTopButton.isEnabled());
    assertTrue(activity.playerBottomButton.isEnabled());
    assertEquals(activity.getColor(R.color.black),
        ((PorterDuffColorFilter) activity.playerTopImage.getColorFilter()).getColor());
    assertEquals(activity.getColor(R.color.whiteItem),
        ((PorterDuffColorFilter) activity.playerBottomImage.getColorFilter()).getColor());
    assertEquals(View.VISIBLE, activity.pausePlayImage.getVisibility());
    // Each press sets the counter on the side whose clock starts, so the first press shows 1 at
    // the bottom.
    assertEquals("1", text(activity.playerBottomMovementText));
    int index = events().indexOf("start_clock");
    Bundle start = FirebaseAnalytics.getInstance(activity).events.get(index).getValue();
    // item_total_time is 10 minutes in milliseconds: 10 × 60000 = 600000.
    assertEquals(600000, start.getLong("item_total_time"));
    assertEquals("Rapid 10' + 0''", start.getString(FirebaseAnalytics.Param.ITEM_NAME));

    // Only the running bottom clock moves: 600000 − 3000 = 597000 ms shows 9:57.
    pass(3000);
    assertEquals("9:57", text(activity.playerBottomButton));
    assertEquals("10:00", text(activity.playerTopButton));
    activity.playerBottomButton.performClick();
    assertEquals("1", text(activity.playerTopMovementText));
    pass(2000);
    assertEquals("9:58", text(activity.playerTopButton));
    assertEquals("9:57", text(activity.playerBottomButton));
    activity.playerTopButton.performClick();
    // The third press raises the bottom counter to 2; the top keeps the 1 from the second press.
    assertEquals("2", text(activity.playerBottomMovementText));
    assertEquals("1", text(activity.playerTopMovementText));
  }

  @Test
  public void theIncrementGoesToThePresserFromTheSecondPress() {
    select("Blitz 3' + 2''");
    reopen();
    activity.playerTopButton.performClick();
    // The first press adds no increment, so secondClock keeps the full 180000 ms.
    assertEquals(180000, activity.secondClock.timeLeft);
    pass(1000);
    activity.playerBottomButton.performClick();
    // The bottom side ran 1000 ms and gets the 2000 ms increment on its press: 180000 − 1000 +
    // 2000 = 181000.
    assertEquals(181000, activity.firstClock.timeLeft);
    activity.playerTopButton.performClick();
    // pass(0) runs the due display update, showing 181000 ms as 3:01.
    pass(0);
    assertEquals("3:01", text(activity.playerBottomButton));
  }

  @Test
  public void pauseStopsTheTimeAndPlayResumesIt() {
    activity.playerTopButton.performClick();
    pass(1000);
    activity.pausePlayImage.performClick();
    assertEquals(R.drawable.ic_play, image(activity.pausePlayImage));
    // Paused time is not counted, so the bottom clock stays at 9:59.
    pass(5000);
    assertEquals("9:59", text(activity.playerBottomButton));
    activity.pausePlayImage.performClick();
    assertEquals(R.drawable.ic_pause, image(activity.pausePlayImage));
    pass(2000);
    // After play, 2000 ms more run: 600000 − 3000 = 597000 ms, or 9:57; the move counter is
    // untouched.
    assertEquals("9:57", text(activity.playerBottomButton));
    assertEquals("1", text(activity.playerBottomMovementText));
    activity.playerBottomButton.performClick();
    assertEquals("1", text(activity.playerTopMovementText));
    assertTrue(events().containsAll(List.of("pause_clock", "play_clock")));
  }

  @Test
  public void restartAsksFirst() {
    activity.playerTopButton.performClick();
    pass(2000);
    activity.restoreImage.performClick();
    assertEquals(activity.getString(R.string.confirm_restart_game),
        text(dialog().findViewById(android.R.id.message)));
    // Declining the restart keeps one move and 9:58 on the bottom clock.
    answer(DialogInterface.BUTTON_NEGATIVE);
    assertEquals(1, activity.moveCount);
    assertEquals("9:58", text(activity.playerBottomButton));

    activity.restoreImage.performClick();
    answer(DialogInterface.BUTTON_POSITIVE);
    // After confirming, 2000 ms pass with the bottom side still at 10:00, so the reset also
    // stopped the clock.
    pass(2000);
    assertEquals(0, activity.moveCount);
    assertEquals("10:00", text(activity.playerBottomButton));
    assertEquals(activity.getString(R.string.main_movement_hint),
        text(activity.playerBottomMovementText));
    assertTrue(events().contains("reset_clock"));
  }

  @Test
  public void timeOutStopsTheGameAndAPressAsksForRestart() {
    select("Blitz 3' + 2''");
    reopen();
    activity.playerTopButton.performClick();
    // 181000 ms exceeds the bottom side's 180000 ms, so its time runs out, no player stays current
    // and the pause control is hidden.
    pass(181000);
    assertEquals("0:00", text(activity.playerBottomButton));
    assertEquals(MainActivity.NONE, activity.currentPlayer);
    assertEquals(View.INVISIBLE, activity.pausePlayImage.getVisibility());
    // A press after time ran out asks for a restart instead of passing the turn.
    activity.playerBottomButton.performClick();
    assertEquals(activity.getString(R.string.confirm_restart_game),
        text(dialog().findViewById(android.R.id.message)));

    answer(DialogInterface.BUTTON_NEGATIVE);
    // After declining, a pause and resume opens no resume dialog, and the bottom side shows its
    // full 3:00.
    controller.pause().resume();
    assertNull(dialog());
    assertEquals("3:00", text(activity.playerBottomButton));
  }

  @Test
  public void leavingPausesAndReturningAsksToResume() {
    activity.playerTopButton.performClick();
    pass(1000);
    controller.pause();
    assertFalse(activity.clockRunning);
    // These 5000 ms away from the screen are not counted.
    pass(5000);
    controller.resume();
    assertEquals(activity.getString(R.string.confirm_resume_game),
        text(dialog().findViewById(android.R.id.message)));
    answer(DialogInterface.BUTTON_POSITIVE);
    pass(1000);
    // Accepting resumes the game: 1000 ms before leaving plus 1000 ms after gives 598000 ms, or
    // 9:58.
    assertEquals("9:58", text(activity.playerBottomButton));
    assertEquals("1", text(activity.playerBottomMovementText));

    controller.pause().resume();
    // Declining on the next return resets the game to no moves and 10:00.
    answer(DialogInterface.BUTTON_NEGATIVE);
    assertEquals(0, activity.moveCount);
    assertEquals("10:00", text(activity.playerBottomButton));
  }

  @Test
  public void returningWithNoSettingSelectedOpensSettings() {
    activity.playerTopButton.performClick();
    controller.pause();
    // The selection is cleared while the activity is paused, so resume finds no selected setting.
    select("none");
    controller.resume();
    // Instead of the resume dialog, the activity shows the setting_mandatory toast and starts
    // SettingActivity.
    assertEquals(activity.getString(R.string.setting_mandatory), ShadowToast.getTextOfLatestToast());
    assertEquals(SettingActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    assertNull(dialog());
  }
}
