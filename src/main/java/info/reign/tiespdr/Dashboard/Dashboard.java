/*
 * Hosts the app's main screen: a toolbar, a side navigation drawer and a bottom tab bar, all of
 * which swap fragments into the single content_frame container. Each navigation choice builds a
 * fresh fragment and replaces whatever content_frame holds, using commits that tolerate state
 * loss, so the last replace committed is the one shown. Shared state lives in static fields of
 * Global (userid, students_id, screenstate, position), which this activity reads and writes
 * together with the local EventDB and StudentGCM stores. onCreate shows the default dashboard
 * fragment and then passes the launch intent through onNewIntent, which may switch to the inbox
 * for a notification payload.
 */
package info.reign.tiespdr.Dashboard;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationAdapter;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

import info.reign.tiespdr.Calender.ActSchoolCalender;
import info.reign.tiespdr.Creationpages.Conveyor_create;
import info.reign.tiespdr.Creationpages.Create_enquiry;
import info.reign.tiespdr.Creationpages.Request_application;
import info.reign.tiespdr.Local_database.EventDB;
import info.reign.tiespdr.Local_database.Global;
import info.reign.tiespdr.Local_database.StudentGCM;
import info.reign.tiespdr.Local_database.Studentevtgcm;
import info.reign.tiespdr.Map.Track_Vehicle;
import info.reign.tiespdr.R;
import info.reign.tiespdr.Report.Annual_report;
import info.reign.tiespdr.Report.Attendance_report;
import info.reign.tiespdr.Report.View_progress_report;
import info.reign.tiespdr.Video_Photo.Photo_album;
import info.reign.tiespdr.Video_Photo.Video_album;
import info.reign.tiespdr.View_List.Inbox_view;
import info.reign.tiespdr.View_List.Notice_board;
import info.reign.tiespdr.View_List.Paid_details;
import info.reign.tiespdr.View_List.View_Library;
import info.reign.tiespdr.View_List.View_Study_Materials;
import info.reign.tiespdr.View_List.View_application;
import info.reign.tiespdr.View_List.View_enquiry;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is its own listener for both the drawer menu and the bottom bar, so drawer clicks
 * arrive in onNavigationItemSelected and tab clicks in onTabSelected.
 */
public class Dashboard extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,AHBottomNavigation.OnTabSelectedListener {


    /**
     * Kept as a field because drawer clicks, back presses and setActionBarTitle all change its
     * title after onCreate.
     */
    Toolbar toolbar;
    AHBottomNavigation bottomNavigation;
    private ArrayList<AHBottomNavigationItem> bottomNavigationItems = new ArrayList<>();
    /**
     * Set by the first back press and cleared 1700 ms later by a delayed Runnable; a second press
     * inside that window sends the user to the home screen.
     */
    boolean doubleBackToExitPressedOnce = false;
    String notification = "";
    String message = "";
    /**
     * Log tag for the notification routing traces in onNewIntent.
     */
    private static final String TAG = "Dashboard";

    private BroadcastReceiver mRegistrationBroadcastReceiver;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain bottom_navigation, toolbar, drawer_layout, nav_view and
        // content_frame, because every lookup below casts without a null check.
        setContentView(R.layout.activity_dashboard);


        bottomNavigation = (AHBottomNavigation) findViewById(R.id.bottom_navigation);
        // The listener is attached before the items are built, so tab changes from here on go to
        // onTabSelected.
        bottomNavigation.setOnTabSelectedListener(this);
        createNavItems();
        // Builds a thread policy with all checks turned off and installs it for the main thread,
        // so disk or network work on that thread raises no StrictMode penalty.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's hamburger icon to the drawer; syncState afterwards makes
        // the icon match whether the drawer starts open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        toolbar.setTitle("Dashboard");


        // Each of the thirteen drawer items below gets the same treatment: its title is wrapped in
        // a SpannableString and given a TextAppearance44 span across its whole length, which
        // restyles the text without changing it. findItem returns null for an id missing from the
        // menu, so every id here must exist in nav_view's menu.
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        Menu m = navigationView.getMenu();
        MenuItem mi = m.findItem(R.id.nav_dashboard);
        SpannableString s = new SpannableString(mi.getTitle());
        s.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, s.length(), 0);
        mi.setTitle(s);

        MenuItem mi1 = m.findItem(R.id.nav_inbox);
        SpannableString s1 = new SpannableString(mi1.getTitle());
        s1.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, s1.length(), 0);
        mi1.setTitle(s1);

        MenuItem mi2 = m.findItem(R.id.nav_notice_board);
        SpannableString s2 = new SpannableString(mi2.getTitle());
        s2.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, s2.length(), 0);
        mi2.setTitle(s2);

        MenuItem mi3 = m.findItem(R.id.nav_enquiry);
        SpannableString s3 = new SpannableString(mi3.getTitle());
        s3.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, s3.length(), 0);
        mi3.setTitle(s3);

        MenuItem mi4 = m.findItem(R.id.nav_Leave_app);
        SpannableString s4 = new SpannableString(mi4.getTitle());
        s4.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, s4.length(), 0);
        mi4.setTitle(s4);

        MenuItem mi5 = m.findItem(R.id.nav_study_materail);
        SpannableString s5 = new SpannableString(mi5.getTitle());
        s5.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, s5.length(), 0);
        mi5.setTitle(s5);

        MenuItem mi6 = m.findItem(R.id.nav_attendance_report);
        SpannableString s6 = new SpannableString(mi6.getTitle());
        s6.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, s6.length(), 0);
        mi6.setTitle(s6);

        MenuItem mi7 = m.findItem(R.id.nav_progress_report);
        SpannableString s7 = new SpannableString(mi7.getTitle());
        s7.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, s7.length(), 0);
        mi7.setTitle(s7);

        MenuItem mi8 = m.findItem(R.id.nav_conveyors);
        SpannableString s8 = new SpannableString(mi8.getTitle());
        s8.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, s8.length(), 0);
        mi8.setTitle(s8);

        MenuItem mi9 = m.findItem(R.id.nav_cal);
        SpannableString s9 = new SpannableString(mi9.getTitle());
        s9.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, s9.length(), 0);
        mi9.setTitle(s9);

        MenuItem mi10 = m.findItem(R.id.nav_map);
        SpannableString s10 = new SpannableString(mi10.getTitle());
        s10.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, s10.length(), 0);
        mi10.setTitle(s10);

        MenuItem mi11 = m.findItem(R.id.nav_p_details);
        SpannableString s11 = new SpannableString(mi11.getTitle());
        s11.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, s11.length(), 0);
        mi11.setTitle(s11);

        MenuItem mi12 = m.findItem(R.id.nav_album);
        SpannableString s12 = new SpannableString(mi12.getTitle());
        s12.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, s12.length(), 0);
        mi12.setTitle(s12);


        // Registered only after the titles are restyled, so the listener sees the styled items.
        navigationView.setNavigationItemSelectedListener(this);

        // Fragment1 is the dashboard page, and bottom tab 0 and the dashboard drawer item show it
        // too.
        Fragment1 content = new Fragment1();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, content).commitAllowingStateLoss();

        // Runs the notification routing for the launch intent. It must come after the default
        // content, because transactions run in commit order and the inbox it may open must win.
        onNewIntent(getIntent());
    }

    /**
     * Fills the bottom bar from the navigation menu resource and gives it the colours from the
     * tab_colors array. The adapter matches colours to menu items by position, so the array needs
     * at least one entry per menu item.
     */
    private void createNavItems() {
        Resources res = getApplicationContext().getResources();
        int[] colors = res.getIntArray(R.array.tab_colors);
        final AHBottomNavigationAdapter navigationAdapter = new AHBottomNavigationAdapter(this, R.menu.navigation);
        navigationAdapter.setupWithBottomNavigation(bottomNavigation, colors);

        bottomNavigation.addItems(bottomNavigationItems);
        bottomNavigation.setColored(true);
        // Passing true makes the bar visible again with animation, so it does not start hidden.
        bottomNavigation.restoreBottomNavigation(true);
        bottomNavigation.setTranslucentNavigationEnabled(true);
        // Labels appear under every tab, not only under the selected one.
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);



    }

    /**
     * First closes an open drawer; otherwise Global.screenstate picks a page to go back to
     * ("dashboard" shows Fragment1 and selects tab 0, "photo_back" and "video_back" reopen the
     * album lists). screenstate must not be null here, since equals is called on it. The
     * double-back check below runs after any of these branches, including the drawer one.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (Global.screenstate.equals("dashboard")) {
            toolbar.setTitle("Dashboard");
            Fragment1 content = new Fragment1();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, content).commitAllowingStateLoss();
            bottomNavigation.setCurrentItem(0);
        }else if (Global.screenstate.equals("photo_back")) {
            toolbar.setTitle("Dashboard");
            Photo_album pa = new Photo_album();

            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, pa).commitAllowingStateLoss();
        }else if (Global.screenstate.equals("video_back")) {
            toolbar.setTitle("Dashboard");
            Video_album va = new Video_album();

            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, va).commitAllowingStateLoss();
        }
        // Example: a press at t=0 sets the flag and shows the toast; a second press at t=1.0 s
        // finds it true and starts the home screen, leaving this activity in the background. A
        // press at t=2.0 s finds it already cleared and only shows the toast again.
        if (doubleBackToExitPressedOnce) {
            Intent setIntent = new Intent(Intent.ACTION_MAIN);
            setIntent.addCategory(Intent.CATEGORY_HOME);
            setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(setIntent);

        }
        // Set on every press, even the one that just opened the home screen, so the window
        // restarts each time.
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler is bound to the main thread's looper, so the reset runs on the UI thread
        // with no race against onBackPressed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 1700);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // action_settings is consumed and does nothing; any other id goes to the superclass.
        if (id == R.id.action_settings) {
            return true;

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The suppression covers the empty branches below: group header items such as attendance
     * report, conveyors, leave, enquiry and study material do nothing except close the drawer.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();



        // This is a separate if rather than part of the else-if chain, which is harmless because
        // an item has only one id.
        if (id == R.id.nav_dashboard) {
            toolbar.setTitle("Dashboard");
            Fragment1 content = new Fragment1();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, content).commitAllowingStateLoss();
            // Drawer items that match a bottom tab also move the tab highlight: dashboard 0, inbox
            // 1, view enquiry 2, view leave 3, track vehicle 4. The other pages leave the
            // highlight where it was.
            bottomNavigation.setCurrentItem(0);
        }
        if (id == R.id.nav_inbox) {
            toolbar.setTitle("Inbox");
            Inbox_view content = new Inbox_view();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, content).commitAllowingStateLoss();
            bottomNavigation.setCurrentItem(1);
        } else if (id == R.id.nav_notice_board) {


            toolbar.setTitle("Notice Board");
            Notice_board content = new Notice_board();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, content).commitAllowingStateLoss();
        } else if (id == R.id.nav_view_annual) {
            toolbar.setTitle("Annual Result");
            Annual_report aa = new Annual_report();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, aa).commitAllowingStateLoss();
        } else if (id == R.id.nav_view_pro_report) {
            toolbar.setTitle("View Progress Report");
            View_progress_report parents_inbox = new View_progress_report();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, parents_inbox).commitAllowingStateLoss();
        } else if (id == R.id.nav_attendance_report) {


        } else if (id == R.id.nav_view_attend_report) {
            toolbar.setTitle("View Attendance ");
            Attendance_report va = new Attendance_report();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, va).commitAllowingStateLoss();
        } else if (id == R.id.nav_conveyors) {

        } else if (id == R.id.nav_con_create) {
            toolbar.setTitle("Create Conveyors");
            Conveyor_create cc = new Conveyor_create();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, cc).commitAllowingStateLoss();
        } else if (id == R.id.nav_Leave_app) {

        } else if (id == R.id.nav_req_leave) {
            toolbar.setTitle("Request Leave");
            Request_application ra = new Request_application();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, ra).commitAllowingStateLoss();
        } else if (id == R.id.nav_view_leave) {
            toolbar.setTitle("View Leave ");
            View_application ra = new View_application();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, ra).commitAllowingStateLoss();
            bottomNavigation.setCurrentItem(3);
        } else if (id == R.id.nav_enquiry) {

        } else if (id == R.id.nav_create_enquiry) {
            toolbar.setTitle("Create Enquiry");
            Create_enquiry ce = new Create_enquiry();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, ce).commitAllowingStateLoss();
        }else if (id == R.id.nav_actscl_cal) {
            toolbar.setTitle("School Calender");
            ActSchoolCalender ce = new ActSchoolCalender();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, ce).commitAllowingStateLoss();
        } else if (id == R.id.nav_view_enquiry) {
            toolbar.setTitle("View Enquiry");
            View_enquiry ce = new View_enquiry();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, ce).commitAllowingStateLoss();
            bottomNavigation.setCurrentItem(2);

        } else if (id == R.id.nav_study_materail) {

        } else if (id == R.id.nav_view_materail_list) {
            toolbar.setTitle("Study Materials");
            View_Study_Materials content = new View_Study_Materials();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, content).commitAllowingStateLoss();
        } else if (id == R.id.nav_paid_details) {
            toolbar.setTitle("Fees Paid Details");
            Paid_details content = new Paid_details();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, content).commitAllowingStateLoss();
        } else if (id == R.id.nav_view_libray) {
            toolbar.setTitle("Library");
            View_Library content = new View_Library();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, content).commitAllowingStateLoss();
        } else if (id == R.id.nav_photo) {
            toolbar.setTitle("Album Image List");
            Photo_album pa = new Photo_album();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, pa).commitAllowingStateLoss();
        } else if (id == R.id.nav_video) {
            toolbar.setTitle("Album Video List");
            Video_album pa = new Video_album();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, pa).commitAllowingStateLoss();
        } else if (id == R.id.nav_google_map) {
            toolbar.setTitle("Track Vehicle");
            Track_Vehicle pa = new Track_Vehicle();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, pa).commitAllowingStateLoss();
                bottomNavigation.setCurrentItem(4);


        }else if (id == R.id.nav_logout) {
            // The dialog cannot be dismissed by tapping outside it or pressing back, so the user
            // must pick Yes or No.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setMessage("Do you want to logout?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {


                                    // Logout removes the stored login row. getproductList1 must
                                    // return at least one row, or get(0) throws; the row's
                                    // username_id is the key passed to delete.
                                    EventDB ds = new EventDB(Dashboard.this);
                                    ArrayList<HashMap<String, String>> userList = ds.getproductList1();
                                    String id1=userList.get(0).get("username_id");
                                    ds.delete(id1);
                                    // the next parent's children start from the first
                                    Global.position = "";



                                            // finish() after starting MainActivity removes the
                                            // dashboard from the back stack, so back from the
                                            // login screen does not return here.
                                            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);

                                            startActivity(mainIntent);
                                            finish();





                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

            AlertDialog alertDialog = alertDialogBuilder.create();

            // show alert
            alertDialog.setTitle("Logout?");
            alertDialog.show();

        }


        // Runs for every drawer item, including the empty header branches and logout, so the
        // drawer always closes after a tap; returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    //hiding Keypad on click outside the EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the first touch of a gesture is checked. If the focused view is an EditText and the
        // touch falls outside its visible rectangle, focus is cleared and the soft keyboard
        // hidden; otherwise nothing changes.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the touch that hid the keyboard still reaches the view
        // under the finger.
        return super.dispatchTouchEvent(event);
    }

    //For updating the action bar title
    public void setActionBarTitle(String title) {
        // Lets other code that holds this activity change the toolbar title; tab selection does
        // not change it by itself.
        toolbar.setTitle(title);
    }

    /**
     * Maps bar positions 0 to 4 to the same fragments the matching drawer items open. wasSelected
     * is ignored, so tapping the current tab again rebuilds its fragment; positions outside 0 to 4
     * change nothing, and true is returned so the bar accepts the selection either way.
     */
    @Override
    public boolean onTabSelected(int position, boolean wasSelected) {
        if (position==0) {
            Fragment1 content = new Fragment1();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, content).commitAllowingStateLoss();
        }else if (position==1) {
            Inbox_view content = new Inbox_view();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, content).commitAllowingStateLoss();
        }else if (position==2) {
            View_enquiry content = new View_enquiry();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, content).commitAllowingStateLoss();
        }else if (position==3) {
            View_application content = new View_application();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, content).commitAllowingStateLoss();
        }else if (position==4) {
            Track_Vehicle content = new Track_Vehicle();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, content).commitAllowingStateLoss();
        }

        return true;
    }
    @Override
    public void onNewIntent(Intent intent) {
        // Before routing, the stored login is copied into Global.userid unless its username_id is
        // "0". As in logout, the list must hold at least one row.
        EventDB ed=new EventDB(Dashboard.this);
        ArrayList<HashMap<String, String>> userList=ed.getproductList1();
        if (!userList.get(0).get("username_id").equals("0")) {
            Global.userid = userList.get(0).get("username_id");
        }

        Bundle extras = intent.getExtras();



        // Only intents with extras are routed; a plain launch intent leaves the dashboard fragment
        // from onCreate in place.
        if(extras != null){
            Log.i(TAG, "Coming-"+extras.toString());


                        Log.i(TAG, "Coming1-"+extras.getString("NotificationMessage"));
                        // The payload is a comma-separated string whose first field picks how the
                        // student id is found. Every branch then opens the inbox, so the fields
                        // only decide which student Global.students_id points to.
                        if (extras.containsKey("NotificationMessage")) {
                            String datas = extras.getString("NotificationMessage");
                            String[] parts = datas.split(",");
                            Log.i(TAG, "Coming2-"+parts[0]);

                            // Type "1" carries the id directly: for "1,42", parts[1] is "42" and
                            // becomes Global.students_id. At least two fields are needed, or
                            // parts[1] throws.
                            if (parts[0].equals("1")){
                                Global.students_id = parts[1];
                                Inbox_view content = new Inbox_view();
                                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, content).commitAllowingStateLoss();
                            }else if (parts[0].equals("2")){
                                StudentGCM db2 = new StudentGCM(getApplicationContext());
                                Studentevtgcm em2 = db2.getProductByClassId(parts[2]);
                                Global.students_id = em2.stu_id;
                                Inbox_view content = new Inbox_view();
                                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, content).commitAllowingStateLoss();
                            }else if (parts[0].equals("3")){
                                Log.i(TAG,"Student ID"+parts[3]);
                                StudentGCM db3 = new StudentGCM(getApplicationContext());
                                Studentevtgcm em3 = db3.getProductByClass(parts[3]);
                                Global.students_id = em3.stu_id;
                                Log.i(TAG,"Student ID"+em3.stu_id);
                                Inbox_view content = new Inbox_view();
                                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, content).commitAllowingStateLoss();
                            }else if (parts[0].equals("4")){
                                StudentGCM db5 = new StudentGCM(this);
                                ArrayList<HashMap<String, String>> userList1 = db5.getproductList2();
                                Global.students_id = userList1.get(0).get("student_id");
                                Log.i(TAG,"Student ID"+ Global.students_id);
                                Inbox_view content = new Inbox_view();
                                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, content).commitAllowingStateLoss();

                            }else {
                                StudentGCM db6 = new StudentGCM(this);
                                ArrayList<HashMap<String, String>> userList1 = db6.getproductList2();
                                Global.students_id = userList1.get(0).get("student_id");
                                Log.i(TAG,"Student ID"+ Global.students_id);
                                Inbox_view content = new Inbox_view();
                                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, content).commitAllowingStateLoss();

                            }

                        }


                }

            }

}
