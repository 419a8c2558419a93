/*
 * Shows each conveyor record's name, address and mobile number as a row of the conveyor layout,
 * one map per row in list order.
 */
package info.reign.tiespdr.RecyclerviewAdapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.reign.tiespdr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ConveyorAdapter extends RecyclerView.Adapter<ConveyorAdapter.ViewHolder> {
    ArrayList<HashMap<String, String>> conveyorlist;

    /**
     * Stores only the list reference and ignores the activity argument. Later changes to the list
     * appear only after a notify call.
     */
    public ConveyorAdapter(ArrayList<HashMap<String, String>> conveyorlist, Activity activity) {

        this.conveyorlist = conveyorlist;
    }

    @Override
    public ConveyorAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.conveyor, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ConveyorAdapter.ViewHolder viewHolder, int i) {
        // Values are shown as stored; a missing key gives null, which TextView shows as empty
        // text.
        viewHolder.textview1.setText(conveyorlist.get(i).get("CONVEYORS_NAME"));
        viewHolder.textview2.setText(conveyorlist.get(i).get("CONVEYORS_ADDRESS"));
        viewHolder.textview3.setText(conveyorlist.get(i).get("CONVEYORS_MOBILE"));
    }

    @Override
    public int getItemCount() {
        // RecyclerView asks for the count each time, and it follows the list's current size.
        return conveyorlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textview1, textview2, textview3;

        public ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, so each bind only sets text.
            textview1 = (TextView) itemView.findViewById(R.id.conveyor1);
            textview2 = (TextView) itemView.findViewById(R.id.conveyor2);
            textview3 = (TextView) itemView.findViewById(R.id.conveyor3);
        }
    }
}
