/*
 * Stand-in for OnMonthChangeListener of the mCalendarView library (sun.bob.mcalendarview), which
 * no registry serves. Own code, written from the app's calls only: told of the month now shown,
 * month 1 to 12.
 */
package sun.bob.mcalendarview.listeners;

public interface OnMonthChangeListener {
    void onMonthChange(int year, int month);
}
