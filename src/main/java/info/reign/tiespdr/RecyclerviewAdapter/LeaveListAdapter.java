/*
 * Shows each leave request as a row of the leavelist layout, with its subject, its description,
 * its submitted date and a colored status label chosen from LEAVE_STATUS. The date is cut at the
 * first T and converted by Global.parseDateToddMMyyyy before display.
 */
package info.reign.tiespdr.RecyclerviewAdapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import info.reign.tiespdr.Local_database.Global;
import info.reign.tiespdr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LeaveListAdapter extends RecyclerView.Adapter<LeaveListAdapter.ViewHolder> {
    ArrayList<HashMap<String, String>> leavelist;
    EditText edittext;
    Context context;

    /**
     * Only the list reference is stored; the activity argument is not kept.
     */
    public LeaveListAdapter(ArrayList<HashMap<String, String>> leavelist, Activity activity) {
        this.leavelist = leavelist;
    }

    @Override
    public LeaveListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.leavelist, viewGroup, false);
        LeaveListAdapter.ViewHolder holder = new LeaveListAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(LeaveListAdapter.ViewHolder viewHolder, int i) {
        // "0", "1" and "3" each set both a label and a color. Any other value, "2" included, clears
        // the label, so a recycled holder shows none from the previous row. A null status throws
        // NullPointerException.
        String status = leavelist.get(i).get("LEAVE_STATUS");
        if (status.equals("0")) {
            viewHolder.textview4.setText("Submitted");
            // These fixed hex strings are valid for Color.parseColor, so these calls cannot throw.
            viewHolder.textview4.setTextColor(Color.parseColor("#00c0ef"));

        } else if (status.equals("1")) {
            viewHolder.textview4.setText("Approved");
            viewHolder.textview4.setTextColor(Color.parseColor("#00a65a"));

        } else if (status.equals("3")) {
            viewHolder.textview4.setText("Rejected");
            viewHolder.textview4.setTextColor(Color.parseColor("#dd4b39"));
        } else {
            // The color is not reset here, so a recycled holder keeps the previous row's color.
            // With empty text the color has no visible effect.
            viewHolder.textview4.setText("");
        }

        // Only the part before the first T is parsed, and a value without a T is passed whole. A
        // missing LEAVE_SUBMITTED_DATE throws NullPointerException after the status label is
        // already set.
        String[] date = leavelist.get(i).get("LEAVE_SUBMITTED_DATE").split("T");
        // A missing subject or description gives null, which TextView shows as empty text.
        viewHolder.textview1.setText(leavelist.get(i).get("LEAVE_SUBJECT"));
        viewHolder.textview2.setText(leavelist.get(i).get("LEAVE_DESCRIPTION"));
        String selectedDate = Global.parseDateToddMMyyyy(date[0]);
        viewHolder.textview3.setText(selectedDate);
    }

    @Override
    public int getItemCount() {
        return leavelist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textview1, textview2, textview3, textview4;

        public ViewHolder(View itemView) {
            super(itemView);
            textview1 = (TextView) itemView.findViewById(R.id.leave1);
            textview2 = (TextView) itemView.findViewById(R.id.leave2);
            textview3 = (TextView) itemView.findViewById(R.id.leave3);
            // textview4 is the status label, under the replied_sta1 id, which every bind either
            // sets or clears.
            textview4 = (TextView) itemView.findViewById(R.id.replied_sta1);
        }
    }
}
