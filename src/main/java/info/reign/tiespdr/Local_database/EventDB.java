/*
 * Reads and writes the Event table through its own DBHelper, converting between rows and either
 * Event objects or string maps. Each method opens a connection, runs one statement or query, and
 * closes the database before returning. No call therefore depends on another having run first.
 */
package info.reign.tiespdr.Local_database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class EventDB {
    private static final String TAG ="";
    private DBHelper dbHelper;
    public EventDB(Context context) {
        dbHelper = new DBHelper(context);
    }

    /**
     * Returns the new SQLite rowid, or -1 when the insert fails; null fields are stored as NULL.
     */
    public int insert(Event person) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(Event.USERNAME_ID, person.username_id);
        cv.put(Event.LOGIN_ROLE, person.login_role);


        long newRowId = db.insert(Event.TABLE, null, cv);
        db.close();
        return (int)newRowId;
    }

    /**
     * Rows are matched by username_id and get the event's login_role. Always returns 0.
     */
    public int update(Event person) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(Event.USERNAME_ID, person.username_id);
        cv.put(Event.LOGIN_ROLE, person.login_role);

        // With no unique key, several rows can share one username_id and all of them are
        // rewritten; an absent id changes nothing and nothing is inserted.
        db.update(Event.TABLE,cv,Event.USERNAME_ID+ "= ?", new String[] {String.valueOf(person.username_id)});

        db.close();// Closing database connection

        return 0;
    }
    /*
     * Returns all rows; when the table is empty a single placeholder row is returned.
     */
    public ArrayList<HashMap<String, String>> getproductList1() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
        String selectQuery = "SELECT "
                + Event.USERNAME_ID +","+
                Event.LOGIN_ROLE+
                " FROM "+  Event.TABLE
                + " ORDER BY " + Event.USERNAME_ID + " DESC ";
        Cursor idCursor = db.rawQuery(selectQuery, null);
        if (idCursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(Event.USERNAME_ID,
                        idCursor.getString(idCursor.getColumnIndex(Event.USERNAME_ID)));
                map.put(Event.LOGIN_ROLE,
                        idCursor.getString(idCursor.getColumnIndex(Event.LOGIN_ROLE)));

                productList.add(map);
            } while (idCursor.moveToNext());
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            // Callers can spot the empty case by a username_id of "0" and a "name" key, which real
            // rows never carry.
            map.put(Event.USERNAME_ID, "0");
            map.put("name", "Name");
            productList.add(map);
        }

        idCursor.close();
        db.close();
        return productList;
    }

    public Event getProductById(int UsernameId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // All fields stay null when no row matches.
        Event person= new Event();
        String selectQuery = "SELECT " + " "+  Event.USERNAME_ID+ "," +
                Event.LOGIN_ROLE+
                " FROM " +  Event.TABLE
                + " WHERE "
                +Event.USERNAME_ID + "=?";
        // The int is bound as text, so 42 becomes "42" and is compared with the stored string.
        Cursor idCursor = db.rawQuery(selectQuery, new String[]{String.valueOf(UsernameId)});
        // If several rows match, each pass overwrites the fields, so the last row the cursor
        // returns wins.
        if (idCursor.moveToFirst()) {
            do {
                person.username_id=idCursor.getString(idCursor.getColumnIndex(Event.USERNAME_ID));
                person.login_role=idCursor.getString(idCursor.getColumnIndex( Event.LOGIN_ROLE));

            } while (idCursor.moveToNext());
        }
        idCursor.close();
        db.close();
        return person;
    }

    public void delete(String UsernameId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes every row with that username_id; an id that is absent deletes nothing.
        db.delete(Event.TABLE,Event.USERNAME_ID + "= ?", new String[] { String.valueOf(UsernameId) });
        db.close();
    }

}
