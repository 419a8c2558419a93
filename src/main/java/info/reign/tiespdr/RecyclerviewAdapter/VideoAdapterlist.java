/*
 * Lists video album categories, one row per map. Each row shows only the entry's
 * ALBUM_CATEGORY_NAME in the imagetxt view of the video_adapter layout.
 */
package info.reign.tiespdr.RecyclerviewAdapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import info.reign.tiespdr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoAdapterlist extends RecyclerView.Adapter<VideoAdapterlist.ViewHolder> {
    /**
     * The caller's list is kept by reference, so getItemCount follows its current size.
     */
    ArrayList<HashMap<String, String>> getJsonArray;
    Activity activity;
    public VideoAdapterlist(ArrayList<HashMap<String, String>> getJsonArray, Activity activity) {
        this.getJsonArray=getJsonArray;
        this.activity=activity;
    }

    @NonNull
    @Override
    public VideoAdapterlist.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoAdapterlist.ViewHolder holder, int position) {

        // The category name is the only value bound to a row.
        holder.textview1.setText(getJsonArray.get(position).get("ALBUM_CATEGORY_NAME"));

    }


    @Override
    public int getItemCount() {
        return getJsonArray.size();
    }
    public  class ViewHolder extends RecyclerView.ViewHolder {
        TextView textview1;
        ImageView imageview;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // imagetxt must exist in video_adapter.
            textview1=itemView.findViewById(R.id.imagetxt);

        }
    }

}
