/*
 * Drives SettingActivity, and the SettingFormActivity it starts, under Robolectric against the
 * SETTING table. rows turns the recycler view's radio-button children into "(x) name" or "( )
 * name" strings. count counts table rows with DatabaseUtils, so each test checks both the screen
 * and the stored data.
 */
package com.dordaria.chessclock.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.RadioButton;

import app.clock.SettingDaoImpl;

import com.dordaria.chessclock.R;

import java.util.ArrayList;
import java.util.List;

import model.Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
  private ActivityController<SettingActivity> controller;
  private SettingActivity activity;

  @Before
  public void open() {
    controller = Robolectric.buildActivity(SettingActivity.class).setup();
    activity = controller.get();
    // Idling after setup runs the work the activity posted, so the list is shown before a test
    // reads it.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private List<String> rows() {
    // Idling first lets the recycler view lay out after a data change; only children laid out at
    // that time are read, and each must be a RadioButton.
    shadowOf(Looper.getMainLooper()).idle();
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < activity.recyclerViewSetting.getChildCount(); i++) {
      RadioButton row = (RadioButton) activity.recyclerViewSetting.getChildAt(i);
      rows.add((row.isChecked() ? "(x) " : "( ) ") + row.getText());
    }
    return rows;
  }

  private long count(String where, String... args) {
    try (SQLiteDatabase db = activity.settingDao.getReadableDatabase()) {
      // A null where clause counts every row; the database is closed when the block ends.
      return DatabaseUtils.queryNumEntries(db, "SETTING", where, args);
    }
  }

  /**
   * fields holds name, total time, increment and delay in that order, typed in before Save is
   * pressed.
   */
  private void fill(SettingFormActivity form, String... fields) {
    form.nameText.setText(fields[0]);
    form.totalTimeText.setText(fields[1]);
    form.incrementText.setText(fields[2]);
    form.delayText.setText(fields[3]);
    form.findViewById(R.id.buttonSave).performClick();
  }

  @Test
  public void listsTheStoredSettingsInIdOrderWithTheSelectedOneMarked() {
    assertEquals(List.of("(x) Rapid 10' + 0''", "( ) Rapid 15' + 10''", "( ) Blitz 3' + 2''",
        "( ) Classic 90' + 30''"), rows());
    // After a pause and resume, no close-guard error may mention a Cursor, so each cursor the list
    // opened has been closed.
    controller.pause().resume();
    for (Throwable open : ShadowCloseGuard.getErrors()) {
      assertFalse(String.valueOf(open.getMessage()).contains("Cursor"));
    }
  }

  @Test
  public void tappingARowSelectsItForTheNextGame() {
    activity.recyclerViewSetting.getChildAt(2).performClick();
    assertEquals("(x) Blitz 3' + 2''", rows().get(2));
    assertEquals("( ) Rapid 10' + 0''", rows().get(0));
    // Tapping the third row moves the mark to Blitz 3' + 2'', and exactly one row has SELECTED =
    // 1.
    assertEquals(1, count("SELECTED = 1"));

    // A new MainActivity reads that choice and shows 3:00.
    MainActivity clock = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertEquals("3:00", clock.playerTopButton.getText().toString());
  }

  @Test
  public void theFormAddsAnEditableSettingAndRefusesEmptyFields() {
    activity.findViewById(R.id.floatingActionButtonAdd).performClick();
    Intent intent = shadowOf(activity).getNextStartedActivity();
    SettingFormActivity form =
        Robolectric.buildActivity(SettingFormActivity.class, intent).setup().get();
    // An empty name is refused with a toast, the form stays open and the table keeps its 4 rows.
    fill(form, "", "1", "1", "0");
    assertEquals(form.getString(R.string.setting_fields_mandatory),
        ShadowToast.getTextOfLatestToast());
    assertFalse(form.isFinishing());
    assertEquals(4, count(null));

    fill(form, "Bullet 1' + 1''", "1", "1", "0");
    assertTrue(form.isFinishing());
    // The form stores the typed minutes and seconds as milliseconds (1 → 60000, 1 → 1000), marks
    // the row editable and leaves it unselected.
    assertEquals(1, count("NAME = ? AND TOTAL_TIME = 60000 AND INCREMENT = 1000 AND DELAY = 0"
        + " AND EDITABLE = 1 AND SELECTED IS NULL", "Bullet 1' + 1''"));
    // Back on the list, the new row comes fifth and the old selection is kept.
    controller.pause().resume();
    assertEquals("( ) Bullet 1' + 1''", rows().get(4));
    assertEquals("(x) Rapid 10' + 0''", rows().get(0));
  }

  @Test
  public void theUpArrowClosesTheScreen() {
    shadowOf(activity).clickMenuItem(android.R.id.home);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void aFreshDatabaseHoldsTheBuiltInSettingsWithTheFirstSelected() {
    SettingDaoImpl dao = new SettingDaoImpl(activity);
    // On a fresh database findSelected returns row 1: Rapid 10' + 0'' at 600000 ms, with no
    // increment or delay, selected and not editable.
    Setting selected = dao.findSelected();
    assertEquals(1, selected.id);
    assertEquals("Rapid 10' + 0''", selected.name);
    assertEquals(600000, selected.totalTime);
    assertEquals(0, selected.increment);
    assertEquals(0, selected.delay);
    assertTrue(selected.selected);
    assertFalse(selected.editable);
    assertEquals(4, count(null));
    try (SQLiteDatabase db = dao.getWritableDatabase()) {
      // With SELECTED cleared on every row, findSelected returns null.
      db.execSQL("UPDATE SETTING SET SELECTED = NULL");
    }
    assertNull(dao.findSelected());
  }
}
