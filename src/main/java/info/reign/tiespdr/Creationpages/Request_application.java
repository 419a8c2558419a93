/*
 * Collects a leave request from a subject, a description and two date fields, checks it, and POSTs
 * it as JSON to the leave endpoint under Global.url. The date fields are text views that
 * Pick_date's picker fills through Global.leaverequestdate1. The save handler needs all four
 * fields filled and a from date no later than the to date before it shows the spinner and calls
 * Leave_post. Leave_post adds the current student's row from StudentDB and sends through a Volley
 * queue that is built on first use and tagged "leave_request"; onDestroy cancels that tag. Cancel
 * swaps this screen for View_application in content_frame.
 */
package info.reign.tiespdr.Creationpages;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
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
import info.reign.tiespdr.View_List.View_application;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for requesting a leave, with a subject, a description and a from and to date.
 */
public class Request_application extends Fragment {

    EditText et_sub, et_desp;
    TextView et_from_date, et_to_date;
    /**
     * Hold the values read at the last save tap. Leave_post reads these fields rather than the
     * views, so they must be set before it runs.
     */
    String subject, description, fromdate, todate;
    Button btn_l_save, btn_l_cancel;
    /**
     * Shown just before Leave_post and hidden in both the success and the error listener.
     */
    ProgressDialog pb;
    /**
     * Stays null until getRequestQueue first runs, which is why onDestroy checks it.
     */
    private RequestQueue mRequestQueue;

    public static final String TAG = "leave_request";

    /**
     * Built when the fragment is constructed, so it uses Global.url as it stood at that moment.
     */
    String Post_Leave = Global.url + "Leave/LeaveRequest";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.activity_request_application, container, false);
        ((Dashboard) getActivity()).setActionBarTitle("Request Leave");

        // Set up here but not shown until a save passes the checks.
        pb = new ProgressDialog(getActivity());
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.setIndeterminate(true);

        et_sub = (EditText) rootview.findViewById(R.id.leave_sub);
        et_desp = (EditText) rootview.findViewById(R.id.leave_desp);
        et_from_date = (TextView) rootview.findViewById(R.id.leave_from);
        et_to_date = (TextView) rootview.findViewById(R.id.leave_to);
        // Only attaches tap handlers; the fields stay empty until a date is picked.
        Pick_date(et_from_date);
        Pick_date(et_to_date);

        btn_l_save = (Button) rootview.findViewById(R.id.save_leave);
        btn_l_cancel = (Button) rootview.findViewById(R.id.cancel_leave);

        btn_l_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject = et_sub.getText().toString();
                description = et_desp.getText().toString();
                fromdate = et_from_date.getText().toString();
                todate = et_to_date.getText().toString();

                // Only a truly empty string fails here; a field holding spaces passes.
                if ((!subject.equals("")) && (!description.equals("")) && (!fromdate.equals("")) && (!todate.equals(""))) {
                    try {
                        // The shown dates are day first, as Global.leaverequestdate1 writes them.
                        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                        Date date = formatter.parse(fromdate);
                        Date date1 = formatter.parse(todate);
                        // Equal dates pass, because after is false for the same day, so a one-day
                        // leave is accepted.
                        if (date.after(date1)) {
                            Toast.makeText(getActivity(), "Enter date properly", Toast.LENGTH_SHORT).show();
                        } else {
                            // The spinner must be up before the request starts, because either
                            // listener may hide it.
                            pb.show();
                            Leave_post();
                        }
                    } catch (ParseException ex) {

                    }
                } else {
                    Toast.makeText(getActivity(), "Enter All the fields", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_l_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is not cleared and the swap is not added to the back stack.
                FragmentManager fragmentManager0 = getFragmentManager();
                FragmentTransaction fragmentTransaction0 = fragmentManager0.beginTransaction();
                fragmentTransaction0.replace(R.id.content_frame, new View_application());
                fragmentTransaction0.commit();
            }
        });

        return rootview;
    }

    /**
     * A tap on the field opens a picker on today's date and shows the picked date in it.
     */
    private void Pick_date(final TextView tv) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today, not on the date already shown in the field.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog picker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int mon, int day) {
                        // The picker's month is zero-based, hence mon + 1: picking the third month
                        // gives mon 2 and a string such as "year-3-day", with no zero padding.
                        String leave_date = year + "-" + (mon + 1) + "-" + day;
                        tv.setText("" + Global.leaverequestdate1(leave_date));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                picker.setTitle("Select Date");
                picker.show();
            }
        });
    }

    /**
     * Called only after the server accepts a leave.
     */
    private void Cleartext() {
        et_sub.setText("");
        et_desp.setText("");
        et_from_date.setText("");
        et_to_date.setText("");
    }

    /**
     * POSTs the leave with the current student's academic, class, id and roll-number values from
     * the local database.
     */
    private void Leave_post() {
        // The four identity values come from the locally stored row for Global.students_id, not
        // from the form.
        StuEvent stuEvent = new StudentDB(getActivity()).getProductById(Global.students_id);

        // All eight values go into the JSON body as strings under these keys.
        Map<String, String> postParams = new HashMap<>();
        postParams.put("ACCADEMIC_ID", stuEvent.accademic_id);
        postParams.put("CLASS_ID", stuEvent.class_id);
        postParams.put("STUDENT_ID", stuEvent.stu_id);
        postParams.put("STUDENT_ROLL_NUMBER", stuEvent.stu_roll_no);
        postParams.put("LEAVE_SUBJECT", subject);
        postParams.put("LEAVE_DESCRIPTION", description);
        postParams.put("LEAVE_FROM_DATE", fromdate);
        postParams.put("LEAVE_TO_DATE", todate);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Post_Leave, new JSONObject(postParams),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String leave_response = response.getString("RESULT");
                            pb.hide();
                            // "1" means saved and clears the form, "0" means the leave already
                            // exists, and any other value only hides the spinner.
                            if (leave_response.equals("1")) {
                                Toast.makeText(getActivity(), "Leave Saved successfully", Toast.LENGTH_SHORT).show();
                                Cleartext();
                            } else if (leave_response.equals("0")) {
                                Toast.makeText(getActivity(), "Leave already exist", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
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
     * The tag lets onDestroy cancel this request. The policy gives one attempt with a 15000 ms
     * timeout, so a server that does not answer reaches the error listener after about 15 seconds.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        req.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }

    /**
     * One queue per fragment, created on first use with the host activity's context.
     */
    public RequestQueue getRequestQueue() {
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
