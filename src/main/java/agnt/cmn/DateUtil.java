/*
 * Formats the current time, a given Date, or the current time shifted by days or hours as
 * fixed-pattern strings, and parses or checks compact timestamp strings. Each method creates its
 * own SimpleDateFormat, so no formatter instance is shared between calls or threads.
 */
package agnt.cmn;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	
	private DateUtil(){}
	
	public static String getNow14() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
	
	public static String getNow8() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}
	
	public static String getThisMonth6() {
		return new SimpleDateFormat("yyyyMM").format(new Date());
	}
	
	public static String getNow8WithBar() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
	
	/**
	 * The output has 15 characters: the date, an underscore, then the time.
	 */
	public static String getNow14WithBar() {
		return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	}
	
	public static String getNow14Abs() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
	
	public static String getDate8(Date d) {
		return new SimpleDateFormat("yyyyMMdd").format(d);
	}
	
	public static String getDate14(Date d) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(d);
	}
	
	public static String getDate8WithBar(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd").format(d);
	}
	
	/**
	 * Calendar.add carries across month and year ends, and a negative day count moves back.
	 */
	public static String getAddedDayDate8WithBar(int day) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, day);
		return getDate8WithBar(cal.getTime());
	}
	
	public static String getYesterday8WithBar() {
		return getAddedDayDate8WithBar(-1);
	}
	
	public static String getAddedDayDate8(int day) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, day);
		return getDate8(cal.getTime());
	}
	
	public static String getYesterday8() {
		return getAddedDayDate8(-1);
	}
	
	/**
	 * An hour count that crosses midnight changes the date part too.
	 */
	public static String getAddedHourDate14(int hour) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.HOUR_OF_DAY, hour);
		return getDate14(cal.getTime());
	}
	
	/**
	 * A 12-character input gets "00" seconds appended before parsing; inputs of any other length
	 * are parsed as they are. Any failure, including a null argument, is swallowed and yields
	 * null.
	 */
	public static String toAbsoluteDate14(String date14OrDate12) {
		String ret = null;
		try {
			String dstr = null;
			if (date14OrDate12.length()==12) {
				dstr = date14OrDate12+"00";
			} else {
				dstr = date14OrDate12;
			}
			
			Date d = new SimpleDateFormat("yyyyMMddHHmmss").parse(dstr);
			ret = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
			
		} catch (Exception e) {
			
		}
		return ret;
	}
	
	public static String toAbsoluteDate14(Date d) {
		String ret = null;
		try {
			ret = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
		} catch (Exception e) {
			// do nothing
		}
		return ret;
	}
	
	/**
	 * Returns 14-character input unchanged, appends the value of CmnUtil.getRandomSec2() to
	 * 12-character input, and returns null for null, empty, any other length or a time that does
	 * not exist.
	 */
	public static String validateSendDate(String sendDate) {
		if (StringUtil.isNullOrEmpty(sendDate)) {
			return null;
		}
		int len = sendDate.length();
		if (len != 14 && len != 12) {
			return null;
		}
		
		String pattern = null;
		if (len==14) {
			pattern = "yyyyMMddHHmmss";			
		} else if (len==12) {
			pattern = "yyyyMMddHHmm";
		}
		
		try {
			DateFormat df = new SimpleDateFormat(pattern);
			// Strict parsing rejects fields such as month 13 instead of rolling them into the next
			// year.
			df.setLenient(false);
			df.parse(sendDate);
		} catch (Exception e) {
			return null;
		}
		
		String ret = sendDate;
		if (len == 12) {
			ret += CmnUtil.getRandomSec2();
		}
		return ret;
	}
	
	/**
	 * Reads the hour and minute from the first four characters, so a shorter or non-numeric string
	 * throws. The date stays today's even if that time has already passed.
	 */
	public static Date getTodayDate(String hhmm4) {
		Date ret = null;
		
		int hour = Integer.parseInt(hhmm4.substring(0,2));
		int min = Integer.parseInt(hhmm4.substring(2,4));
		Calendar tmrw = Calendar.getInstance();
		tmrw.set(Calendar.HOUR_OF_DAY, hour);
		tmrw.set(Calendar.MINUTE, min);
		tmrw.set(Calendar.SECOND, 0);
		
		ret = tmrw.getTime();
		
		return ret;
	}
	
	public static Date getTomorrowDate(String hhmm4) {
		Date ret = null;
		
		int hour = Integer.parseInt(hhmm4.substring(0,2));
		int min = Integer.parseInt(hhmm4.substring(2,4));
		Calendar tmrw = Calendar.getInstance();
		// The day advances before the time fields are set, so the result is the given time on the
		// next calendar day.
		tmrw.add(Calendar.DAY_OF_MONTH, 1);
		tmrw.set(Calendar.HOUR_OF_DAY, hour);
		tmrw.set(Calendar.MINUTE, min);
		tmrw.set(Calendar.SECOND, 0);
		
		ret = tmrw.getTime();
		
		return ret;
	}

}
