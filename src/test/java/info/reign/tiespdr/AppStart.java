/*
 * Drives the app under Robolectric from its launcher activity, through login, to the dashboard,
 * against the server AppTest starts, and saves a PNG of each screen. The dashboard is built from
 * the intent the login activity started. Each screenshot is taken only after waitFor sees the
 * awaited state, so the images show loaded data.
 */
package info.reign.tiespdr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import info.reign.tiespdr.Dashboard.Dashboard;
import info.reign.tiespdr.Dashboard.MainActivity;
import info.reign.tiespdr.Local_database.Global;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the launcher activity in its host, against the stand-in school server; logs
 * in as the seeded parent and saves the login screen and the dashboard under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        // setup takes the activity through create, start and resume, so its views exist and can be
        // filled.
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("parent");
        ((EditText) login.findViewById(R.id.et_password)).setText("school123");
        save(login, "login");
        // The test takes the login activity finishing as the sign of a completed login, and
        // waitFor runs the main looper until it does.
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);

        // getNextStartedActivity returns the intent the login activity started, so the dashboard
        // receives whatever extras login put in it.
        Dashboard d = Robolectric.buildActivity(Dashboard.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        TextView absents = d.findViewById(R.id.firsttext);
        // The screenshot waits both for the first tile to show text and for Global.acc_id to be
        // set.
        waitFor(() -> absents.getText().length() > 0 && Global.acc_id != null);
        save(d, "dashboard");
    }

    private static void save(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        // At the configured 360x640 dp and xhdpi (2x) this bitmap is 720x1280 pixels; NATIVE
        // graphics mode makes draw actually render into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream f = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        System.out.println("screen: " + out.getAbsolutePath());
    }
}
