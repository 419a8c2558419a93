/*
 * Shows a list of payment receipts, one row per map in the list passed to the constructor. Each
 * row shows the receipt date, reformatted by Global.parseDateToddMMyyyy, and the receipt total.
 */
package info.reign.tiespdr.RecyclerviewAdapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.reign.tiespdr.Local_database.Global;
import info.reign.tiespdr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PaidAdapter extends  RecyclerView.Adapter<PaidAdapter.ViewHolder> {
    /**
     * The caller's list is kept by reference, so the row count follows that list. Each map needs
     * the RECEIPT_DATE and RECEIPT_TOTAL keys.
     */
    ArrayList<HashMap<String,String>> paidlist;
    public PaidAdapter(ArrayList<HashMap<String, String>> paidlist, Activity activity) {
            this.paidlist = paidlist;
    }

    @NonNull
    @Override
    public PaidAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.paid_details, parent, false);
        return new PaidAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PaidAdapter.ViewHolder holder, int position) {
        // Only the text before the first "T" is kept, so a value made of a date, "T" and a time
        // keeps just the date part. A value with no "T" is kept whole as element 0.
        String[] date_from= paidlist.get(position).get("RECEIPT_DATE").split("T");
       String date= Global.parseDateToddMMyyyy(date_from[0]);
        holder.textview1.setText(date);
        holder.textview2.setText(paidlist.get(position).get("RECEIPT_TOTAL"));
    }

    @Override
    public int getItemCount() {
        return paidlist.size();
    }
    public  class ViewHolder extends RecyclerView.ViewHolder {
        TextView textview1,textview2,textview3;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // paid1 gets the formatted date and paid2 gets the total. Both ids must exist in the
            // paid_details layout.
            textview1=itemView.findViewById(R.id.paid1);
            textview2=itemView.findViewById(R.id.paid2);
        }
    }
}
