/*
 * Exercises the leave and enquiry lists of the second child on a 360 by 640 dp screen: listing,
 * detail dialogs, editing, deleting, adding and refreshing. Tests reach a list through raviList
 * and wait for its rows with rows. They then drive dialogs with tap, click and touch, and read the
 * shown texts back through the two texts helpers. postForRavi writes a row to the server directly
 * between two loads, and slowServer puts a forwarding server in front of the real one so that an
 * update's answer comes late. One test binds LeaveListAdapter directly, and others change the
 * server answers to check that no progress dialog is left showing.
 */
package info.reign.tiespdr.View_List;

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
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import info.reign.tiespdr.AppTest;
import info.reign.tiespdr.Creationpages.Create_enquiry;
import info.reign.tiespdr.Creationpages.Request_application;
import info.reign.tiespdr.Dashboard.Dashboard;
import info.reign.tiespdr.Local_database.Global;
import info.reign.tiespdr.R;
import info.reign.tiespdr.RecyclerviewAdapter.LeaveListAdapter;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12, 14: the leave list and the enquiry list, for child 12 (Ravi), on a phone-sized screen. */
@Config(qualifiers = "w360dp-h640dp")
public class LeaveEnquiryListsTest extends AppTest {

    /** Global outlives a test; cleared so that loggedInDashboard waits for this test's child. */
    /** Logs in, chooses Ravi on the dashboard and opens the list from the drawer. */
    private static Dashboard raviList(int navId) {
        Dashboard d = loggedInDashboard();
        ((Spinner) content(d).getView().findViewById(R.id.child)).setSelection(1, false);
        // The child pick is not applied at once. Waiting until Global.roll_no reads 34 makes the
        // list open for the second child, not the first.
        waitFor(() -> "34".equals(Global.roll_no));
        drawer(d, navId);
        return d;
    }

    /** Waits for the list to hold n rows and lays them out. */
    private static RecyclerView rows(Dashboard d, int id, int n) {
        RecyclerView rv = content(d).getView().findViewById(id);
        // The exact count matters. After a delete the list is reloaded and awaited at 2, and a
        // wait on a non-null adapter alone could read the old three rows.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        // Measuring at 1080 by 1920 pixels and laying out creates the row holders that
        // findViewHolderForAdapterPosition returns.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** The texts of these views in each row, rows joined by "|". */
    private static String texts(RecyclerView rv, int... ids) {
        StringBuilder b = new StringBuilder();
        // Loops over the adapter's count, so every row must be laid out first. A row without a
        // holder gives a NullPointerException.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Rows are joined by "|" and the texts inside a row by a space, so two rows of fields
            // a and b read "a1 b1|a2 b2".
            b.append(i > 0 ? "|" : "").append(texts(rv.findViewHolderForAdapterPosition(i).itemView, ids));
        }
        return b.toString();
    }

    private static String texts(Object in, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            // Accepts a Dialog or a View, since Dialog is not a View. An id missing from either
            // gives a NullPointerException on getText.
            View v = in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
            b.append(b.length() > 0 ? " " : "").append(((TextView) v).getText());
        }
        return b.toString();
    }

    /** Taps row pos as a finger does and gives the dialog it opens. */
    private static Dialog tap(RecyclerView rv, int pos) {
        // Uses the row's bound view, so the tap lands on that row. getLatestDialog then gives the
        // dialog it opened, or an earlier one if it opened none.
        View row = rv.findViewHolderForAdapterPosition(pos).itemView;
        tap(rv, row);
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a view of the dialog and gives the dialog shown next. */
    private static Dialog click(Dialog dialog, int id) {
        // performClick skips touch handling. Idling the main looper lets any dialog the click
        // shows appear before getLatestDialog is read.
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button of a dialog as a finger does: down and up at its centre, inside the window. */
    private static void touch(Dialog dialog, int id) {
        View decor = dialog.getWindow().getDecorView(), v = dialog.findViewById(id);
        int[] at = new int[2];
        // The position is taken in window coordinates, because the press goes to the decor view,
        // the window's root.
        v.getLocationInWindow(at);
        // Presses the centre of the view. A 200 by 80 view at (40, 500) is pressed at (140, 540).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // Fails when the view is unmeasured or its centre lies past the decor's width or height,
        // as happens when a button does not fit the 360 by 640 dp window.
        assertTrue("a finger can't reach it", v.getWidth() > 0 && v.getHeight() > 0 && x < decor.getWidth() && y < decor.getHeight());
        press(decor, x, y);
    }

    private static String toastOn(Dialog dialog, int id) {
        // Clearing toasts first means the wait below stops only for a toast raised by this touch,
        // not one left from an earlier step.
        ShadowToast.reset();
        touch(dialog, id);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a date field and sets the date on the picker it opens. */
    private static void pick(Dialog dialog, int id, int day, int month, int year) {
        // The date field's click must open a DatePickerDialog; any other dialog fails the cast.
        DatePickerDialog picker = (DatePickerDialog) click(dialog, id);
        // DatePicker months count from 0 while month is given from 1, so month 4 becomes index 3.
        picker.updateDate(year, month - 1, day);
        // Pressing the positive button hands the date to the screen's listener. Idling runs that
        // callback before the field is read or saved.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a row for Ravi on the server, as the school's side would between two loads. */
    private static void postForRavi(String call, String... fields) throws Exception {
        // These keys give the year, class, student and roll number of the second child, so a later
        // reload of that child's list shows the row, as the tests check.
        JSONObject o = new JSONObject().put("ACCADEMIC_ID", "2").put("CLASS_ID", "7")
                .put("STUDENT_ID", "12").put("STUDENT_ROLL_NUMBER", "34");
        // fields holds key and value pairs: ("A", "x", "B", "y") puts A=x and B=y.
        for (int i = 0; i < fields.length; i += 2) o.put(fields[i], fields[i + 1]);
        // Global.url is read when this runs, so after slowServer the post would go through the
        // forwarding server.
        HttpURLConnection c = (HttpURLConnection) new URL(Global.url + call).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(o.toString().getBytes("UTF-8"));
        // Asking for the response code sends the request and waits for the answer; the test goes
        // on only on a 200.
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Points Global.url at a server that passes each call on to the school server, an update half
     * a second late; a list's address is taken when its screen opens.
     */
    private static void slowServer() throws Exception {
        // The school server's address is kept before Global.url is repointed, so forwarded calls
        // still reach it.
        String school = Global.url;
        // Port 0 lets the system pick a free port, which is read back below to build Global.url.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/ParentsApi/", ex -> {
            try {
                String call = ex.getRequestURI().getPath().substring("/ParentsApi/".length());
                // Only calls whose path contains Update wait 500 ms. List loads pass at once, so a
                // reload can come before the update is stored.
                Thread.sleep(call.contains("Update") ? 500 : 0);
                HttpURLConnection c = (HttpURLConnection) new URL(school + call).openConnection();
                c.setDoOutput(true);
                // setDoOutput makes each forwarded call a POST, whatever the incoming method, and
                // the request body is copied unchanged.
                c.getOutputStream().write(ex.getRequestBody().readAllBytes());
                byte[] b = c.getInputStream().readAllBytes();
                // The forwarded body is answered with 200 and its exact length. getInputStream
                // throws on an error status, and then the exchange is just closed.
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
            } catch (InterruptedException e) {
                // HttpHandler.handle may only throw IOException, so the interrupt is wrapped in
                // one.
                throw new IOException(e);
            } finally {
                // Closing in finally ends every exchange, even when forwarding fails.
                ex.close();
            }
        });
        // A cached pool lets a delayed update and other calls run side by side, instead of queuing
        // behind the sleep.
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.start();
        Global.url = "http://127.0.0.1:" + slow.getAddress().getPort() + "/ParentsApi/";
    }

    @Test
    public void leaveListShowsEachStatusAndItsDetails() {
        Dashboard d = raviList(R.id.nav_view_leave);
        RecyclerView rv = rows(d, R.id.recyclerview_leavelist, 3);
        assertEquals("Family function 08-Oct-2026 Approved|Trip 28-Nov-2026 Rejected|Dentist 12-Jan-2027 Submitted",
                texts(rv, R.id.leave1, R.id.leave3, R.id.replied_sta1));
        int[] shown = {R.id.quary_content, R.id.textview, R.id.textview2};
        // Tapping an answered leave opens a dialog with its description, status and reply date.
        assertEquals("A wedding in the family. Approved 09-Oct-2026", texts(tap(rv, 0), shown));
        assertEquals("A trip with relatives. Rejected 30-Nov-2026", texts(tap(rv, 1), shown));
        Dialog pending = tap(rv, 2);
        assertEquals("A dental appointment.", texts(pending, R.id.quary_content));
        // Only the row still at Submitted is expected to offer edit_enquiry in its dialog.
        assertEquals(View.VISIBLE, pending.findViewById(R.id.edit_enquiry).getVisibility());
    }

    @Test
    public void leaveEditChecksDatesThenSendsDayFirstRange() {
        Dashboard d = raviList(R.id.nav_view_leave);
        // Row 2 is the submitted one. Clicking its edit button opens an edit dialog filled from
        // that row, with day-first dates.
        Dialog edit = click(tap(rows(d, R.id.recyclerview_leavelist, 3), 2), R.id.edit_enquiry);
        assertEquals("Dentist 20-01-2027 20-01-2027", texts(edit, R.id.subject, R.id.subform, R.id.subto));
        ((TextView) edit.findViewById(R.id.subject)).setText("Dentist visit");
        pick(edit, R.id.subform, 2, 4, 2026);
        pick(edit, R.id.subto, 20, 3, 2026);
        // A from date later than the to date must be refused with a toast, and the dialog stays
        // open.
        assertEquals("Enter date properly", toastOn(edit, R.id.save_req));
        assertTrue(edit.isShowing());
        pick(edit, R.id.subform, 20, 3, 2026);
        pick(edit, R.id.subto, 2, 4, 2026);
        assertEquals("Leave Updated successfully", toastOn(edit, R.id.save_req));
        // Opening the drawer item again reloads the list from the server, so the values read next
        // are what was saved.
        drawer(d, R.id.nav_view_leave);
        edit = click(tap(rows(d, R.id.recyclerview_leavelist, 3), 2), R.id.edit_enquiry);
        assertEquals("Dentist visit 20-03-2026 02-04-2026", texts(edit, R.id.subject, R.id.subform, R.id.subto));
        // Cancel is pressed by touch, so it must fit in the phone-sized window; pressing it must
        // close the dialog.
        touch(edit, R.id.req_cancel);
        assertFalse(edit.isShowing());
    }

    @Test
    public void leaveDeleteRefreshAndAdd() throws Exception {
        Dashboard d = raviList(R.id.nav_view_leave);
        Dialog edit = click(tap(rows(d, R.id.recyclerview_leavelist, 3), 2), R.id.edit_enquiry);
        // After the delete the list is awaited at two rows, so the delete must also reload the
        // list.
        assertEquals("Leave Deleted successfully", toastOn(edit, R.id.edit_delete));
        assertEquals("Family function|Trip", texts(rows(d, R.id.recyclerview_leavelist, 2), R.id.leave1));
        // The row is stored outside the app, so only onRefresh can bring it in; it then shows as
        // the third and last row.
        postForRavi("Leave/LeaveRequest", "LEAVE_SUBJECT", "Sports meet", "LEAVE_DESCRIPTION", "A district meet.",
                "LEAVE_FROM_DATE", "01-02-2027", "LEAVE_TO_DATE", "02-02-2027");
        ((View_application) content(d)).onRefresh();
        assertEquals("Family function|Trip|Sports meet", texts(rows(d, R.id.recyclerview_leavelist, 3), R.id.leave1));
        // Idling lets the fragment change commit before content(d) is read.
        content(d).getView().findViewById(R.id.fab6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(d) instanceof Request_application);
    }

    @Test
    public void enquiryListShowsEachStatusAndTheReply() {
        Dashboard d = raviList(R.id.nav_view_enquiry);
        RecyclerView rv = rows(d, R.id.recycler_view_enquiry, 2);
        assertEquals("Maths tuition 01-Oct-2026 Replied|Sports kit 05-Nov-2026 Submitted",
                texts(rv, R.id.enquiry1, R.id.enquiry3, R.id.replied_sta));
        assertEquals("Are there extra maths classes? Yes, every Saturday at 10 am. 02-Oct-2026",
                texts(tap(rv, 0), R.id.quary_content, R.id.textview, R.id.textview2));
        Dialog pending = tap(rv, 1);
        assertEquals("Where can we buy the sports kit?", texts(pending, R.id.quary_content));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.edit_enquiry).getVisibility());
    }

    @Test
    public void enquiryEditSendsUpdate() {
        Dashboard d = raviList(R.id.nav_view_enquiry);
        Dialog edit = click(tap(rows(d, R.id.recycler_view_enquiry, 2), 1), R.id.edit_enquiry);
        assertEquals("Sports kit Where can we buy the sports kit?", texts(edit, R.id.enquiry_sub, R.id.enquiry_desp));
        touch(edit, R.id.req_cancel);
        assertFalse(edit.isShowing());
        edit = click(tap(rows(d, R.id.recycler_view_enquiry, 2), 1), R.id.edit_enquiry);
        ((TextView) edit.findViewById(R.id.enquiry_desp)).setText("Which shop sells the sports kit?");
        // The expected text starts with a space, so the exact string is compared.
        assertEquals(" Enquiry Updated successfully", toastOn(edit, R.id.edit_enquiry));
        drawer(d, R.id.nav_view_enquiry);
        assertEquals("Are there extra maths classes?|Which shop sells the sports kit?",
                texts(rows(d, R.id.recycler_view_enquiry, 2), R.id.enquiry2));
    }

    @Test
    public void enquiryDeleteRefreshAndAdd() throws Exception {
        Dashboard d = raviList(R.id.nav_view_enquiry);
        Dialog edit = click(tap(rows(d, R.id.recycler_view_enquiry, 2), 1), R.id.edit_enquiry);
        // The enquiry delete is expected to show the same text as the leave delete.
        assertEquals("Leave Deleted successfully", toastOn(edit, R.id.cancel_enquiry));
        assertEquals("Maths tuition", texts(rows(d, R.id.recycler_view_enquiry, 1), R.id.enquiry1));
        postForRavi("Enquiry/EnquiryRequest", "QUERY_SUBJECT", "Books", "QUERY_DESCRIPTION", "Which books for term 2?");
        ((View_enquiry) content(d)).onRefresh();
        assertEquals("Maths tuition|Books", texts(rows(d, R.id.recycler_view_enquiry, 2), R.id.enquiry1));
        content(d).getView().findViewById(R.id.fab6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(d) instanceof Create_enquiry);
    }

    @Test
    public void leaveRowOfAnUnlistedStatusKeepsNoLabelOfTheRowBefore() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        // Two rows with statuses 1 and 2 are bound into one holder below, the way a scrolled list
        // reuses a row view.
        for (String status : new String[] {"1", "2"}) {
            HashMap<String, String> row = new HashMap<>();
            row.put("LEAVE_STATUS", status);
            row.put("LEAVE_SUBMITTED_DATE", "2027-01-12T21:10:00");
            list.add(row);
        }
        // null is passed as the second argument, so creating and binding rows here must work
        // without it.
        LeaveListAdapter adapter = new LeaveListAdapter(list, null);
        LeaveListAdapter.ViewHolder holder =
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // After status 2 is bound, the label must be empty, so the text set for status 1 is
        // cleared, not kept.
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.replied_sta1)).getText().toString());
    }

    @Test
    public void listsHideTheSpinnerWhenTheAnswerLacksItsList() throws Exception {
        Dashboard d = loggedInDashboard();
        plainAnswers(200);
        for (int nav : new int[] {R.id.nav_view_leave, R.id.nav_view_enquiry}) {
            drawer(d, nav);
            // Each screen is opened in turn and must end with its latest dialog no longer showing.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void editedRowShowsInTheListOnceItsUpdateIsSaved() throws Exception {
        Dashboard d = raviList(R.id.nav_view_leave);
        Dialog edit = click(tap(rows(d, R.id.recyclerview_leavelist, 3), 2), R.id.edit_enquiry);
        // slowServer starts after the list has loaded, so only later calls go through the delay.
        slowServer();
        ((TextView) edit.findViewById(R.id.subject)).setText("Dentist visit");
        assertEquals("Leave Updated successfully", toastOn(edit, R.id.save_req));
        // The list is polled until the last row's subject matches, since a reload can come before
        // the delayed update is stored.
        waitFor(() -> texts(rows(d, R.id.recyclerview_leavelist, 3), R.id.leave1).endsWith("Dentist visit"));
        // The enquiry screen opens after the switch, so its calls, the update included, also go
        // through the delay.
        drawer(d, R.id.nav_view_enquiry);
        edit = click(tap(rows(d, R.id.recycler_view_enquiry, 2), 1), R.id.edit_enquiry);
        ((TextView) edit.findViewById(R.id.enquiry_desp)).setText("Which shop sells the sports kit?");
        assertEquals(" Enquiry Updated successfully", toastOn(edit, R.id.edit_enquiry));
        waitFor(() -> texts(rows(d, R.id.recycler_view_enquiry, 2), R.id.enquiry2)
                .endsWith("Which shop sells the sports kit?"));
    }

    @Test
    public void leaveListOpenedWhileTheServerFailsLeavesNoSpinner() throws Exception {
        Dashboard d = loggedInDashboard();
        plainAnswers(500);
        drawer(d, R.id.nav_view_leave);
        // Every dialog shown, the progress dialog included, must end up closed after the failed
        // answer.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
