/*
 * Lists the current student's mails. onCreateView shows a spinner the user cannot dismiss and
 * calls JSON_INBOX, which GETs InboxGet for Global.students_id through CustomRequest. The success
 * listener copies the title, content and sent date of each InboxDetails row into inboxlist, then
 * hands the whole list to an InboxAnimationAdapter. The queue is created on first use and tagged
 * "inbox"; onDestroy cancels that tag, stops the queue and dismisses the spinner.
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
import info.reign.tiespdr.R;
import info.reign.tiespdr.RecyclerviewAdapter.InboxAnimationAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the mails sent to the current student.
 */
public class Inbox_view extends Fragment {
    /**
     * Built when the fragment is constructed, so it uses the student id set at that moment.
     */
    String Get_inbox_api = Global.url + "Inbox/InboxGet?StudentId=" + Global.students_id;

    RecyclerView recyclerView;
    /**
     * Replaced on each onCreateView, so rows from an earlier view are not carried over.
     */
    ArrayList<HashMap<String, String>> inboxlist;
    ProgressDialog pb;
    public static final String TAG ="inbox";
    RequestQueue mRequestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_inbox_view, container, false);
        ((Dashboard)getActivity()).setActionBarTitle("Inbox");
        inboxlist = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_inbox);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        pb = new ProgressDialog(getActivity());
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.setTitle("Loading");
        pb.setIndeterminate(true);
        // Places the dialog window in the middle of the screen.
        pb.getWindow().setGravity(Gravity.CENTER);
        // The user cannot dismiss the spinner; only the listeners and onDestroy remove it.
        pb.setCancelable(false);
        pb.show();
        JSON_INBOX();
        return view;
    }

    private void JSON_INBOX() {
        CustomRequest customRequest_inbox = new CustomRequest(Request.Method.GET, Get_inbox_api, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("InboxDetails");
                    // A row missing any of the three keys throws, which ends the loop before the
                    // adapter is set.
                    for (int c = 0; c < jsonArray.length(); c++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(c);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("VIRTUAL_MAIL_TITLE",jsonObject1.getString("VIRTUAL_MAIL_TITLE"));
                        map.put("VIRTUAL_MAIL_CONTENT",jsonObject1.getString("VIRTUAL_MAIL_CONTENT"));
                        map.put("VIRTUAL_MAIL_SENT_DATE",jsonObject1.getString("VIRTUAL_MAIL_SENT_DATE"));
                        inboxlist.add(map);
                    }
                    pb.hide();
                    // The adapter is set once, after every row has been copied, with the full
                    // list.
                    recyclerView.setAdapter(new InboxAnimationAdapter(inboxlist, getActivity()));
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
                Toast.makeText(getActivity(),"Something went wrong try after sometime.",Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                // Returns an empty map, since the student id is already in the URL.
                return new HashMap<>();
            }
        };
        addtoRequestQueue(customRequest_inbox);
    }
    /**
     * The tag lets onDestroy cancel the request. The policy gives one attempt with a 15000 ms
     * timeout.
     */
    public <T> void addtoRequestQueue(Request<T> req) {
        req.setTag(TAG);
        req.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }

    /**
     * One queue per fragment, created with the host activity as its context.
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
        // Answers that arrive after the screen is gone are dropped, and the queue's threads end;
        // the spinner that waited for them goes with the screen.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(TAG);
            mRequestQueue.stop();
            // The spinner is dismissed only inside this check, that is, only when a request was
            // queued.
            pb.dismiss();
        }
    }
}
