/*
 * Logs a parent in, or skips the form for a parent who is already stored. onCreate first reads the
 * first row of EventDB's getproductList1: if its username_id is not "0", it opens Dashboard and
 * finishes. Otherwise the login button sends USER_NAME and PASSWORD as a JSON POST to
 * Login/ParentLogin. RESULT "1" stores PLOGIN_ID and LOGIN_ROLE as an Event, sets Global.userid
 * and moves to Dashboard. Requests go through a queue created on first use and tagged "login",
 * with a 15 s timeout and no retries.
 */
package info.reign.tiespdr.Dashboard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import info.reign.tiespdr.Local_database.Event;
import info.reign.tiespdr.Local_database.EventDB;
import info.reign.tiespdr.Local_database.Global;
import info.reign.tiespdr.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher. A parent already stored in EventDB goes straight to the dashboard; otherwise the
 * login form is shown.
 */
public class MainActivity extends AppCompatActivity {

    EditText et_username, et_password;
    Button btn_login;
    /**
     * Set from the fields on each tap and read by Login_post when it builds the body.
     */
    String username, password;
    ProgressDialog pb;
    private RequestQueue mRequestQueue;

    public static final String TAG = "login";

    /**
     * Built when the activity is constructed, from Global.url as it stood then.
     */
    String Post_Login = Global.url + "Login/ParentLogin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getproductList1 gives a placeholder row with username_id "0" when nobody is stored.
        if (!new EventDB(this).getproductList1().get(0).get("username_id").equals("0")) {
            startActivity(new Intent(getApplicationContext(), Dashboard.class));
            finish();
            // Returning here skips inflating the layout and binding views for an activity that is
            // already finishing.
            return;
        }
        setContentView(R.layout.activity_main);

        pb = new ProgressDialog(this);
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.setIndeterminate(true);

        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = et_username.getText().toString();
                password = et_password.getText().toString();
                // Only empty strings are rejected; a value made only of spaces is sent.
                if ((!username.equals("")) && (!password.equals(""))) {
                    // Shown before the request starts, because both listeners hide it.
                    pb.show();
                    Login_post();
                } else {
                    Toast.makeText(MainActivity.this, "Enter All the fields", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * RESULT "1" stores the parent's login id and role, so later starts skip this form.
     */
    private void Login_post() {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("USER_NAME", username);
        postParams.put("PASSWORD", password);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Post_Login, new JSONObject(postParams),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String login_response = response.getString("RESULT");
                            pb.hide();
                            // Stores the login in EventDB before leaving, so the check at the top
                            // of onCreate skips the form on the next start.
                            if (login_response.equals("1")) {
                                Event event = new Event();
                                event.username_id = response.getString("PLOGIN_ID");
                                event.login_role = response.getString("LOGIN_ROLE");
                                new EventDB(MainActivity.this).insert(event);
                                Global.userid = event.username_id;
                                startActivity(new Intent(getApplicationContext(), Dashboard.class));
                                // Finishing removes the login screen, so back from Dashboard does
                                // not return to it.
                                finish();
                            } else if (login_response.equals("0")) {
                                Toast.makeText(MainActivity.this, "Invalid User Name or Password", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pb.hide();
                Toast.makeText(MainActivity.this, "Something went wrong try after sometime.", Toast.LENGTH_LONG).show();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        addToRequestQueue(jsonObjReq);
    }

    /**
     * The tag is TAG, and the retry policy allows one attempt with a 15000 ms timeout.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        req.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }

    /**
     * Created once per activity, on the first request.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }
}
