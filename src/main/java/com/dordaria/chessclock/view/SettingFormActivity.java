/*
 * Save reads the four text fields, stops with a long toast when any of them is blank after
 * trimming, and otherwise converts the numbers to milliseconds. It then inserts one row into the
 * SETTING table and closes the activity, so the screen that opened it comes back.
 */
package com.dordaria.chessclock.view;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.clock.ClockDatabase;
import app.clock.SettingDaoImpl;

import com.dordaria.chessclock.R;

/**
 * Adds an editable setting: total time in minutes, increment and delay in seconds, stored in
 * milliseconds like the built-in rows. Every field is required.
 */
public class SettingFormActivity extends AppCompatActivity implements View.OnClickListener {
  public EditText nameText;
  public EditText totalTimeText;
  public EditText incrementText;
  public EditText delayText;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting_form);

    nameText = findViewById(R.id.editTextName);
    totalTimeText = findViewById(R.id.editTextTotalTime);
    incrementText = findViewById(R.id.editTextIncrement);
    delayText = findViewById(R.id.editTextDelay);
    findViewById(R.id.buttonSave).setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    String name = nameText.getText().toString().trim();
    String totalTime = totalTimeText.getText().toString().trim();
    String increment = incrementText.getText().toString().trim();
    String delay = delayText.getText().toString().trim();
    // The check runs on trimmed text, so a field holding only spaces counts as empty, and the form
    // stays open with what was typed.
    if (name.isEmpty() || totalTime.isEmpty() || increment.isEmpty() || delay.isEmpty()) {
      Toast.makeText(this, getString(R.string.setting_fields_mandatory), Toast.LENGTH_LONG).show();
      return;
    }

    ContentValues values = new ContentValues();
    values.put(ClockDatabase.NAME, name);
    // Minutes become milliseconds, so 5 becomes 300000. Long.parseLong throws
    // NumberFormatException on anything but a whole number, such as 1.5, and then no insert
    // happens.
    values.put(ClockDatabase.TOTAL_TIME, Long.parseLong(totalTime) * 60000);
    values.put(ClockDatabase.INCREMENT, Long.parseLong(increment) * 1000);
    values.put(ClockDatabase.DELAY, Long.parseLong(delay) * 1000);
    // No SELECTED value is put, so this insert adds a row without changing which setting is
    // selected.
    values.put(ClockDatabase.EDITABLE, 1);
    // Try-with-resources closes the database right after the single insert, before finish() ends
    // the activity.
    try (SQLiteDatabase db = new SettingDaoImpl(this).getWritableDatabase()) {
      db.insert(ClockDatabase.SETTING, null, values);
    }
    finish();
  }
}
