/*
 * Sends two GET requests through a real Volley queue. The JSON answer reaches the success listener
 * as a JSONObject, and the image body reaches the error listener as a ParseError. Each request's
 * two listeners write the same slot, so that slot holds whichever callback ran, and one wait
 * covers both requests.
 */
package info.reign.tiespdr.Local_database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import info.reign.tiespdr.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** CustomRequest hands a JSON object answer to its listener and any other body to the error listener. */
public class CustomRequestTest extends AppTest {

    @Test
    public void jsonAnswerReachesTheListenerOtherBodiesAParseError() throws Exception {
        RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        Object[] got = new Object[2];
        queue.add(new CustomRequest(Request.Method.GET, Global.url + "Accademic/AccademicYearGet?AccademicId=2", null,
                r -> got[0] = r, e -> got[0] = e));
        queue.add(new CustomRequest(Request.Method.GET, Global.image_url + "/Image/sports-1.png", null,
                r -> got[1] = r, e -> got[1] = e));
        waitFor(() -> got[0] != null && got[1] != null);
        assertEquals("2026-2027", ((JSONObject) got[0]).getJSONArray("AccademicYears").getJSONObject(0).getString("ACCADEMIC_TIME"));
        // The message shows what actually arrived if it is not a ParseError.
        assertTrue(String.valueOf(got[1]), got[1] instanceof ParseError);
    }
}
