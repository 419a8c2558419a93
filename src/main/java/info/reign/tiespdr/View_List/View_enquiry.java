/*
 * Lists the current student's enquiries, fetched from the server, and lets the user open, edit or
 * delete them. JSON_ENQUIRY_LIST looks up the student in the local StudentDB, posts the student's
 * IDs and rebuilds enquiry_list and the RecyclerView adapter from the reply. Tapping a row opens a
 * detail dialog chosen by QUERY_STATUS; status "0" leads through update_delete to enquiry_delete
 * or enquiry_request, and both reload the list. The click handlers, delete and update all index
 * the shared enquiry_list field, and every request goes through one lazily built Volley queue
 * tagged TAG, which onDestroy cancels.
 */
package info.reign.tiespdr.View_List;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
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

import info.reign.tiespdr.Creationpages.Create_enquiry;
import info.reign.tiespdr.Dashboard.Dashboard;
import info.reign.tiespdr.Local_database.CustomRequest;
import info.reign.tiespdr.Local_database.Global;
import info.reign.tiespdr.Local_database.StuEvent;
import info.reign.tiespdr.Local_database.StudentDB;
import info.reign.tiespdr.R;
import info.reign.tiespdr.RecyclerItemClickListener;
import info.reign.tiespdr.RecyclerviewAdapter.EnquiryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registering itself as the refresh listener makes a pull-down gesture on the swipe container call
 * onRefresh.
 */
public class View_enquiry extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Rebuilt on each successful list load as a ScaleInAnimationAdapter wrapping an EnquiryAdapter
     * over the newly parsed list.
     */
    private RecyclerView.Adapter madapter;
    SwipeRefreshLayout swipeLayout;
    EditText et_sub, et_desp;
    RecyclerView recyclerView;
    RelativeLayout rela;
    RecyclerView.LayoutManager layoutManager;
    int myprogress;
    RequestQueue mRequestQueue;
    Button button1, button2;
    LinearLayout linear1, linear2;
    /**
     * Each map in enquiry_list is one enquiry, keyed by the same names as the server's JSON
     * fields. The field is replaced by a new list before each reload, so any code holding a row
     * index must read it before that happens.
     */
    ArrayList<HashMap<String, String>> enquiry_list, leavelist;
    TextView textview1;
    /**
     * subject and description carry the edited text from the edit dialog into enquiry_request, and
     * query_status keeps the status of the row tapped last.
     */
    String subject, description, query_date, query_content, query_status, submit;
    private static final String TAG = "ENQUIRY";
    ProgressDialog pb;
    /**
     * Built once when the fragment object is created, so it uses whatever Global.url holds at that
     * moment.
     */
    String Post_enquiry = Global.url + "EnquiryList/EnquiryList";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.activity_view_enquiry,
                container, false);
        // The dialog cannot be dismissed by the user. Only the response and error handlers of the
        // requests below, or leaving the screen, hide it.
        pb = new ProgressDialog(getActivity());
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.setTitle("Loading");
        pb.setIndeterminate(true);
        pb.setCancelable(false);
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container1);
        swipeLayout.setOnRefreshListener(this);
        ((Dashboard) this.getActivity())
                .setActionBarTitle("View Enquiry");
        TextView replyd = (TextView) v.findViewById(R.id.replied_sta);
        FloatingActionButton fab1 = (FloatingActionButton) v.findViewById(R.id.fab6);
        // The transaction is committed without addToBackStack, so the back key does not bring this
        // list back after the create screen replaces it.
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Create_enquiry book = new Create_enquiry();
                ft.replace(R.id.content_frame,
                        book);
                ft.commit();
            }
        });
        // Until the first response arrives the RecyclerView has no adapter, so the list shows
        // nothing and no row can be tapped.
        enquiry_list = new ArrayList<HashMap<String, String>>();
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view_enquiry);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The request runs on Volley's worker threads, and only its response or error handler
        // hides this dialog.
        pb.show();
        JSON_ENQUIRY_LIST();

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    // position is the adapter position of the tapped row, and it is used directly
                    // as an index into enquiry_list.
                    @Override
                    public void onItemClick(View view, final int position) {
                        final Dialog dialog = new Dialog(getActivity());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);
                        dialog.setContentView(R.layout.detailview);
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(dialog.getWindow().getAttributes());
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER;
                        dialog.getWindow().setAttributes(lp);
                        // QUERY_STATUS is always present in a row's map, because the parser throws
                        // for the whole reply if any item lacks it. A value other than "0" or "1"
                        // matches neither branch, so no dialog opens.
                        query_status = enquiry_list.get(position).get(
                                "QUERY_STATUS");
                        // Status "0" shows the description together with an edit button, and that
                        // button is the only route to update_delete.
                        if (query_status.equals("0")) {
                            TextView quarycontent = (TextView) dialog.findViewById(R.id.quary_content);
                            TextView reqcnclTV = (TextView) dialog.findViewById(R.id.req_cancel);
                            quarycontent.setText(enquiry_list.get(position).get(
                                    "QUERY_DESCRIPTION"));
                            Button bt = (Button) dialog.findViewById(R.id.edit_enquiry);
                            quarycontent.setVisibility(View.VISIBLE);
                            bt.setVisibility(View.VISIBLE);
                            Log.i(TAG, "STATUS" + query_status);
                            bt.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // open the edit dialog
                                    update_delete(position);
                                }
                            });

                            reqcnclTV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else if (query_status.equals("1")) {
                            Log.i(TAG, "STATUS1" + query_status);
                            TextView reqcnclTV = (TextView) dialog.findViewById(R.id.req_cancel);
                            TextView qcontent = (TextView) dialog.findViewById(R.id.quary_content);
                            qcontent.setText(enquiry_list.get(position).get(
                                    "QUERY_DESCRIPTION"));
                            TextView textView2 = (TextView) dialog.findViewById(R.id.textview);
                            textView2.setText(enquiry_list.get(position).get(
                                    "QUERY_REPLY"));
                            textView2.setTextColor(Color.parseColor("#dd4b39"));
                            TextView textView3 = (TextView) dialog.findViewById(R.id.textview2);
                            // Only the part before the first "T" goes to the formatter, so a value
                            // shaped like "YYYY-MM-DDThh:mm:ss" passes "YYYY-MM-DD". A value
                            // without "T" is passed unchanged.
                            textView3.setText(Global.parseDateToddMMyyyy(enquiry_list.get(position).get(
                                    "QUERY_REPLYED_DATE").split("T")[0]));
                            qcontent.setVisibility(View.VISIBLE);
                            textView2.setVisibility(View.VISIBLE);
                            textView3.setVisibility(View.VISIBLE);

                            reqcnclTV.setOnClickListener(new View.OnClickListener() {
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
     * Opens an edit dialog pre-filled with the subject and description of row pos. It offers three
     * exits: the req_cancel text closes it, cancel_enquiry deletes the enquiry, and edit_enquiry
     * sends the update.
     */
    private void update_delete(final int pos) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps cannot close this dialog, so the req_cancel text is the plain way
        // out without deleting or saving.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.enquiry_edit);
        et_sub = (EditText) dialog.findViewById(R.id.enquiry_sub);
        et_desp = (EditText) dialog.findViewById(R.id.enquiry_desp);
        et_sub.setText(enquiry_list.get(pos).get(
                "QUERY_SUBJECT"));
        et_desp.setText(enquiry_list.get(pos).get(
                "QUERY_DESCRIPTION"));
        Button bt_edit = (Button) dialog.findViewById(R.id.edit_enquiry);
        Button bt_cancel = (Button) dialog.findViewById(R.id.cancel_enquiry);
        TextView textview_cancel = (TextView) dialog.findViewById(R.id.req_cancel);
        textview_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        // Tapping cancel_enquiry deletes the enquiry rather than just closing the dialog.
        bt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pb.show();
                // enquiry_delete reads the QUERY_ID from enquiry_list while building its URL. It
                // must run before the list is replaced on the next line.
                enquiry_delete(pos);
                enquiry_list = new ArrayList<HashMap<String, String>>();
                // This reload is queued at the same moment as the delete and can finish before it.
                // On success the delete handler reloads once more, so the final list reflects the
                // deletion.
                JSON_ENQUIRY_LIST();


            }
        });
        bt_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The edited text is copied into fields first, because enquiry_request reads subject
                // and description from them.
                subject = et_sub.getText().toString();
                description = et_desp.getText().toString();
                pb.show();
                // update the enquiry; the list reloads once the update has succeeded
                enquiry_request(pos);

            }
        });
        dialog.show();
    }

    /**
     * The student is looked up through Global.students_id, and the academic, class, student and
     * roll-number values of that record become the POST body. A successful reply replaces
     * enquiry_list and sets a fresh adapter.
     */
    private void JSON_ENQUIRY_LIST() {
        StudentDB db = new StudentDB(getActivity());
        // The lookup runs synchronously on the calling thread each time the list loads.
        StuEvent stuEvent = db.getProductById(Global.students_id);
        final Map<String, String> params = new HashMap();
        params.put("ACCADEMIC_ID", stuEvent.accademic_id);
        params.put("CLASS_ID", stuEvent.class_id);
        params.put("STUDENT_ID", stuEvent.stu_id);
        params.put("STUDENT_ROLL_NUMBER", stuEvent.stu_roll_no);
        params.put("QUERY_SUBMITTED_DATE", "");
        // The JSONObject built from params is sent as the request body, so each map entry becomes
        // one top-level JSON field.
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, Post_enquiry, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                try {
                    // Convert the response array into the enquiry list
                    enquiry_list = new ArrayList<HashMap<String, String>>();
                    // A missing EnquiryList key throws into the catch block. By then enquiry_list
                    // is already empty, but the RecyclerView keeps its previous adapter.
                    JSONArray enquirylist = object.getJSONArray("EnquiryList");
                    for (int i = 0; i < enquirylist.length(); i++) {
                        JSONObject enqury = enquirylist.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        // Each getString throws JSONException when its key is missing. One
                        // incomplete item therefore drops the whole reply, and no adapter is set.
                        map.put("ACCADEMIC_ID", enqury.getString("ACCADEMIC_ID"));
                        map.put("CLASS_ID", enqury.getString("CLASS_ID"));
                        map.put("STUDENT_ID", enqury.getString("STUDENT_ID"));
                        map.put("STUDENT_ROLL_NUMBER", enqury.getString("STUDENT_ROLL_NUMBER"));
                        map.put("QUERY_ID", enqury.getString("QUERY_ID"));
                        map.put("QUERY_SUBJECT", enqury.getString("QUERY_SUBJECT"));
                        map.put("QUERY_DESCRIPTION", enqury.getString("QUERY_DESCRIPTION"));
                        map.put("QUERY_SUBMITTED_DATE", enqury.getString("QUERY_SUBMITTED_DATE"));
                        map.put("QUERY_STATUS", enqury.getString("QUERY_STATUS"));
                        map.put("QUERY_REPLYED_DATE", enqury.getString("QUERY_REPLYED_DATE"));
                        map.put("QUERY_REPLY", enqury.getString("QUERY_REPLY"));
                        enquiry_list.add(map);
                    }
                    pb.hide();
                    madapter = new EnquiryAdapter(enquiry_list, getActivity());
                    madapter = new ScaleInAnimationAdapter(madapter);
                    ((ScaleInAnimationAdapter) madapter).setFirstOnly(false);
                    ((ScaleInAnimationAdapter) madapter).setDuration(1000);
                    ((ScaleInAnimationAdapter) madapter).setInterpolator(new OvershootInterpolator(.1f));
                    recyclerView.setAdapter(madapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    pb.hide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.hide();
                Log.i(TAG, "DEeep-" + error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        addtoRequestQueue(stringRequest);
    }

    /**
     * The TAG set here is what lets onDestroy's cancelAll(TAG) find the request. The retry policy
     * allows 15000 ms and 0 retries, so a request gets one attempt and reaches its error handler
     * if no reply comes within 15 seconds.
     */
    public <T> void addtoRequestQueue(Request<T> req) {
        req.setTag(TAG);
        req.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }

    /**
     * The queue is created on first use with the activity as context, so the first call needs the
     * fragment to be attached, with getActivity() not null. Later calls reuse that one queue.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }

        return mRequestQueue;
    }

    /**
     * Sends a GET with the QUERY_ID of row position in the Enquiry_Id query parameter. Here RESULT
     * "0" means success and triggers a reload, while "1" only shows a retry message.
     */
    private void enquiry_delete(int position) {
        String url = Global.url + "Enquiry/EnquiryDelete" +
                "?Enquiry_Id=" + enquiry_list.get(position).get("QUERY_ID");
        CustomRequest stringRequest = new CustomRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                try {
                    String result = object.getString("RESULT");
                    pb.hide();
                    // The result codes are the reverse of enquiry_request, where "1" means
                    // success.
                    if (result.equals("0")) {
                        Toast.makeText(getActivity(), "Leave Deleted successfully", Toast.LENGTH_SHORT).show();
                        JSON_ENQUIRY_LIST();
                    } else if (result.equals("1")) {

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
                pb.hide();
                Toast.makeText(getActivity(), "Something went wrong try after sometime.", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> stringMap = new HashMap<>();
                return stringMap;
            }
        };
        addtoRequestQueue(stringRequest);
    }

    /**
     * Posts the identifying fields of row pos together with the edited subject and description,
     * taken from the fields rather than from the row. RESULT "1" means success and reloads the
     * list, "0" shows a retry message.
     */
    public void enquiry_request(int pos) {

        String url = Global.url + "EnquiryUpdate/EnquiryRequestUpdate";
        Map<String, String> params = new HashMap();
        // These values are read synchronously while the body is built, so a later replacement of
        // enquiry_list does not change the request already queued.
        params.put("ACCADEMIC_ID", enquiry_list.get(pos).get("ACCADEMIC_ID"));
        params.put("CLASS_ID", enquiry_list.get(pos).get("CLASS_ID"));
        params.put("STUDENT_ID", enquiry_list.get(pos).get("STUDENT_ID"));
        params.put("STUDENT_ROLL_NUMBER", enquiry_list.get(pos).get("STUDENT_ROLL_NUMBER"));
        params.put("QUERY_SUBJECT", subject);
        params.put("QUERY_DESCRIPTION", description);
        params.put("QUERY_ID", enquiry_list.get(pos).get("QUERY_ID"));
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                try {
                    String result = object.getString("RESULT");
                    pb.hide();
                    if (result.equals("1")) {
                        Toast.makeText(getActivity(), " Enquiry Updated successfully", Toast.LENGTH_SHORT).show();
                        enquiry_list = new ArrayList<HashMap<String, String>>();
                        JSON_ENQUIRY_LIST();
                    } else if (result.equals("0"))
                        Toast.makeText(getActivity(), "Please Try again after sometime", Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                    pb.hide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                pb.hide();
                Toast.makeText(getActivity(), "Something went wrong try after sometime.", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        addToRequestQueue(stringRequest);

    }

    /**
     * Applies the same tag and retry policy as addtoRequestQueue, but accepts only
     * JsonObjectRequest.
     */
    private void addToRequestQueue(JsonObjectRequest req) {
        req.setTag(TAG);
        req.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }

    /**
     * The progress dialog replaces the swipe indicator as the busy sign, because the indicator is
     * switched off right after the request is queued, long before any reply arrives.
     */
    @Override
    public void onRefresh() {
        pb.show();
        JSON_ENQUIRY_LIST();
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Answers that arrive after the screen is gone are dropped, and the queue's threads end;
        // the spinner that waited for them goes with the screen.
        if (mRequestQueue != null) {
            // Both queue helpers tag every request with TAG, so this single call cancels all of
            // this fragment's pending requests, and none of their handlers run afterwards.
            mRequestQueue.cancelAll(TAG);
            mRequestQueue.stop();
            pb.dismiss();
        }
    }
}
