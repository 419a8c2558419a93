/*
 * Checks the annual result, progress report and attendance screens against the server's test
 * answers. Each test logs in, opens a screen from the drawer, then waits for a text or for a list
 * to reach an exact row count. Cells of the laid-out rows are read through row. A spinner pick
 * switches the child, exam or year, and the list is awaited again at its new count. The last test
 * opens and leaves each report before its answer, with normal answers and then with status 500,
 * and passes if nothing throws.
 */
package info.reign.tiespdr.Report;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import info.reign.tiespdr.AppTest;
import info.reign.tiespdr.Dashboard.Dashboard;
import info.reign.tiespdr.Local_database.Global;
import info.reign.tiespdr.R;

import org.junit.Test;

/** Jobs 7, 8, 9: annual result, progress report by exam, attendance by academic year. */
public class ReportsTest extends AppTest {

    /** Global outlives a test; cleared so that loggedInDashboard waits for this test's child. */
    private static View view(Dashboard d, int id) {
        // Looks only inside the current content fragment's view, so it finds views of the screen
        // the drawer opened last.
        return content(d).getView().findViewById(id);
    }

    /** Waits for the list to hold n rows and lays them out. */
    private static RecyclerView rows(Dashboard d, int id, int n) {
        RecyclerView rv = (RecyclerView) view(d, id);
        // The wait is on the exact count, not only on a non-null adapter, so a caller can wait for
        // a reload. After the exam pick, for example, the count goes from 3 to 2.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static View cell(RecyclerView rv, int pos, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // go through rows first.
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    /** The texts of these views of row pos, joined by spaces. */
    private static String row(RecyclerView rv, int pos, int... ids) {
        StringBuilder b = new StringBuilder();
        // A space is added only once b holds text, so ids giving "a" and "b" read "a b". An empty
        // first text also drops the space before the second.
        for (int id : ids) b.append(b.length() > 0 ? " " : "").append(((TextView) cell(rv, pos, id)).getText());
        return b.toString();
    }

    @Test
    public void annualResultShowsPassedPanel() {
        Dashboard d = loggedInDashboard();
        drawer(d, R.id.nav_view_annual);
        waitForText(d, "Passed. Promoted to Grade 6.");
        // A passed result fills one panel; liner2, the other panel, must stay hidden.
        assertEquals(View.GONE, view(d, R.id.liner2).getVisibility());
    }

    @Test
    public void annualResultStatusZeroShowsOtherPanel() {
        Dashboard d = loggedInDashboard();
        ((Spinner) view(d, R.id.child)).setSelection(1, false);
        // The pick switches the dashboard to the second child. Waiting until Global.roll_no reads
        // 34 makes sure the report is loaded for that child, not the first.
        waitFor(() -> "34".equals(Global.roll_no));
        drawer(d, R.id.nav_view_annual);
        waitForText(d, "Not passed. Re-examination in Mathematics.");
        assertEquals(View.GONE, view(d, R.id.liner1).getVisibility());
    }

    @Test
    public void progressReportShowsChosenExamsMarks() {
        Dashboard d = loggedInDashboard();
        drawer(d, R.id.nav_view_pro_report);
        // The first exam's three rows are awaited before the pick, so the later wait for two rows
        // can't be met by a list that is still loading.
        rows(d, R.id.recycler_view_progressrep, 3);
        Spinner exams = (Spinner) view(d, R.id.spinner1);
        exams.setSelection(1, false);
        RecyclerView rv = rows(d, R.id.recycler_view_progressrep, 2);
        assertEquals("Half Yearly", exams.getSelectedItem());
        assertEquals("Mathematics 45 50 A+", row(rv, 0, R.id.preport5, R.id.preport1, R.id.preport2, R.id.preport4));
        assertEquals("English 39 50 B+", row(rv, 1, R.id.preport5, R.id.preport1, R.id.preport2, R.id.preport4));
    }

    @Test
    public void gradeOnlyMarkShowsGradeWithoutMarks() {
        Dashboard d = loggedInDashboard();
        drawer(d, R.id.nav_view_pro_report);
        RecyclerView rv = rows(d, R.id.recycler_view_progressrep, 3);
        // The grade-only row at position 2 shows just subject and grade, and its marks line
        // liner_lay3 is gone, while a marked row keeps that line visible.
        assertEquals("Art A+", row(rv, 2, R.id.preport5, R.id.preport4));
        assertEquals(View.GONE, cell(rv, 2, R.id.liner_lay3).getVisibility());
        assertEquals("Mathematics 88 100 A", row(rv, 0, R.id.preport5, R.id.preport1, R.id.preport2, R.id.preport4));
        assertEquals(View.VISIBLE, cell(rv, 0, R.id.liner_lay3).getVisibility());
    }

    @Test
    public void attendanceListsAbsentDatesOfChosenYear() {
        Dashboard d = loggedInDashboard();
        drawer(d, R.id.nav_view_attend_report);
        // The first year has no absences, so the list is awaited at zero rows before the second
        // year is picked.
        rows(d, R.id.recycler_view_attendance, 0);
        Spinner years = (Spinner) view(d, R.id.spinner2);
        assertEquals("2025-2026", years.getSelectedItem());
        years.setSelection(1, false);
        RecyclerView rv = rows(d, R.id.recycler_view_attendance, 2);
        assertEquals("Tuesday 14-Jul-2026 July", row(rv, 0, R.id.attend1, R.id.attend2, R.id.attend3));
        assertEquals("Friday 20-Nov-2026 November", row(rv, 1, R.id.attend1, R.id.attend2, R.id.attend3));
    }

    /** Opens each report and leaves it for the notice board before the server answers. */
    private static void leaveEachReportEarly(Dashboard d) {
        for (int nav : new int[] {R.id.nav_view_annual, R.id.nav_view_attend_report, R.id.nav_view_pro_report}) {
            whileServerWaits(() -> {
                drawer(d, nav);
                drawer(d, R.id.nav_notice_board);
            });
        }
    }

    @Test
    public void reportsLeftBeforeTheirAnswersDoNotCrash() throws Exception {
        Dashboard d = loggedInDashboard();
        // The test has no assertion and fails only on an exception. The same round runs once with
        // the normal answers and once after plainAnswers(500), so late answers are met with both
        // success and error replies.
        leaveEachReportEarly(d);
        plainAnswers(500);
        leaveEachReportEarly(d);
    }
}
