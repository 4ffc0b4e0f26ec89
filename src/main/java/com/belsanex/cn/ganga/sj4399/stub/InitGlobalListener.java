/*
 * Receives the global SDK events registered in ActivityStubImpl.onCreate and passes them to the
 * host's login listener held statically by UserManagerImpl. An account switch with a user becomes
 * a login success, carrying a user built from uid, name and state. A null user becomes a login
 * failure, and any logout becomes onLogout.
 */
package com.belsanex.cn.ganga.sj4399.stub;

import android.content.Context;
import android.util.Log;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.User;

import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

public final class InitGlobalListener implements OperateCenter.OnInitGloabListener {

	private String tag = "4399";
	private Context context;
	
	@Override
	public final void onInitFinished(boolean succeed, User userInfo) {
	}
	
	public final void setContext(Context context){
		this.context = context;
	}

	@Override
	public final void onSwitchUserAccountFinished(User userInfo) {
		Log.w(tag, "user center switch account"); 
	
		if( userInfo != null ) {
			
			SFOnlineUser onlineUser = ISFOnlineUserHoloder.createUser(context, userInfo.getUid(), userInfo.getName(), userInfo.getState() );
			
			// This reads the static listener without a null check, so setUserListener must have
			// been called before such events arrive.
			SFOnlineLoginListener listener = UserManagerImpl.getListener();
			
			listener.onLoginSuccess(onlineUser, null );
		}
		else {
			Log.w(tag, "user center switch account userInfo == null"); 
			SFOnlineLoginListener listener = UserManagerImpl.getListener();
			listener.onLoginFailed("login failed", null);
		}
	}

	@Override
	public final void onUserAccountLogout(boolean fromUserCenter, int resultCode) {
		if (fromUserCenter) { // 是用户从个人中心注销账号
			 Log.w(tag, "logout from user center"); 
		} else { // 游戏点击注销账号
			Log.w(tag, "logout not from user center");
		}
		
		SFOnlineLoginListener listener = UserManagerImpl.getListener();
		listener.onLogout(null);
	}
}
