/*
 * Checks the Dashboard activity: the six count tiles and the child spinner on its home fragment,
 * swipe refresh, the tiles, drawer and bottom tabs that swap the content fragment, the back
 * button, and notification intents that open an inbox. tiles() joins the six tile texts so that a
 * whole set of counts compares as one string. dash() waits for the first child's counts before a
 * test starts. settle() reads the shown fragment's Volley queue by reflection and waits until no
 * request is in flight, so one screen's late answers cannot land after the test has moved on.
 * Global's static fields are read to see which child is active.
 */
package info.reign.tiespdr.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import info.reign.tiespdr.AppTest;
import info.reign.tiespdr.Local_database.Event;
import info.reign.tiespdr.Local_database.EventDB;
import info.reign.tiespdr.Local_database.Global;
import info.reign.tiespdr.Local_database.StudentGCM;
import info.reign.tiespdr.Map.Track_Vehicle;
import info.reign.tiespdr.R;
import info.reign.tiespdr.Report.Annual_report;
import info.reign.tiespdr.Report.Attendance_report;
import info.reign.tiespdr.Video_Photo.Photo_album;
import info.reign.tiespdr.View_List.Inbox_view;
import info.reign.tiespdr.View_List.Notice_board;
import info.reign.tiespdr.View_List.View_Study_Materials;
import info.reign.tiespdr.View_List.View_application;
import info.reign.tiespdr.View_List.View_enquiry;

import java.time.Duration;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 2-4: dashboard tiles and children, moving between screens, notification routing. */
public class DashboardTest extends AppTest {
    /**
     * The order of these ids fixes the order of the numbers in strings such as "2,1,1,3,2,2,".
     */
    private static final int[] TILES = {R.id.firsttext, R.id.secondtext, R.id.thirdtext,
            R.id.fourthtext, R.id.fifthtext, R.id.sixthtext};

    /**
     * Every value is followed by a comma, the last included, so six tiles always give six commas.
     */
    private static String tiles(Dashboard d) {
        StringBuilder b = new StringBuilder();
        for (int id : TILES) {
            b.append(((TextView) content(d).getView().findViewById(id)).getText()).append(',');
        }
        return b.toString();
    }

    private static Dashboard dash() {
        Dashboard d = loggedInDashboard();
        // These are the counts for the spinner's first entry, and seeing them means the home
        // fragment has loaded.
        waitFor(() -> tiles(d).equals("2,1,1,3,2,2,"));
        return d;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the drawer's slide finish; it steps on draw, which Robolectric does not run. */
    private static boolean drawerOpen(DrawerLayout dl) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Called by hand to advance the drawer's slide after the clock has moved on.
        dl.computeScroll();
        idle();
        return dl.isDrawerOpen(GravityCompat.START);
    }

    /** Waits until the shown screen's requests are all answered, so each screen is seen loaded. */
    private static void settle(Dashboard d) {
        // The shown fragment must have a field named mRequestQueue, or ReflectionHelpers throws.
        // mCurrentRequests is the queue's set of requests not yet finished.
        Object queue = ReflectionHelpers.getField(content(d), "mRequestQueue");
        waitFor(() -> ReflectionHelpers.<Set<?>>getField(queue, "mCurrentRequests").isEmpty());
    }

    @Test
    public void dashboardShowsChildrenSwitchesAndRefreshes() {
        // Selecting the second child changes both the tiles and Global.students_id. The test then
        // blanks the tiles and refreshes, and the same counts must return, so refresh reloads for
        // the selected child.
        Dashboard d = dash();
        Spinner child = content(d).getView().findViewById(R.id.child);
        assertEquals(2, child.getAdapter().getCount());
        assertEquals("Anu", child.getAdapter().getItem(0));
        assertEquals("Ravi", child.getAdapter().getItem(1));

        child.setSelection(1);
        waitFor(() -> tiles(d).equals("3,3,2,1,1,3,"));
        assertEquals("12", Global.students_id);
        // Settling before the blanking stops a late answer from the switch from refilling the
        // tiles and passing the check without any refresh.
        settle(d);

        for (int id : TILES) {
            ((TextView) content(d).getView().findViewById(id)).setText("");
        }
        refresh(d);
        waitFor(() -> tiles(d).equals("3,3,2,1,1,3,"));
    }

    /**
     * Calls the refresh listener stored in the private field mListener, since the test performs no
     * swipe gesture.
     */
    private static void refresh(Dashboard d) {
        SwipeRefreshLayout swipe = content(d).getView().findViewById(R.id.swipe_container);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    @Test
    public void refreshBeforeTheChildrenAreInAndLateTilesAfterLeaving() {
        // A stored Parent row with id 101 lets Dashboard start logged in without going through
        // MainActivity.
        Event e = new Event();
        e.username_id = "101";
        e.login_role = "Parent";
        new EventDB(RuntimeEnvironment.getApplication()).insert(e);
        // An array holder lets the lambda assign the activity it builds.
        Dashboard[] d = new Dashboard[1];
        whileServerWaits(() -> {
            d[0] = Robolectric.buildActivity(Dashboard.class).setup().get();
            refresh(d[0]);
        });
        waitFor(() -> tiles(d[0]).equals("2,1,1,3,2,2,"));
        whileServerWaits(() -> {
            refresh(d[0]);
            // After this notification the inbox holds three mails, headed "Welcome back".
            d[0].onNewIntent(new Intent().putExtra("NotificationMessage", "1,11"));
            idle();
        });
        assertEquals(3, inbox(d[0], "Welcome back"));
    }

    @Test
    public void tilesOpenTheirScreens() {
        Dashboard d = dash();
        int[] tiles = {R.id.firstLayout, R.id.secondLayout, R.id.thirdlayout, R.id.fourthLayout,
                R.id.fifthLayout, R.id.sixthLayout};
        Class<?>[] screens = {Attendance_report.class, View_application.class, View_enquiry.class,
                Inbox_view.class, Notice_board.class, View_Study_Materials.class};
        for (int i = 0; i < tiles.length; i++) {
            drawer(d, R.id.nav_dashboard);
            settle(d);
            content(d).getView().findViewById(tiles[i]).performClick();
            idle();
            assertEquals(screens[i], content(d).getClass());
            settle(d);
        }
    }

    @Test
    public void drawerAndTabsOpenScreens() {
        Dashboard d = dash();
        DrawerLayout dl = d.findViewById(R.id.drawer_layout);
        dl.openDrawer(GravityCompat.START, false);
        drawer(d, R.id.nav_view_annual);
        assertTrue(content(d) instanceof Annual_report);
        assertFalse(drawerOpen(dl));
        settle(d);

        AHBottomNavigation tabs = d.findViewById(R.id.bottom_navigation);
        Class<?>[] screens = {Fragment1.class, Inbox_view.class, View_enquiry.class,
                View_application.class, Track_Vehicle.class};
        // Starting at 1 and ending at 0 makes every setCurrentItem a change of tab. Tab 0 comes
        // last, coming back from tab 4, and must show Fragment1 again.
        for (int i : new int[] {1, 2, 3, 4, 0}) {
            tabs.setCurrentItem(i);
            idle();
            assertEquals(screens[i], content(d).getClass());
            settle(d);
        }
    }

    @Test
    public void backClosesDrawerGoesBackToPhotosAndTwiceLeaves() {
        Dashboard d = dash();
        DrawerLayout dl = d.findViewById(R.id.drawer_layout);
        dl.openDrawer(GravityCompat.START, false);
        Fragment dashboard = content(d);
        d.onBackPressed();
        assertFalse(drawerOpen(dl));
        assertSame(dashboard, content(d));
        assertNull(shadowOf(d).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        // This value of the static field is what sends the back press to Photo_album instead of
        // leaving.
        Global.screenstate = "photo_back";
        d.onBackPressed();
        idle();
        assertTrue(content(d) instanceof Photo_album);
        assertNull(shadowOf(d).getNextStartedActivity());
        settle(d);

        d.onBackPressed();
        Intent home = shadowOf(d).getNextStartedActivity();
        // The third back leaves the app by starting an intent with CATEGORY_HOME.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    /** Waits for the inbox now in content_frame and returns its number of mails. */
    private static int inbox(Dashboard d, String firstTitle) {
        assertTrue(content(d) instanceof Inbox_view);
        waitForText(d, firstTitle);
        // The count is read only once the first title is shown, by which time the adapter is set.
        RecyclerView rv = content(d).getView().findViewById(R.id.recycler_view_inbox);
        return rv.getAdapter().getItemCount();
    }

    @Test
    public void notificationOpensInboxOfItsChild() {
        Event e = new Event();
        e.username_id = "101";
        e.login_role = "Parent";
        new EventDB(RuntimeEnvironment.getApplication()).insert(e);
        // Global's fields are static and outlive a test, so this is cleared to keep the inbox from
        // using a child chosen earlier.
        Global.students_id = null;
        Intent n = new Intent(RuntimeEnvironment.getApplication(), Dashboard.class)
                .putExtra("NotificationMessage", "1,12");
        ActivityController<Dashboard> c = Robolectric.buildActivity(Dashboard.class, n).setup();
        Dashboard d = c.get();
        idle();
        assertEquals(1, inbox(d, "Maths re-test"));

        drawer(d, R.id.nav_dashboard);
        settle(d);
        // The two children must be stored locally before the routing cases run.
        assertEquals(2, new StudentGCM(d).getproductList2().size());
        String[][] cases = {{"3,x,x,B", "Maths re-test", "1"}, {"2,x,5", "Welcome back", "3"},
                {"9", "Maths re-test", "1"}};
        for (String[] k : cases) {
            Fragment before = content(d);
            // Copies the launch intent and replaces only its message, so the component stays
            // Dashboard.
            c.newIntent(new Intent(n).putExtra("NotificationMessage", k[0]));
            idle();
            // A new fragment is required each time, even when the shown screen is already an
            // inbox.
            assertNotSame(before, content(d));
            assertEquals(Integer.parseInt(k[2]), inbox(d, k[1]));
            settle(d);
        }
    }
}
