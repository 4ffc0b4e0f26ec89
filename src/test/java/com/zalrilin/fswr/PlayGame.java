/*
 * Plays a startup by hand and prints what happens instead of asserting. It runs the splash,
 * MainActivity from the intent the splash started, and each call from the calls property in turn.
 * Then come backgrounding, the service's next alarm and every posted notification. After each call
 * the main looper is drained and each requested service start is run, so delayed messages and
 * service work appear in order. ShadowLog writes its log lines to the same output.
 */
package com.zalrilin.fswr;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalrilin.fswr.yijie.MainActivity;
import com.zalrilin.fswr.yijie.MySplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android's and the game's part, played under Robolectric. Run it with
 * mvn -q test -Dtest=PlayGame "-Dcalls=Init;Login;Exit"
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<PullService> service;
	private int startId;

	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(MySplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		for (String call : System.getProperty("calls", "Init;Login;Exit").split(";")) {
			String[] parts = call.trim().split(" ", 2);
			System.out.println("> " + call.trim());
			if (parts.length == 1) {
				MainActivity.class.getMethod(parts[0]).invoke(main.get());
			} else if (parts[0].equals("UpdateLevel")) {
				MainActivity.class.getMethod(parts[0], int.class).invoke(main.get(), Integer.parseInt(parts[1]));
			} else {
				MainActivity.class.getMethod(parts[0], String.class).invoke(main.get(), parts[1]);
			}
			shadowOf(Looper.getMainLooper()).idle();
			runStartedServices();
		}
		System.out.println("MainActivity finishing: " + main.get().isFinishing());
		// Stopping asks the service to save the login time, so requested starts run again before
		// the alarm is read.
		main.pause().stop();
		runStartedServices();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		if (alarm != null) {
			System.out.println("> the service's alarm");
			// Plays the next alarm once by starting the service with its saved intent.
			startService(shadowOf(alarm.operation).getSavedIntent());
		}
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification notification : shadowOf(notifications).getAllNotifications()) {
			System.out.println("Notification: " + shadowOf(notification).getContentTitle() + ": " + shadowOf(notification).getContentText());
		}
		main.destroy();
	}

	private void runStartedServices() {
		// Each getNextStartedService call removes the intent it returns, so the loop ends when no
		// request is left.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
			startService(intent);
		}
	}

	private void startService(Intent intent) {
		if (service == null) {
			service = Robolectric.buildService(PullService.class, intent).create();
		}
		// Unlike GameHost, each start gets a rising start id (1, 2, 3), as Android gives a running
		// service.
		service.withIntent(intent).startCommand(0, ++startId);
	}
}
