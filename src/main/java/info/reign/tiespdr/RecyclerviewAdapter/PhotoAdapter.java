/*
 * Loads one image per list entry into a row inflated from photo_alb, using Picasso. Each image URL
 * is built from Global.image_url, the fixed segment "/Image/" and the entry's ALBUM_FILE value.
 * The row holds only the image view.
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

import com.squareup.picasso.Picasso;

import info.reign.tiespdr.Local_database.Global;
import info.reign.tiespdr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {

    /**
     * The caller's list is used directly. Each map needs an ALBUM_FILE key naming the file under
     * the image path.
     */
    ArrayList<HashMap<String, String>> getJsonArray;
    Activity activity;
    public PhotoAdapter(ArrayList<HashMap<String, String>> getJsonArray, Activity activity) {
        this.getJsonArray=getJsonArray;
        this.activity=activity;
    }

    @NonNull
    @Override
    public PhotoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_alb, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoAdapter.ViewHolder holder, int position) {
       // Picasso fetches and decodes the image off the main thread and sets it when ready. When a
       // holder is reused, a new load into the same ImageView replaces the earlier one. For
       // example, an ALBUM_FILE of "a.jpg" gives Global.image_url followed by "/Image/a.jpg".
       Picasso.get().load(Global.image_url+"/Image/"+getJsonArray.get(position).get("ALBUM_FILE")).into(holder.imageview);
    }

    @Override
    public int getItemCount() {
        return getJsonArray.size();
    }
    public  class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageview;
        TextView textview1,textview2,textview3;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
          // imageid1 is the only view looked up. It must exist in photo_alb.
          imageview=itemView.findViewById(R.id.imageid1);
        }
    }
}
