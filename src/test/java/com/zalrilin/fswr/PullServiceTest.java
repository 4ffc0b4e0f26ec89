/*
 * Tests PullService's reminder rules by storing times in the "data" preferences, starting the
 * service as Init would, and firing its alarm. The time-based cases read the real clock, so they
 * allow a few seconds of slack.
 */
package com.zalrilin.fswr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalrilin.fswr.yijie.MainActivity;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

/** The rules by which PullService picks, times and posts its reminders from PushData.txt. */
public class PullServiceTest extends GameHost {
	/**
	 * The L makes every product with DAY a long. 31 * DAY is 2,678,400,000, which would overflow
	 * an int.
	 */
	private static final long DAY = 24 * 3600 * 1000L;

	private PullService startAsInit() {
		Intent intent = new Intent(app, PullService.class);
		intent.putExtra("mainActivityName", MainActivity.class.getName());
		return startService(intent);
	}

	private void store(String key, long value) {
		app.getSharedPreferences("data", 0).edit().putLong(key, value).commit();
	}

	private long alarmWait() {
		return shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
	}

	private String posted(int id) {
		return shadowOf(shadowOf(notifications).getNotification(id)).getContentText().toString();
	}

	@Test
	public void serveWindowOverMeansNoReminderAndADayToSleep() {
		// A first login 31 days ago puts the app outside its serving window. The alarm is about a
		// day away and firing it posts nothing.
		store("firstLoginTime", System.currentTimeMillis() - 31 * DAY);
		startAsInit();
		assertTrue(alarmWait() > DAY - 10000);
		fireAlarm();
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void reminderNeedsPushesOnAndTheAppInTheBackground() {
		PullService service = startAsInit();
		// Either condition alone stops the reminder. One is posted only with the app in the
		// background and pushes on.
		PullService.isAppOnBackgound = false;
		fireAlarm();
		assertEquals(0, shadowOf(notifications).size());
		PullService.isAppOnBackgound = true;
		service.IsPush(false);
		fireAlarm();
		assertEquals(0, shadowOf(notifications).size());
		service.IsPush(true);
		fireAlarm();
		assertEquals(1, shadowOf(notifications).size());
	}

	@Test
	public void dailyAndWeeklyPeriodsFallDueWithinADay() throws Exception {
		// HandlePeriod is private, so it is called by reflection with a time and a period code.
		Method handlePeriod = PullService.class.getDeclaredMethod("HandlePeriod", String.class, String.class);
		handlePeriod.setAccessible(true);
		Calendar passed = Calendar.getInstance();
		passed.add(Calendar.MINUTE, -1);
		String time = new SimpleDateFormat("HH:mm:ss").format(passed.getTime());
		int today = passed.get(Calendar.DAY_OF_WEEK) - 1;
		// Weekday digits run 0 for Sunday to 6, because DAY_OF_WEEK counts 1 to 7 from Sunday. A
		// time one minute past is due under d. It is not due for w with today alone, and is due
		// once tomorrow ((today+1) mod 7, so 6 gives 0) is added. An unknown letter gives false.
		String todayAndTomorrow = "w" + today + (today + 1) % 7;
		assertTrue((Boolean) handlePeriod.invoke(new PullService(), time, "d"));
		assertFalse((Boolean) handlePeriod.invoke(new PullService(), time, "w" + today));
		assertTrue((Boolean) handlePeriod.invoke(new PullService(), time, todayAndTomorrow));
		assertFalse((Boolean) handlePeriod.invoke(new PullService(), time, "x" + today));
	}

	@Test
	public void onceOffsetCountsFromTheLastLoginAndTheSoonestWins() {
		// The last login was 3 days minus 5 s ago, so the 3-day entry falls due within 5 s and is
		// posted as notification 1. SaveLastLoginTime then removes that notification.
		store("lastLoginTime", System.currentTimeMillis() - 3 * DAY + 5000);
		PullService service = startAsInit();
		assertTrue(alarmWait() <= 5000);
		fireAlarm();
		assertEquals("你已经3天没有上线了，快回来看看吧！", posted(1));
		service.SaveLastLoginTime();
		assertNull(shadowOf(notifications).getNotification(1));
	}

	@Test
	public void periodsCountOnlyWithinFiveDaysOfTheLastLogin() {
		// Six days and a second since the last login is past the five-day limit, so the periodic
		// entries are left out and the 7-day entry is the one posted.
		store("lastLoginTime", System.currentTimeMillis() - 6 * DAY - 1000);
		startAsInit();
		fireAlarm();
		assertEquals("你已经7天没有上线了，快回来看看吧！", posted(1));
	}
}
