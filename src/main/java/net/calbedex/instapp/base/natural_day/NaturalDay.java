/*
 * Turns a server timestamp string into a short relative label: Today, Yesterday, or a
 * month-day-year date. get converts the string with formattoLocalDate and then tests the result
 * with isDateSameDay and isDateYesterday in that order; the week and year checks are public
 * helpers that get does not call. Each check builds fresh Calendar instances in the device's
 * default time zone and compares day-of-year and year numbers.
 */
package net.calbedex.instapp.base.natural_day;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class NaturalDay {
	
	private static final String TAG = NaturalDay.class.getSimpleName();
	
	public static String get(String date) {
		
		String result = null;
		Date dDate = formattoLocalDate (date);
		
		if (isDateSameDay(dDate)) {
			result = "Today";
		} else if (isDateYesterday(dDate)) {
			result = "Yesterday";
		} else {
			// Dates older than yesterday, and dates in the future, fall through to this pattern,
			// formatted in the default locale.
			SimpleDateFormat timeFormat = new SimpleDateFormat("MMM dd, yyyy");
			result = timeFormat.format(dDate);
		}
		
		return result;
	}
	
	public static boolean isDateSameDay(Date date) {
		
		int day, targetDay, year, targetYear;
		
		Calendar currentCalendar = Calendar.getInstance(); // get current date
		day = currentCalendar.get(Calendar.DAY_OF_YEAR);
		year = currentCalendar.get(Calendar.YEAR);
		
		Calendar targetCalendar = Calendar.getInstance(); // get target date
		targetCalendar.setTime(date);
		
		targetDay = targetCalendar.get(Calendar.DAY_OF_YEAR);

		Log.v(TAG, "day Today: " + day);
		Log.v(TAG, "day Target: " + targetDay);
		
		targetYear = targetCalendar.get(Calendar.YEAR);
				
		// Both fields must match, because a day-of-year number repeats every year.
		return (day == targetDay && year == targetYear); 		
	}
	
	public static boolean isDateYesterday(Date date) {
		
		int day, targetDay, year, targetYear, yesterday;
		
		Calendar currentCalendar = Calendar.getInstance(); // get current date
		day = currentCalendar.get(Calendar.DAY_OF_YEAR); // get today
		// Year is read after stepping back one day, so on the first day of a year the comparison
		// uses the previous year, and a target on the last day of that previous year still counts
		// as yesterday.
		currentCalendar.add(Calendar.DAY_OF_YEAR, -1); // get yesterday
		
		yesterday = currentCalendar.get(Calendar.DAY_OF_YEAR); 
		year = currentCalendar.get(Calendar.YEAR);
		

		Calendar targetCalendar = Calendar.getInstance(); // get target date
		targetCalendar.setTime(date);
		
		targetDay = targetCalendar.get(Calendar.DAY_OF_YEAR);

		Log.v(TAG, "day Today: " + day);
		Log.v(TAG, "day Target: " + targetDay);
		
		targetYear = targetCalendar.get(Calendar.YEAR);
				
		return (targetDay == yesterday && year == targetYear); 		
	}

	public static boolean isDateInCurrentWeek(Date date) {
		
		boolean ret = false;
		int day, targetDay, year, targetYear, lastWeekDay;
		
		Calendar currentCalendar = Calendar.getInstance(); // get current date
		day = currentCalendar.get(Calendar.DAY_OF_YEAR);
		year = currentCalendar.get(Calendar.YEAR);
		
		currentCalendar.add(Calendar.DAY_OF_YEAR, -7); // get the date of last week
		
		lastWeekDay = currentCalendar.get(Calendar.DAY_OF_YEAR);

		Calendar targetCalendar = Calendar.getInstance(); // get target date
		targetCalendar.setTime(date);
		
		targetDay = targetCalendar.get(Calendar.DAY_OF_YEAR);
		targetYear = targetCalendar.get(Calendar.YEAR);

		Log.v(TAG, "last Week Day: " + lastWeekDay);
		Log.v(TAG, "week Day Today: " + day);
		Log.v(TAG, "week Day Target: " + targetDay);
		Log.v(TAG, "year Today: " + year);
		Log.v(TAG, "year Target: " + targetYear);
		
		// Counts only days strictly after the date seven days back and strictly before today, both
		// within the current year; with today at day 100, lastWeekDay is 93 and targets 94 to 99
		// match, while today itself does not.
		if (targetYear == year) {
		
			if (targetDay < day) {
				if (targetDay > lastWeekDay) {
					ret = true;
				}
			}
		}
				
		return ret; 		
	}
	
	public static boolean isDateInCurrentYear(Date date) {
		
		int targetYear, year;
		
		Calendar currentCalendar = Calendar.getInstance(); // get current date
		year = currentCalendar.get(Calendar.YEAR);

		Calendar targetCalendar = Calendar.getInstance(); // get target date
		targetCalendar.setTime(date);
		
		targetYear = targetCalendar.get(Calendar.YEAR);

		Log.v(TAG, "year Today: " + year);
		Log.v(TAG, "year Target: " + targetYear);
		
		return (targetYear == year);

	}

	private static Date formattoLocalDate (String date) {
		
		Log.v(TAG, "server date: " + date);
		long ts = System.currentTimeMillis();
		Date localTime = new Date(ts);
		
		Log.v(TAG, "Device TimeZone: " + TimeZone.getDefault().getDisplayName());
		Log.v(TAG, "Device TimeZone Offset: " + TimeZone.getDefault().getOffset(localTime.getTime()));
	    
	    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // Used if parsing fails, so an unparseable string continues from the current moment and
        // still receives both shifts below instead of throwing.
        Date result = Calendar.getInstance().getTime();
        try 
        {
            result = df.parse(date);
        } 
        catch (ParseException e) 
        {
            e.printStackTrace();
        }
        Calendar calServer = Calendar.getInstance();
        calServer.setTime(result);
        /* shift the server time to GMT */ 
        calServer.add(Calendar.HOUR, 6);
        
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String result1= sourceFormat.format(calServer.getTime());
        Log.v(TAG, "date in gmt: " + result1);    		
		// Adds the device zone's offset in milliseconds, taken for the current instant; with an
		// offset of +2 hours, a server time of 08:00:00 becomes 14:00 after the six-hour shift and
		// 16:00 here.
		calServer.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(localTime.getTime())); // add the offset of device 
        return calServer.getTime();
	}
}
