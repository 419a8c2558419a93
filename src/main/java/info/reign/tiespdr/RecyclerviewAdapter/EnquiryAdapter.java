/*
 * Shows each submitted query as a row of the enquiry layout, with its subject, its description,
 * its submitted date converted by Global.parseDateToddMMyyyy and a status label taken from
 * QUERY_STATUS. The constructor keeps only the list.
 */
package info.reign.tiespdr.RecyclerviewAdapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import info.reign.tiespdr.Local_database.Global;
import info.reign.tiespdr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class EnquiryAdapter extends RecyclerView.Adapter<EnquiryAdapter.ViewHolder> {
    ArrayList<HashMap<String, String>> getJsonValues;
    String TAG = "adapter";
    EditText et_desp, et_sub;
    Context context;

    public EnquiryAdapter(ArrayList<HashMap<String, String>> getJsonValues, Activity activity) {
        // Only the list reference is stored; the activity argument is not kept.
        this.getJsonValues = getJsonValues;
    }

    @Override
    public EnquiryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.enquiry, viewGroup, false);
        EnquiryAdapter.ViewHolder holder = new EnquiryAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(EnquiryAdapter.ViewHolder viewHolder, int i) {
        // A missing QUERY_STATUS throws NullPointerException on equals. Only "0" and "1" set a
        // label. Any other value clears it, so a recycled holder shows none from the previous row.
        String status = getJsonValues.get(i).get("QUERY_STATUS");
        if (status.equals("0")) {
            viewHolder.textview5.setText("Submitted");
        } else if (status.equals("1")) {
            viewHolder.textview5.setText("Replied");
            Log.i(TAG, "QUERY_STATUS" + status);
        } else {
            viewHolder.textview5.setText("");
        }

        // The time part after the first T is dropped before parsing. A value with no T is passed
        // whole, since split then returns one element. A missing QUERY_SUBMITTED_DATE throws
        // NullPointerException after the label is already set.
        String[] date = getJsonValues.get(i).get("QUERY_SUBMITTED_DATE").split("T");
        // A missing subject or description gives null, which TextView shows as empty text.
        viewHolder.textview1.setText(getJsonValues.get(i).get("QUERY_SUBJECT"));
        viewHolder.textview2.setText(getJsonValues.get(i).get("QUERY_DESCRIPTION"));
        String selectedDate = Global.parseDateToddMMyyyy(date[0]);
        viewHolder.textview3.setText(selectedDate);

    }

    @Override
    public int getItemCount() {
        return getJsonValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textview1, textview2, textview3, textview5;

        public ViewHolder(View itemView) {
            super(itemView);
            textview1 = (TextView) itemView.findViewById(R.id.enquiry1);
            textview2 = (TextView) itemView.findViewById(R.id.enquiry2);
            textview3 = (TextView) itemView.findViewById(R.id.enquiry3);
            // textview5 is the status label, which every bind either sets or clears.
            textview5 = (TextView) itemView.findViewById(R.id.replied_sta);

        }
    }
}
