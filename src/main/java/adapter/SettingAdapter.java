package adapter;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import app.clock.ClockDatabase;
import app.clock.SettingDaoImpl;

import com.dordaria.chessclock.R;

import java.util.ArrayList;

import model.Setting;

/**
 * One row a setting, the selected one checked. Tapping a row makes it the only selected setting
 * in the database, then the listener reloads the list.
 */
public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.Holder> {

  /**
   * Reloads the settings after the selection changed.
   */
  public interface Listener {
    void loadSettings();
  }

  /**
   * The caller's list itself. Rows read it at bind time.
   */
  private final ArrayList<Setting> settings;
  private final Listener listener;

  public SettingAdapter(ArrayList<Setting> settings, Listener listener) {
    this.settings = settings;
    this.listener = listener;
  }

  @Override
  public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new Holder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_setting, parent, false));
  }

  @Override
  public void onBindViewHolder(Holder holder, int position) {
    Setting setting = settings.get(position);
    holder.radioButton.setText(setting.name);
    holder.radioButton.setChecked(setting.selected);
    // The listener captures this row's setting, and each rebind replaces it.
    holder.radioButton.setOnClickListener(view -> select(view, setting));
  }

  @Override
  public int getItemCount() {
    return settings.size();
  }

  private void select(View view, Setting setting) {
    // SELECTED is UNIQUE, so the old selection is cleared before the new one is set.
    try (SQLiteDatabase db = new SettingDaoImpl(view.getContext()).getWritableDatabase()) {
      ContentValues values = new ContentValues();
      values.putNull(ClockDatabase.SELECTED);
      // Clears every row that has SELECTED 1, so the update below cannot hit the unique
      // constraint.
      db.update(ClockDatabase.SETTING, values, ClockDatabase.SELECTED + "=?", new String[] {"1"});
      // The same ContentValues now holds SELECTED 1 in place of the null.
      values.put(ClockDatabase.SELECTED, 1);
      // If the id matches no row, no setting is left selected.
      db.update(ClockDatabase.SETTING, values, ClockDatabase.ID + "=?",
          new String[] {String.valueOf(setting.id)});
    }
    // Runs after the database is closed by the try block.
    listener.loadSettings();
  }

  static final class Holder extends RecyclerView.ViewHolder {
    final RadioButton radioButton;

    Holder(View view) {
      super(view);
      // The root of item_setting must be a RadioButton, or this cast throws.
      radioButton = (RadioButton) view;
    }
  }
}
