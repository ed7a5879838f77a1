/*
 * Data access object over the SETTING table that reads the row whose SELECTED column is 1 into a
 * model Setting. columnNames fixes the column order for both the query projection and the
 * positional cursor reads, so those two must change together.
 */
package app.clock;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import model.Setting;

public final class SettingDaoImpl extends ClockDatabase
{
    public SettingDaoImpl(Context context) {
        super(context);
    }
    // Returns the selected setting, or null when there is none or reading fails
    public final Setting findSelected() {
        Setting setting = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            try {

                // columnNames() builds a fresh list on each call. Its order (ID, NAME, TOTAL_TIME,
                // INCREMENT, DELAY, SELECTED, EDITABLE) is what the reads at indexes 0 to 6 below
                // depend on.
                Cursor cursor = db.query(SETTING, columnNames().toArray(new String[columnNames().size()]),
                        SELECTED + "=?", new String[]{"1"}, null, null, null
                );
                // Only the first matching row is read; the UNIQUE constraint allows at most one
                // row with SELECTED equal to 1.
                if (cursor.moveToFirst()){
                    setting = new Setting();
                    setting.id = cursor.getLong(0);
                    setting.name = cursor.getString(1);
                    setting.totalTime = cursor.getLong(2);
                    setting.increment = cursor.getLong(3);
                    setting.delay = cursor.getLong(4);
                    setting.selected = cursor.getInt(5) == 1;
                    setting.editable = cursor.getInt(6) == 1;
                }
                cursor.close();
            } catch(Throwable error){
                if (db != null) {
                    try {
                        db.close();
                    } catch (Throwable suppressed) {
                        error.addSuppressed(suppressed);
                    }
                }

                throw error;
            }

            db.close();

        } catch (Exception e) {
            Log.e("SettingDaoImpl", "Error at findSelected. Caused by: " + e);
        }
        return setting;
    }

    public static ArrayList<String> columnNames() {
        ArrayList<String> columnNames = new ArrayList<>();
        columnNames.add(ID);
        columnNames.add(NAME);
        columnNames.add(TOTAL_TIME);
        columnNames.add(INCREMENT);
        columnNames.add(DELAY);
        columnNames.add(SELECTED);
        columnNames.add(EDITABLE);
        return columnNames;
    }

}
