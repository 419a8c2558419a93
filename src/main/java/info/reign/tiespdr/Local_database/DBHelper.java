/*
 * Creates and versions the on-device SQLite file that EventDB, StudentDB and StudentGCM all share.
 * It holds a login table and two student tables, whose names and columns come from the constants
 * in Event, StuEvent and Studentevtgcm. Every column is VARCHAR and no table has a key or unique
 * constraint, so inserting the same data twice adds a duplicate row.
 */
package info.reign.tiespdr.Local_database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes an existing install run onUpgrade the next time it opens, which
     * wipes all three tables.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "Ties2212.db";
    public DBHelper(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE "+ Event.TABLE+ "("
                +Event.USERNAME_ID+ " VARCHAR, "
                +Event.LOGIN_ROLE+ " VARCHAR)";
        db.execSQL(CREATE_TABLE);
        String CREATE_TABLE1 = "CREATE TABLE "+ StuEvent.TABLE1+"("
                +StuEvent.CLASS_ID+ " VARCHAR, "
                +StuEvent.STUDENT_ID+ " VARCHAR, "
                +StuEvent.STUDENT_ROLL_NO+ " VARCHAR, "
                +StuEvent.ACCADEMIC_ID+ " VARCHAR, "
                +StuEvent.ACCADEMIC_TIME+ " VARCHAR)";
        db.execSQL(CREATE_TABLE1);

        String CREATE_TABLE2 = "CREATE TABLE "+Studentevtgcm.TABLE1+ "("
                +Studentevtgcm.STUDENT_ID+ " VARCHAR, "
                +Studentevtgcm.CLASS_ID+ " VARCHAR, "
                +Studentevtgcm.CLASS_NAME+ " VARCHAR, "
                +Studentevtgcm.CLASS_SECTION+ " VARCHAR)";
        db.execSQL(CREATE_TABLE2);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping discards the stored login, student and children rows; onCreate then rebuilds the schema.
        db.execSQL("DROP TABLE IF EXISTS "+ Event.TABLE);
        db.execSQL("DROP TABLE IF EXISTS "+ StuEvent.TABLE1);
        db.execSQL("DROP TABLE IF EXISTS "+ Studentevtgcm.TABLE1);
        // Rebuilding through onCreate makes the new schema the same as on a fresh install,
        // whatever the old version was.
        onCreate(db);
    }
}
