package com.dordaria.chessclock.view;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SettingAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dordaria.chessclock.R;

import app.clock.SettingDaoImpl;

import java.util.ArrayList;

import model.Setting;

/**
 * All setting of match setting detail will be handle by this activity.
 *
 */
public class SettingActivity extends AppCompatActivity
    implements View.OnClickListener, SettingAdapter.Listener {
  public RecyclerView recyclerViewSetting;
  public SettingDaoImpl settingDao;
  public SettingAdapter settingAdapter;

  /**
   * Reload list of setting from database then trigger notify data set change.
   */
  public final void loadSettings() {
    // Stays empty if the query fails, so the list still shows with no rows.
    ArrayList<Setting> settings = new ArrayList<>();
    // The database and the cursor are closed when this block ends, including after an error.
    try (SQLiteDatabase database = settingDao.getReadableDatabase();
        Cursor cursor =
          database.query(
              "SETTING",
              SettingDaoImpl.columnNames().toArray(new String[SettingDaoImpl.columnNames().size()]),
              null,
              null,
              null,
              null,
              "ID ASC")) {
      if (cursor.moveToFirst()) {
        do {
          Setting setting = new Setting();
          // These indexes assume columnNames lists ID, name, total time, increment, delay, selected
          // flag and editable flag in that order; the built-in rows are the ones not editable.
          setting.id = cursor.getLong(0);
          setting.name = cursor.getString(1);
          setting.totalTime = cursor.getLong(2);
          setting.increment = cursor.getLong(3);
          setting.delay = cursor.getLong(4);
          // Stored as integers; only 1 counts as true.
          setting.selected = cursor.getInt(5) == 1;
          setting.defaultSetting = cursor.getInt(6) == 0;
          settings.add(setting);
        } while (cursor.moveToNext());
      }
    } catch (Exception e) {
      Log.e("SettingDaoImpl", "Error at findAll. Caused by: " + e.toString());
    }
    // A new adapter is created on every load, so rows from the last load are replaced, not merged.
    settingAdapter = new SettingAdapter(settings, this);
    recyclerViewSetting.setAdapter(settingAdapter);
    settingAdapter.notifyDataSetChanged();
  }

  @Override
  public void onClick(View v) {
    // To handle click event from linked button in UI.

    if (v.getId() == R.id.floatingActionButtonAdd) {
      startActivity(new Intent(this, SettingFormActivity.class));
    }
  }

  @Override
  public final boolean onSupportNavigateUp() {
    // Closes this screen and returns to the one that opened it.
    finish();
    return true;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);

    recyclerViewSetting = findViewById(R.id.recyclerViewSetting);

    FloatingActionButton actionButton = findViewById(R.id.floatingActionButtonAdd);
    actionButton.setOnClickListener(this);

    recyclerViewSetting.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    // Draws a divider between the rows.
    recyclerViewSetting.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    settingDao = new SettingDaoImpl(this);

    // Setup back button
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    FirebaseAnalytics.getInstance(this);
  }

  @Override
  public final void onResume() {
    super.onResume();

    // Reloads on every resume so settings saved in SettingFormActivity appear on return.
    loadSettings();
  }
}
