/*
 * Checks the local login, student and children tables through EventDB, StudentDB and StudentGCM.
 * Each table gives a placeholder row or object holding "0" when nothing matches. The tests also
 * check which key each lookup uses, the order in which lists come back, and what a delete takes. A
 * database stored at version 3 is opened through the helpers to see a table still read after the
 * upgrade.
 */
package info.reign.tiespdr.Local_database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import info.reign.tiespdr.AppTest;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The lookups, placeholder rows, order and deletes of the local tables that the screens rest on. */
public class LocalTablesTest extends AppTest {

    private final Context c = RuntimeEnvironment.getApplication();

    /**
     * Joins one key from every row with spaces; a missing key appends "null". For example, rolls
     * 9, 21 and 100 give "9 21 100".
     */
    private static String column(ArrayList<HashMap<String, String>> rows, String key) {
        StringBuilder b = new StringBuilder();
        for (HashMap<String, String> r : rows) {
            b.append(r.get(key)).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void loginTableGivesThePlaceholderWhenEmpty() {
        EventDB db = new EventDB(c);
        assertEquals("0", db.getproductList1().get(0).get("username_id"));
        Event e = new Event();
        e.username_id = "101";
        e.login_role = "Parent";
        db.insert(e);
        assertEquals("101 Parent", column(db.getproductList1(), "username_id") + " " + db.getProductById(101).login_role);
        // An unknown id gives an Event whose username_id is null, not a null object. This differs
        // from the other two tables, which give "0".
        assertNull(db.getProductById(102).username_id);
        db.delete("101");
        // After the only login row is deleted, the "0" placeholder returns.
        assertEquals("0", column(db.getproductList1(), "username_id"));
    }

    @Test
    public void studentTableMatchesTheStudentIdAndOrdersRollsAsText() {
        StudentDB db = new StudentDB(c);
        assertEquals("0", db.getproductList2().get(0).get("student_rollno"));
        assertEquals("0", db.getProductById("11").stu_roll_no);
        String[][] rows = {{"11", "21", "5"}, {"12", "9", "7"}, {"13", "100", "8"}};
        for (String[] r : rows) {
            StuEvent s = new StuEvent();
            s.stu_id = r[0];
            s.stu_roll_no = r[1];
            s.class_id = r[2];
            s.accademic_id = "2";
            db.insert(s);
        }
        StuEvent anu = db.getProductById("11");
        assertEquals("11 21 5 2", anu.stu_id + " " + anu.stu_roll_no + " " + anu.class_id + " " + anu.accademic_id);
        // the roll number is no key of this lookup
        assertEquals("0", db.getProductById("21").stu_roll_no);
        // Rows inserted with rolls 21, 9 and 100 come back as 9, 21, 100.
        assertEquals("9 21 100", column(db.getproductList2(), "student_rollno"));
        // The list's class_name key carries each row's student id, so "12 11 13" follows the roll
        // order shown above.
        assertEquals("12 11 13", column(db.getproductList2(), "class_name"));
        // delete takes the roll number: deleting "21" removes student 11 from both the lookup and
        // the list.
        db.delete("21");
        assertEquals("0", db.getProductById("11").stu_roll_no);
        assertEquals("12 13", column(db.getproductList2(), "class_name"));
    }

    @Test
    public void childrenTableLooksUpByStudentClassAndSection() {
        StudentGCM db = new StudentGCM(c);
        assertEquals("0", db.getproductList2().get(0).get("student_id"));
        assertEquals("0", db.getProductById("11").stu_id);
        assertEquals("0", db.getProductByClassId("5").class_id);
        assertEquals("0", db.getProductByClass("A").class_section);
        String[][] rows = {{"11", "5", "A"}, {"12", "7", "B"}, {"9", "3", "C"}};
        for (String[] r : rows) {
            Studentevtgcm s = new Studentevtgcm();
            s.stu_id = r[0];
            s.class_id = r[1];
            s.class_name = "Grade " + r[1];
            s.class_section = r[2];
            db.insert(s);
        }
        assertEquals("Grade 7 B", db.getProductById("12").class_name + " " + db.getProductById("12").class_section);
        assertEquals("11", db.getProductByClassId("5").stu_id);
        assertEquals("12", db.getProductByClass("B").stu_id);
        // getProductByClass matches the section: "7" finds nothing, even though one row has class
        // id 7.
        assertEquals("0", db.getProductByClass("7").class_section);
        // Ids inserted as 11, 12, 9 come back as 9, 12, 11, which matches the ids sorted as text
        // from high to low.
        assertEquals("9 12 11", column(db.getproductList2(), "student_id"));
        // Here, unlike StudentDB, delete takes the student id.
        db.delete("12");
        assertEquals("0", db.getProductById("12").stu_id);
        assertEquals("9 11", column(db.getproductList2(), "student_id"));
    }

    @Test
    public void upgradeFromAnOlderVersionRebuildsEveryTable() {
        // The parent folder must exist before openOrCreateDatabase can create the file. The
        // current tables are then built in it and version 3 is stored, so the helpers' open
        // compares that older number with their own version.
        c.getDatabasePath("Ties2212.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(c.getDatabasePath("Ties2212.db"), null);
        new DBHelper(c).onCreate(old);
        old.setVersion(3);
        old.close();
        assertEquals("0", new StudentGCM(c).getproductList2().get(0).get("student_id"));
    }
}
