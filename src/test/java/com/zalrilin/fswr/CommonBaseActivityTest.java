/*
 * Checks the base activity's network naming, its connectivity receiver, the push switch and the
 * exit dialog. Robolectric shadows set the active network and find the dialogs. The network helper
 * replaces the active NetworkInfo, so GetNetState and the receiver read whatever the test set
 * last.
 */
package com.zalrilin.fswr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.zalrilin.fswr.yijie.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The network state, the push switch and the exit dialog that the base activity keeps. */
public class CommonBaseActivityTest extends GameHost {
	private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

	/**
	 * Builds an available NetworkInfo whose detailed and plain states both follow connected, so a
	 * disconnected entry still carries its type and subtype.
	 */
	private void network(int type, int subtype, boolean connected) {
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, subtype, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	@Test
	public void netStateNamesWifiAndMobileGenerations() {
		MainActivity main = startMain();
		network(ConnectivityManager.TYPE_WIFI, 0, true);
		assertEquals("wifi", main.GetNetState());
		// Mobile subtypes map by generation: LTE gives 4g, HSDPA gives 3g, EDGE gives 2g. NR has
		// no mapping and gives the string "null", as do a disconnected network and no network at
		// all.
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true);
		assertEquals("4g", main.GetNetState());
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSDPA, true);
		assertEquals("3g", main.GetNetState());
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true);
		assertEquals("2g", main.GetNetState());
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, true);
		assertEquals("null", main.GetNetState());
		network(ConnectivityManager.TYPE_WIFI, 0, false);
		assertEquals("null", main.GetNetState());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals("null", main.GetNetState());
		// GetNetState also sends its answer to Unity as message 1; the last one here is for the
		// missing network.
		assertEquals("SDKInterface.OnMessage(1;null)", lastUnity());
	}

	@Test
	public void receiverSendsOnlyWhenTheTypeChangesOrTheNetworkGoes() {
		startMain().Init();
		int sent = unity().size();
		shadowOf(connectivity).setBackgroundDataSetting(true);
		network(ConnectivityManager.TYPE_WIFI, 0, true);
		// Two broadcasts for the same wifi state add only one message, because a repeated type is
		// not resent. The count is taken after Init's own state message.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(sent + 1, unity().size());
		// Losing the network sends "null" once, although two broadcasts arrive.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(sent + 2, unity().size());
		assertEquals("SDKInterface.OnMessage(1;null)", lastUnity());
		// After destroy the receiver must send nothing, so a later wifi change leaves the count as
		// it was.
		controller.pause().stop().destroy();
		network(ConnectivityManager.TYPE_WIFI, 0, true);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(sent + 2, unity().size());
	}

	@Test
	public void shieldPushWithoutTheServiceStoresNothing() {
		startMain().ShieldPush("true");
		assertFalse(app.getSharedPreferences("data", 0).contains("isPush"));
	}

	@Test
	public void exitAsksOnceAndCancelLetsItAskAgain() throws InterruptedException {
		// Built directly rather than through startMain, so the dialog comes from the base activity
		// alone.
		CommonBaseActivity activity = Robolectric.buildActivity(CommonBaseActivity.class).setup().get();
		// The first Exit runs on another thread, as a call from Unity would. The test expects its
		// dialog to appear only once the main looper idles. The second Exit arrives before that
		// idle, and one dialog is still all that is shown.
		Thread unityThread = new Thread(activity::Exit);
		unityThread.start();
		unityThread.join();
		activity.Exit();
		idle();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出游戏吗?", shadowOf(dialog).getMessage());
		// While the dialog is up, a further Exit keeps the same dialog instead of building
		// another.
		activity.Exit();
		idle();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// Cancelling dismisses the dialog and lets the next Exit ask again with a new one.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		activity.Exit();
		idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog);
	}
}
