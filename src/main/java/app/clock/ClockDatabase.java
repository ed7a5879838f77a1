/*
 * Abstract SQLite helper that opens the CHESS_CLOCK database at version 1. On first creation it
 * builds one SETTING table of time controls and seeds it with four rows. Subclasses inherit the
 * table and column name constants and query through the helper's database handles. onCreate and
 * onUpgrade are final, so subclasses cannot change how the schema is created or upgraded.
 */
package app.clock;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;


public abstract class ClockDatabase extends SQLiteOpenHelper {
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // SELECTED is UNIQUE but nullable. SQLite treats each NULL as distinct, so any number of
        // rows may leave it unset while at most one row can hold a given value such as 1.
        db.execSQL("CREATE TABLE " + SETTING + " ("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + NAME + " TEXT NOT NULL, "
                + TOTAL_TIME + " INTEGER NOT NULL, "
                + INCREMENT + " INTEGER NOT NULL, "
                + DELAY + " INTEGER NOT NULL, "
                + SELECTED + " INTEGER UNIQUE, "
                + EDITABLE + " INTEGER NOT NULL " + " )"
        );
        // Default time controls; the first one starts out selected
        List<ContentValues> contentValues = new ArrayList<>();
        ContentValues cv00 = new ContentValues();

        cv00.put(NAME, "Rapid 10' + 0''");
        // Times are in milliseconds: 600000 is the 10 minutes in the name, and the 10000 increment
        // below is the 10 seconds of the next control.
        cv00.put(TOTAL_TIME, 600000);
        cv00.put(INCREMENT, 0);
        cv00.put(DELAY, 0);
        cv00.put(SELECTED, 1);
        cv00.put(EDITABLE, 0);

        ContentValues cv01 = new ContentValues();

        cv01.put(NAME, "Rapid 15' + 10''");
        cv01.put(TOTAL_TIME, 900000);
        cv01.put(INCREMENT, 10000);
        cv01.put(DELAY, 0);
        cv01.put(EDITABLE, 0);


        ContentValues cv02 = new ContentValues();

        cv02.put(NAME, "Blitz 3' + 2''");
        cv02.put(TOTAL_TIME, 180000);
        cv02.put(INCREMENT, 2000);
        cv02.put(DELAY, 0);
        cv02.put(EDITABLE, 0);


        ContentValues cv03 = new ContentValues();

        cv03.put(NAME, "Classic 90' + 30''");
        cv03.put(TOTAL_TIME, 5400000);
        cv03.put(INCREMENT, 30000);
        cv03.put(DELAY, 0);
        cv03.put(EDITABLE, 0);

        contentValues.add(cv00);
        contentValues.add(cv01);
        contentValues.add(cv02);
        contentValues.add(cv03);

        // Rows go in list order, so on a newly created table the 10-minute control gets ID 1 and
        // the classic control ID 4.
        for(ContentValues cv : contentValues) {
            db.insert(SETTING, null, cv);
        }

    }
    @Override
    public final void onUpgrade(
            SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    public ClockDatabase(Context context) {
        super(context, CHESS_CLOCK, null, VERSION);
    }

    private static final String CHESS_CLOCK = "CHESS_CLOCK";
    private static final int VERSION = 1;


    public static final String SETTING = "SETTING";

    public static final String ID = "ID";
    public static final String NAME = "NAME";
    public static final String TOTAL_TIME = "TOTAL_TIME";
    public static final String INCREMENT = "INCREMENT";
    public static final String DELAY = "DELAY";
    public static final String SELECTED = "SELECTED";
    public static final String EDITABLE = "EDITABLE";

}
