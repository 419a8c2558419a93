package info.reign.tiespdr.Video_Photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.squareup.picasso.PicassoProvider;

import info.reign.tiespdr.AppTest;
import info.reign.tiespdr.Dashboard.Dashboard;
import info.reign.tiespdr.Local_database.Global;
import info.reign.tiespdr.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 19: photo album; job 20: video album. */
public class AlbumsTest extends AppTest {

    /** Photo and video screen: drawer item, year spinner, album list, albums of 2026-2027. */
    private static final int[][] SCREENS = {
            {R.id.nav_photo, R.id.academic1, R.id.recycler_view_album, 2},
            {R.id.nav_video, R.id.academic2, R.id.recycler_view_video, 1}};

    /** Waits for the list's rows, lays it out and returns the row at pos. */
    private static View row(RecyclerView rv, int count, int pos) {
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    /** A parent's tap on the row at pos of a list that holds count rows. */
    private static void tap(RecyclerView rv, int count, int pos) {
        View r = row(rv, count, pos);
        tap(rv, r);
    }

    /**
     * Opens the drawer item, lets the first year's albums arrive and picks the year 2026-2027;
     * returns the album list. Robolectric creates a manifest provider only when it is first asked
     * for, so Picasso's is set up here as a device does at start.
     */
    private static RecyclerView year2(Dashboard d, int nav, int spinner, int list) {
        Robolectric.setupContentProvider(PicassoProvider.class);
        drawer(d, nav);
        Spinner year = content(d).getView().findViewById(spinner);
        RecyclerView albums = content(d).getView().findViewById(list);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return albums.getAdapter() != null;
        });
        assertEquals("2026-2027", year.getAdapter().getItem(1));
        // laid out at once, so the spinner reports the pick once (a later layout can report it twice)
        year.setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return albums;
    }

    @Test
    public void photoAlbumShowsTheImagesAndASlideshow() {
        Dashboard d = loggedInDashboard();
        RecyclerView albums = year2(d, R.id.nav_photo, R.id.academic1, R.id.recycler_view_album);
        assertEquals("Sports Day", ((TextView) row(albums, 2, 0).findViewById(R.id.imagetxt)).getText().toString());
        tap(albums, 2, 0);
        RecyclerView grid = content(d).getView().findViewById(R.id.recycler_view_photo);
        assertEquals(View.VISIBLE, grid.getVisibility());
        for (int i = 0; i < 3; i++) {
            ImageView image = row(grid, 3, i).findViewById(R.id.imageid1);
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                return image.getDrawable() != null;
            });
        }
        tap(grid, 3, 1);
        DialogFragment show = (DialogFragment) d.getSupportFragmentManager().findFragmentByTag("slideshow");
        assertEquals("2 of 3", ((TextView) show.getView().findViewById(R.id.lbl_count)).getText().toString());
    }

    @Test
    public void videoAlbumShowsTheThumbnailsAndPlaysTheTappedVideo() {
        Dashboard d = loggedInDashboard();
        tap(year2(d, R.id.nav_video, R.id.academic2, R.id.recycler_view_video), 1, 0);
        RecyclerView videos = content(d).getView().findViewById(R.id.recyclerview_video2);
        ImageView thumb = row(videos, 2, 1).findViewById(R.id.Thumbnail);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == thumb.getWidth();
        });
        tap(videos, 2, 1);
        Intent play = shadowOf(d).getNextStartedActivity();
        assertEquals("annual-2.mp4", play.getStringExtra("video"));
        Video_play p = Robolectric.buildActivity(Video_play.class, play).setup().get();
        JZVideoPlayerStandard player = p.findViewById(R.id.videoplayer);
        assertEquals(Global.image_url + "/Video/annual-2.mp4", player.getCurrentUrl());
        assertEquals("School choir", player.titleTextView.getText().toString());
    }

    @Test
    public void albumScreensLeftBeforeTheirAnswersDoNotCrash() throws Exception {
        Dashboard d = loggedInDashboard();
        plainAnswers(500);
        for (int[] s : SCREENS) {
            whileServerWaits(() -> {
                drawer(d, s[0]);
                drawer(d, R.id.nav_notice_board);
            });
        }
    }

    /** Picks the first year, whose answer lacks its albums: the spinner hides and the old albums go. */
    @Test
    public void aYearAnswerLackingItsAlbumsHidesTheSpinnerAndTheOldAlbums() throws Exception {
        Dashboard d = loggedInDashboard();
        String real = Global.url;
        for (int[] s : SCREENS) {
            Global.url = real;
            RecyclerView albums = year2(d, s[0], s[1], s[2]);
            View old = row(albums, s[3], 0);
            plainAnswers(200);
            ((Spinner) content(d).getView().findViewById(s[1])).setSelection(0, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            tap(albums, old);
            assertEquals(0, albums.getChildCount());
        }
    }

    @Test
    public void anAlbumAnswerLackingItsFilesHidesTheSpinner() throws Exception {
        Dashboard d = loggedInDashboard();
        String real = Global.url;
        for (int[] s : SCREENS) {
            Global.url = real;
            RecyclerView albums = year2(d, s[0], s[1], s[2]);
            row(albums, s[3], 0);
            plainAnswers(200);
            tap(albums, s[3], 0);
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
