/*
 * Drives the conveyor, leave and enquiry forms through a logged-in Dashboard under Robolectric,
 * and asserts the toast each save gives and what the fields show afterwards. The small helpers
 * look views up in the fragment that content(d) returns at the moment of the call. They also type
 * text directly, tap a button and read the toast that follows, and set dates through the
 * DatePickerDialog that a date field opens. Each test opens its form from the navigation drawer,
 * so helper calls after a drawer() switch act on the new screen. The tests cover required-field
 * and date checks, duplicates, failed detail loads, and leaving a form before its request is
 * answered.
 */
package info.reign.tiespdr.Creationpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import info.reign.tiespdr.AppTest;
import info.reign.tiespdr.Dashboard.Dashboard;
import info.reign.tiespdr.Local_database.Global;
import info.reign.tiespdr.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10, 11, 13: conveyor details, request a leave, create an enquiry. */
public class FormsTest extends AppTest {

    /** Global outlives a test; cleared so that loggedInDashboard waits for this test's child. */
    private static View view(Dashboard d, int id) {
        // The lookup is in the current content fragment's view, not the activity, so the same id
        // resolves in whichever screen the drawer opened last.
        return content(d).getView().findViewById(id);
    }

    private static String text(Dashboard d, int id) {
        // The cast needs a TextView or a subclass such as EditText or Button behind the id, or it
        // throws ClassCastException.
        return ((TextView) view(d, id)).getText().toString();
    }

    /**
     * No key events are sent. An empty string is how the tests leave a required field blank.
     */
    private static void type(Dashboard d, int id, String s) {
        ((TextView) view(d, id)).setText(s);
    }

    /** Taps the button and gives the toast that follows. */
    private static String toastOn(Dashboard d, int id) {
        // Clearing first matters: otherwise a toast from an earlier tap would end the wait at once
        // and be returned as this tap's answer.
        ShadowToast.reset();
        view(d, id).performClick();
        // The toast can come after performClick returns, so the wait polls for it rather than
        // reading it straight away.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a date field and sets the date on the picker it opens. */
    private static void pick(Dashboard d, int id, int day, int month, int year) {
        view(d, id).performClick();
        // The tap must have opened a DatePickerDialog as the latest dialog, or the cast fails.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 3 becomes 2. For example, pick(d, id, 20, 3,
        // 2026) selects 20 March 2026, which the field then shows as "20-03-2026".
        picker.updateDate(year, month - 1, day);
        // The positive button delivers the chosen date to the form's date listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work posted by the dialog runs before the caller reads the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Selects the spinner's second entry, with no animation, and waits until Global.roll_no is
     * "34". That way, forms opened next act for that child rather than the first.
     */
    private static Dashboard ravi() {
        Dashboard d = loggedInDashboard();
        ((Spinner) view(d, R.id.child)).setSelection(1, false);
        waitFor(() -> "34".equals(Global.roll_no));
        return d;
    }

    /**
     * The fields are read-only until edit is tapped. A saved number must show again when the
     * screen is opened anew.
     */
    @Test
    public void conveyorShowsEditsAndUpdates() {
        Dashboard d = loggedInDashboard();
        drawer(d, R.id.nav_con_create);
        // The detail fields fill only after the details arrive, so the test waits before comparing
        // them.
        waitFor(() -> text(d, R.id.driver_name).equals("Joseph K"));
        assertEquals("9847000011 KL-07-AB-1234 12 Lake Road",
                text(d, R.id.mobile_no) + " " + text(d, R.id.vechile_no) + " " + text(d, R.id.d_address));
        assertFalse(view(d, R.id.mobile_no).isEnabled());
        view(d, R.id.edit_button).performClick();
        assertTrue(view(d, R.id.mobile_no).isEnabled());
        type(d, R.id.mobile_no, "9847000099");
        assertEquals("Update Successfully", toastOn(d, R.id.save));
        // The saved value is waited for on the freshly opened screen, not on the field the test
        // typed into.
        drawer(d, R.id.nav_con_create);
        waitFor(() -> text(d, R.id.mobile_no).equals("9847000099"));
    }

    @Test
    public void conveyorChecksEachFieldThenCreatesForChildWithoutOne() {
        Dashboard d = ravi();
        drawer(d, R.id.nav_con_create);
        int[] ids = {R.id.driver_name, R.id.mobile_no, R.id.vechile_no, R.id.d_address};
        // On the first pass driver_name is blank, and mobile_no, vechile_no and d_address hold
        // "Suresh P". On the last pass only d_address is blank.
        for (int empty : ids) {
            view(d, R.id.edit_button).performClick();
            for (int id : ids) type(d, id, id == empty ? "" : "Suresh P");
            assertEquals("Enter All the fields", toastOn(d, R.id.save));
        }
        // After the loop only d_address is still blank, so filling it with "Hill Street" completes
        // the form.
        view(d, R.id.edit_button).performClick();
        type(d, R.id.d_address, "Hill Street");
        assertEquals("Create conveyor", toastOn(d, R.id.save));
        drawer(d, R.id.nav_con_create);
        waitFor(() -> text(d, R.id.d_address).equals("Hill Street"));
    }

    /**
     * Picks 20 March and 2 April 2026, saves, and checks that the form clears. The new leave then
     * appears second in the leave list as "Trip Submitted", and its edit dialog shows the same
     * dates.
     */
    @Test
    public void leaveSentFromFormShowsSubmittedInList() {
        Dashboard d = loggedInDashboard();
        drawer(d, R.id.nav_req_leave);
        type(d, R.id.leave_sub, "Trip");
        type(d, R.id.leave_desp, "A trip to the hills.");
        pick(d, R.id.leave_from, 20, 3, 2026);
        pick(d, R.id.leave_to, 2, 4, 2026);
        assertEquals("20-03-2026 02-04-2026", text(d, R.id.leave_from) + " " + text(d, R.id.leave_to));
        assertEquals("Leave Saved successfully", toastOn(d, R.id.save_leave));
        // An empty concatenation proves that both the subject and the from date were cleared after
        // the save.
        assertEquals("", text(d, R.id.leave_sub) + text(d, R.id.leave_from));
        drawer(d, R.id.nav_view_leave);
        RecyclerView rv = (RecyclerView) view(d, R.id.recyclerview_leavelist);
        // The new leave is expected at adapter position 1, after one earlier entry.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // Measuring and laying out the RecyclerView makes it bind view holders; without this,
        // findViewHolderForAdapterPosition(1) gives null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Trip Submitted", ((TextView) row.findViewById(R.id.leave1)).getText() + " "
                + ((TextView) row.findViewById(R.id.replied_sta1)).getText());
        // Tapping the row opens a dialog. Its edit_enquiry button opens a second dialog, which
        // becomes the latest and is the one read next.
        tap(rv, row);
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_enquiry).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("20-03-2026 02-04-2026", ((TextView) edit.findViewById(R.id.subform)).getText() + " "
                + ((TextView) edit.findViewById(R.id.subto)).getText());
    }

    @Test
    public void leaveFormChecksStopSending() {
        Dashboard d = loggedInDashboard();
        drawer(d, R.id.nav_req_leave);
        type(d, R.id.leave_sub, "Fever");
        type(d, R.id.leave_desp, "Anu has a fever.");
        pick(d, R.id.leave_to, 2, 4, 2026);
        assertEquals("Enter All the fields", toastOn(d, R.id.save_leave));
        pick(d, R.id.leave_from, 20, 4, 2026);
        assertEquals("Enter date properly", toastOn(d, R.id.save_leave));
        type(d, R.id.leave_sub, "");
        assertEquals("Enter All the fields", toastOn(d, R.id.save_leave));
        type(d, R.id.leave_sub, "Fever");
        type(d, R.id.leave_desp, "");
        assertEquals("Enter All the fields", toastOn(d, R.id.save_leave));
        // Only the from date is picked after reopening, and the save is still refused. With equal
        // dates accepted elsewhere, this refusal depends on the reopened form having an empty to
        // date.
        drawer(d, R.id.nav_req_leave);
        type(d, R.id.leave_sub, "Fever");
        type(d, R.id.leave_desp, "Anu has a fever.");
        pick(d, R.id.leave_from, 2, 4, 2026);
        assertEquals("Enter All the fields", toastOn(d, R.id.save_leave));
    }

    @Test
    public void sameLeaveTwiceIsRefused() {
        Dashboard d = loggedInDashboard();
        drawer(d, R.id.nav_req_leave);
        // Each pass types and picks everything again, because a successful save clears the form.
        for (String answer : new String[] {"Leave Saved successfully", "Leave already exist"}) {
            type(d, R.id.leave_sub, "Cold");
            type(d, R.id.leave_desp, "Anu has a cold.");
            pick(d, R.id.leave_from, 25, 3, 2026);
            pick(d, R.id.leave_to, 25, 3, 2026);
            assertEquals(answer, toastOn(d, R.id.save_leave));
        }
    }

    @Test
    public void enquirySavedThenSameOneAlreadyExists() {
        Dashboard d = loggedInDashboard();
        drawer(d, R.id.nav_create_enquiry);
        for (String answer : new String[] {"Enquiry Saved successfully", "Enquiry already exist"}) {
            type(d, R.id.enquiry_sub, "Uniform");
            type(d, R.id.enquiry_desp, "Where is the uniform sold?");
            assertEquals(answer, toastOn(d, R.id.save_enquiry));
            assertEquals("", text(d, R.id.enquiry_sub) + text(d, R.id.enquiry_desp));
        }
    }

    @Test
    public void enquiryFormChecksEachField() {
        Dashboard d = loggedInDashboard();
        drawer(d, R.id.nav_create_enquiry);
        type(d, R.id.enquiry_sub, "Uniform");
        assertEquals("Enter All the fields", toastOn(d, R.id.save_enquiry));
        type(d, R.id.enquiry_sub, "");
        type(d, R.id.enquiry_desp, "Where is the uniform sold?");
        assertEquals("Enter All the fields", toastOn(d, R.id.save_enquiry));
    }

    @Test
    public void conveyorHidesTheSpinnerWhenItsDetailsFail() throws Exception {
        Dashboard d = loggedInDashboard();
        for (int code : new int[] {500, 200}) {
            plainAnswers(code);
            drawer(d, R.id.nav_con_create);
            // This needs a dialog to have been shown. If there were none, getLatestDialog would
            // give null and the lambda would throw.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void formsLeftBeforeTheirAnswerDoNotCrash() {
        Dashboard d = loggedInDashboard();
        drawer(d, R.id.nav_create_enquiry);
        whileServerWaits(() -> {
            type(d, R.id.enquiry_sub, "Uniform");
            type(d, R.id.enquiry_desp, "Where is the uniform sold?");
            view(d, R.id.save_enquiry).performClick();
            view(d, R.id.cancel_enquiry).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        drawer(d, R.id.nav_con_create);
        // The details must be loaded first, so that edit and save act on a filled form.
        waitFor(() -> text(d, R.id.driver_name).equals("Joseph K"));
        whileServerWaits(() -> {
            view(d, R.id.edit_button).performClick();
            view(d, R.id.save).performClick();
            // Leaving for the notice board inside the same block means the save's answer comes
            // after the conveyor screen has gone.
            drawer(d, R.id.nav_notice_board);
        });
    }
}
