/*
 * A fragment listing the days a student was absent in a chosen academic year. onCreateView sets up
 * the dialog, the spinner listener and the list, then requests the academic years. That answer
 * fills two parallel arrays, the year ids and their labels, and gives the labels to the spinner.
 * Each spinner selection builds the attendance URL from the student id and the id at the same
 * index, then requests it. The attendance answer fills attendanceList and sets a new
 * AttedanceAdapter. All requests share one Volley queue tagged with TAG, which onDestroy cancels
 * and stops.
 */
package info.reign.tiespdr.Report;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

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
import info.reign.tiespdr.RecyclerviewAdapter.AttedanceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Attendance_report extends Fragment {
       private static final String TAG = "Atendance";
       String Get_json_accedemic= Global.url+"Accademic/AccademicYearGet?AccademicId=";
       /**
        * This starting value is rebuilt from scratch on every selection before use, so parameters
        * never pile up across selections.
        */
       String Get_json_attendance=Global.url +"Attendance/AttendanceReportGet?STUDENT_ID=";
    RequestQueue mRequestQueue;
    Spinner a_details;
    ProgressDialog pb;
    String acc_id,acc_time,acc_position;
    /**
     * These are parallel arrays filled together in JSON_ACCADEMIC, where index i is one year's id
     * and label. The listener reads them only after the spinner has an adapter, and the adapter is
     * set after both arrays are filled.
     */
    String[] accedemic_id, accedemic_time;
    RecyclerView recyclerView;
    Button cancel,v_details,summary;
    RelativeLayout rela1,rela2;

    /**
     * Each selection replaces this list, and the attendance answer appends rows to it.
     */
    ArrayList<HashMap<String,String>> attendanceList;
    RecyclerView.LayoutManager layoutManager;
    private  RecyclerView.Adapter madapter;
          @Override
          public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
              View view = inflater.inflate(R.layout.activity_attendance_report, container, false);
              pb=new ProgressDialog(getActivity());
              pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
              pb.setTitle("Loading");
              pb.setIndeterminate(true);
              pb.setCancelable(false);

              ((Dashboard) getActivity()).setActionBarTitle("Attendance Report");


               rela1=view.findViewById(R.id.relaatt1);
               rela2=view.findViewById(R.id.relaatt2);

              a_details = view.findViewById(R.id.spinner2);
               // The listener is registered before the spinner has any items. The first selection,
               // which the spinner reports after its adapter is set, then starts the first
               // attendance request without any tap.
               a_details.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                   @Override
                   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                       StuEvent std = new StudentDB(getActivity()).getProductById(Global.students_id);

                       // The spinner position indexes accedemic_id because both arrays were built
                       // in the same loop. For example, ids 3 and 4 with labels A and B: choosing
                       // B (position 1) gives "4".
                       acc_position=accedemic_id[position];
                       Get_json_attendance=Global.url +"Attendance/AttendanceReportGet?STUDENT_ID="+std.stu_id;
                       Get_json_attendance+= "&ACCADEMIC_ID="+acc_position;

                       pb.show();
                       // A fresh list for each selection, so rows from an earlier year are not
                       // mixed in, nor left shown when this year's answer fails.
                       attendanceList=new ArrayList<>();
                       recyclerView.setAdapter(null);
                       JSON_ATTENDANCE_API();
                       // The result area is shown as soon as a year is chosen, before its answer
                       // arrives.
                       rela2.setVisibility(View.VISIBLE);
                   }

                   @Override
                   public void onNothingSelected(AdapterView<?> parent) {

                   }
               });
              attendanceList=new ArrayList<>();

              recyclerView=view.findViewById(R.id.recycler_view_attendance);
              layoutManager=new LinearLayoutManager(getActivity());
              recyclerView.setLayoutManager(layoutManager);

              // The years are requested last, after recyclerView is ready, because the selection
              // that the years answer triggers uses recyclerView.
              JSON_ACCADEMIC();
              return view;
          }

    private void JSON_ATTENDANCE_API()
    {
        CustomRequest customRequest = new CustomRequest(Request.Method.GET, Get_json_attendance, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {

                try {
                    // Each item needs MONTH_NAME, ABSENT_DATE and DAY_NAME. If one is missing,
                    // getString throws, the loop stops, and the list stays empty.
                    JSONArray jsonArray= result.getJSONArray("AttendanceReport");
                    for (int i=0; i<jsonArray.length(); i++)
                    { JSONObject jsonObject=jsonArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("MONTH_NAME",jsonObject.getString("MONTH_NAME"));
                        map.put("ABSENT_DATE",jsonObject.getString("ABSENT_DATE"));
                        map.put("DAY_NAME",jsonObject.getString("DAY_NAME"));
                        // Rows are appended to whatever list attendanceList holds when the answer
                        // arrives.
                        attendanceList.add(map);
                    }
                    pb.hide();
                    // A new adapter is built on each answer, replacing the null adapter set at
                    // selection.
                    madapter=new AttedanceAdapter(attendanceList, getActivity());
                    recyclerView.setAdapter(madapter);
                } catch (JSONException e) {
                    pb.hide();
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Something went wrong try after sometime.", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.hide();
                Toast.makeText(getActivity(), "Something went wrong try after sometime.", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        addtoRequestQueue(customRequest);
    }


    private void JSON_ACCADEMIC(){

        CustomRequest customRequest = new CustomRequest(Request.Method.GET, Get_json_accedemic, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
              // Both strings are reset on each answer, so a second call does not append to the ids
              // of the first.
              acc_id="";
              acc_time="";
                try {
                    // Ids and labels are joined with "~" and then split into parallel arrays
                    JSONArray jsonArray= result.getJSONArray("AccademicYears");
                    for (int i=0; i<jsonArray.length(); i++)
                    { JSONObject jsonObject=jsonArray.getJSONObject(i);
                      acc_id+=jsonObject.getString("ACCADEMIC_ID")+"~";
                      acc_time+=jsonObject.getString("ACCADEMIC_TIME")+"~";
                    }
                   // String.split drops trailing empty strings, so "3~4~" becomes ["3", "4"]. Ids
                   // and labels must not contain "~", or the two arrays stop lining up.
                   accedemic_id = acc_id.split("~");
                    accedemic_time = acc_time.split("~");
                    pb.hide();
                    // Setting the adapter lets the spinner report position 0 as selected, which
                    // calls onItemSelected and loads that year's attendance.
                    a_details.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, accedemic_time));

                  } catch (JSONException e) {
                      Toast.makeText(getActivity(), "Something went wrong try after sometime.", Toast.LENGTH_LONG).show();
                 }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.hide();
                Toast.makeText(getActivity(), "Something went wrong try after sometime.", Toast.LENGTH_LONG).show();
            }
        }) {
               @Override
               protected Map<String, String> getParams() {
                 HashMap<String, String> params = new HashMap<String, String>();
                 return params;
               } };
        addtoRequestQueue(customRequest);
       }

    public<T> void addtoRequestQueue(Request<T> req) {
        req.setTag(TAG);
        // The same policy as in the other report applies: one 15-second attempt with no retries.
        req.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        // The queue is created on first use, so it needs an attached activity. onDestroy stops it
        // only if it was ever created.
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
