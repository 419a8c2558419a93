/*
 * Shows each issued book as a row of the library layout, with the book name, its issue date and
 * its expected date. Both dates are cut at the first T and converted by
 * Global.parseDateToddMMyyyy1. The constructor keeps only the list.
 */
package info.reign.tiespdr.RecyclerviewAdapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.reign.tiespdr.Local_database.Global;
import info.reign.tiespdr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.ViewHolder> {
    ArrayList<HashMap<String,String>> feedlist;
    public final static String TAG = "Adapter_lib";
    public LibraryAdapter(ArrayList<HashMap<String, String>> feedlist, Activity activity) {
        this.feedlist = feedlist;
    }

    @Override
    public LibraryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.library, viewGroup, false);
        LibraryAdapter.ViewHolder holder = new LibraryAdapter.ViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(LibraryAdapter.ViewHolder viewHolder, int i) {
        // Both dates are split before any text is set, so a missing ISSUE_DATE or EXPECTED_DATE
        // throws NullPointerException and leaves the row unbound. A value with no T reaches the
        // parser whole.
        String[] issuedate = feedlist.get(i).get("ISSUE_DATE").split("T");
        String[] expecteddate = feedlist.get(i).get("EXPECTED_DATE").split("T");
        // This is parseDateToddMMyyyy1, a different Global method from the parseDateToddMMyyyy the
        // other adapters call.
        String issuedat = Global.parseDateToddMMyyyy1(issuedate[0]);
        String expecteda = Global.parseDateToddMMyyyy1(expecteddate[0]);
        viewHolder.textview1.setText(feedlist.get(i).get("BOOK_NAME"));
        viewHolder.textview2.setText(issuedat);
        viewHolder.textview3.setText(expecteda);
    }
    @Override
    public int getItemCount() {
        // RecyclerView calls getItemCount many times, so this line is logged on every layout pass,
        // not once per load.
        Log.i(TAG, "lib" + feedlist.size());
        return feedlist.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textview1, textview2,textview3;

        public ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, so each bind only sets text.
            textview1 = (TextView) itemView.findViewById(R.id.input1);
            textview2 = (TextView) itemView.findViewById(R.id.input2);
            textview3 = (TextView) itemView.findViewById(R.id.input3);
        }
    }
}
