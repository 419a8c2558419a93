/*
 * Stand-in for ExpCalendarView of the mCalendarView library (sun.bob.mcalendarview), which no
 * registry serves. Own code, written from the app's calls only: a month grid of day cells with
 * "<" and ">" buttons for the previous and next month, a date-click and a month-change listener,
 * and coloured day marks made by markDate(date) with the date's own mark style.
 */
package sun.bob.mcalendarview.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import sun.bob.mcalendarview.listeners.OnDateClickListener;
import sun.bob.mcalendarview.listeners.OnMonthChangeListener;
import sun.bob.mcalendarview.vo.DateData;

/**
 * Children: a header row (button "<", the "MMMM yyyy" title, button ">"), a row of weekday names
 * from Sunday, then one row of seven cells per week of the month shown. Day cells show the day
 * number; cells outside the month are blank and take no taps. A marked day is filled with its
 * colour and has white text. The view opens on the current month.
 */
public class ExpCalendarView extends LinearLayout {

    private static final String[] WEEKDAYS = {"Su", "Mo", "Tu", "We", "Th", "Fr", "Sa"};

    private Calendar shown = Calendar.getInstance();
    private Map<Integer, Integer> marks = new HashMap<Integer, Integer>();
    private OnDateClickListener dateClickListener;
    private OnMonthChangeListener monthChangeListener;
    private TextView title;
    private LinearLayout grid;

    public ExpCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        shown.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.addView(arrow("<", -1));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(arrow(">", 1));
        addView(header);

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        fill();
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        dateClickListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    /**
     * Marks the date in the colour of its mark style (a date keeps the colour of its first mark).
     * Every style is drawn the same way, as a filled cell. The month shown stays.
     */
    public ExpCalendarView markDate(DateData date) {
        int key = date.getYear() * 10000 + date.getMonth() * 100 + date.getDay();
        if (!marks.containsKey(key)) {
            marks.put(key, date.getMarkColor());
        }
        fill();
        return this;
    }

    private Button arrow(String text, final int step) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.add(Calendar.MONTH, step);
                fill();
                monthChanged();
            }
        });
        return button;
    }

    private void monthChanged() {
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH) + 1);
        }
    }

    private void fill() {
        int year = shown.get(Calendar.YEAR);
        int month = shown.get(Calendar.MONTH) + 1;
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(shown.getTime()));
        grid.removeAllViews();

        LinearLayout week = new LinearLayout(getContext());
        for (String name : WEEKDAYS) {
            week.addView(cell(name), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        grid.addView(week);

        // Blank cells before day 1 so that each day sits under its weekday.
        int lead = shown.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = shown.getActualMaximum(Calendar.DAY_OF_MONTH);
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < (lead + days + 6) / 7 * 7; i++) {
            if (i % 7 == 0) {
                week = new LinearLayout(getContext());
                grid.addView(week);
            }
            int day = i - lead + 1;
            TextView cell = cell(day >= 1 && day <= days ? String.valueOf(day) : "");
            if (day >= 1 && day <= days) {
                final DateData date = new DateData(year, month, day);
                Integer color = marks.get(year * 10000 + month * 100 + day);
                if (color != null) {
                    cell.setBackgroundColor(color);
                    cell.setTextColor(Color.WHITE);
                }
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dateClickListener != null) {
                            dateClickListener.onDateClick(v, date);
                        }
                    }
                });
            }
            week.addView(cell, new LayoutParams(0, height, 1));
        }
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        return cell;
    }
}
