/*
 * Stand-in for OnDateClickListener of the mCalendarView library (sun.bob.mcalendarview), which no
 * registry serves. Own code, written from the app's calls only: told of a tapped day cell.
 */
package sun.bob.mcalendarview.listeners;

import android.view.View;

import sun.bob.mcalendarview.vo.DateData;

public interface OnDateClickListener {
    void onDateClick(View view, DateData date);
}
