/*
 * Stand-in for the 4399 SDK's OperateCenter, a sign-in and billing service that is not rebuilt
 * here. Sign-in signs in a local player made up at that moment; recharge always answers unpaid;
 * shouldQuitGame answers that the player quits.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Random;
import java.util.UUID;

public class OperateCenter {

	public interface OnInitGloabListener {
		void onInitFinished(boolean succeed, User userInfo);
		void onSwitchUserAccountFinished(User userInfo);
		void onUserAccountLogout(boolean fromUserCenter, int resultCode);
	}

	public interface OnLoginFinishedListener {
		void onLoginFinished(boolean success, int resultCode, User userInfo);
	}

	public interface OnQuitGameListener {
		void onQuitGame(boolean shouldQuit);
	}

	public interface OnRechargeFinishedListener {
		void onRechargeFinished(boolean success, int resultCode, String message);
	}

	public static final int RESULT_OK = 0;
	public static final int RESULT_UNPAID = 1;

	private static final String TAG = "OperateCenter";
	private static final Random random = new Random();
	private static OperateCenter instance;
	private OnInitGloabListener initListener;
	private User user;

	public static OperateCenter getInstance() {
		if (instance == null) {
			instance = new OperateCenter();
		}
		return instance;
	}

	public static String getResultMsg(int resultCode) {
		return resultCode == RESULT_UNPAID ? "未支付：此处没有支付服务" : "结果码 " + resultCode;
	}

	public void setConfig(OperateCenterConfig config) {
	}

	public void init(Context context, OnInitGloabListener listener) {
		initListener = listener;
		listener.onInitFinished(true, user);
	}

	public boolean isLogin() {
		return user != null;
	}

	public void login(Activity activity, OnLoginFinishedListener listener) {
		String uid = String.valueOf(100000 + random.nextInt(900000));
		user = new User(uid, "玩家" + uid, UUID.randomUUID().toString());
		listener.onLoginFinished(true, RESULT_OK, user);
	}

	public void switchAccount(Activity activity, OnLoginFinishedListener listener) {
		login(activity, listener);
	}

	public void logout() {
		user = null;
		if (initListener != null) {
			initListener.onUserAccountLogout(false, RESULT_OK);
		}
	}

	public void recharge(Context context, int amount, String orderId, String subject, OnRechargeFinishedListener listener) {
		Log.d(TAG, "recharge: " + amount + " yuan, " + orderId + ", " + subject);
		listener.onRechargeFinished(false, RESULT_UNPAID, getResultMsg(RESULT_UNPAID));
	}

	public void shouldQuitGame(Activity activity, OnQuitGameListener listener) {
		listener.onQuitGame(true);
	}

	public void setServer(String server) {
		Log.d(TAG, "setServer: " + server);
	}

	public void destroy() {
		initListener = null;
	}
}
