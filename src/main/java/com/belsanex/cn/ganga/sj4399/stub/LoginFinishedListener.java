/*
 * Carries the activity and the caller's extra object through one SDK login or account switch. It
 * then reports the result to UserManagerImpl, which forwards it to the host's listener if one is
 * set. On success it builds the user from uid, name and state; on failure, resultCode is not
 * passed on.
 */
package com.belsanex.cn.ganga.sj4399.stub;

import android.app.Activity;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.User;

import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

 final class LoginFinishedListener implements
		OperateCenter.OnLoginFinishedListener {
	private final Activity activity;
	private final Object extra;

	private UserManagerImpl userManagerImpl;
	
	LoginFinishedListener(UserManagerImpl userManagerImpl,final Activity activity, final Object param) {
		this.userManagerImpl = userManagerImpl;
		this.activity = activity;
		this.extra = param;
	}

	@Override
	public final void onLoginFinished(boolean success, int resultCode,
			User userInfo) {
		if (success) { // 登录成功
			
			SFOnlineUser onlineUser = ISFOnlineUserHoloder.createUser(activity, userInfo.getUid(), userInfo.getName(), userInfo.getState() );
			

			userManagerImpl.onLoginSuccess(onlineUser, extra);

		} else { // 登录失败
			userManagerImpl.onLoginFailed("Login Failed", extra);
		}
	}


}
