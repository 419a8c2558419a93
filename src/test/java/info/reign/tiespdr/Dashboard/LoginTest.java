/*
 * Covers MainActivity's login form and Dashboard's logout. Both are observed through the first row
 * of EventDB: its username_id is "0" when no one is logged in and "101" after this parent logs in.
 * While that row holds a login, a new MainActivity finishes at once and starts Dashboard. A second
 * parent with one child then logs in on the same stored tables and must see only that child.
 */
package info.reign.tiespdr.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import info.reign.tiespdr.AppTest;
import info.reign.tiespdr.Local_database.EventDB;
import info.reign.tiespdr.Local_database.Global;
import info.reign.tiespdr.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 1: log in, stay logged in, log out. */
public class LoginTest extends AppTest {

    /**
     * Returns the latest toast's text. An accepted login finishes the activity and may show no
     * toast, so the caller that logs in successfully ignores the result.
     */
    private static String login(MainActivity m, String user, String password) {
        ((EditText) m.findViewById(R.id.et_username)).setText(user);
        ((EditText) m.findViewById(R.id.et_password)).setText(password);
        m.findViewById(R.id.btn_login).performClick();
        // The wait ends on either outcome: a refusal shows a toast and an acceptance finishes the
        // activity.
        waitFor(() -> ShadowToast.getLatestToast() != null || m.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void formChecksFieldsAndPassword() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Enter All the fields", login(m, "parent", ""));
        // Without this reset, the first toast would end the next wait at once and be returned
        // again.
        ShadowToast.reset();
        assertEquals("Invalid User Name or Password", login(m, "parent", "wrong"));
        // A refused password leaves the "0" placeholder row, not a login.
        assertEquals("0", new EventDB(m).getproductList1().get(0).get("username_id"));
        assertTrue(!m.isFinishing());
    }

    @Test
    public void logsInStaysLoggedInAndLogsOut() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        login(m, "parent", "school123");
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        assertEquals("101", new EventDB(m).getproductList1().get(0).get("username_id"));

        // The stored login makes this new form finish straight away and start Dashboard.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(Dashboard.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        Dashboard d = Robolectric.buildActivity(Dashboard.class, next).setup().get();
        waitFor(() -> "11".equals(Global.students_id));
        ((Spinner) content(d).getView().findViewById(R.id.child)).setSelection(1, false);
        // The child is switched before logout, so the next parent's wait for student "13" cannot
        // pass on values left from this one.
        waitFor(() -> "12".equals(Global.students_id) && "1".equals(Global.position));
        drawer(d, R.id.nav_logout);
        // Logout takes effect only after the confirming button in its alert dialog is tapped.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", new EventDB(RuntimeEnvironment.getApplication()).getproductList1().get(0).get("username_id"));
        MainActivity form = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(!form.isFinishing());

        // another parent, with one child, logs in on the same device
        login(form, "parent2", "school456");
        Dashboard other = Robolectric.buildActivity(Dashboard.class, shadowOf(form).getNextStartedActivity()).setup().get();
        TextView inbox = other.findViewById(R.id.fourthtext);
        // contentEquals is used because getText returns a CharSequence, not a String.
        waitFor(() -> "13".equals(Global.students_id) && "1".contentEquals(inbox.getText()));
        Spinner child = content(other).getView().findViewById(R.id.child);
        assertEquals(1, child.getAdapter().getCount());
        assertEquals("Meera", child.getSelectedItem());
    }
}
