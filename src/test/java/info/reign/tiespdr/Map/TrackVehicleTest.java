/*
 * Drives the vehicle-tracking screen from the dashboard's drawer. It checks the two listed
 * vehicles. A tap on the second row must start MapsActivity1 with its terminal, SIM and vehicle
 * extras. That same intent then builds the map activity, whose location text and web map address
 * must carry the same coordinates. A second test expects a server error to end in a toast, with no
 * dialog left showing.
 */
package info.reign.tiespdr.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import info.reign.tiespdr.AppTest;
import info.reign.tiespdr.Dashboard.Dashboard;
import info.reign.tiespdr.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 21: the vehicles, then the tapped one's position. */
public class TrackVehicleTest extends AppTest {

    /**
     * The found view is cast to TextView, so an id that names another widget fails with a
     * ClassCastException instead of a wrong match.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsVehiclesAndShowsTheTappedOnesPosition() {
        Dashboard d = loggedInDashboard();
        drawer(d, R.id.nav_google_map);
        RecyclerView rv = content(d).getView().findViewById(R.id.trach_vehicle);
        // The adapter is attached only once the answer arrives, so both the null check and the
        // count of 2 are needed before any row is read.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // The list is measured exactly at 1080 by 1920 and then laid out, so it has child views
        // for getChildAt to return.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View bus1 = rv.getChildAt(0), bus2 = rv.getChildAt(1);
        assertEquals("Bus 1", text(bus1, R.id.input1));
        assertEquals("KL-07-CD-5678", text(bus2, R.id.input3));
        assertEquals("Hill Street - School", text(bus2, R.id.input5));

        tap(rv, bus2);
        // getNextStartedActivity only gives back the recorded intent. MapsActivity1 is built by
        // hand from it below, so the extras that screen reads are the ones asserted here.
        Intent i = shadowOf(d).getNextStartedActivity();
        assertEquals(MapsActivity1.class.getName(), i.getComponent().getClassName());
        assertEquals("T-502", i.getStringExtra("TERMINAL_ID"));
        assertEquals("9400000502", i.getStringExtra("SIM_NUMBER"));
        assertEquals("2", i.getStringExtra("VEHICLE_ID"));

        MapsActivity1 m = Robolectric.buildActivity(MapsActivity1.class, i).setup().get();
        TextView location = m.findViewById(R.id.location);
        waitFor(() -> location.getText().length() > 0);
        assertEquals("Latitude: 9.9658, Longitude: 76.2421\nGPS Time: 2027-01-11 07:40:55",
                location.getText().toString());
        WebView map = m.findViewById(R.id.map_webview);
        // The loaded address is passed as the failure message, so a mismatch shows what was
        // loaded. Only the mlat and mlon pair is checked, not the whole address.
        assertTrue(shadowOf(map).getLastLoadedUrl(), shadowOf(map).getLastLoadedUrl().contains("mlat=9.9658&mlon=76.2421"));
    }

    /** The drawer item replaces the content twice, so its first screen is left before any answer. */
    @Test
    public void aServerErrorShowsItsToastAndLeavesNoDialog() throws Exception {
        Dashboard d = loggedInDashboard();
        plainAnswers(500);
        whileServerWaits(() -> drawer(d, R.id.nav_google_map));
        assertEquals("Something went wrong try after sometime.", ShadowToast.getTextOfLatestToast());
        // getShownDialogs also lists dialogs that were later dismissed, so each one is checked to
        // be no longer showing instead of the list being empty.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
    }
}
