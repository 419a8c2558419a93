package info.reign.tiespdr.Video_Photo;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import info.reign.tiespdr.Local_database.Global;
import info.reign.tiespdr.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows one thumbnail row per video entry. It keeps the fragment's list by reference, not a copy.
 */
public class vid_play_adapter extends RecyclerView.Adapter<vid_play_adapter.ViweHolder> {
    ArrayList<HashMap<String, String>> photolist;
    Activity activity;
    String TAG = "vi";

    public vid_play_adapter(ArrayList<HashMap<String, String>> photolist, Activity activity) {
        this.photolist = photolist;
        this.activity = activity;
    }

    @Override
    public ViweHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vidthumbnail, parent, false);
        return new ViweHolder(mView);
    }

    public class ViweHolder extends RecyclerView.ViewHolder {
        ImageView video;
        View mView;

        public ViweHolder(View view) {
            super(view);
            video = (ImageView) view.findViewById(R.id.Thumbnail);
            mView = view;
        }

    }

    @Override
    public void onBindViewHolder(ViweHolder holder, int position) {

        // The image URL is built the same way as the playback URL in Video_play. The request is
        // tagged with the activity so it can be paused or cancelled with it. The row's video icon
        // shows until the picture arrives, and stays where the file gives none.
        Picasso.get().load(Global.image_url+"/Video/"+photolist.get(position).get("ALBUM_FILE")).fit().tag(activity).placeholder(R.drawable.ic_video).into(holder.video);
    }

    @Override
    public int getItemCount() {
        // The row count follows the size of the shared list.
        return photolist.size();
    }
}
