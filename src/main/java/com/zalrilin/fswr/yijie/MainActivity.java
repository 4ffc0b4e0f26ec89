/*
 * Connects the game's commands (Init, Login, Pay, Exit, player data) to the SFOnlineHelper SDK and
 * reports results back through U3DInterface. onCreate reads the channel and market meta-data and
 * registers this activity as the login listener. Init then fetches the shared LoginHelper, whose
 * user and login flag onLoginSuccess and onLogout keep current. A successful login is sent to the
 * game as a query string built from that user. Each lifecycle callback is forwarded to the SDK
 * after the superclass call.
 */
package com.zalrilin.fswr.yijie;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.zalrilin.fswr.CommonActivityWithJPush;
import com.zalrilin.fswr.MessageType;
import com.zalrilin.fswr.U3DInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MainActivity extends CommonActivityWithJPush implements SFOnlineLoginListener {
	
	LoginHelper helper;
	/**
	 * Defaults until onCreate replaces channel and market from meta-data; both are added to login
	 * strings and to pay extra data.
	 */
	String channel="default";
	String market="0";
	/**
	 * Role name sent with each level update; keeps this default until UpdatePlayerInfo runs.
	 */
	String roleName="无";
	
	private void CallBaseExit(){
		super.Exit();
	}
	/**
	 * Returns null and shows a toast when no user is stored; otherwise builds an ampersand-led
	 * query string in which only the user id and token are URL-encoded as UTF-8.
	 */
	private String createLoginURL() throws UnsupportedEncodingException {
		String url = null;
		if(helper!=null && helper.getOnlineUser()!=null){
			SFOnlineUser user = helper.getOnlineUser();
			url="&package="+market+"&channel="+channel+"&sdk="+user.getChannelId()+"&app="+user.getProductCode()
					+"&uin="+URLEncoder.encode(user.getChannelUserId(), "utf-8")+"&sess="+URLEncoder.encode(user.getToken(), "utf-8");
		}else{
			Toast.makeText(MainActivity.this, "未登录", Toast.LENGTH_SHORT).show();
		}
        return url;
    }
	@Override
	public void Exit() {
		Log.d("fswr", "易接.Exit");
		// When the SDK provides no exit handling, onNoExiterProvide falls back to the superclass
		// exit; otherwise the activity finishes only if the SDK reports that it should quit.
		SFOnlineHelper.exit(this, new SFOnlineExitListener() {
			@Override
			public void onSDKExit(boolean shouldQuit){
				if(shouldQuit){
					finish();
				}
			}
			@Override
			public void onNoExiterProvide() {
				CallBaseExit();
			}
		});
	}
	/**
	 * 把渠道号发送给Unity
	 */
    public void GetChannelID(){
    	Log.d("fswr","易接.GetChannelID: " + market);
    	U3DInterface.Call("sdk_logo", "ReceiveChannelID",market);
    }
	@Override
	public void Init() {
		super.Init();
		Log.d("fswr","易接.Init: channelId:" + IUtils.getChannelId(MainActivity.this));
		// Login reads helper without a null check, so Init must run before it.
		helper = LoginHelper.instance();
	}
	@Override
	public void Login()
	{
		if (helper.isLogin()) {
			Log.d("fswr", "易接.Login");
		}
		SFOnlineHelper.login(this, "Login");
	}
	@Override
	public void Pay(String info) {
		Log.d("fswr", "易接.充值:"+info);
		//info为空格隔开的参数，价格按元传入，此处转为分
		String[] params = info.split(" ");
		SFOnlineHelper.pay(this, 
				Integer.parseInt(params[0])*100, 
				params[1], 
				1, 
				params[2]+"|"+channel+"|"+market, 
				params[3],
				new SFOnlinePayResultListener() {
					//订单号
					@Override
					public void onOderNo(String orderNo) {
						Log.d("fswr", "易接 订单号:"+orderNo);
					}
					
					//充值成功
					@Override
					public void onSuccess(String result) {
						Log.d("fswr", "易接充值成功:"+result);
					}
					
					//充值失败
					@Override
					public void onFailed(String result) {
						Log.d("fswr", "易接充值失败:"+result);
					}
				}
			);
	}
	/**
	 * UpdateLevel(int level)上传角色等级
	 * level: 角色等级（int）
	 */
	public void UpdateLevel(int level)
	{
		Log.d("fswr", "易接.UpdateLevel:"+level+","+roleName);
		// Uses the role name from the last UpdatePlayerInfo call, so calling this first sends the
		// default name.
		SFOnlineHelper.setData(this, roleName, level);
	}
	/**
	 * UpdatePlayerInfo(String info)上传用户信息
	 * info 为用空格隔开的参数，第二项为角色名
	 */
	public void UpdatePlayerInfo(String info)
	{
		Log.d("fswr", "易接.UpdatePlayerInfo:"+info);
		// Needs at least five space-separated fields; the second is also stored as roleName for
		// later level updates.
		String[] params = info.split(" ");
		roleName=params[1];
		SFOnlineHelper.setRoleData(this, params[0], params[1], params[2], params[3], params[4]);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SDK生命周期接入：onCreate、onResume、onStop、onPause、onRestart、onDestroy
		SFOnlineHelper.onCreate(this);
		SFOnlineHelper.setLoginListener(this, this);
		// Drops the first character of each meta-data string before storing it.
		channel = IUtils.getMetaDataString(this, "channel").substring(1);
		market = IUtils.getMetaDataString(this, "market").substring(1);
		Log.d("fswr","易接.OnCreate:" + channel + ","+ market);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SFOnlineHelper.onPause(this);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		SFOnlineHelper.onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SFOnlineHelper.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SFOnlineHelper.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SFOnlineHelper.onDestroy(this);
	}
	@Override
	public void onLoginFailed(String reason, Object customParams) {
		Log.d("fswr", "易接.onLoginFailed:"+reason+", "+customParams);
	}

	@Override
	public void onLoginSuccess(SFOnlineUser user, Object customParams) {
		Log.d("fswr", "易接.onLoginSuccess");
		if(helper!=null){
			MessageType type = MessageType.ON_LOGIN;
			// A success while already logged in is reported to the game as a user change, not a
			// new login.
			if(helper.isLogin()){
				type = MessageType.ON_CHANGE_USER;
			}
			// The user must be stored before createLoginURL runs, because that method reads it
			// from helper and would otherwise return null.
			helper.setOnlineUser(user);
			helper.setLogin(true);
	    	try {
	    		U3DInterface.SendMessage(type, createLoginURL());
			} catch (Exception e) {
				Log.e("fswr", "onLoginSuccess.ERROR:"+e.toString());
			}
		}
	}

	@Override
	public void onLogout(Object customParams) {
		Log.d("fswr", "易接.onLogout");
		//注销登录
		if(helper!=null){
			helper.setOnlineUser(null);
			helper.setLogin(false);
			// The logout message reaches the game 200 ms after the helper state is cleared.
			helper.getHandler(this).postDelayed(new Runnable() {
				@Override
				public void run() {
					U3DInterface.SendMessage(MessageType.ON_LOGOUT, "null");
				}
			}, 200);
		}
	}


}
