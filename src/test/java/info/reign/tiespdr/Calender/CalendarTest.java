/*
 * Exercises the school calendar screen opened from the dashboard drawer, and the two web calendar
 * fragments. The helpers read the calendar view's own children. show steps months with the header
 * buttons, day finds a date cell by its text, mark reads a cell's background colour, and shown
 * looks for visible, exact text. The first test uses the seeded server data. open instead points
 * Global.url at a server answering every call with lists built by row, so a test decides which
 * days carry activities and holidays. The last tests check that leaving early does not crash and
 * that web pages load and keep their links in place.
 */
package info.reign.tiespdr.Calender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import info.reign.tiespdr.AppTest;
import info.reign.tiespdr.Dashboard.Dashboard;
import info.reign.tiespdr.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sun.bob.mcalendarview.views.ExpCalendarView;

/** Job 15: the school calendar; job 22: the web calendars. */
public class CalendarTest extends AppTest {

    /** The seeded events by "d-m-yyyy", as the today button names its day. */
    private static final Map<String, String> EVENTS = Map.of("5-12-2026", "Annual sports day",
            "18-12-2026", "Christmas celebration", "25-12-2026", "Christmas", "1-1-2027", "New Year",
            "15-1-2027", "Science exhibition", "26-1-2027", "Flag hoisting");

    /** Steps the calendar with its "<" and ">" buttons to the month titled e.g. "December 2026". */
    private static void show(ExpCalendarView cal, String month) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("MMMM yyyy", Locale.US);
        ViewGroup head = (ViewGroup) cal.getChildAt(0);
        TextView title = (TextView) head.getChildAt(1);
        // The loop ends only when the title equals month exactly, so month must use this same
        // "MMMM yyyy" form.
        while (!title.getText().toString().equals(month)) {
            // Titles are compared as parsed months: from "January 2027" towards "December 2026"
            // the title is after the target, so child 0 steps back; otherwise child 2 steps
            // forward.
            head.getChildAt(f.parse(title.getText().toString()).after(f.parse(month)) ? 0 : 2).performClick();
        }
    }

    private static TextView day(ExpCalendarView cal, int n) {
        ViewGroup grid = (ViewGroup) cal.getChildAt(1);
        // The search starts at the grid's second row and goes left to right through each week; the
        // first cell whose text equals n is returned.
        for (int r = 1; r < grid.getChildCount(); r++) {
            ViewGroup week = (ViewGroup) grid.getChildAt(r);
            for (int c = 0; c < week.getChildCount(); c++) {
                TextView cell = (TextView) week.getChildAt(c);
                if (cell.getText().toString().equals(String.valueOf(n))) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no day " + n);
    }

    private static int mark(ExpCalendarView cal, int n) {
        // 0 means unmarked: a cell whose background is not a plain ColorDrawable counts as having
        // no mark.
        return day(cal, n).getBackground() instanceof ColorDrawable
                ? ((ColorDrawable) day(cal, n).getBackground()).getColor() : 0;
    }

    private static boolean shown(View root, String text) {
        ArrayList<View> out = new ArrayList<>();
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : out) {
            // findViewsWithText also matches substrings, so the exact comparison and isShown keep
            // longer texts and hidden cards from counting.
            if (v.isShown() && ((TextView) v).getText().toString().equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void marksDaysShowsADaysEventsAndToday() throws Exception {
        Dashboard d = loggedInDashboard();
        drawer(d, R.id.nav_actscl_cal);
        View root = content(d).getView();
        ExpCalendarView cal = root.findViewById(R.id.calendar);
        // the holiday answer marks the days once both lists are in
        waitFor(() -> {
            try {
                show(cal, "December 2026");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // Day 25 carries only a holiday, so its mark shows that the holiday list has been
            // applied.
            return mark(cal, 25) != 0;
        });
        // Activity days are blue, holiday days red, and a day with neither has no colour mark.
        assertEquals(Color.BLUE, mark(cal, 5));
        assertEquals(Color.BLUE, mark(cal, 18));
        assertEquals(Color.RED, mark(cal, 25));
        assertEquals(0, mark(cal, 17));
        // a holiday-only day hides the activity card; the next activity-only day shows it again
        day(cal, 25).performClick();
        assertTrue(shown(root, "Christmas"));
        day(cal, 5).performClick();
        assertTrue(shown(root, "Annual sports day"));
        assertTrue(shown(root, "05/Dec/2026"));
        assertFalse(root.findViewById(R.id.card1).isShown());
        day(cal, 17).performClick();
        assertTrue(shown(root, "No Event in this day"));

        show(cal, "January 2027");
        assertEquals("January 2027", ((TextView) root.findViewById(R.id.text)).getText().toString());
        assertEquals(Color.RED, mark(cal, 1));
        assertEquals(Color.BLUE, mark(cal, 15));
        // 26 January holds both a holiday and an activity and gets this green instead of red or
        // blue.
        assertEquals(Color.parseColor("#00a65a"), mark(cal, 26));
        day(cal, 26).performClick();
        assertTrue(shown(root, "Republic Day"));
        assertTrue(shown(root, "Flag hoisting"));
        assertTrue(shown(root, "26/Jan/2027"));

        root.findViewById(R.id.today).performClick();
        Calendar c = Calendar.getInstance();
        // Built with a 1-based month and no zero padding, e.g. "5-12-2026", the same form as the
        // toast and the keys of EVENTS.
        String today = c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);
        assertEquals("Today " + today, ShadowToast.getTextOfLatestToast());
        assertTrue(shown(root, EVENTS.getOrDefault(today, "No Event today")));
    }

    /** A row of the activity ("ACTIVITY") or holiday ("WORKING") list, on day c. */
    private static JSONObject row(String kind, Calendar c, String what) throws JSONException {
        // Each key is prefixed with kind; MONTH adds 1 because Calendar months start at 0, and
        // DATE reads e.g. 2026-12-05T00:00:00.
        return new JSONObject().put(kind + "_ID", "1").put(kind + "_STATUS", "1")
                .put(kind + "_DAY", "" + c.get(Calendar.DAY_OF_MONTH)).put(kind + "_MONTH", "" + (c.get(Calendar.MONTH) + 1))
                .put(kind + "_YEAR", "" + c.get(Calendar.YEAR)).put(kind + "_DESCRIPTION", what)
                .put(kind + "_DATE", String.format(Locale.US, "%tFT00:00:00", c))
                .put("ACADEMIC_YEAR", "2").put("ACCADEMIC_YEAR", "2").put("ACCADEMIC_TIME", "2026-2027");
    }

    /** Opens the calendar on answers holding these lists and waits until day c is marked. */
    private static View open(JSONArray activities, JSONArray holidays, Calendar c) throws Exception {
        Dashboard d = loggedInDashboard();
        // Called after loggedInDashboard, so login still uses the seeded server; from here on
        // every call, whatever its path, returns this one body.
        plainAnswers(200, new JSONObject().put("ActivityList", activities).put("HolidayList", holidays).toString());
        drawer(d, R.id.nav_actscl_cal);
        View root = content(d).getView();
        ExpCalendarView cal = root.findViewById(R.id.calendar);
        // Formats c as its month title, e.g. "December 2026", the form show compares against.
        show(cal, String.format(Locale.US, "%tB %<tY", c));
        waitFor(() -> mark(cal, c.get(Calendar.DAY_OF_MONTH)) != 0);
        return root;
    }

    @Test
    public void todaysHolidayLeavesLaterHolidaysMarkedAndTheMonthShown() throws Exception {
        Calendar now = Calendar.getInstance();
        Calendar later = Calendar.getInstance();
        // Forty days always lands in a later month, so the second holiday lies outside the month
        // first shown.
        later.add(Calendar.DAY_OF_MONTH, 40);
        View root = open(new JSONArray(), new JSONArray().put(row("WORKING", now, "Founders day"))
                .put(row("WORKING", later, "Harvest")), now);
        String month = String.format(Locale.US, "%tB %<tY", now);
        assertEquals(month, ((TextView) root.findViewById(R.id.text)).getText().toString());
        assertTrue(shown(root, "Founders day"));
        ExpCalendarView cal = root.findViewById(R.id.calendar);
        show(cal, String.format(Locale.US, "%tB %<tY", later));
        assertEquals(Color.RED, mark(cal, later.get(Calendar.DAY_OF_MONTH)));
    }

    @Test
    public void withNoHolidaysADaysActivityStillShows() throws Exception {
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 40);
        View root = open(new JSONArray().put(row("ACTIVITY", later, "Quiz")), new JSONArray(), later);
        ExpCalendarView cal = root.findViewById(R.id.calendar);
        day(cal, later.get(Calendar.DAY_OF_MONTH)).performClick();
        assertTrue(shown(root, "Quiz"));
        // Picks another day of the same month: day 2 when the activity falls on the 1st, otherwise
        // day 1.
        day(cal, later.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1).performClick();
        assertTrue(shown(root, "No Event in this day"));
        root.findViewById(R.id.today).performClick();
        // Today is forty days before the only activity, so it has no event.
        assertTrue(shown(root, "No Event today"));
    }

    @Test
    public void calendarLeftBeforeItsAnswersDoesNotCrash() {
        Dashboard d = loggedInDashboard();
        // Both drawer choices happen while the server holds its answers, so the calendar is
        // replaced before they arrive; the test passes if their late delivery throws nothing.
        whileServerWaits(() -> {
            drawer(d, R.id.nav_actscl_cal);
            drawer(d, R.id.nav_notice_board);
        });
    }

    @Test
    public void webCalendarsLoadTheirPagesAndKeepLinks() {
        Dashboard d = loggedInDashboard();
        String[] pages = {"http://school-portal.example/ActivityCalendarForApp.aspx",
                "http://school-portal.example/SchoolCalendarForApp.aspx"};
        Fragment[] fragments = {new Activity_Calander(), new School_calander()};
        for (int i = 0; i < 2; i++) {
            // commitNow builds the fragment's view at once, so its WebView can be inspected
            // straight away.
            d.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragments[i]).commitNow();
            WebView web = content(d).getView().findViewById(R.id.activity_webview);
            assertEquals(pages[i], shadowOf(web).getLastLoadedUrl());
            // After the page loads, the latest dialog must no longer be showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The call returns false and the last loaded URL becomes the link, so the client loads
            // links in the same WebView itself.
            assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pages[i] + "?m=2"));
            assertEquals(pages[i] + "?m=2", shadowOf(web).getLastLoadedUrl());
        }
    }
}
