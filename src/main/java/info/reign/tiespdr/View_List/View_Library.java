/*
 * Shows the student's library loans as a list, with a detail popup for each book. When the view is
 * built it shows a blocking spinner and sends one GET for the student's issued books. The response
 * fills liblist with one string map per book, then an adapter over that same list is attached, so
 * a tapped row's position indexes straight into liblist. Requests go through a lazily made queue
 * under a shared tag, which onDestroy cancels before stopping the queue and dismissing the
 * spinner.
 */
package info.reign.tiespdr.View_List;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import info.reign.tiespdr.R;
import info.reign.tiespdr.RecyclerItemClickListener;
import info.reign.tiespdr.RecyclerviewAdapter.LibraryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class View_Library extends Fragment {
    /**
     * Built once when the fragment is constructed, so it uses whatever Global.url and
     * Global.students_id hold at that moment; a later change to the student id is not seen by this
     * instance.
     */
    String Get_library_api = Global.url + "Library/LibraryDetailsGet?StudentId=" + Global.students_id;

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * One map per issued book, keyed by the JSON field names; the adapter and the tap handler both
     * read this list, so row positions match list indexes.
     */
    ArrayList<HashMap<String, String>> liblist;
    String BOOK_NAME, RESULT_STATUS, RESULT_DESCRIPTION;
    private RecyclerView.Adapter madapter;
    int myprogress;
    ProgressDialog pb;
    public static final String TAG ="library";
    RequestQueue mRequestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_library, container, false);
        ((Dashboard)getActivity()).setActionBarTitle("Library");
        liblist = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_library);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                final Dialog cd = new Dialog(getActivity());
                cd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Back presses and outside taps do not close the popup; only the msg_cancel view
                // dismisses it.
                cd.setCancelable(false);
                cd.setContentView(R.layout.con_dialog);

                WindowManager.LayoutParams wmd = new WindowManager.LayoutParams();
                // Starts from the dialog's current window attributes so only the size and gravity
                // change: full width, height fitted to content, centred.
                wmd.copyFrom(cd.getWindow().getAttributes());
                wmd.width = WindowManager.LayoutParams.MATCH_PARENT;
                wmd.height = WindowManager.LayoutParams.WRAP_CONTENT;
                wmd.gravity = Gravity.CENTER;
                cd.getWindow().setAttributes(wmd);
                TextView txt1 = (TextView) cd.findViewById(R.id.input1);
                TextView txt2 = (TextView) cd.findViewById(R.id.input2);
                TextView txt3 = (TextView) cd.findViewById(R.id.input3);
                TextView txt4 = (TextView) cd.findViewById(R.id.input4);
                TextView txt5 = (TextView) cd.findViewById(R.id.input5);
                TextView txt6 = (TextView) cd.findViewById(R.id.input6);
                // getString turns a JSON null into the text "null", so each value has that text
                // stripped and shows as an empty field.
                txt1.setText(liblist.get(position).get("BOOK_NAME").replace("null","") );
                txt2.setText(liblist.get(position).get("BOOK_CODE").replace("null","") );
                // Keeps only the part before "T" of a timestamp shaped like "yyyy-MM-ddTHH:mm:ss"
                // before formatting it for display.
                txt3.setText(Global.parseDateToddMMyyyy(liblist.get(position).get("ISSUE_DATE").split("T")[0]).replace("null","") );
                txt4.setText(Global.parseDateToddMMyyyy(liblist.get(position).get("EXPECTED_DATE").split("T")[0]).replace("null","") );
                txt5.setText(Global.parseDateToddMMyyyy(liblist.get(position).get("RETURNED_DATE").split("T")[0]).replace("null","") );
                txt6.setText(liblist.get(position).get("FINE_AMOUNT").replace("null",""));
                TextView msgtext = (TextView) cd.findViewById(R.id.msg_cancel);

                msgtext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cd.dismiss();
                    }
                });
                cd.show();

            }
        }));
        pb = new ProgressDialog(getActivity());
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.setTitle("Loading");
        pb.setIndeterminate(true);
        pb.getWindow().setGravity(Gravity.CENTER);
        pb.setCancelable(false);
        pb.show();
        // Started after the spinner is shown. Only the response or error callbacks, or leaving the
        // screen, hide the spinner.
        JSON_LIBRARY();
        return view;

    }

    private void JSON_LIBRARY() {
        CustomRequest customRequest_library = new CustomRequest(Request.Method.GET, Get_library_api, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("BookIssueDetails");
                    // Any missing field throws before the adapter lines below, so those run only
                    // when every row parses.
                    for (int c = 0; c < jsonArray.length(); c++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(c);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("BOOK_NAME",jsonObject1.getString("BOOK_NAME"));
                        map.put("ISSUE_DATE",jsonObject1.getString("ISSUE_DATE"));
                        map.put("EXPECTED_DATE",jsonObject1.getString("EXPECTED_DATE"));
                        map.put("BOOK_CODE",jsonObject1.getString("BOOK_CODE"));
                        map.put("STUDENT_ID",jsonObject1.getString("STUDENT_ID"));
                        map.put("RETURNED_DATE",jsonObject1.getString("RETURNED_DATE"));
                        map.put("FINE_AMOUNT",jsonObject1.getString("FINE_AMOUNT"));
                        map.put("FINE_STATUS",jsonObject1.getString("FINE_STATUS"));
                        map.put("PAID_AMOUNT",jsonObject1.getString("PAID_AMOUNT"));
                        liblist.add(map);
                    }
                    // The spinner is hidden before the adapter is attached; an empty
                    // BookIssueDetails array still attaches an adapter over an empty list.
                    pb.hide();
                    madapter = new LibraryAdapter(liblist, getActivity());
                    recyclerView.setAdapter(madapter);
                }
                catch (org.json.JSONException e) {
                    e.printStackTrace();
                    // On a parse failure no adapter is set and no message is shown, so the list
                    // stays blank even if some rows were already added to liblist.
                    pb.hide();
                }

            }
        } , new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pb.hide();
                // Network failures and timeouts arrive here after the single 15-second attempt set
                // in addtoRequestQueue.
                Toast.makeText(getActivity(),"Something went wrong try after sometime.",Toast.LENGTH_LONG).show();
            }
        })
        {

            @Override
            protected Map<String, String> getParams() {
                // No body parameters are sent; the student id travels in the query string of
                // Get_library_api.
                return new HashMap<>();
            }
        };
        addtoRequestQueue(customRequest_library);
    }
    public <T> void addtoRequestQueue(Request<T> req) {
        // The shared tag lets onDestroy cancel the requests sent through this method.
        req.setTag(TAG);
        // A 15000 ms timeout with zero retries, so a slow server yields one error callback after
        // about 15 seconds instead of repeated attempts.
        req.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        // Created on first use and then reused, so requests from this fragment share one queue; it
        // stays null if nothing was sent, which onDestroy checks.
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
            pb.dismiss();
        }
    }
}
