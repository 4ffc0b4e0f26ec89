/*
 * Base for the Robolectric tests. It resets the process-wide state that survives between tests and
 * captures System.out, so lines marked "Unity <- " can be read back as messages. It also starts
 * MainActivity and PullService the way Android would. The activity and service controllers are
 * kept in fields, so a test can drive their lifecycle after a helper returns.
 */
package com.zalrilin.fswr;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalrilin.fswr.yijie.LoginHelper;
import com.zalrilin.fswr.yijie.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part for the tests: Android starts the activity and the service, and Unity receives
 * what its stand-in prints.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {
	protected final Application app = RuntimeEnvironment.getApplication();
	protected final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	protected final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	protected ActivityController<MainActivity> controller;
	/**
	 * Built on the first start and reused afterwards, so the service instance and its preferences
	 * persist across starts, as one running service would.
	 */
	protected ServiceController<PullService> service;
	private final ByteArrayOutputStream unityOut = new ByteArrayOutputStream();
	private PrintStream console;

	@Before
	public void resetProcess() {
		// These statics would otherwise carry over from an earlier test. They are set to what a
		// fresh process would hold: no service, in the background, and logged out.
		PullService.instance = null;
		PullService.isAppOnBackgound = true;
		LoginHelper.instance().setLogin(false);
		LoginHelper.instance().setOnlineUser(null);
		console = System.out;
		// Autoflush is on, so each println is in the buffer before unity() reads it.
		System.setOut(new PrintStream(unityOut, true));
	}

	@After
	public void restoreConsole() {
		System.setOut(console);
	}

	protected MainActivity startMain() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What Unity received, each as "object.method(message)". */
	protected List<String> unity() {
		List<String> received = new ArrayList<>();
		// Reads the whole capture on every call, so the list grows during a test and the newest
		// line comes last. Lines without the prefix are other console output and are skipped.
		for (String line : new String(unityOut.toByteArray(), StandardCharsets.UTF_8).split("\n")) {
			if (line.startsWith("Unity <- ")) {
				received.add(line.substring("Unity <- ".length()));
			}
		}
		return received;
	}

	protected String lastUnity() {
		List<String> received = unity();
		// Gives null when nothing has been sent yet.
		return received.isEmpty() ? null : received.get(received.size() - 1);
	}

	protected List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Starts PullService with the intent, creating it first as Android does. */
	protected PullService startService(Intent intent) {
		if (service == null) {
			service = Robolectric.buildService(PullService.class, intent).create();
		}
		// Every start uses start id 1; each call hands the new intent to the same service.
		service.withIntent(intent).startCommand(0, 1);
		return service.get();
	}

	/** Starts PullService with the intent that the app last asked Android to start. */
	protected PullService startRequestedService() {
		// getNextStartedService removes the request it returns, so each requested start can be
		// used only once.
		return startService(shadowOf(app).getNextStartedService());
	}

	/** Starts PullService as its alarm does. */
	protected PullService fireAlarm() {
		// getNextScheduledAlarm removes the alarm, and its PendingIntent holds the intent the
		// service set. Starting with that saved intent plays the firing, which may schedule the
		// next alarm.
		return startService(shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent());
	}
}
