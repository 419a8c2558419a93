/*
 * Stores and reads per-student records in the StudentEvent table through its own DBHelper. Writes
 * take a StuEvent, and single reads return one. List reads return string maps, keyed partly by
 * column name and partly by other keys that callers expect. Updates and deletes find rows by roll
 * number. Each call opens and closes the database itself, so calls may come in any order.
 */
package info.reign.tiespdr.Local_database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class StudentDB {
    private static final String TAG ="";
    private DBHelper stuDBHelper;
    /**
     * Each instance owns a separate helper on the same database file that EventDB and StudentGCM
     * use.
     */
    public StudentDB(Context context) {
        stuDBHelper = new DBHelper(context);
    }

    public int insert(StuEvent person) {

        SQLiteDatabase db = stuDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(StuEvent.CLASS_ID, person.class_id);
        cv.put(StuEvent.STUDENT_ID, person.stu_id);
        cv.put(StuEvent.STUDENT_ROLL_NO, person.stu_roll_no);
        cv.put(StuEvent.ACCADEMIC_ID, person.accademic_id);
        cv.put(StuEvent.ACCADEMIC_TIME, person.accademic_time);


        // Returns the new rowid, or -1 on failure; inserting the same student twice yields two
        // rows.
        long newRowId = db.insert(StuEvent.TABLE1, null, cv);
        db.close();
        return (int)newRowId;
    }

    public int update1(StuEvent person) {
        SQLiteDatabase db = stuDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(StuEvent.ACCADEMIC_ID, person.accademic_id);
        cv.put(StuEvent.ACCADEMIC_TIME, person.accademic_time);
        cv.put(StuEvent.CLASS_ID, person.class_id);
        cv.put(StuEvent.STUDENT_ROLL_NO, person.stu_roll_no);
        cv.put(StuEvent.STUDENT_ID, person.stu_id);

        // Every column is overwritten, the roll number included, on all rows whose roll number
        // matches. The method always returns 0, so callers cannot tell whether anything matched.
        db.update(StuEvent.TABLE1,cv,StuEvent.STUDENT_ROLL_NO+ "= ?", new String[] {String.valueOf(person.stu_roll_no)});

        db.close();// Closing database connection

        return 0;
    }
    /*
     * Returns all rows; when the table is empty a single placeholder row is returned.
     */
    public ArrayList<HashMap<String, String>> getproductList2() {
        SQLiteDatabase db = stuDBHelper.getReadableDatabase();
        ArrayList<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();

        String selectQuery = "SELECT "
                + StuEvent.CLASS_ID +","+
                StuEvent.STUDENT_ID +","+
                StuEvent.STUDENT_ROLL_NO +","+
                StuEvent.ACCADEMIC_ID +","+
                StuEvent.ACCADEMIC_TIME+
                " FROM "+ StuEvent.TABLE1
                + " ORDER BY " + StuEvent.STUDENT_ROLL_NO + " DESC ";
        Cursor idCursor = db.rawQuery(selectQuery, null);

        if (idCursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(StuEvent.CLASS_ID,
                        idCursor.getString(idCursor.getColumnIndex(StuEvent.CLASS_ID)));
                // Several keys here differ from the column names; readers must use these exact
                // strings.
                map.put("class_name",
                        idCursor.getString(idCursor.getColumnIndex(StuEvent.STUDENT_ID)));
                map.put("student_rollno",
                        idCursor.getString(idCursor.getColumnIndex(StuEvent.STUDENT_ROLL_NO)));
                map.put(StuEvent.ACCADEMIC_ID,
                        idCursor.getString(idCursor.getColumnIndex(StuEvent.ACCADEMIC_ID)));
                map.put("accedemic_time",
                        idCursor.getString(idCursor.getColumnIndex(StuEvent.ACCADEMIC_TIME)));
                productList.add(map);
            } while (idCursor.moveToNext());
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            // An empty table yields one map with roll number "0" and a "name" key, which real rows
            // never carry.
            map.put("student_rollno", "0");
            map.put("name", "Name");
            productList.add(map);
        }

        idCursor.close();
        db.close();
        return productList;
    }

    public StuEvent getProductById(String rollno) {
        SQLiteDatabase db = stuDBHelper.getReadableDatabase();
        StuEvent person= new StuEvent();

        // Filters on the student_id column, not on roll number. accademic_time is not
        // read, so it stays null.
        String selectQuery = "SELECT " + " "+  StuEvent.CLASS_ID+ "," +
                StuEvent.ACCADEMIC_ID + "," +
                StuEvent.STUDENT_ROLL_NO + "," +
                StuEvent.STUDENT_ID+
                " FROM " +  StuEvent.TABLE1
                + " WHERE "
                +StuEvent.STUDENT_ID + "=?";
        Cursor idCursor = db.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
        // When several rows share the id, the last one the cursor returns wins.
        if (idCursor.moveToFirst()) {
            do {

                person.stu_id=idCursor.getString(idCursor.getColumnIndex(StuEvent.STUDENT_ID));
                person.stu_roll_no=idCursor.getString(idCursor.getColumnIndex( StuEvent.STUDENT_ROLL_NO));
                person.accademic_id=idCursor.getString(idCursor.getColumnIndex( StuEvent.ACCADEMIC_ID));
                person.class_id=idCursor.getString(idCursor.getColumnIndex( StuEvent.CLASS_ID));

            } while (idCursor.moveToNext());
        }
        else{
            // This "0" is how callers tell that no row matched; the other fields stay null.
            person.stu_roll_no="0";
        }

        idCursor.close();
        db.close();
        return person;
    }

    public void delete(String rollno) {
        SQLiteDatabase db = stuDBHelper.getWritableDatabase();
        // Deletes by roll number, unlike getProductById, which matches on student_id; every row
        // with that number goes.
        db.delete(StuEvent.TABLE1,StuEvent.STUDENT_ROLL_NO + "= ?", new String[] { String.valueOf(rollno) });
        db.close();
    }
}
