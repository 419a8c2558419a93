/*
 * Shows a student's school calendar: it loads the student's activities and holidays from the
 * server, marks them on an ExpCalendarView, and fills detail panels for today or for a tapped day.
 * onCreateView reads the student row from StudentDB to build both request URLs and starts
 * ApiActivity. ApiActivity fills ActCalList and then starts ApiHoliday, whether its answer parsed,
 * failed to parse or failed on the network. ApiHoliday fills HolCalList, draws every mark and
 * picks today's panels. The date listener, the today button and showActivityOnly then rebuild the
 * panels from the two lists. All of them write the same views: card and noplan, card1 together
 * with the holiday texts dat and descp, and card2 together with the activity texts Adat and
 * Adescp.
 */
package info.reign.tiespdr.Calender;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import info.reign.tiespdr.Dashboard.Dashboard;
import info.reign.tiespdr.Local_database.CustomRequest;
import info.reign.tiespdr.Local_database.Global;
import info.reign.tiespdr.Local_database.StuEvent;
import info.reign.tiespdr.Local_database.StudentDB;
import info.reign.tiespdr.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sun.bob.mcalendarview.listeners.OnDateClickListener;
import sun.bob.mcalendarview.listeners.OnMonthChangeListener;
import sun.bob.mcalendarview.views.ExpCalendarView;
import sun.bob.mcalendarview.vo.DateData;

/**
 * Volley delivers answers on the main thread, where the view listeners also run, so ActCalList and
 * HolCalList are only read and written from that one thread.
 */
public class ActSchoolCalender extends  Fragment {
    /**
     * Used as the prefix for every log line and as the tag on each request, so onDestroy can
     * cancel them by this value.
     */
    String TAG="scl_cal";
    private ExpCalendarView mCalendarView;
    long startDate ;
    long startDate1 ;
    /**
     * curyear, curmonth and curdays hold the device date when the view was built. y_r, mnth and
     * d_e hold the day last tapped. Both use months 1 to 12, matching the numbers the server
     * sends.
     */
    int r,curyear,mnth,d_e,y_r,curmonth,curdays,valretun;
    RecyclerView recyclerview;
    TextView text,text2,yearmonth,noplan,dat,descp,Adat,Adescp;
    ScrollView card;
    CardView card2,card1;
    ImageView today;
    RequestQueue mRequestQueue;
    /**
     * Both default URLs are replaced in onCreateView before any request is made, so these values
     * are never sent.
     */
    String Holdateurl = Global.url+"Accademic/GetHolidayListById?StudentId=";
    String Actdateurl = Global.url+"Accademic/GetActivityListById?StudentId=";
    /**
     * Each map is one JSON item, with every field kept as a String. Numbers are parsed with
     * Integer.valueOf again on each use, so a non-numeric or null day, month or year throws
     * NumberFormatException at that point.
     */
    private ArrayList<HashMap<String, String>> ActCalList,HolCalList ;
    private SimpleDateFormat formatter = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    private SimpleDateFormat ddmmyyyy = new SimpleDateFormat("dd/MMM/yyyy", Locale.getDefault());
    private DateData selectedDate;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.schoolcal2, container, false);
        ((Dashboard )getActivity()).setActionBarTitle("School Calendar");
        mCalendarView = (ExpCalendarView) rootView.findViewById(R.id.calendar);
        yearmonth = ( TextView) rootView.findViewById(R.id.text);
        text2 = ( TextView) rootView.findViewById(R.id.text2);
        today = ( ImageView) rootView.findViewById(R.id.today);
        noplan = ( TextView) rootView.findViewById(R.id.noplan);
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        card = ( ScrollView) rootView.findViewById(R.id.card);
        card1 = ( CardView) rootView.findViewById(R.id.card1);
        card2 = ( CardView) rootView.findViewById(R.id.card2);
        dat = ( TextView) rootView.findViewById(R.id.Hdate);
        descp = ( TextView) rootView.findViewById(R.id.Hdescp);
        Adat = ( TextView) rootView.findViewById(R.id.Hdate1);
        Adescp = ( TextView) rootView.findViewById(R.id.Hdescp1);
        // Calendar.MONTH counts from zero, so one is added. In March get returns 2 and curmonth
        // becomes 3, the same numbering as ACTIVITY_MONTH and WORKING_MONTH.
        Calendar cal = Calendar.getInstance();
        curyear = cal.get(Calendar.YEAR);
        curmonth = cal.get(Calendar.MONTH)+1;
        curdays = cal.get(Calendar.DAY_OF_MONTH);
        ActCalList = new ArrayList<>();
        HolCalList = new ArrayList<>();
        // The student row is looked up by the id kept in Global. Its stu_id and accademic_id are
        // the only values that change between users in both URLs.
        StudentDB stb = new StudentDB(getActivity());
        StuEvent st = stb.getProductById(Global.students_id);
        // The query is built by plain concatenation, so the two ids go into the URL as they are,
        // without encoding.
        Actdateurl = Global.url+"Accademic/GetActivityListById?StudentId="+st.stu_id+"&AccademicId="+st.accademic_id+"&Dummy=0&Dummy2=0";
        Holdateurl = Global.url+"Accademic/GetHolidayListById?StudentId="+st.stu_id+"&AccademicId="+st.accademic_id+"&Dummy=0";
        // Both full URLs, including the student and academic ids, are written to the log.
        Log.i(TAG, "urlH- " + Holdateurl);
        Log.i(TAG, "urlA- " + Actdateurl);
        // The holiday request is sent once the activity answer is in, because the holiday answer
        // marks the activity days. ActCalList and HolCalList are created just above, so each new
        // view starts from empty lists.
        ApiActivity(Actdateurl);
        // Sets the header for the current month before the calendar reports any change. The
        // numbers 1 to 12 map to fixed English names, so month 7 gives "July " plus the year,
        // whatever the device locale is.
        try {
            Calendar cal2 = Calendar.getInstance();
            int year = cal2.get(Calendar.YEAR);
            int month = cal2.get(Calendar.MONTH)+1;
            if (month == 1) {
                yearmonth.setText(String.valueOf("January " + year));
            } else if (month == 2) {
                yearmonth.setText(String.valueOf("February " + year));
            } else if (month == 3) {
                yearmonth.setText(String.valueOf("March " + year));
            } else if (month == 4) {
                yearmonth.setText(String.valueOf("April " + year));
            } else if (month == 5) {
                yearmonth.setText(String.valueOf("May " + year));
            } else if (month == 6) {
                yearmonth.setText(String.valueOf("June " + year));
            } else if (month == 7) {
                yearmonth.setText(String.valueOf("July " + year));
            } else if (month == 8) {
                yearmonth.setText(String.valueOf("August " + year));
            } else if (month == 9) {
                yearmonth.setText(String.valueOf("September " + year));
            } else if (month == 10) {
                yearmonth.setText(String.valueOf("October " + year));
            } else if (month == 11) {
                yearmonth.setText(String.valueOf("November " + year));
            } else if (month == 12) {
                yearmonth.setText(String.valueOf("December " + year));
            }
        }catch (Exception e){
            // Any exception while filling the header is shown to the user as a short toast
            // containing its text.
            Toast.makeText(getActivity(),"Exception"+e,Toast.LENGTH_SHORT).show();
        }
        // The calendar passes the year and a month from 1 to 12, the same range used above. A
        // value outside that range leaves the header as it was.
        mCalendarView.setOnMonthChangeListener(new OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                if (month == 1) {
                    yearmonth.setText(String.valueOf("January " + year));
                } else if (month == 2) {
                    yearmonth.setText(String.valueOf("February " + year));
                } else if (month == 3) {
                    yearmonth.setText(String.valueOf("March " + year));
                } else if (month == 4) {
                    yearmonth.setText(String.valueOf("April " + year));
                } else if (month == 5) {
                    yearmonth.setText(String.valueOf("May " + year));
                } else if (month == 6) {
                    yearmonth.setText(String.valueOf("June " + year));
                } else if (month == 7) {
                    yearmonth.setText(String.valueOf("July " + year));
                } else if (month == 8) {
                    yearmonth.setText(String.valueOf("August " + year));
                } else if (month == 9) {
                    yearmonth.setText(String.valueOf("September " + year));
                } else if (month == 10) {
                    yearmonth.setText(String.valueOf("October " + year));
                } else if (month == 11) {
                    yearmonth.setText(String.valueOf("November " + year));
                } else if (month == 12) {
                    yearmonth.setText(String.valueOf("December " + year));
                }
            }
        });
        // A tap rebuilds the panels only from the lists already loaded. Before ApiActivity and
        // ApiHoliday have answered, both lists are empty, so the tap falls through to
        // showActivityOnly and shows "No Event in this day".
        mCalendarView.setOnDateClickListener(new OnDateClickListener() {
            @Override
            public void onDateClick(View view, DateData date) {
                // evet stays null when the tapped day has no activity. This loop has no break, so
                // with two activities on one day the later one in the list is the one whose
                // description is shown.
                String evet = null;
                y_r = date.getYear();
                mnth = date.getMonth();
                d_e = date.getDay();
                for(int i = 0; i<ActCalList.size();i++){
                    int y = (Integer.valueOf(ActCalList.get(i).get("ACTIVITY_YEAR")));
                    int m = (Integer.valueOf(ActCalList.get(i).get("ACTIVITY_MONTH")));
                    int d = (Integer.valueOf(ActCalList.get(i).get("ACTIVITY_DAY")));
                    // A day matches only when all three numbers are equal. The lists hold no time
                    // of day, only year, month and day.
                    if(y_r==y&&mnth==m &&d_e==d){
                        evet = ActCalList.get(i).get("ACTIVITY_DESCRIPTION");
                    }
                }
                // Only a matching holiday breaks out of this loop. Every holiday that does not
                // match rewrites the panels, so without a match the last holiday in the list
                // decides what is shown. With an empty HolCalList the body never runs, and
                // showActivityOnly below fills the panels instead.
                for (int i = 0; i < HolCalList.size(); i++) {
                    // These parses sit outside any try block, so a bad number in a holiday entry
                    // throws from inside the click handler.
                    int y2 = Integer.valueOf(HolCalList.get(i).get("WORKING_YEAR"));
                    int m2 = Integer.valueOf(HolCalList.get(i).get("WORKING_MONTH"));
                    int d2 = Integer.valueOf(HolCalList.get(i).get("WORKING_DAY"));
                    String wdat = HolCalList.get(i).get("WORKING_DATE");
                    // split("T") keeps only the text before the first 'T', the date part of the
                    // server's date-time string. A value without a 'T' comes back whole in wd[0].
                    String[] wd = wdat.split("T");
                    Log.i(TAG, "evetget -" + evet);
                    // A non-null evet means the tapped day has at least one activity. That decides
                    // between the combined, activity-only and holiday-only layouts below.
                    if (evet != null) {
                        Log.i(TAG, "nt empty ");
                        // The holiday and the activity fall on the tapped day, so both panels are
                        // shown. Adat gets the holiday's date text, which names the same day as
                        // the activity.
                        if (y_r == y2 && mnth == m2 && d_e == d2) {
                            card.setVisibility(View.VISIBLE);
                            noplan.setVisibility(View.GONE);
                            card1.setVisibility(View.VISIBLE);
                            card2.setVisibility(View.VISIBLE);
                            dat.setTextColor(Color.RED);
                            dat.setText(Global.parseDateToddMMyyyyCal(wd[0]));
                            descp.setText(HolCalList.get(i).get("WORKING_DESCRIPTION"));
                            Adat.setTextColor(Color.BLUE);
                            Adat.setText(Global.parseDateToddMMyyyyCal(wd[0]));
                            Adescp.setText(evet);
                            break;
                        } else {
                            // This holiday is on another day. The activity list is scanned, and
                            // because evet was found, a matching activity exists and the scan
                            // stops on the first one with only card2 shown. A later holiday on the
                            // tapped day can still replace this with the combined layout.
                            for(int i3 = 0; i3<ActCalList.size();i3++){
                                String a_t3 = ActCalList.get(i3).get("ACTIVITY_DESCRIPTION");
                                String dat3 = ActCalList.get(i3).get("ACTIVITY_DATE");
                                String[] x3 = dat3.split("T");
                                int y3 = (Integer.valueOf(ActCalList.get(i3).get("ACTIVITY_YEAR")));
                                int m3 = (Integer.valueOf(ActCalList.get(i3).get("ACTIVITY_MONTH")));
                                int d3 = (Integer.valueOf(ActCalList.get(i3).get("ACTIVITY_DAY")));
                                if(y_r==y3&&mnth==m3 &&d_e==d3){
                                    card.setVisibility(View.VISIBLE);
                                    noplan.setVisibility(View.GONE);
                                    Adat.setTextColor(Color.BLUE);
                                    Adat.setText(Global.parseDateToddMMyyyyCal(x3[0]));
                                    Adescp.setText(a_t3);
                                    card1.setVisibility(View.GONE);
                                    card2.setVisibility(View.VISIBLE);
                                    break;
                                }else{
                                    card.setVisibility(View.GONE);
                                    noplan.setVisibility(View.VISIBLE);
                                    if(y_r==y3&&mnth==m3 &&d_e==d3){
                                        noplan.setText("No Event today");
                                    }else{
                                        noplan.setText("No Event in this day");
                                    }
                                }
                            }

                        }

                    } else {
                        // No activity on the tapped day: a holiday on that day shows card1 alone,
                        // and the first such holiday ends the loop.
                        if (y_r == y2 && mnth == m2 && d_e == d2) {
                            Log.i(TAG, "empty ");
                            noplan.setVisibility(View.GONE);
                            card.setVisibility(View.VISIBLE);
                            card1.setVisibility(View.VISIBLE);
                            card2.setVisibility(View.GONE);
                            dat.setTextColor(Color.RED);
                            dat.setText(Global.parseDateToddMMyyyyCal(wd[0]));
                            descp.setText(HolCalList.get(i).get("WORKING_DESCRIPTION"));
                            break;
                        }else{
                            // A holiday on another day hides the panels. A later match can still
                            // bring them back, so only the last pass counts.
                            card.setVisibility(View.GONE);
                            noplan.setVisibility(View.VISIBLE);
                            if(y_r==y2&&mnth==m2 &&d_e==d2){
                                noplan.setText("No Event today");
                            }else{
                                noplan.setText("No Event in this day");
                            }
                        }
                    }
                }
                // The fallback runs only when no holidays are loaded. With any holiday in the
                // list, the loop above has already set every view.
                if (HolCalList.isEmpty()) {
                    showActivityOnly(y_r, mnth, d_e, "No Event in this day");
                }
            }

        });

        // Shows the panels for the day stored in curyear, curmonth and curdays when the view was
        // built. If the screen stays open past midnight, the button keeps showing the earlier day.
        today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast shows day, month and year joined by dashes, with no zero padding.
                Toast.makeText(getActivity(),"Today "+curdays+"-"+curmonth+"-"+curyear,Toast.LENGTH_SHORT).show();
                String evet = null;
                // Same lookup as in the date listener: no break, so the last activity on today's
                // date supplies evet.
                for(int i = 0; i<ActCalList.size();i++){
                    int y = (Integer.valueOf(ActCalList.get(i).get("ACTIVITY_YEAR")));
                    int m = (Integer.valueOf(ActCalList.get(i).get("ACTIVITY_MONTH")));
                    int d = (Integer.valueOf(ActCalList.get(i).get("ACTIVITY_DAY")));
                    if(curyear==y&&curmonth==m &&curdays==d){
                        evet = ActCalList.get(i).get("ACTIVITY_DESCRIPTION");
                    }
                }
                // Same three outcomes as the date listener: combined, activity-only or
                // holiday-only. Every no-event text here reads "No Event today".
                for (int i = 0; i < HolCalList.size(); i++) {
                    int y2 = Integer.valueOf(HolCalList.get(i).get("WORKING_YEAR"));
                    int m2 = Integer.valueOf(HolCalList.get(i).get("WORKING_MONTH"));
                    int d2 = Integer.valueOf(HolCalList.get(i).get("WORKING_DAY"));
                    String wdat = HolCalList.get(i).get("WORKING_DATE");
                    String[] wd = wdat.split("T");
                    Log.i(TAG, "evetget -" + evet);
                    if (evet != null) {
                        Log.i(TAG, "nt empty ");
                        if (curyear == y2 && curmonth == m2 && curdays == d2) {
                            card.setVisibility(View.VISIBLE);
                            noplan.setVisibility(View.GONE);
                            card1.setVisibility(View.VISIBLE);
                            card2.setVisibility(View.VISIBLE);
                            dat.setTextColor(Color.RED);
                            dat.setText(Global.parseDateToddMMyyyyCal(wd[0]));
                            descp.setText(HolCalList.get(i).get("WORKING_DESCRIPTION"));
                            Adat.setTextColor(Color.BLUE);
                            Adat.setText(Global.parseDateToddMMyyyyCal(wd[0]));
                            Adescp.setText(evet);
                            break;
                        } else {
                            // Because evet is set, this scan always reaches today's first activity
                            // and shows it on card2 alone, unless a later holiday on today brings
                            // in the combined layout.
                            for(int i3 = 0; i3<ActCalList.size();i3++){
                                String a_t3 = ActCalList.get(i3).get("ACTIVITY_DESCRIPTION");
                                String dat3 = ActCalList.get(i3).get("ACTIVITY_DATE");
                                String[] x3 = dat3.split("T");
                                int y3 = (Integer.valueOf(ActCalList.get(i3).get("ACTIVITY_YEAR")));
                                int m3 = (Integer.valueOf(ActCalList.get(i3).get("ACTIVITY_MONTH")));
                                int d3 = (Integer.valueOf(ActCalList.get(i3).get("ACTIVITY_DAY")));
                                if(curyear==y3&&curmonth==m3 &&curdays==d3){
                                    card.setVisibility(View.VISIBLE);
                                    noplan.setVisibility(View.GONE);
                                    Adat.setTextColor(Color.BLUE);
                                    Adat.setText(Global.parseDateToddMMyyyyCal(x3[0]));
                                    Adescp.setText(a_t3);
                                    card1.setVisibility(View.GONE);
                                    card2.setVisibility(View.VISIBLE);
                                    break;
                                }else{
                                    card.setVisibility(View.GONE);
                                    noplan.setVisibility(View.VISIBLE);
                                    noplan.setText("No Event today");
                                }
                            }

                        }

                    } else {
                        if (curyear == y2 && curmonth == m2 && curdays == d2) {
                            Log.i(TAG, "empty ");
                            noplan.setVisibility(View.GONE);
                            card.setVisibility(View.VISIBLE);
                            card1.setVisibility(View.VISIBLE);
                            card2.setVisibility(View.GONE);
                            dat.setTextColor(Color.RED);
                            dat.setText(Global.parseDateToddMMyyyyCal(wd[0]));
                            descp.setText(HolCalList.get(i).get("WORKING_DESCRIPTION"));
                            break;
                        }else{
                            card.setVisibility(View.GONE);
                            noplan.setVisibility(View.VISIBLE);
                            noplan.setText("No Event today");
                        }
                    }
                }
                // Without holidays, today's first activity or the no-event text is chosen by the
                // shared helper.
                if (HolCalList.isEmpty()) {
                    showActivityOnly(curyear, curmonth, curdays, "No Event today");
                }
            }
        });
        return rootView;
    }

    /**
     * With no holiday list, the panels show the first activity of the day alone, or noEvent when
     * the day has none.
     */
    private void showActivityOnly(int year, int month, int day, String noEvent) {
        // Returns on the first activity of the day. The handlers' own evet loops keep the last
        // match instead, so with two activities on one day the two paths can show different
        // entries.
        for (int i = 0; i < ActCalList.size(); i++) {
            if (year == Integer.valueOf(ActCalList.get(i).get("ACTIVITY_YEAR"))
                    && month == Integer.valueOf(ActCalList.get(i).get("ACTIVITY_MONTH"))
                    && day == Integer.valueOf(ActCalList.get(i).get("ACTIVITY_DAY"))) {
                card.setVisibility(View.VISIBLE);
                noplan.setVisibility(View.GONE);
                Adat.setTextColor(Color.BLUE);
                // The date text is the part of ACTIVITY_DATE before the first 'T', formatted by
                // Global.parseDateToddMMyyyyCal.
                Adat.setText(Global.parseDateToddMMyyyyCal(ActCalList.get(i).get("ACTIVITY_DATE").split("T")[0]));
                Adescp.setText(ActCalList.get(i).get("ACTIVITY_DESCRIPTION"));
                card1.setVisibility(View.GONE);
                card2.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Reached only when no activity has that day, including when ActCalList is empty.
        card.setVisibility(View.GONE);
        noplan.setVisibility(View.VISIBLE);
        noplan.setText(noEvent);
    }

    /**
     * Sends a GET with no JSON body. Its listeners append to ActCalList and then start the holiday
     * request, so the two requests never run at the same time.
     */
    private void ApiActivity(String url){
        CustomRequest getReq = new CustomRequest(Request.Method.GET,url, null,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {
                        try
                        {
                            // getJSONArray throws JSONException when "ActivityList" is missing or
                            // is not an array. The catch below then logs it, and no entry is
                            // added.
                            JSONArray bottles = response.getJSONArray("ActivityList");

                            // Every field is read with getString, so a missing key throws partway
                            // through. Items already added stay in ActCalList, and the rest are
                            // skipped.
                            for(int i = 0; i < bottles.length(); i++) {
                                JSONObject bottle = bottles.getJSONObject(i);
                                HashMap<String, String> contact = new HashMap<>();
                                contact.put("ACTIVITY_ID",bottle.getString("ACTIVITY_ID"));
                                contact.put("ACTIVITY_DAY",bottle.getString("ACTIVITY_DAY"));
                                contact.put("ACTIVITY_MONTH",bottle.getString("ACTIVITY_MONTH"));
                                contact.put("ACTIVITY_YEAR",bottle.getString("ACTIVITY_YEAR"));
                                contact.put("ACTIVITY_DESCRIPTION",bottle.getString("ACTIVITY_DESCRIPTION"));
                                contact.put("ACTIVITY_DATE",bottle.getString("ACTIVITY_DATE"));
                                contact.put("ACADEMIC_YEAR",bottle.getString("ACADEMIC_YEAR"));
                                contact.put("ACTIVITY_STATUS",bottle.getString("ACTIVITY_STATUS"));
                                // Entries are appended and the list is never cleared here. Only a
                                // new view, which creates a new list, starts from empty.
                                ActCalList.add(contact);
                            }
                        } catch (JSONException e) {
                            Log.i(TAG,"DEeep-"+e);
                        }
                        // The holiday request starts only after the loop above, so ActCalList is
                        // as complete as it will get when ApiHoliday pairs activities with
                        // holidays.
                        ApiHoliday(Holdateurl);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.i(TAG,"DEeep-"+error);
                        // On a network or server error the holidays are still requested.
                        // ApiHoliday then works with an empty or partial activity list.
                        ApiHoliday(Holdateurl);
                    }
                }){
            @Override
            protected Map<String,String> getParams(){
                // Both requests return the same single-entry map from getParams; CustomRequest
                // decides how it is used.
                Map<String,String> params = new HashMap<String, String>();
                params.put("Content-Type","application/json; charset=utf-8");
                return params;
            }
        };
        // Goes through the shared helper, which gives the request its tag, timeout and retry
        // count.
        addToRequestQueue(getReq);
    }
    /**
     * Same request shape as ApiActivity, but this is the end of the chain. Its success path fills
     * HolCalList, draws all calendar marks and sets today's panels.
     */
    private void ApiHoliday(String url){
        CustomRequest getReq = new CustomRequest(Request.Method.GET,url, null,
                new Response.Listener<JSONObject>()
                {
                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void onResponse(JSONObject response) {
                        try
                        {
                            // A missing or non-array "HolidayList" throws here. Then no holiday is
                            // added and no marks are drawn at all, not even the blue activity
                            // marks.
                            JSONArray bottles = response.getJSONArray("HolidayList");

                            for(int i = 0; i < bottles.length(); i++) {
                                JSONObject bottle = bottles.getJSONObject(i);
                                HashMap<String, String> contact = new HashMap<>();
                                contact.put("WORKING_ID",bottle.getString("WORKING_ID"));
                                contact.put("WORKING_DAY",bottle.getString("WORKING_DAY"));
                                contact.put("WORKING_MONTH",bottle.getString("WORKING_MONTH"));
                                contact.put("WORKING_YEAR",bottle.getString("WORKING_YEAR"));
                                contact.put("ACCADEMIC_YEAR",bottle.getString("ACCADEMIC_YEAR"));
                                contact.put("WORKING_DESCRIPTION",bottle.getString("WORKING_DESCRIPTION"));
                                contact.put("WORKING_DATE",bottle.getString("WORKING_DATE"));
                                contact.put("WORKING_STATUS",bottle.getString("WORKING_STATUS"));
                                contact.put("ACCADEMIC_TIME",bottle.getString("ACCADEMIC_TIME"));
                                HolCalList.add(contact);
                                // Each holiday's raw WORKING_DATE is logged as it is added.
                                Log.i(TAG,"count "+bottle.getString("WORKING_DATE"));
                            }
                            // days that are both a holiday and an activity get a green mark
                            for(int hl = 0; hl < HolCalList.size();hl++){
                                // Every holiday is checked against every activity. With 20
                                // holidays and 50 activities, that is 1000 comparisons.
                                for(int ac = 0; ac < ActCalList.size();ac++){
                                    String Hd = HolCalList.get(hl).get("WORKING_YEAR");
                                    String Hd1 = ActCalList.get(ac).get("ACTIVITY_YEAR");
                                    // The parts are compared as strings, not numbers. "5" and "05"
                                    // count as different here, even though Integer.valueOf reads
                                    // both as 5 in the later passes.
                                    if(Hd.equals(Hd1)){
                                        String Hm = HolCalList.get(hl).get("WORKING_MONTH");
                                        String Hm1 = ActCalList.get(ac).get("ACTIVITY_MONTH");
                                        if(Hm.equals(Hm1)){
                                            String Hda = HolCalList.get(hl).get("WORKING_DAY");
                                            String Hda1 = ActCalList.get(ac).get("ACTIVITY_DAY");
                                            if(Hda.equals(Hda1)){
                                                // The green mark is built from the activity's
                                                // numbers, which equal the holiday's on this path.
                                                mCalendarView.markDate(new DateData(Integer.valueOf(ActCalList.get(ac).get("ACTIVITY_YEAR")),Integer.valueOf(ActCalList.get(ac).get("ACTIVITY_MONTH")),Integer.valueOf(ActCalList.get(ac).get("ACTIVITY_DAY")))
                                                        .setMarkStyle(1, Color.parseColor("#00a65a")));
                                            }
                                        }
                                    }
                                }
                            }
                            // Today's activity description, found the same way as in the button
                            // handler. The last match in the list wins.
                            String evet = null;
                            for(int i = 0; i<ActCalList.size();i++){
                                int y = (Integer.valueOf(ActCalList.get(i).get("ACTIVITY_YEAR")));
                                int m = (Integer.valueOf(ActCalList.get(i).get("ACTIVITY_MONTH")));
                                int d = (Integer.valueOf(ActCalList.get(i).get("ACTIVITY_DAY")));
                                // Blue activity marks and red holiday marks come after the green
                                // pass. Each day is marked with its own style; the month shown
                                // stays.
                                mCalendarView.markDate(new DateData(y,m,d).setMarkStyle(1, Color.BLUE));
                                if(curyear==y&&curmonth==m &&curdays==d){
                                    evet = ActCalList.get(i).get("ACTIVITY_DESCRIPTION");
                                }
                            }
                            // Every holiday is marked before today's panels are chosen, because
                            // that loop stops at today's holiday.
                            for (int i = 0; i < HolCalList.size(); i++) {
                                // WORKING_YEAR, WORKING_MONTH and WORKING_DAY are parsed again
                                // here. A non-numeric value throws NumberFormatException, which
                                // the JSONException catch below does not handle.
                                mCalendarView.markDate(new DateData(Integer.valueOf(HolCalList.get(i).get("WORKING_YEAR")),
                                        Integer.valueOf(HolCalList.get(i).get("WORKING_MONTH")),
                                        Integer.valueOf(HolCalList.get(i).get("WORKING_DAY"))).setMarkStyle(1, Color.RED));
                            }
                            // Picks today's panels with the same three outcomes as the today
                            // button. With an empty HolCalList this loop does nothing, and the
                            // panels keep whatever state they had.
                            for (int i = 0; i < HolCalList.size(); i++) {
                                String wdat = HolCalList.get(i).get("WORKING_DATE");
                                String[] wd = wdat.split("T");
                                int y2 = Integer.valueOf(HolCalList.get(i).get("WORKING_YEAR"));
                                int m2 = Integer.valueOf(HolCalList.get(i).get("WORKING_MONTH"));
                                int d2 = Integer.valueOf(HolCalList.get(i).get("WORKING_DAY"));
                                if (evet != null) {
                                    Log.i(TAG, "nt empty ");
                                    // Today is both a holiday and an activity day: both cards are
                                    // shown, with the holiday's description and the activity's.
                                    if (curyear == y2 && curmonth == m2 && curdays == d2) {
                                        card.setVisibility(View.VISIBLE);
                                        noplan.setVisibility(View.GONE);
                                        card1.setVisibility(View.VISIBLE);
                                        card2.setVisibility(View.VISIBLE);
                                        dat.setTextColor(Color.RED);
                                        dat.setText(Global.parseDateToddMMyyyyCal(wd[0]));
                                        descp.setText(HolCalList.get(i).get("WORKING_DESCRIPTION"));
                                        Adat.setTextColor(Color.BLUE);
                                        Adat.setText(Global.parseDateToddMMyyyyCal(wd[0]));
                                        Adescp.setText(evet);
                                        break;
                                    } else {
                                        // Today has an activity but this holiday is on another
                                        // day. The first activity on today fills the activity
                                        // texts, and card1 is hidden.
                                        for(int i3 = 0; i3<ActCalList.size();i3++){
                                            String a_t3 = ActCalList.get(i3).get("ACTIVITY_DESCRIPTION");
                                            String dat3 = ActCalList.get(i3).get("ACTIVITY_DATE");
                                            String[] x3 = dat3.split("T");
                                            int y3 = (Integer.valueOf(ActCalList.get(i3).get("ACTIVITY_YEAR")));
                                            int m3 = (Integer.valueOf(ActCalList.get(i3).get("ACTIVITY_MONTH")));
                                            int d3 = (Integer.valueOf(ActCalList.get(i3).get("ACTIVITY_DAY")));
                                            if(curyear==y3&&curmonth==m3 &&curdays==d3){
                                                card.setVisibility(View.VISIBLE);
                                                noplan.setVisibility(View.GONE);
                                                Adat.setTextColor(Color.BLUE);
                                                Adat.setText(Global.parseDateToddMMyyyyCal(x3[0]));
                                                Adescp.setText(a_t3);
                                                card1.setVisibility(View.GONE);
                                                break;
                                            }else{
                                                card.setVisibility(View.GONE);
                                                noplan.setVisibility(View.VISIBLE);
                                                noplan.setText("No Event today");
                                            }
                                        }
                                    }

                                } else {
                                    // Today has no activity. The first holiday on today shows
                                    // card1 alone, and each holiday on another day sets "No Event
                                    // today" until a match breaks the loop.
                                    if (curyear == y2 && curmonth == m2 && curdays == d2) {
                                        Log.i(TAG, "empty ");
                                        noplan.setVisibility(View.GONE);
                                        card.setVisibility(View.VISIBLE);
                                        card1.setVisibility(View.VISIBLE);
                                        card2.setVisibility(View.GONE);
                                        dat.setTextColor(Color.RED);
                                        dat.setText(Global.parseDateToddMMyyyyCal(wd[0]));
                                        descp.setText(HolCalList.get(i).get("WORKING_DESCRIPTION"));
                                        break;
                                    }else{
                                        card.setVisibility(View.GONE);
                                        noplan.setVisibility(View.VISIBLE);
                                        noplan.setText("No Event today");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Log.i(TAG,"DEeep-"+e);
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A failed holiday request is only logged. No mark is drawn, not even for
                        // activities, because all marks are drawn in the success path above.
                        Log.i(TAG,"DEeep-"+error);
                    }
                }){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                params.put("Content-Type","application/json; charset=utf-8");
                return params;
            }
        };
        addToRequestQueue(getReq);
    }
    /**
     * The tag lets onDestroy cancel both requests with one cancelAll call.
     */
    private void addToRequestQueue(CustomRequest req) {
        req.setTag(TAG);
        // Set the retry policy for this request
        req.setRetryPolicy(new DefaultRetryPolicy(15 * 1000,  // 15 seconds
                0, // maximum number of retries (0 means no retry)
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); // 1x means no backoff
        // The request is queued on the fragment's own queue, which is created on first use.
        getRequestQueue().add(req);
    }

    /**
     * Creates the queue on the first request and reuses it for the second one.
     * Volley.newRequestQueue starts its worker threads, and onDestroy stops them.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }
        return mRequestQueue;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay public and take no arguments.
     */
    public ActSchoolCalender() {}




    @Override
    public void onDestroy() {
        // The framework's teardown runs first, and then this fragment's queue is cancelled and
        // stopped.
        super.onDestroy();
        // Answers that arrive after the screen is gone are dropped, and the queue's threads end.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(TAG);
            mRequestQueue.stop();
        }
    }

    /**
     * Runs before onDestroy when the view is torn down. onCreateView looks the calendar up again
     * whenever a new view is built.
     */
    @Override
    public void onDestroyView() {
        Log.i(TAG, "FragmentA.onDestroyView() has been called.");
        // Drops the fragment's reference to the calendar widget, so the old view tree is not kept
        // alive through this field.
        mCalendarView = null;
        super.onDestroyView();
    }
}
