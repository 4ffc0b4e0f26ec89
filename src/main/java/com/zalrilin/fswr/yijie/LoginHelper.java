package com.zalrilin.fswr.yijie;

import android.content.Context;
import android.os.Handler;

import com.belsanex.cn.ganga.helper.SFOnlineUser;

/**
 * One shared login state: whether a user is logged in, and who.
 */
public class LoginHelper {
	private static LoginHelper instance = null;
	private boolean isLogin = false;
	private SFOnlineUser onlineUser;
	
	public static LoginHelper instance() {
		if (instance == null) {
			instance = new LoginHelper();
		}
		return instance;
	}
	
	public boolean isLogin() {
		return isLogin;
	}
	
	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
	
	public SFOnlineUser getOnlineUser() {
		return onlineUser;
	}
	
	public void setOnlineUser(SFOnlineUser onlineUser) {
		this.onlineUser = onlineUser;
	}
	
	/**
	 * A Handler on the main thread's looper.
	 */
	public Handler getHandler(Context context) {
		return new Handler(context.getMainLooper());
	}
}
