/*
 * Decides whether sending is allowed at a given minute of the day, based on a configured no-send
 * window. init copies the on/off flag and the HHMM start and end strings from AgntConfig, then
 * parses them once into hour and minute fields. Both isSendableTime methods compare a time against
 * those cached fields. Before init the flag is false, so every check returns true.
 */
package agnt.ftch;

import agnt.cfg.AgntConfig;
import agnt.cmn.StringUtil;

import java.util.Calendar;

public class NoSendInfo {

	private String startHhmm = null;
	private String endHhmm = null;
	/**
	 * A -1 in any of these four, meaning that part could not be read, turns the whole window off
	 * in isAvailableTime.
	 */
	private int startHourOfNoSend; // 0 ~ 23  not available -1
	private int startMinOfNoSend; // 0 ~ 59 not available -1
	private int endHourOfNoSend;  //0 ~ 23
	private int endMinOfNoSend;   //0 ~ 59
	private boolean useNoSend;

	public void init(AgntConfig config) {
		this.useNoSend = config.isUseNoSend();
		this.startHhmm = config.getNoSendStart();
		this.endHhmm = config.getNoSendEnd();
		this.startHourOfNoSend = getStartHourOfNoSend();
		this.startMinOfNoSend = getStartMinOfNoSend();
		this.endHourOfNoSend = getEndHourOfNoSend();
		this.endMinOfNoSend = getEndMinOfNoSend();
	}

	private int getStartHourOfNoSend() {
		return getHourInt(startHhmm);
	}

	private int getStartMinOfNoSend() {
		return getMinInt(startHhmm);
	}

	private int getEndHourOfNoSend() {
		return getHourInt(endHhmm);
	}

	private int getEndMinOfNoSend() {
		return getMinInt(endHhmm);
	}

	/**
	 * Accepts any non-null four-character string; a non-numeric part becomes -1 through the
	 * default passed to StringUtil.toInt.
	 */
	private boolean checkHHMM(String hhmm) {
		if (hhmm != null && hhmm.length() == 4)
			return true;
		else
			return false;
	}

	private int getHourInt(String hhmm) {
		int hh = -1;
		if (checkHHMM(hhmm)) {
			hh = StringUtil.toInt(hhmm.substring(0,2), -1);
			// Hour 24 is taken as midnight, so an end of 2400 behaves like 0000.
			if (hh == 24) hh = 0;
		}
		return hh;
	}

	private int getMinInt(String hhmm) {
		int mm = -1;
		if (checkHHMM(hhmm))
			mm = StringUtil.toInt(hhmm.substring(2,4), -1);
		return mm;
	}

	/**
	 * @return true if hour1:min1 is before hour2:min2
	 */
	private boolean isBefore(int hour1, int min1, int hour2, int min2) {
		if (hour1 < hour2)
			return true;
		else if (hour1 > hour2)
			return false;
		else { // hour1 == hour2
			if (min1 < min2) return true;
			else return false;
		}
	}

	private boolean isAfter(int hour1, int min1, int hour2, int min2) {
		return isBefore(hour2, min2, hour1, min1);
	}

	private boolean isAvailableTime(int nowHour, int nowMin, int noStartHour, int noStartMin, int noEndHour, int noEndMin) {
		boolean avail = true;
		if (noStartHour == -1 || noStartMin == -1 || noEndHour == -1 || noEndMin == -1) return true;
		// When start is before end, the window lies within one day: with 0900-1800, 09:00 and
		// 18:00 are both blocked and 18:01 is sendable. Otherwise the window wraps past midnight:
		// with 2200-0600, 12:00 is sendable but 23:00 and 03:00 are not. Equal start and end block
		// every minute.
		if (isBefore(noStartHour, noStartMin, noEndHour, noEndMin))
			avail = isBefore(nowHour, nowMin, noStartHour, noStartMin)
			|| isAfter(nowHour, nowMin, noEndHour, noEndMin);
		else
			avail = isAfter(nowHour, nowMin, noEndHour, noEndMin)
			&& isBefore(nowHour, nowMin, noStartHour, noStartMin);
		return avail;
	}

	public boolean isSendableTime() {
		if (!useNoSend) return true;
		Calendar cal = Calendar.getInstance();
		int nowHour = cal.get(Calendar.HOUR_OF_DAY);
		int nowMin = cal.get(Calendar.MINUTE);
		return isAvailableTime(nowHour, nowMin,
				this.startHourOfNoSend,
				this.startMinOfNoSend,
				this.endHourOfNoSend,
				this.endMinOfNoSend);
	}

	public boolean isSendableTime(String hhmm) {
		if (!useNoSend) return true;
		int hour = getHourInt(hhmm);
		int min = getMinInt(hhmm);
		return isAvailableTime(hour, min,
				this.startHourOfNoSend,
				this.startMinOfNoSend,
				this.endHourOfNoSend,
				this.endMinOfNoSend);
	}

	public String getStartHhmm() {
		return this.startHhmm;
	}

	public String getEndHhmm() {
		return this.endHhmm;
	}

}
