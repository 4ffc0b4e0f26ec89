/*
 * Exercises each entry point the game calls on MainActivity, and the events it depends on, started
 * the way the app starts them. The splash runs first, then MainActivity is built from the intent
 * the splash started, then Init is called. Results are read from the lines sent to Unity, from log
 * tags, and from the services, alarms and notifications that Robolectric recorded. Several
 * expectations rest on OperateCenter as shown: login makes a six-digit uid (100000 to 999999) with
 * a UUID token, and recharge answers unpaid.
 */
package com.zalrilin.fswr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.WindowManager;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.sj4399.stub.ActivityStubImpl;
import com.belsanex.cn.ganga.sj4399.stub.UserManagerImpl;
import com.zalrilin.fswr.yijie.MainActivity;
import com.zalrilin.fswr.yijie.MySplashActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** One test for each call or event the game relies on, each started as the program starts it. */
public class GameCallsTest extends GameHost {

	@Test
	public void startShowsSplashThenMainWithTheAdapterReady() {
		MySplashActivity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
		// The splash must finish and start MainActivity within two seconds of main-looper time.
		// idleFor advances the looper clock instead of waiting in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// Creating MainActivity, even without Init, already sets up the OperateCenter and
		// registers the activity as the user listener.
		assertNotNull(ActivityStubImpl.getOperateCenter());
		assertEquals(main, UserManagerImpl.getListener());
	}

	@Test
	public void initSendsNetStateAndDeviceInfoAndStartsThePullService() {
		MainActivity main = startMain();
		main.Init();
		List<String> received = unity();
		// Init sends the network state first as message 1, then device info as message 3 with four
		// fields split by ~.
		assertTrue(received.get(0).startsWith("SDKInterface.OnMessage(1;"));
		assertEquals(4, received.get(1).split("~").length);
		assertTrue(received.get(1).startsWith("SDKInterface.OnMessage(3;"));
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(PullService.class.getName(), service.getComponent().getClassName());
		// The service is told which activity its notifications should open.
		assertEquals(MainActivity.class.getName(), service.getStringExtra("mainActivityName"));
	}

	@Test
	public void networkChangeSendsTheNewState() {
		startMain().Init();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setBackgroundDataSetting(true);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals("SDKInterface.OnMessage(1;wifi)", lastUnity());
	}

	@Test
	public void loginSendsLoginUrlThenUserChange() {
		MainActivity main = startMain();
		main.Init();
		main.Login();
		String first = lastUnity();
		// uin is the all-digit uid and sess is the UUID token, so the pattern allows only digits,
		// hex and hyphens there.
		assertTrue(first, first.matches("SDKInterface\\.OnMessage\\(2;&package=1&channel=4399&sdk=sj4399&app=com\\.zalrilin\\.fswr&uin=\\d+&sess=[-0-9a-f]+\\)"));
		// A second Login while signed in is sent as message 6, a user change. It carries a new
		// token, so sess differs.
		main.Login();
		String second = lastUnity();
		assertTrue(second.startsWith("SDKInterface.OnMessage(6;&package=1&channel=4399"));
		assertNotEquals(first.substring(first.indexOf("&sess=")), second.substring(second.indexOf("&sess=")));
	}

	@Test
	public void logoutSendsLogoutAfter200msAndTheNextLoginIsNew() {
		MainActivity main = startMain();
		main.Init();
		main.Login();
		// Logout's message 4 arrives 200 ms later on the main looper. At 199 ms the last line is
		// still the login; one more millisecond brings the logout.
		SFOnlineHelper.logout(main, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
		assertTrue(lastUnity().startsWith("SDKInterface.OnMessage(2;"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals("SDKInterface.OnMessage(4;null)", lastUnity());
		// After logout the next Login counts as a first login again (message 2), not as a change.
		main.Login();
		assertTrue(lastUnity().startsWith("SDKInterface.OnMessage(2;"));
	}

	@Test
	public void payCreatesAnOrderAndRechargesInYuanAndIsAnsweredUnpaid() {
		MainActivity main = startMain();
		main.Init();
		// Pay takes one space-separated string. The test expects a 6 yuan recharge, a logged order
		// number, and the unpaid answer logged as a failure, never as a success.
		main.Pay("6 gems order-7 http://localhost/cb");
		List<String> log = logs("fswr");
		assertTrue(log.stream().anyMatch(line -> line.startsWith("易接 订单号:") && line.length() > "易接 订单号:".length()));
		assertTrue(logs("OperateCenter").get(0).startsWith("recharge: 6 yuan, "));
		assertTrue(log.stream().anyMatch(line -> line.startsWith("易接充值失败:")));
		assertFalse(log.stream().anyMatch(line -> line.startsWith("易接充值成功:")));
	}

	@Test
	public void exitFinishesTheActivity() {
		MainActivity main = startMain();
		// OperateCenter's shouldQuitGame answers quit, so Exit finishes the activity without any
		// looper idle.
		main.Exit();
		assertTrue(main.isFinishing());
	}

	@Test
	public void popupDialogShowsTheMessageAndItsButtonSendsRetry() {
		MainActivity main = startMain();
		// The argument splits at the space into the button text and the message; the title is
		// fixed.
		main.PopupDialog("重试 网络异常");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle());
		assertEquals("网络异常", shadowOf(dialog).getMessage());
		assertEquals("重试", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// Pressing the button sends message 5 with an empty payload and closes the dialog.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("SDKInterface.OnMessage(5;)", lastUnity());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void shieldPushStoresTheSettingInTheRunningService() {
		MainActivity main = startMain();
		main.Init();
		// ShieldPush reaches the service that Init asked for, so that service must be running
		// first. "TRUE" in any case turns pushes off (isPush false), and "false" turns them on.
		PullService service = startRequestedService();
		main.ShieldPush("TRUE");
		assertFalse(service.getSharedPreferences("data", 0).getBoolean("isPush", true));
		main.ShieldPush("false");
		assertTrue(service.getSharedPreferences("data", 0).getBoolean("isPush", false));
	}

	@Test
	public void getChannelIdSendsTheMarket() {
		startMain().GetChannelID();
		// Goes to the sdk_logo object rather than SDKInterface, with 1 as the channel ID.
		assertEquals("sdk_logo.ReceiveChannelID(1)", lastUnity());
	}

	@Test
	public void updatePlayerInfoSetsTheServer() {
		// Of the five space-separated fields, the fourth is passed to setServer.
		startMain().UpdatePlayerInfo("1001 hero 12 s1 0");
		assertEquals("setServer: s1", logs("OperateCenter").get(0));
	}

	@Test
	public void updateLevelUsesTheKeptRoleName() {
		MainActivity main = startMain();
		// Before any player info the role name is logged as 无. Once UpdatePlayerInfo has run, its
		// second field is kept and used.
		main.UpdateLevel(3);
		main.UpdatePlayerInfo("1001 hero 12 s1 0");
		main.UpdateLevel(13);
		assertTrue(logs("fswr").contains("易接.UpdateLevel:3,无"));
		assertTrue(logs("fswr").contains("易接.UpdateLevel:13,hero"));
	}

	@Test
	public void lifecycleTracksForegroundAndSavesTheLastLoginTime() {
		startMain();
		assertFalse(PullService.isAppOnBackgound);
		// Stopping marks the app as in the background and asks the service to save lastLoginTime.
		// The test starts the service with that intent and checks that the stored value is within
		// 10 s of now.
		controller.pause().stop();
		assertTrue(PullService.isAppOnBackgound);
		Intent save = shadowOf(app).getNextStartedService();
		assertTrue(save.hasExtra("lastLoginTime"));
		PullService service = startService(save);
		long saved = service.getSharedPreferences("data", 0).getLong("lastLoginTime", 0);
		assertTrue(Math.abs(System.currentTimeMillis() - saved) < 10000);
		// Back in the foreground the flag clears. After the later destroy no service start is
		// pending and the OperateCenter is gone.
		controller.restart().resume();
		assertFalse(PullService.isAppOnBackgound);
		controller.pause().stop().destroy();
		assertNull(shadowOf(app).getNextStartedService());
		assertNull(ActivityStubImpl.getOperateCenter());
	}

	@Test
	public void pullServicePostsItsMessageAndSetsAnAlarmWithinADay() {
		// Started as Init would start it, plus a msg extra. The message is posted at once under
		// the title fswr, opens MainActivity, and an alarm is set less than a day ahead.
		Intent intent = new Intent(app, PullService.class);
		intent.putExtra("mainActivityName", MainActivity.class.getName());
		intent.putExtra("msg", "体力已满");
		startService(intent);
		Notification posted = shadowOf(notifications).getNotification(0);
		assertEquals("体力已满", shadowOf(posted).getContentText());
		assertEquals("fswr", shadowOf(posted).getContentTitle());
		assertEquals(MainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
		long wait = shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
		assertTrue(wait > 0 && wait < 24 * 3600 * 1000);

		// Firing the alarm replaces the text of notification 0 with a reminder ending in one of
		// the two phrases checked.
		fireAlarm();
		String reminder = shadowOf(shadowOf(notifications).getNotification(0)).getContentText().toString();
		assertTrue(reminder, reminder.endsWith("快来领取吧！") || reminder.endsWith("快来参加吧！"));
	}
}
