/*
 * Shows the vehicles returned by one GET request as a list, and opens MapsActivity1 for the
 * vehicle that is tapped. onCreateView builds a blocking spinner dialog, wires the list's tap
 * handler and then calls JSON_TRACK_VEHICLE. That method sends the request through the fragment's
 * lazily created Volley queue. The response callback copies each vehicle object into a string map
 * in feedlist, hides the dialog and only then attaches the adapter. The tap handler and the
 * adapter read the same feedlist, and onDestroy cancels whatever is still queued under TAG.
 */
package info.reign.tiespdr.Map;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Track_Vehicle extends Fragment {
    RecyclerView recyclerview;
    ArrayList<HashMap<String, String>> feedlist;
    String TAG = "Track_Vehicle";
    /**
     * Built once, when the fragment object is constructed, from the Global values at that moment.
     * A later change to Global.students_id does not reach an existing fragment.
     */
    String map_url = Global.url + "Gps/GetAllVehichles?Dummy=" + Global.students_id;
    /**
     * getRequestQueue creates this on first use. It stays null if no request was ever sent, which
     * is what onDestroy checks.
     */
    private RequestQueue mRequestQueue;
    ProgressDialog pb;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_track_vehicle, container, false);
        ((Dashboard) getActivity()).setActionBarTitle("Track Vehicle");
        pb = new ProgressDialog(getActivity());
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.setTitle("Loading");
        pb.setIndeterminate(true);
        // The user cannot cancel the dialog. Only the response and error callbacks hide it, and
        // onDestroy dismisses it.
        pb.setCancelable(false);

        recyclerview = (RecyclerView) view.findViewById(R.id.trach_vehicle);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position)
                    {
                        // position indexes feedlist directly, which matches the rows because the
                        // adapter is given this same list. Taps can only reach here after the
                        // response has attached the adapter, since the list has no rows before
                        // that.
                        Intent intent = new Intent(getActivity(), MapsActivity1.class);
                        intent.putExtra("TERMINAL_ID",feedlist.get(position).get("TERMINAL_ID"));
                        intent.putExtra("SIM_NUMBER",feedlist.get(position).get("SIM_NUMBER"));
                        intent.putExtra("VEHICLE_ID",feedlist.get(position).get("VEHICLE_ID"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    }
                }));
        pb.show();
        // A new list is made on each view creation, so a recreated view does not add a second copy
        // of the vehicles to old rows. Assigning it after the tap handler is registered works
        // because the handler reads feedlist only when a tap happens.
        feedlist = new ArrayList<>();
        JSON_TRACK_VEHICLE();
        return view;
    }
    private void JSON_TRACK_VEHICLE() {
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET, map_url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing Vehichles key, or any missing field below, throws
                            // JSONException and lands in the catch. getString turns a JSON null
                            // into the text "null", which the adapter strips later.
                            JSONArray jsonArray = response.getJSONArray("Vehichles");
                            for (int i = 0; i< jsonArray.length(); i++)
                            {
                                JSONObject object = jsonArray.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("VEHICLE_ID", object.getString("VEHICLE_ID"));
                                map.put("VEHICLE_REG_NO", object.getString("VEHICLE_REG_NO"));
                                map.put("VEHICLE_NAME", object.getString("VEHICLE_NAME"));
                                map.put("VEHICLE_ROOT", object.getString("VEHICLE_ROOT"));
                                map.put("DRIVER_NAME", object.getString("DRIVER_NAME"));
                                map.put("DRIVER_MOBILE", object.getString("DRIVER_MOBILE"));
                                map.put("TERMINAL_ID", object.getString("TERMINAL_ID"));
                                map.put("SIM_NUMBER", object.getString("SIM_NUMBER"));
                                map.put("EXE_NAME", object.getString("EXE_NAME"));
                                map.put("IP_ADDRESS", object.getString("IP_ADDRESS"));
                                map.put("PORT_NUMBER", object.getString("PORT_NUMBER"));
                                map.put("VEHICLE_STATUS", object.getString("VEHICLE_STATUS"));
                                feedlist.add(map);
                            }
                            pb.hide();
                            // The adapter is attached only after every row is parsed, so the list
                            // appears all at once. An empty array gives an empty list and no
                            // message.
                            Track_vehicleAdapter mAdapter = new Track_vehicleAdapter(feedlist, getActivity());
                            recyclerview.setAdapter(mAdapter);

                        } catch (JSONException e) {
                            // Rows parsed before the failing one stay in feedlist, but no adapter
                            // is attached, so nothing is shown.
                            pb.hide();
                            Toast.makeText(getActivity(), "Something went wrong try after sometime.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // In Volley, timeouts, network failures and error statuses all end here, with the
                // same message as a parse failure.
                pb.hide();
                Toast.makeText(getActivity(), "Something went wrong try after sometime.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // All request data travels in map_url's query string, so no parameters are added.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        addtoRequestQueue(jsonObjReq);
    }
    public <T> void addtoRequestQueue(Request<T> request) {
        // cancelAll(TAG) in onDestroy matches requests by this tag.
        request.setTag(TAG);
        // With zero retries there is a single attempt that fails after Global.timeoutms
        // milliseconds, so the backoff multiplier never takes effect.
        request.setRetryPolicy(new DefaultRetryPolicy(Global.timeoutms, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(request);
    }
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // getActivity() must be non-null here. The first call comes from onCreateView, while
            // the fragment is attached.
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
            // A cancelled answer can no longer hide the dialog, as when the drawer's second
            // replace leaves this screen at once.
            pb.dismiss();
        }
    }

    /**
     * Binds three vehicle fields to rows of the trackadapter layout. It keeps the fragment's own
     * list rather than a copy, so row positions match what the tap handler reads.
     */
    private class Track_vehicleAdapter extends RecyclerView.Adapter<Track_vehicleAdapter.ViewHolder> {
        Activity activity;
        ArrayList<HashMap<String,String>> feedlist;

        public Track_vehicleAdapter(ArrayList<HashMap<String, String>> feedlist, Activity activity) {
            this.feedlist = feedlist;
            this.activity = activity;
        }

        @NonNull
        @Override
        public Track_vehicleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.trackadapter, viewGroup, false);
            Track_vehicleAdapter.ViewHolder holder = new Track_vehicleAdapter.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull Track_vehicleAdapter.ViewHolder viewHolder, int i) {
            // replace removes every occurrence of the text null, so a JSON null that getString
            // turned into "null" shows as empty. Every key is present because the response loop
            // puts all twelve.
            viewHolder.text1.setText(feedlist.get(i).get("VEHICLE_NAME").replace("null",""));
            viewHolder.text3.setText(feedlist.get(i).get("VEHICLE_REG_NO").replace("null",""));
            viewHolder.text5.setText(feedlist.get(i).get("VEHICLE_ROOT").replace("null",""));
        }

        @Override
        public int getItemCount() {
            return feedlist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView text1, text2, text3, text4, text5;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                text1 = (TextView) itemView.findViewById(R.id.input1);
                text2 = (TextView) itemView.findViewById(R.id.input2);
                text3 = (TextView) itemView.findViewById(R.id.input3);
                text4 = (TextView) itemView.findViewById(R.id.input4);
                text5 = (TextView) itemView.findViewById(R.id.input5);
            }
        }
    }
}
