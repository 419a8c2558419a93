/*
 * Loads the study materials for the current student's class and academic year into a list whose
 * rows open their file when tapped. onCreateView wires the list, its tap handler and an
 * uncancelable spinner. JSON_STUDY then reads the class and year ids from StudentDB, sends one GET
 * through the fragment's own Volley queue and parses the "StudyMaterials" array into maps for
 * StudymaterialAdapter. The tap handler and the adapter share studylist, so a row's position picks
 * its map, whose file name is appended to Global.study_url. Errors hide the spinner, and onDestroy
 * cancels pending requests.
 */
package info.reign.tiespdr.View_List;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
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
import info.reign.tiespdr.RecyclerItemClickListener;
import info.reign.tiespdr.RecyclerviewAdapter.StudymaterialAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the study materials of the current student's class and academic year. A tap opens the
 * material's file.
 */
public class View_Study_Materials extends Fragment {
    RecyclerView recyclerView;
    /**
     * Shared by the adapter and the tap handler; the handler indexes it by row position, so the
     * adapter must be given this same list in this order.
     */
    ArrayList<HashMap<String, String>> studylist;
    ProgressDialog pb;
    public static final String TAG ="study_material";
    RequestQueue mRequestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_study_materials, container, false);
        ((Dashboard)getActivity()).setActionBarTitle("Study Materials");
        studylist = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_study);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Registered before any data arrives; until the adapter is set the list has no rows to
        // tap.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                // For a file value of notes.pdf the intent's data is Global.study_url followed by
                // notes.pdf, appended unencoded; the system chooses the app that views it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Global.study_url + studylist.get(position).get("STUDY_METERIAL_FILE")));
                // startActivity throws ActivityNotFoundException when no installed app handles the
                // URI.
                startActivity(intent);
            }
        }));
        pb = new ProgressDialog(getActivity());
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.setTitle("Loading");
        pb.setIndeterminate(true);
        pb.getWindow().setGravity(Gravity.CENTER);
        pb.setCancelable(false);
        // Shown before the request is queued and hidden by whichever callback runs; it cannot be
        // dismissed by the user.
        pb.show();
        JSON_STUDY();
        return view;
    }

    private void JSON_STUDY() {
        // Requires Global.students_id to be set; the class and academic ids come from the StuEvent
        // found for it.
        StuEvent users = new StudentDB(getActivity()).getProductById(Global.students_id);
        // For class 4 in year 2 this is Global.url followed by
        // StudyMaterial/StudyMaterialGet?ClassId=4&AccademicId=2.
        String Get_study_api = Global.url + "StudyMaterial/StudyMaterialGet?ClassId=" + users.class_id + "&AccademicId=" + users.accademic_id;
        CustomRequest customRequest_study = new CustomRequest(Request.Method.GET, Get_study_api, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing "StudyMaterials" key throws JSONException; the catch hides the
                    // spinner and leaves the list without an adapter.
                    JSONArray jsonArray = response.getJSONArray("StudyMaterials");
                    for (int c = 0; c < jsonArray.length(); c++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(c);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("STUDY_METERIAL_TITLE",jsonObject1.getString("STUDY_METERIAL_TITLE"));
                        map.put("STUDY_METERIAL_DESCRIPTION",jsonObject1.getString("STUDY_METERIAL_DESCRIPTION"));
                        map.put("CLASS_NAME",jsonObject1.getString("CLASS_NAME"));
                        // This is the value the tap handler appends to Global.study_url; a
                        // material without it throws here, and the adapter is then never set.
                        map.put("STUDY_METERIAL_FILE",jsonObject1.getString("STUDY_METERIAL_FILE"));
                        studylist.add(map);
                    }
                    pb.hide();
                    // Attached only after every entry parsed, so the tap handler and the rows see
                    // the complete list.
                    recyclerView.setAdapter(new StudymaterialAdapter(studylist, getActivity()));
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
                // The same message for timeouts, connection failures and error statuses.
                Toast.makeText(getActivity(),"Something went wrong try after sometime.",Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                // No form fields; the GET carries its ids in the URL.
                return new HashMap<>();
            }
        };
        addtoRequestQueue(customRequest_study);
    }
    public <T> void addtoRequestQueue(Request<T> req) {
        req.setTag(TAG);
        // Zero retries and a 15000 ms timeout give one attempt before the error listener runs.
        req.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built on first use, with the activity as context, and reused afterwards.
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
