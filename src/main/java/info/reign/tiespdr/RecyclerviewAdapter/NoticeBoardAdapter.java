/*
 * Shows each notice as a row of the notice1 layout with its title, description and date.
 * UPDATES_DATE is shown exactly as stored, with no split at T and no date parsing.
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

public class NoticeBoardAdapter extends RecyclerView.Adapter<NoticeBoardAdapter.ViewHolder> {
    ArrayList<HashMap<String, String>> getJsonValues;

    /**
     * Keeps only the list reference, not a copy; the activity argument is ignored.
     */
    public NoticeBoardAdapter(ArrayList<HashMap<String, String>> getJsonValues, Activity activity) {
        this.getJsonValues = getJsonValues;
    }

    @Override
    public NoticeBoardAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notice1, viewGroup, false);
        NoticeBoardAdapter.ViewHolder holder = new NoticeBoardAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(NoticeBoardAdapter.ViewHolder viewHolder, int i) {
        // A missing key yields null, which TextView shows as empty text, so a row with no title
        // still binds.
        viewHolder.textview1.setText(getJsonValues.get(i).get("UPDATES_TITLE"));
        viewHolder.textview2.setText(getJsonValues.get(i).get("UPDATES_DESCRIPTION"));
        viewHolder.textview3.setText(getJsonValues.get(i).get("UPDATES_DATE"));
    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size; changes appear only after a notify call.
        return getJsonValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textview1, textview2, textview3;

        public ViewHolder(View itemView) {
            super(itemView);
            // The three views are looked up once per holder, so each bind only sets text.
            textview1 = (TextView) itemView.findViewById(R.id.notice1);
            textview2 = (TextView) itemView.findViewById(R.id.notice2);
            textview3 = (TextView) itemView.findViewById(R.id.notice3);
        }
    }
}
