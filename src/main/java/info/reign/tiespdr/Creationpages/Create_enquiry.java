/*
 * Lets the user send a subject and description as an enquiry for the student whose id is held in
 * Global.students_id. Save checks both fields, shows a spinner, queues a JSON POST through
 * Enquiry_post, and clears the form. The response handler reports the server's RESULT. Cancel
 * replaces the screen with View_enquiry. One lazily built Volley queue, tagged TAG, carries the
 * request, and onDestroy cancels and stops it.
 */
package info.reign.tiespdr.Creationpages;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import info.reign.tiespdr.Dashboard.Dashboard;
import info.reign.tiespdr.Local_database.Global;
import info.reign.tiespdr.Local_database.StuEvent;
import info.reign.tiespdr.Local_database.StudentDB;
import info.reign.tiespdr.R;
import info.reign.tiespdr.View_List.View_enquiry;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Create_enquiry extends Fragment{

    EditText et_sub_e,et_desp_e;
    String description, subject;
    Button btn_e_save,btn_e_cancel;
    int myprogress;
    ProgressDialog pb;
    private RequestQueue mRequestQueue;

    public static final String TAG = "enquiry";

    /**
     * Global.url is the base address; the endpoint path is appended to it.
     */
    String Post_Enquiry = Global.url+"Enquiry/EnquiryRequest";

    public Create_enquiry(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.activity_create_enquiry,container,false);
        Dashboard dashboard = (Dashboard) getActivity();
        dashboard.setActionBarTitle("Create Enquiry");

        // setCancelable is never called, so the back key can dismiss this spinner, unlike the
        // conveyor screen's spinner.
        pb = new ProgressDialog(getActivity());
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.setIndeterminate(true);

        et_sub_e = (EditText)rootview.findViewById(R.id.enquiry_sub);
        et_desp_e = (EditText)rootview.findViewById(R.id.enquiry_desp);


        btn_e_save = (Button)rootview.findViewById(R.id.save_enquiry);
        btn_e_cancel = (Button)rootview.findViewById(R.id.cancel_enquiry);

        btn_e_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subject = et_sub_e.getText().toString();
                description    = et_desp_e.getText().toString();

                // Both fields must be non-empty; text of only spaces counts as filled.
                if((!subject.equals("")) && (!description.equals(""))){

                    pb.show();

                    Enquiry_post();
                    // Runs right after the request is queued, not after the answer. This is
                    // harmless because Enquiry_post has already copied subject and description
                    // into its body map.
                    Cleartext();

                }else {
                    Toast.makeText(getActivity(),"Enter All the fields",Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_e_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Swaps View_enquiry into content_frame without adding to the back stack, so back
                // does not return to this form.
                FragmentManager fragmentManager0 = getFragmentManager();
                FragmentTransaction fragmentTransaction0 = fragmentManager0.beginTransaction();
                View_enquiry view_enquiry = new View_enquiry();
                fragmentTransaction0.replace(R.id.content_frame, view_enquiry);
                fragmentTransaction0.commit();
            }
        });

        return rootview;
    }

    private void Cleartext() {

        et_sub_e.setText("");
        et_desp_e.setText("");
    }

    private void Enquiry_post() {

        StudentDB db = new StudentDB(getActivity());
        // Academic, class, student and roll ids come from the local StudentDB row for
        // Global.students_id; the code assumes that row exists.
        StuEvent stuEvent = db.getProductById(Global.students_id);

        Map<String, String> postParams = new HashMap<>();
        postParams.put("ACCADEMIC_ID", stuEvent.accademic_id);
        postParams.put("CLASS_ID", stuEvent.class_id);
        postParams.put("STUDENT_ID", stuEvent.stu_id);
        postParams.put("STUDENT_ROLL_NUMBER", stuEvent.stu_roll_no);
        postParams.put("QUERY_SUBJECT", subject);
        postParams.put("QUERY_DESCRIPTION", description);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Post_Enquiry, new JSONObject(postParams),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            String enquiry_response= response.getString("RESULT");

                            // Hidden once RESULT is read; RESULT "1" means saved, "0" means a
                            // duplicate, and any other value gives no message.
                            pb.hide();

                            if (enquiry_response.equals("1")){

                                Toast.makeText(getActivity(), "Enquiry Saved successfully", Toast.LENGTH_SHORT).show();

                            }else if (enquiry_response.equals("0")){

                                Toast.makeText(getActivity(), "Enquiry already exist", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network failure or timeout ends here, with a long toast and a debug log
                // line.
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
        // Timeout of 15000 ms with 0 retries: a single attempt, which is reported as an error if
        // there is no answer within 15 s.
        req.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        // Created on the first save, so the onDestroy cleanup only runs if a request was ever
        // sent.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }
        return mRequestQueue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Answers that arrive after the screen is gone are dropped, and the queue's threads end.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(TAG);
            mRequestQueue.stop();
        }
    }
}
