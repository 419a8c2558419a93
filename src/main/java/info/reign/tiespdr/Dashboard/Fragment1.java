/*
 * Shows a parent's dashboard: it fetches the parent's children, lists their first names in a
 * spinner, and for the chosen child fetches six tile counts plus academic details. onCreateView
 * wires the views and calls Get_child_details. Its response fills parentid and the spinner. Each
 * spinner selection, made by the user or restored from Global.position, rebuilds GET_JSON_URL and
 * calls JSON_DATA_VIEW. Both responses write shared Global fields and cache rows through
 * StudentGCM and StudentDB. Every request goes through one lazily built Volley queue tagged TAG,
 * which onDestroy cancels and stops.
 */
package info.reign.tiespdr.Dashboard;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import info.reign.tiespdr.Local_database.CustomRequest;
import info.reign.tiespdr.Local_database.Global;
import info.reign.tiespdr.Local_database.StuEvent;
import info.reign.tiespdr.Local_database.StudentDB;
import info.reign.tiespdr.Local_database.StudentGCM;
import info.reign.tiespdr.Local_database.Studentevtgcm;
import info.reign.tiespdr.R;
import info.reign.tiespdr.Report.Attendance_report;
import info.reign.tiespdr.View_List.Inbox_view;
import info.reign.tiespdr.View_List.Notice_board;
import info.reign.tiespdr.View_List.View_Study_Materials;
import info.reign.tiespdr.View_List.View_application;
import info.reign.tiespdr.View_List.View_enquiry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class Fragment1 extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {
	private RequestQueue mRequestQueue;
	String get_studid = "3124";
	/**
	 * parentid actually holds STUDENT_ID values and is index-aligned with Studname, so spinner
	 * position i maps to parentid[i].
	 */
	String[] parentid, Studname, Studentid;
	String student_fname, fstudent_mname, fstudent_guadian, student_name,
			student_id, plstudent, fstudent_lname, parent_id,
			fclass_id;
	ArrayList<HashMap<String, String>> feedlist, feeddetails;
	/**
	 * The parent id from Global.userid is appended to this base in onCreateView before the
	 * children request.
	 */
	String Get_json_child_url = Global.url + "Login/GetChildrenDetails?parentId=";
	private static final String TAG = "Fragmentone";
	TextView Textview1, Textview2, Textview3, Textview4, Textview5, Textview6,
			Text_view1, Text_view2, Text_view3, Text_view4, Text_view5,
			Text_view6;
	/**
	 * Rebuilt from Global.url plus the selected student id before every dashboard request.
	 */
	String GET_JSON_URL = Global.url + "Dashboard/Details?studentId=";
	String fclass_name = "";
	String type = "";
	String type1 = "";
	String get_classname = "Mount1";
	String pos;
	LinearLayout f1, f2, f3, f4, f5, f6;
	Spinner child_details;
	ProgressDialog pb;
	SwipeRefreshLayout swipeLayout;
	ImageView image1;
	String TOTAL_ABSENTS, TOTAL_LEAVENOTES, TOTAL_ENQUIRY, TOTAL_INBOX,
			TOTAL_NOTICEBOARD, TOTAL_STUDYMATERIAL;
	String STUDENT_ROLL_NUMBER, CLASS_ID, ACCADEMIC_TIME, CLASS_NAME;

	public Fragment1() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup collection,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.dashboard, collection, false);
		((Dashboard) getActivity()).setActionBarTitle("Dashboard");

		child_details = (Spinner) rootView.findViewById(R.id.child);
		swipeLayout = (SwipeRefreshLayout) rootView.findViewById(
				R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);

		feedlist = new ArrayList<HashMap<String, String>>();
		f1 = (LinearLayout) rootView.findViewById(R.id.firstLayout);
		f2 = (LinearLayout) rootView.findViewById(R.id.secondLayout);
		f3 = (LinearLayout) rootView.findViewById(R.id.thirdlayout);
		f4 = (LinearLayout) rootView.findViewById(R.id.fourthLayout);
		f5 = (LinearLayout) rootView.findViewById(R.id.fifthLayout);
		f6 = (LinearLayout) rootView.findViewById(R.id.sixthLayout);
		// One listener class serves all six tiles and tells them apart by comparing the clicked
		// view.
		f1.setOnClickListener(new clicker());
		f2.setOnClickListener(new clicker());
		f3.setOnClickListener(new clicker());
		f4.setOnClickListener(new clicker());
		f5.setOnClickListener(new clicker());
		f6.setOnClickListener(new clicker());

		Textview1 = (TextView) rootView.findViewById(R.id.firsttext1);
		Textview2 = (TextView) rootView.findViewById(R.id.secondtext1);
		Textview3 = (TextView) rootView.findViewById(R.id.thirdtext1);
		Textview4 = (TextView) rootView.findViewById(R.id.fourthtext1);
		Textview5 = (TextView) rootView.findViewById(R.id.fifthtext1);
		Textview6 = (TextView) rootView.findViewById(R.id.sixthtext1);

		Text_view1 = (TextView) rootView.findViewById(R.id.firsttext);
		Text_view2 = (TextView) rootView.findViewById(R.id.secondtext);
		Text_view3 = (TextView) rootView.findViewById(R.id.thirdtext);
		Text_view4 = (TextView) rootView.findViewById(R.id.fourthtext);
		Text_view5 = (TextView) rootView.findViewById(R.id.fifthtext);
		Text_view6 = (TextView) rootView.findViewById(R.id.sixthtext);

		// A single dialog is shared by both requests: it is shown before each request is queued
		// and hidden in each success or error callback.
		pb = new ProgressDialog(getActivity());
		pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pb.setTitle("Loading");
		pb.setIndeterminate(true);
		pb.getWindow().setGravity(Gravity.CENTER);
		
		
		// Android calls onItemSelected for the initial selection once an adapter is set, and again
		// after setSelection. Every call therefore starts a dashboard request.
		child_details.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				GET_JSON_URL = Global.url+"Dashboard/Details?studentId=";
				// Example: parentid {"12","15"} and position 1 give a URL ending in
				// "studentId=15".
				pos = parentid[position];
				GET_JSON_URL = GET_JSON_URL + pos;

				Global.students_id = pos;
				
				// Stored as a string so onRefresh and the next children load can restore the same
				// child.
				Global.position = String.valueOf(position);
	
				Log.i("Fragment1 ", "GET_JSON_URL " + pos);
				pb.show(); 
				JSON_DATA_VIEW();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		pb.show();
		feeddetails = new ArrayList<HashMap<String, String>>();
		Get_json_child_url = Get_json_child_url + Global.userid;
		Get_child_details();
		Log.i(TAG, "type " + type);

		return rootView;
	}

	public static Fragment1 newInstance() {

		Fragment1 fragment = new Fragment1();
		return fragment;
	}

	/**
	 * Each branch replaces content_frame with a fresh fragment. No addToBackStack is called, so
	 * Back does not return to this dashboard through the fragment stack.
	 */
	class clicker implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == f1) {
				FragmentManager frag = getFragmentManager();
				FragmentTransaction robb = frag.beginTransaction();
				robb.replace(R.id.content_frame, new Attendance_report());
				robb.commit();
			}
			else if(v == f2) {
				FragmentManager frag = getFragmentManager();
				FragmentTransaction robb = frag.beginTransaction();
				robb.replace(R.id.content_frame, new View_application());
				robb.commit();
			}
			else if(v == f3) {
				FragmentManager frag = getFragmentManager();
				FragmentTransaction robb = frag.beginTransaction();
				robb.replace(R.id.content_frame, new View_enquiry());
				robb.commit();
			}
			else if(v == f4) {
				FragmentManager frag = getFragmentManager();
				FragmentTransaction robb = frag.beginTransaction();
				robb.replace(R.id.content_frame, new Inbox_view());
				robb.commit();
			}
			else if(v == f5) {
				FragmentManager frag = getFragmentManager();
				FragmentTransaction robb = frag.beginTransaction();
				robb.replace(R.id.content_frame, new Notice_board());
				robb.commit();
			}
			else if(v == f6) {
				FragmentManager frag = getFragmentManager();
				FragmentTransaction robb = frag.beginTransaction();
				robb.replace(R.id.content_frame, new View_Study_Materials());
				robb.commit();
			}

		}
	}

	/**
	 * Requests the parent's children, clears the cached child rows, re-caches each child not yet
	 * stored, then fills the spinner.
	 */
	private void Get_child_details() {
		CustomRequest jsObjRequest = new CustomRequest(Request.Method.GET,
				Get_json_child_url, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// Resetting these accumulators stops a repeated call, such as one from onRefresh,
				// from appending to the previous list.
				parent_id = "";
				student_fname = "";
				student_id = "";
				fclass_id = "";
				fclass_name = "";

				pb.hide();
				try {
					// Deletes every cached child row by student_id before the fresh list is
					// stored. A NullPointerException is only logged, and parsing continues.
					StudentGCM fdb1 = new StudentGCM(getActivity());

					 ArrayList<HashMap<String, String>> feedlist1 = fdb1.getproductList2();
					 
					 int count = feedlist1.size();
						for (int i = 0; i < count; i++) {
							
						   	fdb1.delete(feedlist1.get(i).get("student_id"));
						}
				} catch (NullPointerException re) {
				Log.i(TAG, "Exception " + re.toString());
				}
				try {
					// A missing "Childrens" key throws a JSONException, caught at the end, so the
					// spinner is left unfilled.
					JSONArray contacts = response.getJSONArray("Childrens");
					// Each child's fields are collected as '~'-separated lists
					for (int i = 0; i < contacts.length(); i++) {
						JSONObject json = contacts.getJSONObject(i);
						parent_id = parent_id + json.getString("PLOGIN_ID")
								+ "~";
						student_id = student_id + json.getString("STUDENT_ID")
								+ "~";
						student_fname = student_fname
								+ json.getString("STUDENT_FNAME") + "~";
						fstudent_lname = fstudent_lname
								+ json.getString("STUDENT_LNAME") + "~";
						fstudent_mname = fstudent_mname
								+ json.getString("STUDENT_MNAME") + "~";
						// fstudent_guadian accumulates CLASS_NAME values.
						fstudent_guadian = fstudent_guadian
								+ json.getString("CLASS_NAME") + "~";
						plstudent = plstudent
								+ json.getString("PLSTUDENT_ID") + "~";
						fclass_id = fclass_id + json.getString("CLASS_ID")
								+ "~";
						fclass_name = fclass_name
								+ json.getString("CLASS_SECTION") + "~";
						
						
						try {
							StudentGCM sdb = new StudentGCM(getActivity().getApplicationContext());
							 Studentevtgcm  std = new Studentevtgcm();
							   // A lookup result whose stu_id is "0" is treated as no row, so each
							   // child is inserted only once.
							   if(sdb.getProductById(json.getString("STUDENT_ID")).stu_id.equals("0")){
							
								std.stu_id = json.getString("STUDENT_ID");
								std.class_id = json.getString("CLASS_ID");
								std.class_name = json.getString("CLASS_NAME");
								std.class_section = json.getString("CLASS_SECTION");
							    sdb.insert(std);
							   }
							} catch (NullPointerException e) {
								Log.i(TAG, "Exception " + e.toString());
								  
							}
							
					}
				 try {
					// Example: "12~15~" splits into {"12","15"}, because String.split drops
					// trailing empty strings.
					parentid = student_id.split("~");
					
					
					
					Studname = student_fname.split("~");
					child_details
							.setAdapter(new ArrayAdapter<String>(
									getActivity(),
									android.R.layout.simple_spinner_dropdown_item,
									Studname));
					
					// Restores the previously chosen child. The selection listener then loads that
					// child's tiles.
					if(Global.position != ""){
					    	 
						int pos1 = Integer.parseInt(Global.position);
					  	 child_details.setSelection(pos1);
						}
					// Reads the cached rows back only to log each student id.
					StudentGCM sdb2 = new StudentGCM(getActivity());
					 ArrayList<HashMap<String,String>> feedlist2 = sdb2.getproductList2();
					 
					 int count = feedlist2.size();
						for (int i = 0; i < count; i++) {
							
							String tStr1 = feedlist2.get(i).get("student_id");
						   Log.i("Class name: ", tStr1);
						}
						
					 } catch (NullPointerException re) {
						Log.i(TAG, "Exception " + re.toString());
						}

				} catch (JSONException e) {
					Log.i(TAG, "Exception " + e.toString());
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure only the dialog is hidden. The spinner stays empty and a refresh is
				// needed to retry.
				pb.hide();

			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				return params;
			}
		};

		addtoRequestQueue(jsObjRequest);
	}

	/**
	 * Loads the tile counts and academic details for the student id in GET_JSON_URL, which the
	 * caller must have built first.
	 */
	private void JSON_DATA_VIEW() {
		CustomRequest jsObjRequest = new CustomRequest(Request.Method.GET,
				GET_JSON_URL, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					JSONObject get_account_detail = response
							.getJSONObject("TileDetails");

					// The counts are shown exactly as the strings the server sends, with no number
					// parsing.
					TOTAL_ABSENTS = get_account_detail
							.getString("TOTAL_ABSENTS");
					TOTAL_LEAVENOTES = get_account_detail
							.getString("TOTAL_LEAVENOTES");
					TOTAL_ENQUIRY = get_account_detail
							.getString("TOTAL_ENQUIRY");
					TOTAL_INBOX = get_account_detail
							.getString("TOTAL_INBOX");
					TOTAL_NOTICEBOARD = get_account_detail
							.getString("TOTAL_NOTICEBOARD");
					TOTAL_STUDYMATERIAL = get_account_detail
							.getString("TOTAL_STUDYMATERIAL");

					Text_view1.setText(TOTAL_ABSENTS);
					Text_view2.setText(TOTAL_LEAVENOTES);
					Text_view3.setText(TOTAL_ENQUIRY);
					Text_view4.setText(TOTAL_INBOX);
					Text_view5.setText(TOTAL_NOTICEBOARD);
					Text_view6.setText(TOTAL_STUDYMATERIAL);
					
					JSONObject academicd= response
							.getJSONObject("AcademicDetails");
					// One item is added to feedlist per successful load, so the list grows with
					// each selection or refresh.
					HashMap<String, String> item = new HashMap<String, String>();
					STUDENT_ROLL_NUMBER = academicd.getString("STUDENT_ROLL_NUMBER");
					CLASS_ID = academicd.getString("CLASS_ID");
					ACCADEMIC_TIME = academicd.getString("ACCADEMIC_TIME");
					CLASS_NAME = academicd.getString("CLASS_NAME");
					
					item.put("STUDENT_ROLL_NUMBER", academicd.getString("STUDENT_ROLL_NUMBER"));
					item.put("CLASS_ID", academicd.getString("CLASS_ID"));
					item.put("ACCADEMIC_TIME", academicd.getString("ACCADEMIC_TIME"));
					item.put("CLASS_NAME", academicd.getString("CLASS_NAME"));
			    	
					feedlist.add(item);
					
					StudentDB sdb = new StudentDB(getActivity());
					StuEvent stud = new StuEvent();
				// Caches the academic row once per student, treating a roll number of "0" as no
				// stored row.
				if(sdb.getProductById(pos).stu_roll_no.equals("0")){
					
				    Global.acc_id = academicd.getString("ACCADEMIC_ID");
				    Global.class_id =   CLASS_ID;
				    stud.stu_roll_no = STUDENT_ROLL_NUMBER;
				    stud.class_id = CLASS_ID;
				    stud.stu_id =  pos;
				    stud.accademic_id = academicd.getString("ACCADEMIC_ID");
				    stud.accademic_time = ACCADEMIC_TIME;
				    sdb.insert(stud);
				}
					
				
					// These Globals are set on every response, so other screens read the currently
					// selected child's class, year and roll number.
					Global.acc_id = academicd.getString("ACCADEMIC_ID");
					Global.class_id =   CLASS_ID;
					Global.roll_no = academicd.getString("STUDENT_ROLL_NUMBER");
			    	
					pb.hide();

				} catch (JSONException e) {
					Log.i(TAG, "Error-" + e.toString());
					pb.hide();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				pb.hide();

				Log.i(TAG, "DEeep-" + error.toString());

			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				return params;
			}
		};
		addtoRequestQueue(jsObjRequest);
	}

	/**
	 * Tagging every request with TAG lets onDestroy cancel them as a group. The policy allows a
	 * 60000 ms timeout and zero retries, so each request is tried once.
	 */
	public <T> void addtoRequestQueue(Request<T> request) {
		request.setTag(TAG);
		request.setRetryPolicy(new DefaultRetryPolicy(60000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		getRequestQueue().add(request);
	}

	/**
	 * The queue is created on first use from the activity, and one queue serves this fragment
	 * instance.
	 */
	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getActivity());
		}
		return mRequestQueue;
	}

	@Override
	public void onRefresh() {
		// This path also runs when the first children load failed.
		if (parentid == null || Global.position.equals("")) {
			// The children list is not in yet: loading it selects a child, which loads the tiles.
			pb.show();
			Get_child_details();
			// The swipe indicator is cleared at once, and the progress dialog shows the ongoing
			// load instead.
			swipeLayout.setRefreshing(false);
			return;
		}
		GET_JSON_URL = Global.url+"Dashboard/Details?studentId=";
		// Example: Global.position "1" selects parentid[1], the second child in the spinner.
		pos = parentid[Integer.parseInt(Global.position)];
		GET_JSON_URL = GET_JSON_URL + pos;
		
		Log.i(TAG, "URL-" + GET_JSON_URL);
		pb.show();
		JSON_DATA_VIEW();
		swipeLayout.setRefreshing(false);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Answers that arrive after the screen is gone are dropped, and the queue's threads end;
		// the spinner that waited for them goes with the screen.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(TAG);
			mRequestQueue.stop();
			pb.dismiss();
		}
	}

}
