/*
 * Wraps the Studentgcm table, which keeps a student id, class id, class name and section per row,
 * through its own DBHelper. Inserts, list reads, single-row lookups and deletes all target that
 * table, but update1 takes a StuEvent and writes the table StudentDB manages. The three single-row
 * lookups differ only in the column they filter on (section, student_id or class_id). They also
 * differ in which field they set to "0" when nothing matches, so callers must check that specific
 * field. Each call opens and closes the database.
 */
package info.reign.tiespdr.Local_database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class StudentGCM {

    private static final String TAG ="";
    private DBHelper stuDBHelper;
    /**
     * A separate helper instance on the same database file as the other wrappers.
     */
    public StudentGCM(Context context) {
        stuDBHelper = new DBHelper(context);
    }


    public int insert(Studentevtgcm person) {

        SQLiteDatabase db = stuDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(Studentevtgcm.STUDENT_ID, person.stu_id);
        cv.put(Studentevtgcm.CLASS_ID, person.class_id);
        cv.put(Studentevtgcm.CLASS_NAME, person.class_name);
        cv.put(Studentevtgcm.CLASS_SECTION, person.class_section);


        // Returns the new rowid, or -1 if SQLite rejects the row; duplicate rows are allowed.
        long newRowId = db.insert(Studentevtgcm.TABLE1, null, cv);
        db.close();
        return (int)newRowId;
    }

    /*
     * Updates the StudentEvent row with the matching roll number.
     */
    public int update1(StuEvent person) {
        SQLiteDatabase db = stuDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(StuEvent.ACCADEMIC_ID, person.accademic_id);
        cv.put(StuEvent.ACCADEMIC_TIME, person.accademic_time);
        cv.put(StuEvent.CLASS_ID, person.class_id);
        cv.put(StuEvent.STUDENT_ROLL_NO, person.stu_roll_no);
        cv.put(StuEvent.STUDENT_ID, person.stu_id);

        // Every column, the roll number itself included, is overwritten on all matching rows, and
        // 0 comes back even when nothing matched.
        db.update(StuEvent.TABLE1,cv,StuEvent.STUDENT_ROLL_NO+ "= ?", new String[] {String.valueOf(person.stu_roll_no)});

        db.close();// Closing database connection

        return 0;
    }
    /*
     * Returns all rows; when the table is empty a single placeholder row is returned.
     */
    public ArrayList<HashMap<String, String>> getproductList2() {
        // Each call reads the whole table; nothing filters by student.
        SQLiteDatabase db = stuDBHelper.getReadableDatabase();
        ArrayList<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();

        String selectQuery = "SELECT "
                + Studentevtgcm.CLASS_ID +","+
                Studentevtgcm.CLASS_NAME +","+
                Studentevtgcm.STUDENT_ID +","+
                Studentevtgcm.CLASS_SECTION+
                " FROM "+ Studentevtgcm.TABLE1
                + " ORDER BY " + Studentevtgcm.STUDENT_ID + " DESC ";
        Cursor idCursor = db.rawQuery(selectQuery, null);

        if (idCursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                // Unlike the StudentDB list, the map keys here are the column names themselves.
                map.put(Studentevtgcm.CLASS_ID,
                        idCursor.getString(idCursor.getColumnIndex(Studentevtgcm.CLASS_ID)));
                map.put(Studentevtgcm.CLASS_NAME,
                        idCursor.getString(idCursor.getColumnIndex(Studentevtgcm.CLASS_NAME)));
                map.put(Studentevtgcm.CLASS_SECTION,
                        idCursor.getString(idCursor.getColumnIndex(Studentevtgcm.CLASS_SECTION)));
                map.put(Studentevtgcm.STUDENT_ID,
                        idCursor.getString(idCursor.getColumnIndex(Studentevtgcm.STUDENT_ID)));

                productList.add(map);
            } while (idCursor.moveToNext());
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            // The placeholder has student_id "0" and class_name "Name", so the returned list is
            // never empty.
            map.put(Studentevtgcm.STUDENT_ID, "0");
            map.put(Studentevtgcm.CLASS_NAME, "Name");
            productList.add(map);
        }

        idCursor.close();
        db.close();
        return productList;
    }

    public Studentevtgcm getProductByClass(String rollno) {
        SQLiteDatabase db = stuDBHelper.getReadableDatabase();
        Studentevtgcm person= new Studentevtgcm();

        // StuEvent.CLASS_ID and Studentevtgcm.CLASS_ID are both "class_id", so this select is
        // valid against this table.
        String selectQuery = "SELECT " + " "+  StuEvent.CLASS_ID+ "," +
                Studentevtgcm.CLASS_NAME + "," +
                Studentevtgcm.CLASS_SECTION + "," +
                Studentevtgcm.STUDENT_ID+
                " FROM " +  Studentevtgcm.TABLE1
                + " WHERE "
                +Studentevtgcm.CLASS_SECTION + "=?";
        // The argument is compared with class_section.
        Cursor idCursor = db.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
        // With several matches the loop keeps overwriting, so the values of the last row read are
        // returned.
        if (idCursor.moveToFirst()) {
            do {

                person.stu_id=idCursor.getString(idCursor.getColumnIndex(Studentevtgcm.STUDENT_ID));
                person.class_name=idCursor.getString(idCursor.getColumnIndex( Studentevtgcm.CLASS_NAME));
                person.class_section=idCursor.getString(idCursor.getColumnIndex( Studentevtgcm.CLASS_SECTION));
                person.class_id=idCursor.getString(idCursor.getColumnIndex( Studentevtgcm.CLASS_ID));

            } while (idCursor.moveToNext());
        }
        else{
            // Only class_section signals a miss here; it becomes "0" and the other fields stay
            // null.
            person.class_section="0";
        }

        idCursor.close();
        db.close();
        return person;
    }


    public Studentevtgcm getProductById(String rollno) {
        SQLiteDatabase db = stuDBHelper.getReadableDatabase();
        Studentevtgcm person= new Studentevtgcm();

        // Logs the SQL text with its ? placeholder, not the bound value.
        Log.i(TAG, "SQL-" +"SELECT " + " "+  StuEvent.CLASS_ID+ "," +
                Studentevtgcm.CLASS_NAME + "," +
                Studentevtgcm.CLASS_SECTION + "," +
                Studentevtgcm.STUDENT_ID+
                " FROM " +  Studentevtgcm.TABLE1
                + " WHERE "
                +Studentevtgcm.STUDENT_ID + "=?");

        String selectQuery = "SELECT " + " "+  StuEvent.CLASS_ID+ "," +
                Studentevtgcm.CLASS_NAME + "," +
                Studentevtgcm.CLASS_SECTION + "," +
                Studentevtgcm.STUDENT_ID+
                " FROM " +  Studentevtgcm.TABLE1
                + " WHERE "
                +Studentevtgcm.STUDENT_ID + "=?";
        // Bound to student_id; if a student has several rows, the last one read is returned.
        Cursor idCursor = db.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
        if (idCursor.moveToFirst()) {
            do {
                person.stu_id=idCursor.getString(idCursor.getColumnIndex(Studentevtgcm.STUDENT_ID));
                person.class_name=idCursor.getString(idCursor.getColumnIndex( Studentevtgcm.CLASS_NAME));
                person.class_section=idCursor.getString(idCursor.getColumnIndex( Studentevtgcm.CLASS_SECTION));
                person.class_id=idCursor.getString(idCursor.getColumnIndex( Studentevtgcm.CLASS_ID));

            } while (idCursor.moveToNext());
        }
        else{
            // A miss is signalled by stu_id "0".
            person.stu_id="0";
        }

        idCursor.close();
        db.close();
        return person;
    }
    public Studentevtgcm getProductByClassId(String rollno) {
        SQLiteDatabase db = stuDBHelper.getReadableDatabase();
        Studentevtgcm person= new Studentevtgcm();

        String selectQuery = "SELECT " + " "+  Studentevtgcm.CLASS_ID+ "," +
                Studentevtgcm.CLASS_NAME + "," +
                Studentevtgcm.CLASS_SECTION + "," +
                Studentevtgcm.STUDENT_ID+
                " FROM " +  Studentevtgcm.TABLE1
                + " WHERE "
                +Studentevtgcm.CLASS_ID + "=?";
        // Filters on class_id, so for a class shared by many students only the last row the cursor
        // yields comes back.
        Cursor idCursor = db.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
        if (idCursor.moveToFirst()) {
            do {

                person.stu_id=idCursor.getString(idCursor.getColumnIndex(Studentevtgcm.STUDENT_ID));
                person.class_name=idCursor.getString(idCursor.getColumnIndex( Studentevtgcm.CLASS_NAME));
                person.class_section=idCursor.getString(idCursor.getColumnIndex( Studentevtgcm.CLASS_SECTION));
                person.class_id=idCursor.getString(idCursor.getColumnIndex( Studentevtgcm.CLASS_ID));

            } while (idCursor.moveToNext());
        }
        else{
            // A miss sets class_id to "0"; the other fields stay null.
            person.class_id="0";
        }

        idCursor.close();
        db.close();
        return person;
    }

    public void delete(String rollno) {
        SQLiteDatabase db = stuDBHelper.getWritableDatabase();
        // Removes every row for that student_id, whatever class those rows hold.
        db.delete(Studentevtgcm.TABLE1,Studentevtgcm.STUDENT_ID + "= ?", new String[] { String.valueOf(rollno) });
        db.close();
    }
}
