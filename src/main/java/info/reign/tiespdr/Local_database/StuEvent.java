/*
 * Plain holder for one StudentEvent row, plus the table and column constants that StudentDB and
 * StudentGCM build SQL from. The field stu_id maps to the student_id column.
 */
package info.reign.tiespdr.Local_database;

public class StuEvent {

    public static final String TABLE1 = "StudentEvent";
    public static final String CLASS_ID = "class_id";
    public static final String STUDENT_ROLL_NO = "stu_roll_no";
    public static final String STUDENT_ID = "student_id";
    public static final String ACCADEMIC_ID = "accademic_id";
    public static final String ACCADEMIC_TIME = "accademic_time";

    public String stu_id;

    public String class_id;

    public String stu_roll_no;

    public String accademic_id;

    public String accademic_time;
}
