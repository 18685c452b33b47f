package com.android.xiaolaoban.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CalendarUtil {

	/**
	 * How long ago date ("yyyy-MM-dd HH:mm:ss") was: 刚刚, N分钟前, N小时前 or N天前; a date that
	 * doesn't parse is returned as it is.
	 */
	public static String betweenTime(String date) {
		long minutes;
		try {
			long then = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
			minutes = (System.currentTimeMillis() - then) / 60000;
		} catch (ParseException e) {
			return date;
		}
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		return minutes / (24 * 60) + "天前";
	}
}
