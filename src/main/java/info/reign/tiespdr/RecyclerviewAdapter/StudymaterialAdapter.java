/*
 * Lists study materials, one row per map, each showing a title, a description and a class name.
 * The rows come from the studymaterial layout, and the data comes from the list passed to the
 * constructor.
 */
package info.reign.tiespdr.RecyclerviewAdapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.reign.tiespdr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class StudymaterialAdapter extends RecyclerView.Adapter<StudymaterialAdapter.ViewHolder>{

         /**
          * The caller's list is kept by reference. Each map is read with the keys
          * STUDY_METERIAL_TITLE, STUDY_METERIAL_DESCRIPTION and CLASS_NAME, spelled as written.
          */
         ArrayList<HashMap<String, String>> getJsonValues;
    public StudymaterialAdapter(ArrayList<HashMap<String, String>> getJsonValues, Activity activity) {
        this.getJsonValues=getJsonValues;
     }

    @NonNull
    @Override
    public StudymaterialAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.studymaterial, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StudymaterialAdapter.ViewHolder holder, int position) {

        // A key missing from the map gives null, and TextView shows null as empty text, so that
        // row simply has a blank field.
        holder.textview1.setText(getJsonValues.get(position).get("STUDY_METERIAL_TITLE"));
        holder.textview2.setText(getJsonValues.get(position).get("STUDY_METERIAL_DESCRIPTION"));
        holder.textview3.setText(getJsonValues.get(position).get("CLASS_NAME"));
    }

    @Override
    public int getItemCount() {
        return getJsonValues.size();
    }
    public  class ViewHolder extends RecyclerView.ViewHolder {
        TextView textview1,textview2,textview3;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // study1, study2 and study3 get the title, the description and the class name, in that
            // order.
            textview1=itemView.findViewById(R.id.study1);
            textview2=itemView.findViewById(R.id.study2);
            textview3=itemView.findViewById(R.id.study3);


        }
    }
}
