/*
 * Picks a display label for a server timestamp that grows coarser with age: a clock time for
 * today, Yesterday, a weekday name within the past week, month and day within the current year,
 * otherwise month, day and year. get(String) first converts the string via formattoLocalDate,
 * while get(Date) takes an already converted Date and applies the same cascade. The predicates are
 * tested in a fixed order and the first match wins, each comparing day-of-year and year from
 * Calendar instances in the default time zone.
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

public class NaturalDayTime {
	
	private static final String TAG = NaturalDayTime.class.getSimpleName();
	
	public static String get(String date) {
		
		String result = null;
		Date dDate = formattoLocalDate (date);
		
		if (isDateSameDay(dDate)) {
			// Same-day dates show only the time, so 16:05 becomes 4:05 PM with the hour unpadded.
			SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
			result = timeFormat.format(dDate);
		} else if (isDateYesterday(dDate)) {
			result = "Yesterday";
		} else if (isDateInCurrentWeek(dDate)) {	
			SimpleDateFormat timeFormat = new SimpleDateFormat("EEEE");
			result = timeFormat.format(dDate);
		} else if (isDateInCurrentYear(dDate)) {
			SimpleDateFormat timeFormat = new SimpleDateFormat("MMM dd");
			result = timeFormat.format(dDate);
		} else {
			SimpleDateFormat timeFormat = new SimpleDateFormat("MMM dd, yyyy");
			result = timeFormat.format(dDate);
		}
		
		return result;
	}
	
	/**
	 * Skips the string parsing and both time shifts, so the Date is classified exactly as given.
	 */
	public static String get(Date dDate) {
		
		String result = null;
		
		if (isDateSameDay(dDate)) {
			SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
			result = timeFormat.format(dDate);
		} else if (isDateYesterday(dDate)) {
			result = "Yesterday";
		} else if (isDateInCurrentWeek(dDate)) {	
			SimpleDateFormat timeFormat = new SimpleDateFormat("EEEE");
			result = timeFormat.format(dDate);
		} else if (isDateInCurrentYear(dDate)) {
			SimpleDateFormat timeFormat = new SimpleDateFormat("MMM dd");
			result = timeFormat.format(dDate);
		} else {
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
				
		return (day == targetDay && year == targetYear); 		
	}
	
	public static boolean isDateYesterday(Date date) {
		
		int day, targetDay, year, targetYear, yesterday;
		
		Calendar currentCalendar = Calendar.getInstance(); // get current date
		day = currentCalendar.get(Calendar.DAY_OF_YEAR); // get today
		// Stepping back one day before reading YEAR handles the new-year boundary: on day 1,
		// yesterday becomes the previous year's last day and year becomes the previous year.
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
		
		// Requires the same year, then a target strictly between the day seven days back and
		// today; with today at day 50, lastWeekDay is 43 and days 44 to 49 qualify.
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
        // Kept if parsing fails, so an unreadable string proceeds from the current moment and is
        // still shifted by six hours and the device offset below.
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
		// The offset is the default zone's total offset, daylight saving included, at the current
		// instant rather than at the parsed time; a zone at -5 hours turns 08:00:00 into 14:00
		// after the shift above and 09:00 here.
		calServer.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(localTime.getTime())); // add the offset of device 
        return calServer.getTime();
	}
}
