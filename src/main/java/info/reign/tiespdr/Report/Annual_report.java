/*
 * A fragment that shows a student's annual result. onCreateView builds a spinner dialog that
 * cannot be dismissed, shows it and calls JSON_Anual_Result. That method reads the current student
 * from StudentDB, requests AnnualResultGet, and fills one of two panels depending on
 * RESULT_STATUS. Requests go through a Volley queue created on first use and tagged with TAG,
 * which onDestroy cancels and stops.
 */
package info.reign.tiespdr.Report;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Annual_report extends Fragment {
    /**
     * Every request from this fragment carries this tag, so onDestroy cancels only these requests.
     */
    public static final String TAG ="Anuual_report";
    RequestQueue mRequestQueue;
    /**
     * This starting value is replaced in JSON_Anual_Result before any request is sent.
     */
    String Get_result_api= Global.url+"Result/AnnualResultGet?STUDENT_ID=5&ACCADEMIC_ID=3";
    ProgressDialog pb;
    String RESULT_STATUS,RESULT_DESCRIPTION;
    RelativeLayout rela1,rela2;
    TextView textView1,textView2;
    int myprogress;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_annual_report, container, false);
        ((Dashboard) getActivity()).setActionBarTitle("Annual Result");

        pb=new ProgressDialog(getActivity());
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.setTitle("Loading");
        pb.setIndeterminate(true);
        // The dialog cannot be cancelled by the user. Only the success, parse-error and
        // network-error paths hide it.
        pb.setCancelable(false);  rela1=view.findViewById(R.id.liner1);
        rela2=view.findViewById(R.id.liner2);
        textView1=view.findViewById(R.id.text1);
        textView2=view.findViewById(R.id.text2);

        // The dialog is shown before the request so it covers the wait. Volley delivers answers on
        // the main thread after this method returns.
        pb.show();
        JSON_Anual_Result();
        return  view;
    }

    private void JSON_Anual_Result() {
        // The student record for Global.students_id supplies stu_id and accademic_id, which go
        // into the query string.
        StuEvent users = new StudentDB(getActivity()).getProductById(Global.students_id);
        Get_result_api= Global.url+"Result/AnnualResultGet?STUDENT_ID="+users.stu_id+"&ACCADEMIC_ID="+users.accademic_id;
        // A GET with a null body. getParams returns an empty map, so no form fields are added.
        CustomRequest customRequest = new CustomRequest(Request.Method.GET, Get_result_api, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    pb.hide();
                    JSONArray jsonArray= result.getJSONArray("AnnualResult");
                    // Every item overwrites the panels, so with several items the last one whose
                    // status is "1" or "0" decides what shows. An item with any other status
                    // leaves the panels as the earlier items set them.
                    for (int i=0; i<jsonArray.length(); i++)
                    { JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        RESULT_STATUS= jsonObject1.getString("RESULT_STATUS");
                        RESULT_DESCRIPTION= jsonObject1.getString("RESULT_DESCRIPTION");

                        pb.hide();
                        // Status "1" and "0" each show their own panel
                        if(RESULT_STATUS.equals("1"))
                        {
                            textView1.setText(RESULT_DESCRIPTION+"");
                            rela1.setVisibility(View.VISIBLE);
                            rela2.setVisibility(View.GONE);

                        }
                        else
                        if(RESULT_STATUS.equals("0")) {
                            textView2.setText(RESULT_DESCRIPTION+"");
                            rela2.setVisibility(View.VISIBLE);
                            rela1.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    // A missing AnnualResult array or a missing field ends the loop here. Panels
                    // set by earlier items stay as they are.
                    pb.hide();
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
        // A 15000 ms timeout with 0 retries means the request fails after a single 15-second
        // attempt. With no retries, the backoff multiplier has no effect.
        req.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        // The queue is created on first use with the activity, so the fragment must be attached
        // when the first request is added.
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
