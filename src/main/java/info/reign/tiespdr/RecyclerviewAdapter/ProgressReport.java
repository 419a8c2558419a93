/*
 * Lists one subject per row of a progress report. Each row always shows the subject name and the
 * grade. It shows the marks obtained and the out-of marks only when TOTAL_MARK is not the string
 * "-1".
 */
package info.reign.tiespdr.RecyclerviewAdapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.reign.tiespdr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ProgressReport extends RecyclerView.Adapter<ProgressReport.ViewHolder> {
    /**
     * Each map needs the TOTAL_MARK, OUTOFF_MARK, MARK_GRADE and SUBJECT_NAME keys.
     */
    ArrayList<HashMap<String, String>> getJsonValues;

    public ProgressReport(ArrayList<HashMap<String, String>> getJsonValues, Activity activity) {
        this.getJsonValues=getJsonValues;
    }

    @NonNull
    @Override
    public ProgressReport.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressreport, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProgressReport.ViewHolder holder, int position) {

        // A total mark of -1 means no marks are shown, only the grade
        if(getJsonValues.get(position).get("TOTAL_MARK").equals("-1"))
        {
            // Visibility is set in both branches because holders are reused. A row that hid its
            // marks must show them again when it is bound to an entry that has marks.
            holder.liner_lay3.setVisibility(View.GONE);
        }
        else
        {
            holder.liner_lay3.setVisibility(View.VISIBLE);
            // Only the exact string "-1" hides the marks. A value such as "-1.0" or " -1" comes
            // here and is shown as text.
            holder.textview1.setText(getJsonValues.get(position).get("TOTAL_MARK"));
            holder.textview2.setText(getJsonValues.get(position).get("OUTOFF_MARK"));
        }
        // The grade and the subject are set outside the if, so every row shows them whether or not
        // the marks are shown.
        holder.textview4.setText(getJsonValues.get(position).get("MARK_GRADE"));
        holder.textview5.setText(getJsonValues.get(position).get("SUBJECT_NAME"));
    }

    @Override
    public int getItemCount() {
        return getJsonValues.size();
    }
    public  class ViewHolder extends RecyclerView.ViewHolder {
         TextView textview1,textview2,textview4,textview5;
        LinearLayout liner_lay3;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // liner_lay3 is the layout that onBindViewHolder shows or hides as a whole for the
            // marks.
            liner_lay3=itemView.findViewById(R.id.liner_lay3);
            textview1=itemView.findViewById(R.id.preport1);
            textview2=itemView.findViewById(R.id.preport2);
            textview4=itemView.findViewById(R.id.preport4);
            textview5=itemView.findViewById(R.id.preport5);
        }
    }
}
