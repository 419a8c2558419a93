/*
 * Plain holder for one Studentgcm row and its column constants. The field stu_id maps to the
 * student_id column, and class_id has the same column name as in StuEvent.
 */
package info.reign.tiespdr.Local_database;

public class Studentevtgcm {
    public static final String TABLE1 = "Studentgcm";
    public static final String CLASS_ID = "class_id";
    public static final String CLASS_NAME = "class_name";
    public static final String CLASS_SECTION = "class_section";
    public static final String STUDENT_ID = "student_id";

    public String stu_id;

    public String class_id;

    public String class_name;

    public String class_section;
}
