package info.reign.tiespdr;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import info.reign.tiespdr.Dashboard.Dashboard;
import info.reign.tiespdr.Local_database.Event;
import info.reign.tiespdr.Local_database.EventDB;
import info.reign.tiespdr.Local_database.Global;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import schoolserver.SchoolServer;

/** Starts the stand-in school server once, points Global at it and drives the app's screens. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    static SchoolServer server;
    static HttpServer plain;
    static volatile int status;
    static volatile String answer;

    @Before
    public void pointAtServer() {
        if (server == null) {
            server = SchoolServer.start(0);
        }
        server.reset();
        String base = "http://127.0.0.1:" + server.port();
        Global.url = base + "/ParentsApi/";
        Global.image_url = base + "/Album_File";
        Global.study_url = base + "/StudyMeterials/";
        Global.position = "";
        Global.students_id = null;
        Global.acc_id = null;
        Global.roll_no = "";
        Global.screenstate = "dashboard";
    }

    /** Runs the main looper until cond holds, as Volley's answers arrive from its threads. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Points Global.url at a server that answers every call with this status and an empty object. */
    public static void plainAnswers(int code) throws IOException {
        plainAnswers(code, "{}");
    }

    /** Points Global.url at a server that answers every call with this status and JSON text. */
    public static void plainAnswers(int code, String json) throws IOException {
        status = code;
        answer = json;
        if (plain == null) {
            plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            plain.createContext("/", ex -> {
                synchronized (server) {
                    byte[] b = answer.getBytes(StandardCharsets.UTF_8);
                    ex.sendResponseHeaders(status, b.length);
                    ex.getResponseBody().write(b);
                    ex.close();
                }
            });
            plain.start();
        }
        Global.url = "http://127.0.0.1:" + plain.getAddress().getPort() + "/ParentsApi/";
    }

    /** Runs steps while the servers hold back their answers, then lets them arrive. */
    public static void whileServerWaits(Runnable steps) {
        synchronized (server) {
            steps.run();
        }
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The seeded parent is stored as logged in; the dashboard loads the first child's tiles. */
    public static Dashboard loggedInDashboard() {
        Event e = new Event();
        e.username_id = "101";
        e.login_role = "Parent";
        new EventDB(RuntimeEnvironment.getApplication()).insert(e);
        Dashboard d = Robolectric.buildActivity(Dashboard.class).setup().get();
        waitFor(() -> "11".equals(Global.students_id) && Global.acc_id != null);
        return d;
    }

    /** Chooses a drawer item as a parent's tap does, through the NavigationView's menu. */
    public static void drawer(Dashboard d, int id) {
        NavigationView nav = d.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of a list as a finger does: down and up at its centre. */
    public static void tap(RecyclerView rv, View row) {
        press(rv, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    /** A finger's down and up at (x, y) of the receiving view. */
    public static void press(View receiver, float x, float y) {
        long t = SystemClock.uptimeMillis();
        receiver.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        receiver.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Fragment content(Dashboard d) {
        return d.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Waits until the current content fragment's view holds a view with this text. */
    public static View waitForText(Dashboard d, String text) {
        final View[] found = new View[1];
        waitFor(() -> {
            Fragment f = content(d);
            if (f == null || f.getView() == null) {
                return false;
            }
            java.util.ArrayList<View> out = new java.util.ArrayList<>();
            f.getView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
            found[0] = out.isEmpty() ? null : out.get(0);
            return found[0] != null;
        });
        return found[0];
    }
}
