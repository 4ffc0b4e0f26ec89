/*
 * Stand-in for the aggregator SDK's entry point: a small replacement that hands each call to this
 * project's sj4399 channel adapter.
 */
package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.sj4399.stub.AdapterFactory;

public class SFOnlineHelper {
	private static final IAdapterFactory adapter = new AdapterFactory();

	public static void onCreate(Activity activity) {
		adapter.activityStub().onCreate(activity);
	}

	public static void onPause(Activity activity) {
		adapter.activityStub().onPause(activity);
	}

	public static void onRestart(Activity activity) {
		adapter.activityStub().onRestart(activity);
	}

	public static void onResume(Activity activity) {
		adapter.activityStub().onResume(activity);
	}

	public static void onStop(Activity activity) {
		adapter.activityStub().onStop(activity);
	}

	public static void onDestroy(Activity activity) {
		adapter.activityStub().onDestroy(activity);
	}

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		adapter.userManager().setUserListener(activity, listener);
	}

	public static void login(Activity activity, Object customParams) {
		adapter.userManager().login(activity, customParams);
	}

	public static void logout(Activity activity, Object customParams) {
		adapter.userManager().logout(activity, customParams);
	}

	/**
	 * unitPrice is in fen.
	 */
	public static void pay(Context context, int unitPrice, String itemName, int count, String callBackInfo, String callBackUrl, SFOnlinePayResultListener listener) {
		adapter.charger().pay(context, payInfo(unitPrice, itemName, count, listener));
	}

	public static void charge(Context context, int unitPrice, String itemName, int count, String callBackInfo, String callBackUrl, SFOnlinePayResultListener listener) {
		adapter.charger().charge(context, payInfo(unitPrice, itemName, count, listener));
	}

	public static void exit(Activity activity, SFOnlineExitListener listener) {
		IExiter exiter = adapter.exiter();
		if (exiter == null) {
			listener.onNoExiterProvide();
		} else {
			exiter.exit(activity, listener);
		}
	}

	public static void setData(Context context, String key, Object value) {
		adapter.extend().setData(context, key, value);
	}

	public static void setRoleData(Context context, String roleId, String roleName, String roleLevel, String serverName, String vipLevel) {
		adapter.extend().setRoleData(context, roleId, roleName, roleLevel, serverName, vipLevel);
	}

	private static PayInfo payInfo(int unitPrice, String itemName, int count, SFOnlinePayResultListener listener) {
		PayInfo payInfo = new PayInfo();
		payInfo.unitPrice = unitPrice;
		payInfo.itemName = itemName;
		payInfo.defaultCount = count;
		payInfo.payCallback = listener;
		return payInfo;
	}
}
