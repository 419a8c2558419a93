/*
 * Checks five list screens of the first child: inbox, notice board, study materials, fees paid and
 * library. Each test starts from dash, which waits until the dashboard's firsttext reads 2. It
 * then opens a drawer item through open, which checks the screen's class, waits for each expected
 * text and checks the row count. Study material and library rows are tapped to check the intent or
 * dialog they open. The last three tests cover an unreachable server, a reply without the list,
 * and a screen left before its answer.
 */
package info.reign.tiespdr.View_List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import info.reign.tiespdr.AppTest;
import info.reign.tiespdr.Dashboard.Dashboard;
import info.reign.tiespdr.Local_database.Global;
import info.reign.tiespdr.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5, 6, 16, 17, 18: the lists of child 11, each opened from its drawer item. */
public class ListsTest extends AppTest {

    private static Dashboard dash() {
        Dashboard d = loggedInDashboard();
        // Waiting for firsttext to read 2 means the dashboard has shown its loaded data before any
        // drawer item is opened.
        waitFor(() -> "2".equals(((TextView) content(d).getView().findViewById(R.id.firsttext)).getText().toString()));
        return d;
    }

    /** Opens a list from the drawer, waits for its rows and checks each text is shown. */
    private static RecyclerView open(Dashboard d, int item, Class<?> screen, int list, int rows, String... texts) {
        drawer(d, item);
        // Exact classes are compared, so a subclass of the expected screen fails.
        assertEquals(screen, content(d).getClass());
        for (String t : texts) {
            // Each text is awaited in turn. The row count is read only after all of them show, so
            // the adapter is already filled.
            waitForText(d, t);
        }
        RecyclerView rv = content(d).getView().findViewById(list);
        // The count is read once, not awaited, so it must already be final when the last text
        // shows.
        assertEquals(rows, rv.getAdapter().getItemCount());
        return rv;
    }

    /** A parent's tap on a row, through the list's RecyclerItemClickListener. */
    @Test
    public void inboxListsTheChildsMails() {
        open(dash(), R.id.nav_inbox, Inbox_view.class, R.id.recycler_view_inbox, 3,
                "Welcome back", "School reopens on 1 June.", "28-May-2026", "Parents meeting");
    }

    @Test
    public void noticeBoardListsTheClassNotices() {
        open(dash(), R.id.nav_notice_board, Notice_board.class, R.id.recycler_view_notice, 2,
                "Field trip", "Bring one book to share.", "2026-12-01T09:00:00");
    }

    @Test
    public void studyMaterialsListAndOpenAFile() {
        Dashboard d = dash();
        RecyclerView rv = open(d, R.id.nav_view_materail_list, View_Study_Materials.class,
                R.id.recycler_view_study, 2, "Fractions", "Notes on plants", "Grade 5");
        // getChildAt(1) is the second row on screen, so at least two rows must already be laid
        // out.
        tap(rv, rv.getChildAt(1));
        Intent view = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file name is appended straight to Global.study_url, so the view intent carries the
        // file's full address.
        assertEquals(Global.study_url + "g5-plants.txt", view.getDataString());
    }

    @Test
    public void feesPaidListsTheReceipts() {
        open(dash(), R.id.nav_paid_details, Paid_details.class, R.id.recycler_view_paid, 2,
                "05-Jun-2026", "12500.00", "06-Oct-2026", "8000.00");
    }

    @Test
    public void libraryListsBooksAndShowsOne() {
        RecyclerView rv = open(dash(), R.id.nav_view_libray, View_Library.class,
                R.id.recycler_view_library, 2, "Charlotte's Web", "02-Nov-26", "19-Jan-27");
        tap(rv, rv.getChildAt(1));
        Dialog book = ShadowDialog.getLatestDialog();
        assertTrue(book.isShowing());
        assertEquals("The Jungle Book", ((TextView) book.findViewById(R.id.input1)).getText().toString());
        assertEquals("B-1002", ((TextView) book.findViewById(R.id.input2)).getText().toString());
    }

    @Test
    public void listShowsAToastWhenTheServerIsUnreachable() {
        Dashboard d = dash();
        // Nothing listens on port 1, so the library's request fails to connect.
        Global.url = "http://127.0.0.1:1/ParentsApi/";
        drawer(d, R.id.nav_view_libray);
        waitFor(() -> "Something went wrong try after sometime.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void libraryHidesTheSpinnerWhenTheAnswerLacksItsList() throws Exception {
        Dashboard d = dash();
        plainAnswers(200);
        drawer(d, R.id.nav_view_libray);
        // The library's progress dialog must close even though the plain reply holds no list.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void libraryLeftBeforeItsAnswerDoesNotCrash() throws Exception {
        Dashboard d = dash();
        plainAnswers(500);
        // Nothing is asserted. The test passes if leaving the library for the notice board before
        // its 500 reply throws nothing.
        whileServerWaits(() -> {
            drawer(d, R.id.nav_view_libray);
            drawer(d, R.id.nav_notice_board);
        });
    }
}
