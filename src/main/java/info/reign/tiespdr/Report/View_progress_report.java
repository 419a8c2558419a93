/*
 * Shows one student's marks for an exam chosen from a spinner. On creation it fetches the exam
 * list and fills the spinner. Choosing an entry reads the student's academic id, class id and roll
 * number from the local StudentDB and builds the marks URL into the static Get_progress_report. It
 * then fires JSON_PROGRESSREPORT, whose response turns each subject row into a map for the
 * ProgressReport adapter. The examid and examname arrays share indexes, so a spinner position
 * picks the matching id. Requests go through one lazily created Volley queue under the tag that
 * onDestroy cancels.
 */
package info.reign.tiespdr.Report;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import info.reign.tiespdr.Dashboard.Dashboard;
import info.reign.tiespdr.Local_database.CustomRequest;
import info.reign.tiespdr.Local_database.Global;
import info.reign.tiespdr.Local_database.StuEvent;
import info.reign.tiespdr.Local_database.StudentDB;
import info.reign.tiespdr.R;
import info.reign.tiespdr.RecyclerviewAdapter.ProgressReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class View_progress_report extends Fragment {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RequestQueue mRequestQueue;
    /**
     * Rows for the adapter, one map per subject keyed by the JSON field names; replaced by a new
     * list on each exam selection and filled by the marks response.
     */
    ArrayList<HashMap<String, String>> progress_report;
    private RecyclerView.Adapter madapter;
    private static final String TAG = "view_progress";
    RelativeLayout rela1, rela2;
    String exam_id, exam_name;
    /**
     * Parallel arrays from the exam response: examname[i] is the spinner label at position i and
     * examid[i] is its id, because both come from the same loop in the same order.
     */
    String[] examid, examname;
    Spinner exam;
    String pos;
    Button s_mark;
    ArrayList<HashMap<String, String>> conveyorlist;
    private static String Get_Exam_Names = Global.url + "Exam/ExamNameGet?ExamId=";
    /**
     * Static, so one value is shared by every instance of this fragment. The initial query is
     * replaced in onItemSelected before JSON_PROGRESSREPORT, its only reader, runs.
     */
    private static String Get_progress_report = Global.url + "Exam/ExamMarkDetailsGet?AccademicId=3&ClassId=2&ExamId=";
    /**
     * One dialog reused for every load; it is not cancelable, so it stays up until a response or
     * error listener hides it.
     */
    ProgressDialog pb;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_view_progress_report, container, false);
        ((Dashboard) getActivity()).setActionBarTitle("Progress Report");

        pb = new ProgressDialog(getActivity());
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.setTitle("Loading");
        pb.setIndeterminate(true);
        pb.getWindow().setGravity(Gravity.CENTER);
        pb.setCancelable(false);


        exam = (Spinner) v.findViewById(R.id.spinner1);
        rela1 = (RelativeLayout) v.findViewById(R.id.relapro1);
        rela2 = (RelativeLayout) v.findViewById(R.id.relapro2);


        exam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                pos = examid[position];

                // The student record is looked up by Global.students_id at each selection, so the
                // marks follow whichever student id is global when the exam is chosen.
                StudentDB db = new StudentDB(getActivity());
                StuEvent cens1 = db.getProductById(Global.students_id);

                // Example: academic id 3, class 2, exam id 7 and roll number 15 give Global.url +
                // "Exam/ExamMarkDetailsGet?AccademicId=3&ClassId=2&ExamId=7&StudentRollNo=15".
                Get_progress_report = Global.url + "Exam/ExamMarkDetailsGet?AccademicId=" + cens1.accademic_id + "&ClassId=" + cens1.class_id + "&ExamId=";
                Get_progress_report = Get_progress_report + pos + "&StudentRollNo=" + cens1.stu_roll_no;
                pb.show();
                // A fresh list, because the response listener appends to whatever list this field
                // holds when the response arrives. The old marks go too, so a failed answer does
                // not leave them under this exam.
                progress_report = new ArrayList<HashMap<String, String>>();
                recyclerView.setAdapter(null);
                JSON_PROGRESSREPORT();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The listener is attached before any exam exists; it cannot fire until GET_JSON_EXAMS
        // gives the spinner an adapter with entries.
        progress_report = new ArrayList<HashMap<String, String>>();
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view_progressrep);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Starts the chain of loads: the exam list first, then the marks for whatever the spinner
        // selects.
        GET_JSON_EXAMS();
        return v;
    }

    /**
     * Fetches marks from the URL last built in onItemSelected and, on success, shows them through
     * a new ProgressReport adapter over progress_report; success, parse failure and network error
     * all hide the loading dialog.
     */
    private void JSON_PROGRESSREPORT() {

        CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,
                Get_progress_report, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // A missing field throws JSONException before the adapter is set, so
                            // the list stays empty.
                            JSONArray studentarray = response.getJSONArray("MarkDetails");
                            for (int n = 0; n < studentarray.length(); n++) {
                                JSONObject object1 = studentarray.getJSONObject(n);
                                HashMap<String, String> map = new HashMap<String, String>();

                                // Each field is read with getString, so a row missing any of these
                                // five keys aborts the parse.
                                map.put("OUTOFF_MARK", object1.getString("OUTOFF_MARK"));
                                map.put("PASS_MARK", object1.getString("PASS_MARK"));
                                map.put("TOTAL_MARK", object1.getString("TOTAL_MARK"));
                                map.put("MARK_GRADE", object1.getString("MARK_GRADE"));
                                map.put("SUBJECT_NAME", object1.getString("SUBJECT_NAME"));
                                progress_report.add(map);
                            }
                            pb.hide();
                            // A new adapter is built over the filled list on each response rather
                            // than updating an earlier one.
                            madapter = new ProgressReport(progress_report, getActivity());
                            recyclerView.setAdapter(madapter);
                        } catch (JSONException e) {
                            pb.hide();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pb.hide();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // An empty map, so no form parameters are added; all inputs travel in the URL's
                // query string.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        // Adding request to request queue
        addtoRequestQueue(jsonObjReq);
    }

    /**
     * Loads the exam names and ids from Get_Exam_Names and hands the names to the spinner. A
     * network error or a parse failure leaves the spinner without an adapter.
     */
    private void GET_JSON_EXAMS() {
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,
                Get_Exam_Names, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Reset before parsing so each response builds its strings from scratch.
                        exam_id = "";
                        exam_name = "";
                        try {
                            JSONArray studentarray = response.getJSONArray("ExamDetails");
                            // Ids and names are collected as "~"-separated strings and split afterwards
                            for (int n = 0; n < studentarray.length(); n++) {
                                JSONObject object1 = studentarray.getJSONObject(n);

                                exam_id += object1.getString("EXAM_ID") + "~";
                                exam_name += object1.getString("EXAM_NAME") + "~";
                            }
                            pb.hide();
                            // String.split drops trailing empty strings, so "4~9~" becomes
                            // {"4","9"} and the array length matches the number of exams.
                            examid = exam_id.split("~");
                            examname = exam_name.split("~");

                            // Once the spinner has this adapter it selects position 0 and calls
                            // onItemSelected, which loads that exam's marks.
                            exam.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, examname));

                        } catch (JSONException e) {

                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        // Adding request to request queue
        addtoRequestQueue(jsonObjReq);
    }

    /**
     * Each request is tagged for cancelAll in onDestroy and given a 15000 ms timeout with 0
     * retries, so a slow server reaches the error listener once after 15 seconds and is not asked
     * again.
     */
    public <T> void addtoRequestQueue(Request<T> request) {
        request.setTag(TAG);
        request.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(request);
    }

    /**
     * Created on first use from the hosting activity and reused for every later request of this
     * fragment.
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
