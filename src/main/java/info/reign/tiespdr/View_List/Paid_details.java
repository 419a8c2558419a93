/*
 * Fetches the fee receipts recorded for the current student in its academic year and lists them.
 * onCreateView sets up the list and an uncancelable spinner. JSON_PAID then looks up the student's
 * id and year through StudentDB and sends a single GET through the fragment's lazily built Volley
 * queue. Each entry of the "PaidDetails" array becomes a date and total map for PaidAdapter. Both
 * callbacks hide the spinner, only the network error path shows a toast, and onDestroy drops
 * whatever is still pending under this fragment's tag.
 */
package info.reign.tiespdr.View_List;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import info.reign.tiespdr.RecyclerviewAdapter.PaidAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the fee receipts paid for the current student in its academic year.
 */
public class Paid_details extends Fragment {
    RecyclerView recyclerView;
    /**
     * Each receipt is a map of RECEIPT_DATE and RECEIPT_TOTAL strings, and a fresh list is made
     * for each created view; totals stay as text, so no number parsing happens here.
     */
    ArrayList<HashMap<String, String>> paidlist;
    ProgressDialog pb;
    /**
     * Differs from the other list screens' tags, so cancelAll touches only requests sent from
     * here.
     */
    public static final String TAG ="paid_details";
    RequestQueue mRequestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The following cast requires a Dashboard host; the title is set on its action bar.
        View view = inflater.inflate(R.layout.activity_paid_details, container, false);
        ((Dashboard)getActivity()).setActionBarTitle("Fees Paid Details");
        paidlist = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_paid);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        pb = new ProgressDialog(getActivity());
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.setTitle("Loading");
        pb.setIndeterminate(true);
        pb.getWindow().setGravity(Gravity.CENTER);
        pb.setCancelable(false);
        // The spinner is shown before JSON_PAID queues the request, so it covers the screen for
        // the whole wait.
        pb.show();
        JSON_PAID();
        return view;
    }

    private void JSON_PAID() {
        // Unlike the notice and material screens, the query uses the student's own stu_id, not the
        // class id, together with the academic year.
        StuEvent users = new StudentDB(getActivity()).getProductById(Global.students_id);
        // For student 11 in year 2 this is Global.url followed by
        // Fees/FeesPaidGet?StudentId=11&AccademicId=2, with the ids joined unencoded.
        String Get_paid_api = Global.url + "Fees/FeesPaidGet?StudentId=" + users.stu_id + "&AccademicId=" + users.accademic_id;
        CustomRequest customRequest_paid = new CustomRequest(Request.Method.GET, Get_paid_api, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Without a "PaidDetails" key the catch below runs: the spinner hides, the
                    // list stays without an adapter and no message is shown.
                    JSONArray jsonArray = response.getJSONArray("PaidDetails");
                    for (int c = 0; c < jsonArray.length(); c++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(c);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("RECEIPT_DATE",jsonObject1.getString("RECEIPT_DATE"));
                        // getString turns a numeric value into text, so a total sent as 1500 is
                        // stored as "1500".
                        map.put("RECEIPT_TOTAL",jsonObject1.getString("RECEIPT_TOTAL"));
                        paidlist.add(map);
                    }
                    pb.hide();
                    // Set only after the whole array is read; an empty array still attaches an
                    // adapter, with no rows.
                    recyclerView.setAdapter(new PaidAdapter(paidlist, getActivity()));
                }
                catch (org.json.JSONException e) {
                    e.printStackTrace();
                    pb.hide();
                }
            }
        } , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.hide();
                // One message covers every network failure, timeout or error status Volley
                // reports.
                Toast.makeText(getActivity(),"Something went wrong try after sometime.",Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                // No form fields are sent; the student and year travel in the query string.
                return new HashMap<>();
            }
        };
        addtoRequestQueue(customRequest_paid);
    }
    public <T> void addtoRequestQueue(Request<T> req) {
        req.setTag(TAG);
        // One attempt with a 15 second timeout, because the retry count is zero.
        req.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Created on first use with the activity as context and kept for later requests of
            // this fragment.
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }
        return mRequestQueue;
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
