/*
 * Lets the user view and edit the conveyor record for the student whose id is held in
 * Global.students_id. On open, JSON_CONVEYOR fetches the saved record and fills four locked
 * fields. The pencil button unlocks them, and save checks them and sends them through
 * Create_conveyor. Both requests share one lazily built Volley queue, tagged TAG, and a blocking
 * spinner that each response or error handler hides. The queue is cancelled and stopped in
 * onDestroy.
 */
package info.reign.tiespdr.Creationpages;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import info.reign.tiespdr.Dashboard.Dashboard;
import info.reign.tiespdr.Local_database.CustomRequest;
import info.reign.tiespdr.Local_database.Global;
import info.reign.tiespdr.Local_database.StuEvent;
import info.reign.tiespdr.Local_database.StudentDB;
import info.reign.tiespdr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Conveyor_create extends Fragment {

    EditText et_dname,et_mno,et_vno,et_dadd;
    Button  edit_pencil;

    /**
     * Copied from the four fields at each save tap; Create_conveyor reads these fields rather than
     * the views, so they must be set before it runs.
     */
    String drivername, mobileno,vechileno,address,date;

    public static final String TAG = "converoy";
    private RequestQueue mRequestQueue;
    /**
     * The pencil shows l1 and hides l2 while unlocking the fields; cancel and save do the reverse,
     * so the two rows mark editing and viewing modes.
     */
    LinearLayout l1,l2;
    ProgressDialog pb;

    /**
     * Collects every conveyor entry parsed from the GET response. It is rebuilt in each
     * onCreateView, so a recreated view starts with an empty list.
     */
    ArrayList<HashMap<String, String>> conveyorlist;

    String Post_conveyor_create = Global.url+"Conveyor/ConveyorCreate";
    /**
     * JSON_CONVEYOR overwrites this with the stored student's ids before sending, so the ids
     * written here never reach the server.
     */
    String Get_conveyor_details = Global.url+"Conveyor/ConveyorGet?StudentId=5&ClassId=2";

    Button btn_c_save,btn_c_cancel;

    public Conveyor_create(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View rootView = inflater.inflate(R.layout.activity_conveyor_create, container, false);
        // The host activity must be a Dashboard, or this cast throws ClassCastException.
        Dashboard dashboard = (Dashboard) getActivity();
        dashboard.setActionBarTitle("Create Conveyor");

        this.conveyorlist = new ArrayList<>();

        pb = new ProgressDialog(getActivity());
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.setIndeterminate(true);
        // Not cancelable, so back cannot dismiss it. Only a response handler, or leaving the
        // screen, hides it.
        pb.setCancelable(false);
        pb.getWindow().setGravity(Gravity.CENTER);

        l1 = (LinearLayout) rootView.findViewById(R.id.visible_button);
        l2 = (LinearLayout)rootView.findViewById(R.id.visible_edit);

        et_dname  = (EditText)rootView.findViewById(R.id.driver_name);
        et_mno    = (EditText)rootView.findViewById(R.id.mobile_no);
        et_vno    = (EditText)rootView.findViewById(R.id.vechile_no);
        et_dadd   = (EditText)rootView.findViewById(R.id.d_address);

        // Fields open locked; only the pencil handler unlocks them.
        et_dname.setEnabled(false);
        et_mno.setEnabled(false);
        et_vno.setEnabled(false);
        et_dadd.setEnabled(false);

        edit_pencil = (Button)rootView.findViewById(R.id.edit_button);
        edit_pencil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                et_dname.setEnabled(true);
                et_mno.setEnabled(true);
                et_vno.setEnabled(true);
                et_dadd.setEnabled(true);

                l1.setVisibility(View.VISIBLE);
                l2.setVisibility(View.GONE);
            }
        });
        btn_c_save = (Button)rootView.findViewById(R.id.save);
        btn_c_cancel = (Button)rootView.findViewById(R.id.con_cancel);
        btn_c_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_dname.setEnabled(false);
                et_mno.setEnabled(false);
                et_vno.setEnabled(false);
                et_dadd.setEnabled(false);

                l1.setVisibility(View.GONE);
                l2.setVisibility(View.VISIBLE);

            }
        });
        btn_c_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The rows swap back before the check runs, so even a failed check leaves the view
                // row showing, while the fields stay unlocked until a save passes the check.
                l1.setVisibility(View.GONE);
                l2.setVisibility(View.VISIBLE);

                drivername = et_dname.getText().toString();
                address     = et_dadd.getText().toString();
                mobileno    = et_mno.getText().toString();
                vechileno   = et_vno.getText().toString();

                // All four fields must be non-empty; the check is exact, so a field holding only
                // spaces passes.
                if((!drivername.equals("")) && (!address.equals(""))  && (!mobileno.equals("")) && !(vechileno.equals(""))){

                    pb.show();
                    et_dname.setEnabled(false);
                    et_mno.setEnabled(false);
                    et_vno.setEnabled(false);
                    et_dadd.setEnabled(false);
                    // Fields are locked and the spinner shown before the post is queued, so the
                    // form cannot change while the request is in flight.
                    Create_conveyor();

                }else {
                    Toast.makeText(getActivity(), "Enter All the fields",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Loads any saved record as soon as the view is built; the spinner blocks input until the
        // GET answers or fails.
        pb.show();
        JSON_CONVEYOR();

        return rootView;
    }

    private void Create_conveyor() {

        // The student's ids come from the local StudentDB row keyed by Global.students_id; the
        // code assumes that row exists.
        StudentDB db = new StudentDB(getActivity());
        StuEvent stuEvent = db.getProductById(Global.students_id);

        Map<String, String> postParams = new HashMap<>();
            postParams.put("CONVEYORS_NAME", drivername);
            postParams.put("CONVEYORS_MOBILE", mobileno);
            postParams.put("CONVEYORS_VEHICLE_NO", vechileno);
            postParams.put("CONVEYORS_ADDRESS",address);
            postParams.put("STUDENT_ID", stuEvent.stu_id);
            postParams.put("CLASS_ID",stuEvent.class_id);
            postParams.put("CONVEYORS_STATUS","1");
            postParams.put("CONVEYORS_DATE","");

        // The map becomes the JSON body, so each key above is sent as a string field of one
        // object.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Post_conveyor_create, new JSONObject(postParams),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            String conveyor_response= response.getString("RESULT");

                            // The spinner is hidden only after RESULT is read; if RESULT is
                            // missing, the catch below hides it instead.
                            pb.hide();

                            // Any RESULT other than SUCCESS or UPDATE hides the spinner without a
                            // message.
                            if (conveyor_response.equals("SUCCESS")){

                                Toast.makeText(getActivity(), "Create conveyor", Toast.LENGTH_SHORT).show();

                            }else if (conveyor_response.equals("UPDATE")){

                                Toast.makeText(getActivity(), "Update Successfully", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            pb.hide();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pb.hide();
                Toast.makeText(getActivity(), "Something went wrong try after sometime.", Toast.LENGTH_LONG).show();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        }){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        addToRequestQueue(jsonObjReq);
    }
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        // Timeout of 15000 ms with 0 retries: one attempt is made, and no answer after 15 s goes
        // straight to the error listener. The backoff multiplier has no effect with zero retries.
        req.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }
    public RequestQueue getRequestQueue() {
        // Built on first use and kept for the life of the fragment; both request helpers add to
        // this one queue, so cancelAll(TAG) in onDestroy reaches requests from either one.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }
        return mRequestQueue;
    }


    private void JSON_CONVEYOR() {

        StudentDB db = new StudentDB(getActivity());
        StuEvent stuEvent = db.getProductById(Global.students_id);

        // Rebuilt from the stored row, e.g. stu_id "12" and class_id "3" give base +
        // "Conveyor/ConveyorGet?StudentId=12&ClassId=3".
        Get_conveyor_details = Global.url+"Conveyor/ConveyorGet?StudentId="+stuEvent.stu_id+"&ClassId="+stuEvent.class_id;

        CustomRequest jsobj = new CustomRequest(Request.Method.GET,
                Get_conveyor_details, null, new Response.Listener<JSONObject>(){

            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Expects a "Conveyor" array whose items each carry all five keys; a missing
                    // key throws JSONException and skips the rest of the loop.
                    JSONArray jsarr = response.getJSONArray("Conveyor");
                    for (int i = 0; i < jsarr.length(); i++) {
                        JSONObject obj = jsarr.getJSONObject(i);

                        HashMap<String, String> details = new HashMap<>();

                        details.put("CONVEYORS_NAME", obj.getString("CONVEYORS_NAME"));
                        details.put("CONVEYORS_MOBILE", obj.getString("CONVEYORS_MOBILE"));
                        details.put("CONVEYORS_ADDRESS", obj.getString("CONVEYORS_ADDRESS"));
                        details.put("CONVEYORS_VEHICLE_NO", obj.getString("CONVEYORS_VEHICLE_NO"));
                        details.put("CONVEYORS_DATE", obj.getString("CONVEYORS_DATE"));

                        conveyorlist.add(details);
                    }

                    pb.hide();

                    // Only the first entry fills the form; with two entries the list holds two
                    // maps, but the fields show entry 0. An empty array leaves the fields blank.
                    if (jsarr.length() > 0) {

                        et_dname.setText(conveyorlist.get(0).get("CONVEYORS_NAME"));
                        et_mno.setText(conveyorlist.get(0).get("CONVEYORS_MOBILE"));
                        et_vno.setText(conveyorlist.get(0).get("CONVEYORS_VEHICLE_NO"));
                        et_dadd.setText(conveyorlist.get(0).get("CONVEYORS_ADDRESS"));
                    }

                } catch (JSONException e) {
                    // On a parse failure, entries read before the bad one stay in conveyorlist,
                    // but the fields are not filled.
                    e.printStackTrace();
                    pb.hide();
                }

            }
        }, new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed load only hides the spinner and logs; the user sees no message and the
                // fields stay as they were.
                pb.hide();
                Log.i(TAG, "DEeep-" + error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Returns an empty map, so no form parameters are added; the ids travel only in
                // the query string.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        addtoRequestQueue(jsobj);


    }
    /**
     * Same as addToRequestQueue: the same tag, the single-attempt 15 s policy and the shared
     * queue.
     */
    public <T> void addtoRequestQueue(Request<T> req) {
        req.setTag(TAG);
        req.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Answers that arrive after the screen is gone are dropped, and the queue's threads end;
        // the spinner that waited for them goes with the screen.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(TAG);
            mRequestQueue.stop();
            pb.dismiss();
        }
    }
}
