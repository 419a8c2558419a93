/*
 * Stand-in for DateData of the mCalendarView library (sun.bob.mcalendarview), which no registry
 * serves. Own code, written from the app's calls only: a calendar date, month 1 to 12, and the
 * colour its mark is drawn in.
 */
package sun.bob.mcalendarview.vo;

import android.graphics.Color;

public class DateData {

    private int year, month, day;
    private int markColor = Color.BLUE;

    public DateData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** Sets how the date is marked; every style is drawn as a cell filled with the colour. */
    public DateData setMarkStyle(int style, int color) {
        markColor = color;
        return this;
    }

    public int getMarkColor() {
        return markColor;
    }
}
