/*
 * Shows each absence record as a row of the attendance layout, with its day name, its month name
 * and the absent date converted by Global.parseDateToddMMyyyy.
 */
package info.reign.tiespdr.RecyclerviewAdapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.reign.tiespdr.Local_database.Global;
import info.reign.tiespdr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AttedanceAdapter extends RecyclerView.Adapter<AttedanceAdapter.ViewHolder> {
    ArrayList<HashMap<String, String>> getjsonvalues;

    /**
     * Only the list reference is stored; the activity argument is not kept.
     */
    public AttedanceAdapter(ArrayList<HashMap<String, String>> getjsonvalues, Activity activity) {
        this.getjsonvalues = getjsonvalues;
    }

    @Override
    public AttedanceAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.attendance, viewGroup, false);
        AttedanceAdapter.ViewHolder holder = new AttedanceAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AttedanceAdapter.ViewHolder holder, int i) {
        holder.textview1.setText(getjsonvalues.get(i).get("DAY_NAME"));

        // split("T") drops the time part of a value shaped like date, T, time. A value with no T
        // gives a one-element array holding the whole string, so date[0] always exists. A missing
        // ABSENT_DATE key throws NullPointerException.
        String[] date = getjsonvalues.get(i).get("ABSENT_DATE").split("T");
        // Only the text before the first T reaches the parser, and its result is shown as
        // returned.
        String selectedDate = Global.parseDateToddMMyyyy(date[0]);
        holder.textview2.setText(selectedDate);
        holder.textview3.setText(getjsonvalues.get(i).get("MONTH_NAME"));
    }

    @Override
    public int getItemCount() {
        return getjsonvalues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textview1, textview2, textview3, textview4;

        public ViewHolder(View itemView) {
            super(itemView);
            // The three views are looked up once per holder, so binding only sets text.
            textview1 = (TextView) itemView.findViewById(R.id.attend1);
            textview2 = (TextView) itemView.findViewById(R.id.attend2);
            textview3 = (TextView) itemView.findViewById(R.id.attend3);
        }
    }
}
