/*
 * Handles login and logout against the SDK and keeps the host's login listener in a static field,
 * so InitGlobalListener can reach it without an instance. login switches account when the SDK
 * already has a user and logs in otherwise. A LoginFinishedListener routes the result back to the
 * onLogin methods here, which forward it only when a listener is set.
 */
package com.belsanex.cn.ganga.sj4399.stub;

import android.app.Activity;
import android.util.Log;

import cn.m4399.operate.OperateCenter;

import com.belsanex.cn.ganga.base.IUserManager;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

public final class UserManagerImpl implements IUserManager, SFOnlineLoginListener {

	private String tag = "sj4399";
	private static SFOnlineLoginListener listener;

	
	@Override
	public final void login(final Activity activity, final Object param) {		
		OperateCenter operateCenter = ActivityStubImpl.getOperateCenter();
		// The SDK is null until ActivityStubImpl.onCreate runs and again after onDestroy.
		if( operateCenter == null ) {
			Log.e(tag, "login OperateCenter == NULL" );
			return;
		}
		if (operateCenter.isLogin()) {
			ActivityStubImpl.getOperateCenter().switchAccount(activity,		
					new LoginFinishedListener(this,activity,param));
		} else {
			ActivityStubImpl.getOperateCenter().login(
					activity, 
					new LoginFinishedListener(this,activity,param));
		}
	}

	@Override
	public final void logout(final Activity activity, final Object param) {
		ActivityStubImpl.getOperateCenter().logout();
	}

	@Override
	public final void setUserListener(Activity activity, SFOnlineLoginListener sfOnlineLoginListener) {
		// The field is static, so replacing it changes the listener seen by every instance and by
		// InitGlobalListener.
		listener = sfOnlineLoginListener;
	}

	@Override
	public final void onLogout(Object param) {
		if( listener != null ) { listener.onLogout( param ); }
	}

	@Override
	public final void onLoginSuccess(SFOnlineUser userInfo, Object param) {
		if( listener != null ) { listener.onLoginSuccess( userInfo, param ); }
	}

	@Override
	public final void onLoginFailed(String message, Object param) {
		if( listener != null ) { listener.onLoginFailed( message, param ); }
	}

	public static SFOnlineLoginListener getListener() {
		return listener;
	}










}
