/*
 * Holds app-wide static state and endpoint strings, plus helpers that reformat server date strings
 * for display. The fields are shared mutable values with no synchronization: screens set and read
 * them directly. The id fields stay null until some code assigns them.
 */
package info.reign.tiespdr.Local_database;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Global {

	public static String url="http://app.school.example/ParentsApi/";
	/**
	 * Milliseconds, so 120000 is two minutes.
	 */
	public static int timeoutms = 120000;
	public static String image_url ="http://media.school.example/Album_File";
	public static String Get_video_Api=url +"AlbumVideo/AlbumVideoFilesGet?AlbumCategoryId=";
	public static String study_url  = "http://media.school.example/StudyMeterials/";

	public static String userid;
	public static String students_id;
	public static String position = "";
	public static String acc_id;
	public static String class_id;
	public static String screenstate = "dashboard";
	public static String roll_no = "";

	/**
	 * A single list shared by every reader; its contents stay for the life of the process until
	 * code clears it.
	 */
	public static ArrayList<HashMap<String, String>> photolist = new ArrayList();

	/**
	 * Month names come from the device's default locale. Parsing reads only a leading match, so
	 * trailing text such as a time part is ignored. Input that cannot be parsed gives an empty
	 * string, not an exception.
	 */
	public static String parseDateToddMMyyyy(String time)
	{
		String inputPattern = "yyyy-MM-dd";
		String outputPattern = "dd-MMM-yyyy";
		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
		SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
		String str = "";
		try {
			Date date = inputFormat.parse(time);
			str = outputFormat.format(date);

		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return str;
	}
	/**
	 * Same as parseDateToddMMyyyy but prints only the last two digits of the year; failures also
	 * return an empty string.
	 */
	public static String parseDateToddMMyyyy1(String time)
	{
		String inputPattern = "yyyy-MM-dd";
		String outputPattern = "dd-MMM-yy";
		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
		SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
		String str = "";
		try
		{
			Date date = inputFormat.parse(time);
			str = outputFormat.format(date);

		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return str;
	}

	public static String leaverequestdate1(String time)
	{
		String inputPattern = "yyyy-mm-dd";
		String outputPattern = "dd-mm-yyyy";
		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
		SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
		String str = "";
		try {
			Date date = inputFormat.parse(time);
			str = outputFormat.format(date);

		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Same parsing rules, with slashes between the day, the month name and the year.
	 */
	public static String parseDateToddMMyyyyCal(String time)
	{
		String inputPattern = "yyyy-MM-dd";
		String outputPattern = "dd/MMM/yyyy";
		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
		SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

		String str = "";

		try {
			Date date = inputFormat.parse(time);
			str = outputFormat.format(date);

		} catch (ParseException e)
		{
			e.printStackTrace();
		}

		return str;
	}

}
