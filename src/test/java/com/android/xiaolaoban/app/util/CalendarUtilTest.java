package com.android.xiaolaoban.app.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class CalendarUtilTest {

	private static String minutesAgo(long minutes) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() - minutes * 60000));
	}

	@Test
	public void betweenTimeNamesTheLargestWholeUnit() {
		assertEquals("刚刚", CalendarUtil.betweenTime(minutesAgo(0)));
		assertEquals("59分钟前", CalendarUtil.betweenTime(minutesAgo(59)));
		assertEquals("2小时前", CalendarUtil.betweenTime(minutesAgo(179)));
		assertEquals("3天前", CalendarUtil.betweenTime(minutesAgo(3 * 24 * 60 + 5)));
		assertEquals("昨天", CalendarUtil.betweenTime("昨天"));
	}
}
