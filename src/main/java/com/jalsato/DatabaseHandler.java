/*
 * Keeps a SQLite table that links each app widget id to a stored position string. The widget
 * provider calls getWidget to decide whether an id belongs to this app and what to draw for it. It
 * calls deleteWidget when widgets are removed. Widget ids are stored as TEXT and looked up by
 * String.valueOf of the int id, so a row stored as "42" is found by getWidget(42).
 */
package com.jalsato;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which empties the table.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "widgetUpdate";

    private static final String TABLE_WIDGETS = "widgets";

    private static final String KEY_ID = "id";
    private static final String KEY_WIDGET_ID = "widgetid";
    private static final String KEY_POZICIJA = "pozicija";


    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is INTEGER PRIMARY KEY, so SQLite fills it. Only widgetid and pozicija
        // carry data.
        String CREATE_WIDGETS_TABLE = "CREATE TABLE " + TABLE_WIDGETS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_WIDGET_ID + " TEXT,"
                + KEY_POZICIJA + " TEXT" + ")";
        db.execSQL(CREATE_WIDGETS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The table is dropped and rebuilt instead of migrated, so every stored widget mapping is
        // lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WIDGETS);

        onCreate(db);
    }

    /**
     * The insert does not check for an existing row, so the same widget id can be stored twice.
     * getWidget then reads the first match, and deleteWidget removes them all.
     */
    public void addWidget(DatabaseElement element) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_WIDGET_ID, element.getwidgetID());
        values.put(KEY_POZICIJA, element.getPozicija());

        db.insert(TABLE_WIDGETS, null, values);
        db.close();
    }


    /**
     * Returns null when no row matches the id. Otherwise it builds the element from projection
     * columns 1 and 2, which are widgetid and pozicija.
     */
    public DatabaseElement getWidget(int widgetid) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_WIDGETS, new String[]{KEY_ID,
                        KEY_WIDGET_ID, KEY_POZICIJA}, KEY_WIDGET_ID + "=?",
                new String[]{String.valueOf(widgetid)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        if(cursor.getCount() ==0) {
            cursor.close();
            return null;
        }
        else
        {
            DatabaseElement element = new DatabaseElement(cursor.getString(1),
                    cursor.getString(2));
            cursor.close();
            return element;
        }


    }


    /**
     * SELECT * returns the columns in onCreate's order (id, widgetid, pozicija), so indexes 1 and
     * 2 are the widget id and the position. An empty table gives an empty list.
     */
    public List<DatabaseElement> getAllWidgets() {
        List<DatabaseElement> elementList = new ArrayList<DatabaseElement>();

        String selectQuery = "SELECT  * FROM " + TABLE_WIDGETS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                DatabaseElement element = new DatabaseElement();
                element.setwidgetID(cursor.getString(1));
                element.setPozicija(cursor.getString(2));

                elementList.add(element);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return elementList;
    }


    /**
     * Removes every row with this widget id, duplicates included. If no row matches, nothing
     * changes.
     */
    public void deleteWidget(int widgetID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_WIDGETS, KEY_WIDGET_ID + " = ?",
                new String[]{String.valueOf(widgetID)});
        db.close();
    }


    /**
     * Counts the rows by running a query over the whole table and reading the cursor's getCount.
     */
    public int getWidgetsCount() {
        String countQuery = "SELECT  * FROM " + TABLE_WIDGETS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

}
