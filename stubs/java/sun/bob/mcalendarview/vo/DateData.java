/*
 * Stand-in for DateData of the mCalendarView library (sun.bob.mcalendarview), which no registry
 * serves. Own code, written from the app's calls only: a calendar date, month 1 to 12.
 */
package sun.bob.mcalendarview.vo;

public class DateData {

    private int year, month, day;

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
}
