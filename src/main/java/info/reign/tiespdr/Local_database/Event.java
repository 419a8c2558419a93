/*
 * Plain holder for one login row, with the Event table and column names used to build SQL.
 */
package info.reign.tiespdr.Local_database;

public class Event {
    public static final String TABLE = "Event";
    public static final String USERNAME_ID = "username_id";
    public static final String LOGIN_ROLE = "login_role";
    public String username_id;
    public String login_role;
}
