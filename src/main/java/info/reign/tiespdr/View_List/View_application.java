/*
 * Shows a student's leave applications in a pull-to-refresh list and lets the user view, edit or
 * delete one through dialogs. On creation and on refresh it posts the student's ids, read from the
 * local student database, to the leave list service. It turns the LeaveDetails array into rows of
 * string maps in leavelist, which back the RecyclerView. Tapping a row opens a detail dialog
 * chosen by its LEAVE_STATUS; from the status 0 dialog an edit dialog sends either an update with
 * the edited fields or a delete by leave id, and each success reloads the list. All requests share
 * one lazily made Volley queue, tagged so onDestroy can cancel them, and one progress dialog is
 * shown before each call and hidden by its callbacks.
 */
package info.reign.tiespdr.View_List;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import info.reign.tiespdr.Creationpages.Request_application;
import info.reign.tiespdr.Dashboard.Dashboard;
import info.reign.tiespdr.Local_database.CustomRequest;
import info.reign.tiespdr.Local_database.Global;
import info.reign.tiespdr.Local_database.StuEvent;
import info.reign.tiespdr.Local_database.StudentDB;
import info.reign.tiespdr.R;
import info.reign.tiespdr.RecyclerItemClickListener;
import info.reign.tiespdr.RecyclerviewAdapter.LeaveListAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class View_application extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Serves as the log tag and as the tag set on every queued request, which is the value
     * onDestroy passes to cancelAll.
     */
    public static final String TAG = "Leave_application";
    /**
     * Created on first use by getRequestQueue and then shared by every request this fragment
     * sends.
     */
    private RequestQueue mRequestQueue;
    SwipeRefreshLayout swipeLayout;
    RelativeLayout rela;
    RecyclerView recyclerView;
    int myprogress;
    LinearLayout linear;
    EditText et_sub,et_desp;
    TextView et_from_date,et_to_date;
    RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter madapter;
    /**
     * One map per leave application, keyed by the server's field names. Click handlers look rows
     * up by adapter position, so the order must match the list the adapter was built from. Each
     * reload assigns a new list rather than clearing the old one.
     */
    ArrayList<HashMap<String, String> > leavelist;
    /**
     * One spinner shared by all calls. It is not cancelable, so it stays up until a response or
     * error callback hides it.
     */
    ProgressDialog pb;
    /**
     * Built once, when the fragment is constructed, from Global.url.
     */
    String Post_leave_Application = Global.url + "LeaveList/LeaveList";
    /**
     * Overwritten on each row click with that row's status string.
     */
    String leave_status;
    /**
     * The save handler copies the edit dialog's fields into these, and leave_request reads them
     * when it builds the update body, so they must be set before it is called.
     */
    String subject="", description="", fromdate="", todate="";
    /**
     * Only written to the log by leave_request.
     */
    String from="",to1="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_view_application,container,false);
        // The spinner is built before the first request because every response and error callback
        // calls pb.hide on it.
        pb = new ProgressDialog(getActivity());
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.setTitle("Loading");
        pb.setIndeterminate(true);
        pb.setCancelable(false);
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container3);
        // Pull-down gestures are routed to this fragment's onRefresh.
        swipeLayout.setOnRefreshListener(this);
        ((Dashboard)getActivity()).setActionBarTitle("View Leave application");
        FloatingActionButton fab = (FloatingActionButton)v.findViewById(R.id.fab6);
        // The button swaps this fragment for the Request_application form in the content_frame
        // container.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManagerleave = getFragmentManager();
                FragmentTransaction ft = fragmentManagerleave.beginTransaction();
                Fragment myFragmentleave = new Request_application();
                ft.replace(R.id.content_frame, myFragmentleave);
                ft.commit();
            }
        });
        leavelist= new ArrayList<HashMap<String, String>>();
        recyclerView = (RecyclerView)v.findViewById(R.id.recyclerview_leavelist);
        // The layout manager is attached before the request goes out, so the adapter set later in
        // the response callback can lay out its rows at once.
        layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Shown before the load starts; the success, parse-failure and error paths of
        // View_Leave_Application each hide it.
        pb.show();
        View_Leave_Application();
        // Every tap builds a fresh detail dialog for the row at the tapped position, filled from
        // leavelist.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View clickview, final int position) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.detailview);
                // The window's current attributes are copied first, so only width, height and
                // gravity change: full screen width, height fitted to content, centered.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(lp);
                // Only the status strings 0, 1 and 3 are handled. Any other value builds the
                // dialog but never shows it, so the tap does nothing visible.
                leave_status = leavelist.get(position).get("LEAVE_STATUS");
                Log.i(TAG, "Leave-" + leave_status);
                // Status 0 is the only case that offers the edit button. Edit dismisses this
                // dialog first and then opens the edit dialog for the same position.
                if (leave_status.equals("0")) {
                    TextView query = (TextView) dialog.findViewById(R.id.quary_content);
                    TextView req_cancel = (TextView) dialog.findViewById(R.id.req_cancel);
                    query.setText(leavelist.get(position).get("LEAVE_DESCRIPTION"));
                    Button edit = (Button)dialog.findViewById(R.id.edit_enquiry);
                    query.setVisibility(View.VISIBLE);
                    edit.setVisibility(View.VISIBLE);
                    edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            update_delete(position);
                        }
                    });
                    req_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }else if(leave_status.equals("1")){
                    TextView req_cancel = (TextView) dialog.findViewById(R.id.req_cancel);
                    TextView query = (TextView) dialog.findViewById(R.id.quary_content);
                    query.setText(leavelist.get(position).get("LEAVE_DESCRIPTION"));
                    TextView textView=(TextView) dialog.findViewById(R.id.textview);
                    textView.setText("Approved");
                    textView.setTextColor(Color.parseColor("#00a65a"));
                    TextView textView2=(TextView) dialog.findViewById(R.id.textview2);
                    String date2=leavelist.get(position).get("LEAVE_APPROVED_DATE");
                    // Keeps the text before the first T, which is the date part of a date-time
                    // value, and passes it to Global.parseDateToddMMyyyy for display. A value with
                    // no T is passed through whole.
                    String[] d2=date2.split("T");
                    String approveddate = Global.parseDateToddMMyyyy(d2[0]);
                    textView2.setText(approveddate);
                    query.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    textView2.setVisibility(View.VISIBLE);
                    req_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }else if(leave_status.equals("3")){
                    TextView req_cancel = (TextView) dialog.findViewById(R.id.req_cancel);
                    TextView query = (TextView) dialog.findViewById(R.id.quary_content);
                    query.setText(leavelist.get(position).get("LEAVE_DESCRIPTION"));
                    TextView reply=(TextView)dialog.findViewById(R.id.textview);
                    reply.setText("Rejected");
                    reply.setTextColor(Color.parseColor("#dd4b39"));
                    TextView replydate=(TextView)dialog.findViewById(R.id.textview2);
                    String date1=leavelist.get(position).get("LEAVE_APPROVED_DATE");
                    String[] d1=date1.split("T");
                    String date2 = Global.parseDateToddMMyyyy(d1[0]);
                    replydate.setText(date2);
                    query.setVisibility(View.VISIBLE);
                    reply.setVisibility(View.VISIBLE);
                    replydate.setVisibility(View.VISIBLE);
                    req_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        }));
        return v;
    }
    /**
     * Opens the edit dialog for the row at pos, prefilled from leavelist, with Cancel, Delete and
     * Save. The dialog is not cancelable, so only these buttons close it. Because every handler
     * reads leavelist by pos, pos must still index the list the row came from.
     */
    private void update_delete(final int pos){
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.leave_edit);
        et_sub=(EditText)dialog.findViewById(R.id.subject);
        et_desp=(EditText)dialog.findViewById(R.id.description);
        et_sub.setText(leavelist.get(pos).get("LEAVE_SUBJECT"));
        et_desp.setText(leavelist.get(pos).get("LEAVE_DESCRIPTION"));
        et_from_date=(TextView)dialog.findViewById(R.id.subform);
        String leavefrom=leavelist.get(pos).get("LEAVE_FROM_DATE");
        // The stored from date is cut at the first T and passed through Global.leaverequestdate1.
        // This gives the text shown in the field, which is the same text the save handler later
        // parses.
        String [] fromdate1=leavefrom.split("T");
        String today = Global.leaverequestdate1(fromdate1[0]);
        et_from_date.setText(today);
        et_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at today's date, not at the date already shown in the field.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog picker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int mon, int day) {
                        // The picker's month is zero-based, hence the +1, and parts are not zero
                        // padded. Day 9 of the fourth month gives mon 3 and a string ending in
                        // -4-9, which Global.leaverequestdate1 reformats for display.
                        String leave_date = year +"-"+ (mon + 1) +"-"+ day;
                        et_from_date.setText("" + Global.leaverequestdate1(leave_date));
                    }
                }, year, month, day);
                picker.setTitle("Select Date");
                picker.show();
            }
        });
        et_to_date=(TextView)dialog.findViewById(R.id.subto);
        // The to date is prefilled the same way as the from date: it is cut at the first T and
        // reformatted by Global.leaverequestdate1.
        String leaveto=leavelist.get(pos).get("LEAVE_TO_DATE");
        String [] todate1=leaveto.split("T");
        String today1 = Global.leaverequestdate1(todate1[0]);
        et_to_date.setText(today1);
        // Behaves like the from-date picker: it opens at today and writes the reformatted choice
        // into the to field.
        et_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog picker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int mon, int day) {
                        String leave_date = year +"-"+ (mon + 1) +"-"+ day;
                        et_to_date.setText("" + Global.leaverequestdate1(leave_date));

                    }
                }, year, month, day);
                picker.setTitle("Select Date");
                picker.show();
            }
        });
        Button saverequest=(Button)dialog.findViewById(R.id.save_req);
        Button delete = (Button) dialog.findViewById(R.id.edit_delete);
        TextView reqcancel=(TextView)dialog.findViewById(R.id.req_cancel);
        reqcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request goes out and the list reload starts at once, without waiting
                // for the answer. The delete callback starts a second reload when the server
                // reports success.
                dialog.dismiss();
                pb.show();
                // leave_delete reads the row's LEAVE_ID from leavelist by position, so it must
                // run before the list is replaced on the next line. Swapping the two lines would
                // index into an empty list.
                leave_delete(pos);
                leavelist = new ArrayList<HashMap<String, String>>();
                View_Leave_Application();
            }
        });
                // Copies the four fields into the shared strings, then checks that the date range
                // runs forward before sending anything.
                saverequest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG,"frm "+et_from_date.getText().toString());
                        Log.i(TAG,"to "+et_to_date.getText().toString());
                        dialog.dismiss();
                        subject = et_sub.getText().toString();
                        description = et_desp.getText().toString();
                        // Dates are sent exactly as they are displayed, so the displayed text must
                        // also parse as dd-MM-yyyy for the check below.
                        fromdate = et_from_date.getText().toString();
                        todate = et_to_date.getText().toString();
                        try {
                            DateFormat formatter;
                            // Both texts parse to midnight of their day, so two same-day dates
                            // compare equal. If either text fails to parse, the empty catch runs
                            // and no request is sent; the dialog has already been dismissed.
                            formatter = new SimpleDateFormat("dd-MM-yyyy");
                            Date date = formatter.parse(fromdate);
                            Date date1 = formatter.parse(todate);
                            // A one-day leave, with both dates the same, is sent just like a range
                            // whose from date comes first.
                            if(date.equals(date1)){
                                Log.i(TAG, "true ");
                                pb.show();
                                // leave_request reads the row's IDs from leavelist by position
                                // when it is called; the list is reset and reloaded only once the
                                // update has succeeded.
                                leave_request(pos);
                            }else if(date.after(date1)){
                                Toast.makeText(getActivity(), "Enter date properly", Toast.LENGTH_SHORT).show();
                                // The same dialog instance is shown again, so the user's edits are
                                // still in its fields.
                                dialog.show();

                            }else if(date.before(date1)) {
                                pb.show();
                                // Same as the equal-dates branch: leave_request reads the row
                                // before leavelist is replaced on success.
                                leave_request(pos);
                            }
                            Log.i(TAG, "frm1 " + date);
                            Log.i(TAG, "to1 " + date1);
                            Log.i(TAG, "frm " + fromdate);
                            Log.i(TAG, "to " + todate);
                        } catch (ParseException ex) {

                        }

                    }
                });
         dialog.show();
        }
    /**
     * Loads the student's leave applications and replaces the list and adapter. The success path
     * fills a fresh leavelist and sets a new animated adapter. A parse failure and a network error
     * both hide the spinner; the error path also shows a toast. Callers show pb before calling,
     * since every path ends by hiding it.
     */
    private void View_Leave_Application() {
        // The current student is read from the local database by Global.students_id, and the
        // request body is built from that record's ids.
        final StuEvent get_students_info = new StudentDB(getActivity()).getProductById(Global.students_id);
        leavelist= new ArrayList<HashMap<String, String>>();
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("ACCADEMIC_ID", get_students_info.accademic_id);
        jsonParams.put("CLASS_ID", get_students_info.class_id);
        jsonParams.put("STUDENT_ID", get_students_info.stu_id);
        jsonParams.put("STUDENT_ROLL_NUMBER",get_students_info.stu_roll_no );
        // The two date filters are sent as empty strings.
        jsonParams.put("LEAVE_SUBMITTED_DATE","");
        jsonParams.put("TODate","");
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, Post_leave_Application, new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A new list is made on each response, so repeated loads never append
                            // to old rows.
                            leavelist= new ArrayList<HashMap<String, String>>();
                            JSONArray feedArry = response.getJSONArray("LeaveDetails");
                            // Each array element becomes one map with the twelve listed keys.
                            // getString throws when a key is missing, which jumps to the catch;
                            // there no adapter is set, the previous one stays on screen, and the
                            // spinner is hidden.
                            for (int i = 0; i < feedArry.length(); i++) {
                                JSONObject feedObj = feedArry.getJSONObject(i);
                                HashMap<String,String> items=new HashMap<>();
                                items.put("STUDENT_ID", feedObj.getString("STUDENT_ID"));
                                items.put("CLASS_ID", feedObj.getString("CLASS_ID"));
                                items.put("STUDENT_ROLL_NUMBER", feedObj.getString("STUDENT_ROLL_NUMBER"));
                                items.put("LEAVE_ID", feedObj.getString("LEAVE_ID"));
                                items.put("LEAVE_DESCRIPTION", feedObj.getString("LEAVE_DESCRIPTION"));
                                items.put("LEAVE_SUBJECT", feedObj.getString("LEAVE_SUBJECT"));
                                items.put("LEAVE_FROM_DATE", feedObj.getString("LEAVE_FROM_DATE"));
                                items.put("LEAVE_TO_DATE", feedObj.getString("LEAVE_TO_DATE"));
                                items.put("ACCADEMIC_ID", feedObj.getString("ACCADEMIC_ID"));
                                items.put("LEAVE_SUBMITTED_DATE",feedObj.getString("LEAVE_SUBMITTED_DATE"));
                                items.put("LEAVE_STATUS", feedObj.getString("LEAVE_STATUS"));
                                items.put("LEAVE_APPROVED_DATE",feedObj.getString("LEAVE_APPROVED_DATE"));
                                leavelist.add(items);
                            }

                            pb.hide();
                            // The adapter is built from the list just filled, so positions in
                            // leavelist line up with the rows the user taps.
                            LeaveListAdapter leaveListAdapter = new LeaveListAdapter(leavelist, getActivity());
                            ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(leaveListAdapter);
                            // With first-only off, rows replay the scale-in animation each time
                            // they are bound while scrolling, not only when they first appear.
                            // Each animation runs 1000 ms, with a slight overshoot at tension 0.1.
                            scaleInAnimationAdapter.setFirstOnly(false);
                            scaleInAnimationAdapter.setDuration(1000);
                            scaleInAnimationAdapter.setInterpolator(new OvershootInterpolator(.1f));
                            recyclerView.setAdapter(scaleInAnimationAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pb.hide();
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
        addToRequestQueue(jsObjRequest);
    }
    /**
     * Tags the request for cancelAll and applies a 15000 ms timeout with zero retries, so a
     * timed-out attempt goes straight to the error listener.
     */
    private void addToRequestQueue(JsonObjectRequest jsObjRequest) {
        jsObjRequest.setTag(TAG);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(jsObjRequest);
    }
    /**
     * The queue is made lazily from the host activity, so the first call must happen while the
     * fragment is attached.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }
        return mRequestQueue;
    }
//------------------------------------------------Request Webservice------------------------------------
    public void leave_request(int pos) {
        // Posts the edited leave to the update service. The row ids and LEAVE_ID come from
        // leavelist at pos, and the subject, description and dates come from the shared fields set
        // by the save handler.
        Log.i(TAG, "from "+from);
        Log.i(TAG, "to "+to1);
        String Post_leave_request = Global.url + "LeaveUpdate/LeaveRequestUpdate";
        Map<String, String> jsonparams = new HashMap<String, String>();
        jsonparams.put("ACCADEMIC_ID", leavelist.get(pos).get("ACCADEMIC_ID"));
        jsonparams.put("CLASS_ID", leavelist.get(pos).get("CLASS_ID"));
        jsonparams.put("STUDENT_ID", leavelist.get(pos).get("STUDENT_ID"));
        jsonparams.put("STUDENT_ROLL_NUMBER", leavelist.get(pos).get("STUDENT_ROLL_NUMBER"));
        jsonparams.put("LEAVE_SUBJECT",subject);
        jsonparams.put("LEAVE_DESCRIPTION", description);
        jsonparams.put("LEAVE_FROM_DATE", fromdate);
        jsonparams.put("LEAVE_TO_DATE", todate);
        jsonparams.put("LEAVE_ID",leavelist.get(pos).get("LEAVE_ID") );
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, Post_leave_request, new JSONObject(jsonparams), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // RESULT 1 means updated, and the list is rebuilt through
                    // View_Leave_Application; RESULT 0 shows a retry toast. Any other value only
                    // hides the spinner, and a response without RESULT throws into the catch.
                    String reslt = response.getString("RESULT");
                    pb.hide();
                    if (reslt.equals("1")) {
                        Toast.makeText(getActivity(), "Leave Updated successfully", Toast.LENGTH_SHORT).show();
                        leavelist = new ArrayList<HashMap<String, String>>();
                        View_Leave_Application();

                    } else if (reslt.equals("0")) {
                        Toast.makeText(getActivity(), "Please Try again after sometime", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pb.hide();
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
        addToRequestQueue(jsObjRequest);
    }
    //-------------------------------------------------------Delete Leave application---------------------------------
    private void leave_delete(int l){
        // The leave id is sent as the LeaveId query parameter of a GET request to the delete
        // service.
        String JSON_DATA_WEB_CALL_decline= Global.url + "Leave/LeaveDelete"+"?"+"LeaveId=" + leavelist.get(l).get("LEAVE_ID");
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,
                JSON_DATA_WEB_CALL_decline, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String result = response.getString("RESULT");
                            pb.hide();
                            // Here RESULT 0 means deleted and 1 means failed, which is the
                            // opposite of the update service's codes. On success the list is
                            // loaded again.
                            if (result.equals("0")) {
                                Toast.makeText(getActivity(), "Leave Deleted successfully", Toast.LENGTH_SHORT).show();
                                View_Leave_Application();
                            }else if (result.equals("1")) {
                                Toast.makeText(getActivity(), "Please Try again after sometime", Toast.LENGTH_SHORT).show();
                            }
                            pb.hide();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Something went wrong try after sometime.", Toast.LENGTH_LONG).show();
            }
        }
        ){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;

            }
        };
        addtoRequestQueue(jsonObjReq);
    }
    /**
     * A generic form of addToRequestQueue for any Request type, used for the CustomRequest. It
     * sets the same tag, the same 15000 ms timeout and the same zero retries.
     */
    public <T> void addtoRequestQueue(Request<T> req) {
        req.setTag(TAG);
        req.setRetryPolicy(new DefaultRetryPolicy(15000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }
    /**
     * Runs on pull-down. It shows the spinner, starts the reload and turns the swipe indicator off
     * at once, so only the spinner shows progress until the response arrives.
     */
    @Override
    public void onRefresh() {
        pb.show();
        View_Leave_Application();
        if ( swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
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
