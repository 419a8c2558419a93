/*
 * Shows a two-level video browser inside the dashboard: a spinner of academic years, a list of
 * albums for the chosen year, and a list of videos for the tapped album, whose rows open
 * Video_play. Data comes from three GET requests, all sent through one lazily built Volley queue
 * tagged "video". The year list fills the spinner, the spinner's selection loads albums into
 * videoarray, and an album tap swaps the two panels and loads videos into videolist. Each response
 * handler appends to its list and then builds a new adapter over it, so list indexes match row
 * positions. The queue is cancelled and stopped when the fragment is destroyed.
 */
package info.reign.tiespdr.Video_Photo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import info.reign.tiespdr.R;
import info.reign.tiespdr.RecyclerItemClickListener;
import info.reign.tiespdr.RecyclerviewAdapter.VideoAdapterlist;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Video_album extends Fragment {
    RecyclerView recyclerView_album, recyclerView_Video;
    /**
     * Parallel arrays filled from the same year response: a spinner position picks both the name
     * shown and the id sent with the album request.
     */
    String[] acc_id, acc_name;
    /**
     * videoarray backs the album rows and videolist the video rows; the click handlers read them
     * by row position, and each list is replaced just before its request is sent.
     */
    ArrayList<HashMap<String, String>> videoarray, videolist;
    String acc_position, video_position, accid, accname;
    RecyclerView.LayoutManager layoutManager, layoutManager1;
    private RecyclerView.Adapter madapter;
    /**
     * A fixed year-list URL; the next two fields are base URLs to which an id is appended for each
     * request.
     */
    String Get_Accadamic = Global.url + "Accademic/AccademicYearGet?AccademicId=" + 0;
    String Get_Video_accadamic = Global.url + "AlbumVideo/AlbumVideoGet?AccademicId=";
    String Get_video_Api = Global.url + "AlbumVideo/AlbumVideoFilesGet?AlbumCategoryId=";
    Spinner vp_year;
    ProgressDialog pb;
    URL sd;
    RequestQueue mRequestQueue;
    public static final String TAG = "video";
    RelativeLayout relat1, relat2;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_video_album, container, false);
        ((Dashboard) getActivity()).setActionBarTitle("Album Video List");
        Global.screenstate="dashboard";
        // One dialog is shared by the album and video requests and cannot be dismissed by the
        // user, so their handlers hide it on every outcome.
        pb = new ProgressDialog(getActivity());
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.setIndeterminate(true);
        pb.setCancelable(false);
        relat1 = (RelativeLayout) view.findViewById(R.id.rela1);
        relat2 = (RelativeLayout) view.findViewById(R.id.relat2);

        videoarray = new ArrayList<>();
        vp_year = (Spinner) view.findViewById(R.id.academic2);
        // This fires only after GET_JSON_DATA_YEAR sets the spinner's adapter, so
        // recyclerView_album, assigned below, is already set when it runs.
        vp_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                acc_position = acc_id[position];
                // The URL is rebuilt from the base each time, because appending to the previous
                // value would stack ids, e.g. "...AccademicId=35" after choosing id 3 and then id
                // 5.
                Get_Video_accadamic = Global.url + "AlbumVideo/AlbumVideoGet?AccademicId=";
                Get_Video_accadamic = Get_Video_accadamic + acc_position;
                pb.show();
                // The response handler appends to videoarray, so it is replaced first. Otherwise
                // albums from the previous year would stay in the list. The old rows go with the
                // old list, so no failed answer leaves them to be tapped.
                videoarray = new ArrayList<>();
                recyclerView_album.setAdapter(null);
                GET_JSON_ALBUMLIST();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        recyclerView_album = (RecyclerView) view.findViewById(R.id.recycler_view_video);
        layoutManager1 = new LinearLayoutManager(getActivity());
        recyclerView_album.setLayoutManager(layoutManager1);
        recyclerView_album.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Set together with the panel swap below, marking that the video panel is the one
                // showing.
                Global.screenstate = "video_back";
                relat1.setVisibility(View.GONE);
                relat2.setVisibility(View.VISIBLE);
                // position indexes videoarray, the same list the album adapter was built from.
                video_position = videoarray.get(position).get("ALBUM_CATEGORY_ID");
                // Rebuilt from the base for the same reason as the album URL, so the category ids
                // of earlier taps don't pile up.
                Get_video_Api = Global.url + "AlbumVideo/AlbumVideoFilesGet?AlbumCategoryId=";
                Get_video_Api = Get_video_Api + video_position;
                pb.show();
                // JSON_VIDEO_VIEW appends to videolist, so a fresh list keeps the previous album's
                // videos out.
                videolist = new ArrayList<>();
                JSON_VIDEO_VIEW();

            }
        }));
        recyclerView_Video = (RecyclerView) view.findViewById(R.id.recyclerview_video2);
        recyclerView_Video.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView_Video.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The extras carry the file name and title; Video_play joins the file name to its
                // video base URL.
                Intent i = new Intent(getActivity(), Video_play.class);
                i.putExtra("video", videolist.get(position).get("ALBUM_FILE"));
                i.putExtra("video_name",videolist.get(position).get("ALBUM_TITLE"));
                startActivity(i);
            }

        }));
        // Called last, after every view and listener is wired. Its response sets the spinner's
        // adapter, and the spinner then reports its first year as selected, which loads that
        // year's albums without a tap. No progress dialog is shown for this request.
        GET_JSON_DATA_YEAR();

        return view;
    }

    /*ALbum LIST*/
    private void GET_JSON_ALBUMLIST() {
        // Reads AlbumList into videoarray, one map per album holding its category id and name.
        CustomRequest jsonReq = new CustomRequest(Request.Method.GET, Get_Video_accadamic, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject result) {
                        try {
                            JSONArray items = result.getJSONArray("AlbumList");
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject object = items.getJSONObject(i);
                                HashMap<String, String> album = new HashMap<>();
                                // A missing field throws JSONException, which skips the adapter
                                // step. Rows added so far stay in videoarray but none are shown,
                                // and no message appears.
                                album.put("ALBUM_CATEGORY_ID", object.getString("ALBUM_CATEGORY_ID"));
                                album.put("ALBUM_CATEGORY_NAME", object.getString("ALBUM_CATEGORY_NAME"));
                                videoarray.add(album);
                            }
                            pb.hide();
                            madapter = new VideoAdapterlist(videoarray, getActivity());
                            recyclerView_album.setAdapter(madapter);
                        } catch (JSONException e) {
                            pb.hide();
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
                // No body parameters are given; the academic id travels in the query string of the
                // URL.
                Map<String, String> params = new HashMap<>();
                return params;
            }

        };
        addtoRequestQueue(jsonReq);

    }


    /**
     * Loads all academic years into acc_id and acc_name and hands the names to the spinner.
     */
    private void GET_JSON_DATA_YEAR() {
        CustomRequest jsonReq = new CustomRequest(Request.Method.GET, Get_Accadamic, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject result) {
                        accid = "";
                        accname = "";
                        try {
                            JSONArray items = result.getJSONArray("AccademicYears");
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject object = items.getJSONObject(i);
                                // Each value is joined with a trailing "~" and split back out
                                // below. For ids 3 and 5, accid becomes "3~5~", and split gives
                                // {"3","5"} because split drops trailing empty strings.
                                accid = accid + object.getString("ACCADEMIC_ID") + "~";
                                accname = accname + object.getString("ACCADEMIC_TIME") + "~";

                            }
                            acc_id = accid.split("~");
                            acc_name = accname.split("~");

                            vp_year.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                                    acc_name));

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
                Map<String, String> params = new HashMap<>();
                return params;
            }

        };
        addtoRequestQueue(jsonReq);

    }

    public <T> void addtoRequestQueue(Request<T> req) {
        // onDestroy cancels by this tag, so any request that should stop with the screen must go
        // through this method.
        req.setTag(TAG);
        // 15 s timeout, no retries
        req.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        // The queue is built once per fragment instance and reused by all three requests;
        // onDestroy stops it only if it exists.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }
        return mRequestQueue;
    }
    /**
     * Reads AlbumImageList into videolist, keeping category name, file, title and date for each
     * video. The adapter loads thumbnails from the file, and the video row click passes the file
     * and title on.
     */
    private void JSON_VIDEO_VIEW() {
        CustomRequest jsonReq = new CustomRequest(Request.Method.GET, Get_video_Api, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            JSONArray items = response.getJSONArray("AlbumImageList");

                            for (int i = 0; i < items.length(); i++) {
                                JSONObject jsonObj = items.getJSONObject(i);
                                HashMap<String, String> mHashMap = new HashMap<>();
                                mHashMap.put("ALBUM_CATEGORY_NAME", jsonObj.getString("ALBUM_CATEGORY_NAME"));
                                mHashMap.put("ALBUM_FILE", jsonObj.getString("ALBUM_FILE"));
                                mHashMap.put("ALBUM_TITLE", jsonObj.getString("ALBUM_TITLE"));
                                mHashMap.put("ALBUM_DATE", jsonObj.getString("ALBUM_DATE"));
                                videolist.add(mHashMap);
                            }
                            pb.hide();
                            madapter = new vid_play_adapter(videolist, getActivity());
                            recyclerView_Video.setAdapter(madapter);


                        } catch (JSONException e) {
                            // As with the album list, a failed parse shows no rows; here failures
                            // are only logged, with no message to the user.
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
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }


        };

        addtoRequestQueue(jsonReq);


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
