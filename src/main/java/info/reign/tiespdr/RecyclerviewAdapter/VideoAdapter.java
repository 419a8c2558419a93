/*
 * Lists video albums, one row per map, showing the title, the category, the date and a VideoView.
 * Each row's VideoView source is set from the entry's ALBUM_FILE, which is parsed as a full URI
 * with no base URL added.
 */
package info.reign.tiespdr.RecyclerviewAdapter;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import info.reign.tiespdr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    /**
     * Each map needs the ALBUM_TITLE, ALBUM_CATEGORY_NAME, ALBUM_DATE and ALBUM_FILE keys.
     */
    ArrayList<HashMap<String, String>> videolist;
    public VideoAdapter(ArrayList<HashMap<String, String>> videolist, Activity activity) {
        this.videolist=videolist;
    }

    @NonNull
    @Override
    public VideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_alb, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoAdapter.ViewHolder holder, int position) {
        holder.textview1.setText(videolist.get(position).get("ALBUM_TITLE"));
        holder.textview2.setText(videolist.get(position).get("ALBUM_CATEGORY_NAME"));
        holder.textview3.setText(videolist.get(position).get("ALBUM_DATE"));
        // setVideoURI only sets the source and prepares it. Playback does not begin until start()
        // is called on the view, which this adapter does not do.
        holder.video1.setVideoURI(Uri.parse(videolist.get(position).get("ALBUM_FILE")));
    }

    @Override
    public int getItemCount() {
        return videolist.size();
    }


    public  class ViewHolder extends RecyclerView.ViewHolder {
        TextView textview1,textview2,textview3;
        VideoView video1;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // video1, video2 and video3 are text views for the title, the category and the date.
            // videoView is the player. All four ids must exist in video_alb.
            textview1=itemView.findViewById(R.id.video1);
            textview2=itemView.findViewById(R.id.video2);
            textview3=itemView.findViewById(R.id.video3);
            video1=itemView.findViewById(R.id.videoView);

        }
    }

}
