/*
 * Browses photo albums in two stages inside one fragment. On creation it fetches the academic
 * years into a spinner, and each selected year loads that year's albums into a vertical list.
 * Tapping an album hides the list and the spinner area, shows a two-column grid and loads that
 * album's images. Tapping an image opens SlideshowDialogFragment with the image URLs and the
 * tapped position. The fields photoarray, photolist and image hold the rows behind the list, the
 * grid and the slideshow. Global.screenstate records which stage is showing, and every request
 * shares one lazily created Volley queue tagged for onDestroy.
 */
package info.reign.tiespdr.Video_Photo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import info.reign.tiespdr.RecyclerviewAdapter.AlbumAdapter;
import info.reign.tiespdr.Sample.GalleryAdapter;
import info.reign.tiespdr.Sample.SlideshowDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Photo_album extends Fragment {

    String accid, accname;
    /**
     * Parallel arrays from the years response: acc_name[i] is the spinner label at position i and
     * acc_id[i] is the id sent for it, since both are built in the same loop order.
     */
    String[] acc_id, acc_name;
    /**
     * recyclerView lists the albums; recyclerView_album is the image grid, hidden until an album
     * is tapped.
     */
    RecyclerView recyclerView, recyclerView_album;
    RecyclerView.LayoutManager layoutManager, layoutManager1;
    RequestQueue mRequestQueue;
    /**
     * One map per image of the open album, backing the grid adapter; replaced on each album tap
     * before its request.
     */
    ArrayList<HashMap<String, String>> photolist;
    private RecyclerView.Adapter madapter, madapter1;
    private static final String TAG = "photo";
    Spinner ap_year;
    RelativeLayout rela, linear;
    /**
     * One map per album of the selected year; a row position in the album list indexes this list,
     * because AlbumAdapter is built over it.
     */
    ArrayList<HashMap<String, String>> photoarray;
    /**
     * Full image URLs in the same order as photolist, so a grid position also indexes this list
     * for the slideshow.
     */
    ArrayList<String> image;
    ProgressDialog pb;
    String name, acc_position, image_position;
    String Get_Accadamic = Global.url + "Accademic/AccademicYearGet?AccademicId=0";
    /**
     * The two album URLs get an id appended on each choice; their listeners first rebuild them
     * from Global.url so earlier ids are not carried along.
     */
    String Get_Image_accadamic = Global.url + "AlbumImage/AlbumImageGet?AccademicId=";
    String Get_image_Api = Global.url + "AlbumImage/AlbumImageFilesGet?AlbumCategoryId=";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_photo_album, container, false);
        ((Dashboard) getActivity()).setActionBarTitle("Album Image List");

        pb = new ProgressDialog(getActivity());
        pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pb.setTitle("Loading");
        pb.setIndeterminate(true);
        pb.setCancelable(false);

        // Marks the first stage as showing; an album tap later sets "photo_back".
        Global.screenstate = "dashboard";

        linear = (RelativeLayout) v.findViewById(R.id.photid);
        rela = (RelativeLayout) v.findViewById(R.id.relaphoto);
        ap_year = (Spinner) v.findViewById(R.id.academic1);
        ap_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                acc_position = acc_id[position];
                // Example: with acc_id {"1","2"}, choosing the second entry ends the album URL
                // with AccademicId=2.
                Get_Image_accadamic = Global.url + "AlbumImage/AlbumImageGet?AccademicId=";
                Get_Image_accadamic = Get_Image_accadamic + acc_position;
                rela.setVisibility(View.VISIBLE);
                // A fresh list, because the album response appends to whatever list this field
                // holds when it arrives. The old rows go with the old list, so no failed answer
                // leaves them to be tapped.
                photoarray = new ArrayList<HashMap<String, String>>();
                recyclerView.setAdapter(null);
                // The dialog is not cancelable, so it stays until a response or error listener of
                // GET_JSON_ALBUMLIST hides it.
                pb.show();
                GET_JSON_ALBUMLIST();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        photolist = new ArrayList<HashMap<String, String>>();
        photoarray = new ArrayList<HashMap<String, String>>();

        recyclerView_album = (RecyclerView) v.findViewById(R.id.recycler_view_photo);
        recyclerView_album.setVisibility(View.GONE);
        // Two columns per grid row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView_album.setLayoutManager(mLayoutManager);
        recyclerView_album.setItemAnimator(new DefaultItemAnimator());

        recyclerView_album.addOnItemTouchListener(new GalleryAdapter.RecyclerTouchListener(getActivity(), recyclerView_album, new GalleryAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // The slideshow receives the whole album's URL list together with the tapped
                // index, which works because image and the grid share one order.
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("images", image);
                bundle.putInt("position", position);

                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
                newFragment.setArguments(bundle);
                newFragment.show(transaction, "slideshow");
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view_album);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Records that the grid stage is now showing, in place of "dashboard".
                Global.screenstate = "photo_back";
                rela.setVisibility(View.GONE);
                linear.setVisibility(View.GONE);
                recyclerView_album.setVisibility(View.VISIBLE);

                // Fresh lists before the request, because JSON_IMAGE_VIEW's listener appends to
                // whatever lists these fields hold when the answer arrives; without this a second
                // album would show the first album's images too.
                image = new ArrayList<String>();
                photolist = new ArrayList<HashMap<String, String>>();
                pb.show();

                // Example: tapping row 0 whose ALBUM_CATEGORY_ID is 12 requests Global.url +
                // "AlbumImage/AlbumImageFilesGet?AlbumCategoryId=12".
                image_position = photoarray.get(position).get("ALBUM_CATEGORY_ID");
                Get_image_Api = Global.url + "AlbumImage/AlbumImageFilesGet?AlbumCategoryId=";
                Get_image_Api = Get_image_Api + image_position;
                JSON_IMAGE_VIEW();
            }
        }));

        // Starts the chain: years response, then spinner adapter, then first selection, then album
        // list.
        GET_JSON_DATA_YEAR();
        return v;
    }


    /**
     * Loads the albums for the year last built into Get_Image_accadamic, appends one map per album
     * to photoarray and sets a new AlbumAdapter. A network error hides the dialog and shows a
     * toast, while a parse failure only hides the dialog.
     */
    private void GET_JSON_ALBUMLIST() {

        CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,
                Get_Image_accadamic, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONArray studentarray = response.getJSONArray("AlbumList");
                            for (int n = 0; n < studentarray.length(); n++) {
                                JSONObject object1 = studentarray.getJSONObject(n);
                                HashMap<String, String> map1 = new HashMap<String, String>();
                                // Each field is read with getString, so an album missing either
                                // key aborts the parse before the adapter is set.
                                map1.put("ALBUM_CATEGORY_ID", object1.getString("ALBUM_CATEGORY_ID"));
                                map1.put("ALBUM_CATEGORY_NAME", object1.getString("ALBUM_CATEGORY_NAME"));
                                photoarray.add(map1);
                            }
                            pb.hide();
                            madapter = new AlbumAdapter(photoarray, getActivity());
                            recyclerView.setAdapter(madapter);

                        } catch (JSONException e) {
                            pb.hide();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pb.hide();
                Toast.makeText(getActivity(), "Something went wrong try after sometime.", Toast.LENGTH_LONG).show();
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
     * Loads the academic years from a URL with AccademicId=0 and gives their labels to the
     * spinner; a network error or a parse failure shows a toast instead.
     */
    private void GET_JSON_DATA_YEAR() {

        CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,
                Get_Accadamic, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Reset before parsing so each response builds its strings from scratch.
                        accid = "";
                        accname = "";
                        try {
                            JSONArray studentarray = response.getJSONArray("AccademicYears");
                            // Ids and names are collected as "~"-separated strings and split afterwards
                            for (int n = 0; n < studentarray.length(); n++) {
                                JSONObject object1 = studentarray.getJSONObject(n);

                                accid += object1.getString("ACCADEMIC_ID") + "~";
                                accname += object1.getString("ACCADEMIC_TIME") + "~";
                            }

                            // String.split drops trailing empty strings, so "4~5~" becomes
                            // {"4","5"}, one entry per year.
                            acc_id = accid.split("~");
                            acc_name = accname.split("~");

                            // Once the spinner has this adapter it selects position 0 and calls
                            // onItemSelected, which loads that year's albums.
                            ap_year.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, acc_name));

                        } catch (JSONException e) {
                            Toast.makeText(getActivity(), "Something went wrong try after sometime.", Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pb.hide();
                Toast.makeText(getActivity(), "Something went wrong try after sometime.", Toast.LENGTH_LONG).show();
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
     * Loads the tapped album's files and sets a GalleryAdapter over photolist on the grid. Each
     * file adds a map to photolist and a URL to image in the same loop pass, so both stay
     * index-aligned.
     */
    private void JSON_IMAGE_VIEW() {
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,
                Get_image_Api, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONArray studentarray = response.getJSONArray("AlbumImageList");
                            for (int n = 0; n < studentarray.length(); n++) {
                                JSONObject object1 = studentarray.getJSONObject(n);
                                HashMap<String, String> map = new HashMap<String, String>();

                                map.put("ALBUM_CATEGORY_NAME", object1.getString("ALBUM_CATEGORY_NAME"));
                                map.put("ALBUM_FILE", object1.getString("ALBUM_FILE"));
                                map.put("ALBUM_TITLE", object1.getString("ALBUM_TITLE"));
                                map.put("ALBUM_DATE", object1.getString("ALBUM_DATE"));
                                photolist.add(map);
                                // Example: an ALBUM_FILE of "a.jpg" becomes Global.image_url +
                                // "/Image/a.jpg".
                                image.add(Global.image_url + "/Image/" + object1.getString("ALBUM_FILE"));
                            }
                            pb.hide();
                            GalleryAdapter newfea_adapter = new GalleryAdapter(getActivity(), photolist);
                            recyclerView_album.setAdapter(newfea_adapter);

                        } catch (JSONException e) {
                            // On a parse failure no adapter is set, while the grid stage has
                            // already replaced the album list.
                            e.printStackTrace();
                            pb.hide();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pb.hide();
                Toast.makeText(getActivity(), "Something went wrong try after sometime.", Toast.LENGTH_LONG).show();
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
     * retries, so a slow server reaches the error listener once after 15 seconds.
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
