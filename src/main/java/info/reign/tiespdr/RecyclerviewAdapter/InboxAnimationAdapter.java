/*
 * Shows each mail entry as a row of the inbox layout with its title, its content and its sent
 * date. The date is cut to the part before the first T and converted by
 * Global.parseDateToddMMyyyy.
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
import info.reign.tiespdr.View_List.Inbox_view;

import java.util.ArrayList;
import java.util.HashMap;

public class InboxAnimationAdapter extends RecyclerView.Adapter<InboxAnimationAdapter.ViewHolder> {
    ArrayList<HashMap<String, String>> getJsonValues;
    Inbox_view activity;

    /**
     * Only the list reference is stored; the activity argument is not kept.
     */
    public InboxAnimationAdapter(ArrayList<HashMap<String, String>> getJsonValues, Activity activity) {
        this.getJsonValues = getJsonValues;
    }

    @Override
    public InboxAnimationAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.inbox, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(InboxAnimationAdapter.ViewHolder viewHolder, int i) {
        // The date is split before any text is set, so a missing VIRTUAL_MAIL_SENT_DATE throws
        // NullPointerException before the row is filled. Without a T, date[0] is the whole value.
        String[] date = getJsonValues.get(i).get("VIRTUAL_MAIL_SENT_DATE").split("T");
        String selectedDate = Global.parseDateToddMMyyyy(date[0]);
        // A missing title or content gives null, which TextView shows as empty text.
        viewHolder.textview1.setText(getJsonValues.get(i).get("VIRTUAL_MAIL_TITLE"));
        viewHolder.textview2.setText(getJsonValues.get(i).get("VIRTUAL_MAIL_CONTENT"));
        viewHolder.textview3.setText(selectedDate);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size on each call.
        return getJsonValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textview1, textview2, textview3;

        public ViewHolder(View itemView) {
            super(itemView);
            textview1 = (TextView) itemView.findViewById(R.id.inbox_1);
            textview2 = (TextView) itemView.findViewById(R.id.inbox_2);
            textview3 = (TextView) itemView.findViewById(R.id.inbox_3);
        }
    }
}
