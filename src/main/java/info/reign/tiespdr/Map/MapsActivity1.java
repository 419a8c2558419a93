/*
 * Shows where a vehicle last was. onCreate reads three intent extras, builds a GET URL to
 * Gps/GetVehicleLocation with them as query values, and fetches it once through CustomRequest
 * while a spinner the user cannot dismiss is shown. The success listener takes the first
 * VehicleLocation row, writes latitude, longitude and GPS time into the text view, and loads the
 * OpenStreetMap page for that point into the WebView. A failed request hides the spinner and shows
 * a toast. The queue is created on first use and tagged with TAG.
 */
package info.reign.tiespdr.Map;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import info.reign.tiespdr.Local_database.CustomRequest;
import info.reign.tiespdr.Local_database.Global;
import info.reign.tiespdr.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the last position of the vehicle named by the TERMINAL_ID, SIM_NUMBER and VEHICLE_ID
 * extras: a line with latitude, longitude and GPS time, and a map page of that point.
 */
public class MapsActivity1 extends AppCompatActivity {
    /**
     * Used as the tag of the location request.
     */
    String TAG = "MapsActivity1";
    String terminal_id, sim_number, vehicle_id, location_url;
    // The map page gets a pin and the view centred on the point, e.g. "...?mlat=9.9&mlon=76.2#map=16/9.9/76.2".
    String map_page = "https://www.openstreetmap.org/?mlat=";
    TextView location;
    WebView mapview;
    ProgressDialog pb;
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        Bundle extras = getIntent().getExtras();
        // With no extras the three ids stay null, and string concatenation then writes the word
        // null into the query.
        if (extras != null) {
            terminal_id = extras.getString("TERMINAL_ID");
            sim_number = extras.getString("SIM_NUMBER");
            vehicle_id = extras.getString("VEHICLE_ID");
        }
        // Every query value sits in the URL, so the request needs no parameters of its own.
        location_url = Global.url + "Gps/GetVehicleLocation?VehicleId=" + vehicle_id + "&TerminalId=" + terminal_id + "&SimNumber=" + sim_number;

        location = (TextView) findViewById(R.id.location);
        mapview = (WebView) findViewById(R.id.map_webview);
        // JavaScript is turned on so the map page can run its scripts.
        mapview.getSettings().setJavaScriptEnabled(true);
        // Links followed on the map page stay inside this WebView.
        mapview.setWebViewClient(new WebViewClient());

        pb = new ProgressDialog(this);
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.setTitle("Loading");
        pb.setIndeterminate(true);
        // The user cannot dismiss the spinner; only the two listeners hide it.
        pb.setCancelable(false);
        pb.show();
        JSON_VEHICLE_LOCATION();
    }

    /**
     * Reads the first VehicleLocation row. A missing array, an empty one or a missing key shows the
     * same error toast as a failed request.
     */
    private void JSON_VEHICLE_LOCATION() {
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET, location_url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("VehicleLocation");
                            // Only the first row is read, and any later rows are ignored.
                            JSONObject object = jsonArray.getJSONObject(0);
                            String latitude = object.getString("LATITUDE");
                            String longitude = object.getString("LONGITUDE");
                            String gps_time = object.getString("GPS_TIME");
                            pb.hide();
                            // Replacing "T" turns a time written as "yyyy-MM-ddTHH:mm:ss" into
                            // "yyyy-MM-dd HH:mm:ss".
                            location.setText("Latitude: " + latitude + ", Longitude: " + longitude + "\nGPS Time: " + gps_time.replace("T", " "));
                            // The same coordinates set both the pin and the centre of a view at
                            // zoom 16.
                            mapview.loadUrl(map_page + latitude + "&mlon=" + longitude + "#map=16/" + latitude + "/" + longitude);
                        } catch (JSONException e) {
                            pb.hide();
                            Toast.makeText(MapsActivity1.this, "Something went wrong try after sometime.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.hide();
                Toast.makeText(MapsActivity1.this, "Something went wrong try after sometime.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        addtoRequestQueue(jsonObjReq);
    }

    /**
     * 15 s timeout, no retries.
     */
    public <T> void addtoRequestQueue(Request<T> request) {
        request.setTag(TAG);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(request);
    }

    /**
     * One queue per activity, created on first use.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }
}
