/*
 * Adapts a list of string maps to rows of the video_adapter layout and shows only each map's
 * ALBUM_CATEGORY_NAME.
 */
package info.reign.tiespdr.RecyclerviewAdapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import info.reign.tiespdr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {
    Activity activity;
    ArrayList<HashMap<String, String>> getJsonArray;

    /**
     * Keeps the caller's list itself, not a copy; after the caller changes it, a notify call is
     * needed for the rows to update.
     */
    public AlbumAdapter(ArrayList<HashMap<String, String>> getJsonArray, Activity activity) {

        this.getJsonArray = getJsonArray;
        this.activity = activity;

    }

    @Override
    public AlbumAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_adapter, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(AlbumAdapter.ViewHolder viewHolder, int i) {

        // A missing key gives null, which TextView shows as empty text.
        viewHolder.textview1.setText(getJsonArray.get(i).get("ALBUM_CATEGORY_NAME"));
    }

    @Override
    public int getItemCount() {
        return getJsonArray.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textview1;
        ImageView imageview;

        public ViewHolder(View itemView) {
            super(itemView);
            // The text view is looked up once per holder, so each bind only sets its text.
            textview1 = (TextView) itemView.findViewById(R.id.imagetxt);
        }
    }



}
