/*
 * Bridges the Unity player activity to Android platform services through the ISDK calls. On create
 * it keeps the screen on and forces landscape. Init reports the network type and device details to
 * Unity, listens for connectivity changes to re-report them, and starts PullService with this
 * activity's class name. Lifecycle callbacks tell PullService whether the game is in the
 * foreground and record the last login time. PopupDialog and Exit show blocking dialogs on the UI
 * thread. Init must run for the connectivity receiver to exist; onDestroy tolerates it never
 * having run.
 */
package com.zalrilin.fswr;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 将通用接口做一个基类放在CommonBaseActivity中已进一步分开管理
 * 
 */
public class CommonBaseActivity extends UnityPlayerActivity implements ISDK {

	/**
	 * Guards Exit against stacking dialogs: set true as soon as Exit posts the dialog, cleared only
	 * by the cancel button.
	 */
	protected boolean isOpenExit = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		Log.d("fswr", "CommanBaseActivity.onCreate");
		
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The orientation is only requested when it differs from landscape, so an activity already
		// declared landscape is left untouched.
		if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
	
	@Override
	public void Init() {

		Log.d("fswr", "CommanBaseActivity.Init");
		
		// Current state is pushed to Unity first; the receiver registered next reports only later
		// changes.
		GetNetState();
		GetMobileInfo();
		
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(unityBroadcastReceiver, filter);
		
		Intent netIntent = new Intent(this, PullService.class);
    	// PullService stores this name so a tapped notification can reopen this same activity
    	// class.
    	netIntent.putExtra("mainActivityName", getClass().getName());
		startService(netIntent);
		
	}

	/**
	 * Last network type reported by the receiver, with -1 meaning no usable network. It suppresses
	 * repeats: a second broadcast while still on wifi sends nothing, while losing the network
	 * moves it to -1 and reports "null" once.
	 */
	int lastType = -1;
	private BroadcastReceiver unityBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {

			Log.d("fswr", "CommanBaseActivity.onReceive" + intent.getAction());

			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			
			// A network with the background data setting turned off is handled the same as having
			// no network.
			if(activeNetInfo != null && connectivityManager.getBackgroundDataSetting()){
				if(lastType != activeNetInfo.getType()){
					lastType = activeNetInfo.getType();
					GetNetState();
				}				
			}
			else{
				if(lastType != -1){
					lastType = -1;
					GetNetState();
				}				
			}
		}
	};

	/**
	 * Shared with the Runnable below, which reads the field when it runs on the UI thread rather
	 * than the value passed at call time, and with the button handler that clears it.
	 */
	String dialogData;
	@Override
	public void PopupDialog(String data) {
		dialogData = data;

		final Activity currentActivity = UnityPlayer.currentActivity;
		currentActivity.runOnUiThread(
			new Runnable() {
				@Override
				public void run() {
					// Data must hold a space: the first token is the button label and the second
					// the message, so "Retry Offline" gives button "Retry" and message "Offline".
					// Anything after a second space is dropped, and a string with no space makes
					// dataArray[1] throw.
					String[] dataArray = dialogData.split(" ");
					String button = dataArray[0];
					String msg = dataArray[1];

					Log.d("fswr", "CommanBaseActivity.PopupDialog: " + button + "-" + msg);

					AlertDialog dialog = new AlertDialog.Builder(currentActivity)
							.setTitle("提示")
							.setCancelable(false)
							.setMessage(msg)
							.setPositiveButton(button,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
										Log.d("fswr", "CommanBaseActivity.PopupDialog: onClick");
										dialog.dismiss();
										// Unity learns of the click as ON_CLICK_RETRY with an
										// empty payload.
										U3DInterface.SendMessage(MessageType.ON_CLICK_RETRY, "");
										dialogData = null;
									}
								}
							)
							.create();
					
					dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					dialog.show();
				}
			}
		);
	}
	
    @Override
    public void Exit()
    {
		// Repeated Exit calls while the dialog is showing return here, so only one dialog is
		// stacked.
		if (isOpenExit) {
			return;
		}
    	
    	Log.d("fswr", "CommanBaseActivity.Exit");
    	isOpenExit = true;
    	
    	UnityPlayer.currentActivity.runOnUiThread(
			new Runnable() {
				@Override
				public void run() {
					AlertDialog dialog = new AlertDialog.Builder(CommonBaseActivity.this)
							.setTitle("退出")
							.setMessage("确定要退出游戏吗?").setCancelable(false)
							.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
										dialog.dismiss();
										// Confirming ends the whole process with exit code 0.
										System.exit(0);
									}
								}
							)
							.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
										dialog.dismiss();
										// Clearing the flag lets a later Exit show the dialog
										// again.
										isOpenExit = false;
									}
								}
							)
							.create();
					
					dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					dialog.show();
				}
			}
		);
    }
    
    @Override
    public void Login()
    {
    	// Login and Pay only log in this class.
    	Log.d("fswr", "CommanBaseActivity.Login");
    }
    
    @Override
    public void Pay(String info)
    {
    	Log.d("fswr", "CommanBaseActivity.Pay: " + info);
    }
    
    /**
     * Returns, and also sends to Unity as ON_CHANGE_NET_STATE, one of "wifi", "3g", "2g", "4g" or
     * "null". Any other connection type, or a mobile subtype not listed (for example HSPA), leaves
     * "null", the same as no connection.
     */
    public String GetNetState()
	{		
    	String ret = "null";
    	ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);	

		if(connectivityManager != null){
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			
			if(info != null && info.isConnected() && (info.getState() == NetworkInfo.State.CONNECTED)){
				switch( info.getType()){
					case ConnectivityManager.TYPE_WIFI:
						ret = "wifi";
						break;
					case ConnectivityManager.TYPE_MOBILE:
						switch(info.getSubtype()){

							case TelephonyManager.NETWORK_TYPE_UMTS:
							case TelephonyManager.NETWORK_TYPE_EVDO_0:
							case TelephonyManager.NETWORK_TYPE_EVDO_A:
							case TelephonyManager.NETWORK_TYPE_HSDPA:
							case TelephonyManager.NETWORK_TYPE_EVDO_B:
								ret = "3g";
								break;
							case TelephonyManager.NETWORK_TYPE_GPRS:
							case TelephonyManager.NETWORK_TYPE_CDMA:
							case TelephonyManager.NETWORK_TYPE_EDGE:
								ret = "2g";
								break;
							case TelephonyManager.NETWORK_TYPE_LTE:
								ret = "4g";
								break;
							default:
								break;
						}
						break;
	            	default:
	            		break;
	    		}
			}
		}
		
		Log.d("fswr", "CommanBaseActivity.GetNetState: " + ret);
		
    	U3DInterface.SendMessage(MessageType.ON_CHANGE_NET_STATE, ret);
    	
    	return ret;
	}
    
    @Override
    public void ShieldPush(String setting) 
	{
    	Log.d("fswr", "CommanBaseActivity.ShieldPush: " + setting);
    	
		if(PullService.GetInstance() != null){
			// The flag is inverted: "true" in any case turns pushes off, and every other string
			// turns them on. When the service is not running, the setting is neither applied nor
			// saved.
			PullService.GetInstance().IsPush(!setting.equalsIgnoreCase("true"));
		}
	}
	
    private long GetAvailMemory() {// 获取android当前可用内存大小，单位MB
    	ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
    	MemoryInfo mi = new MemoryInfo();
    	am.getMemoryInfo(mi);
    	
    	// Bytes are integer-divided to whole megabytes, so 1,610,612,736 bytes gives 1536.
    	return mi.availMem / (1024 * 1024);
    }
    
    private void GetMobileInfo(){
    	//手机型号
		String MobileType = Build.MODEL;
		//系统版本
		String systemVerson = Build.VERSION.RELEASE;
		
		String wifiAddress = "null";
		String availMem = String.valueOf(GetAvailMemory());
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = (wifiManager == null)? null : wifiManager.getConnectionInfo();
		if(wifiInfo != null){
			wifiAddress = wifiInfo.getMacAddress();
		}
    	
		// Sent as "model~release~mac~memoryMB", with the address left as "null" when there is no
		// wifi manager or connection info.
		String info = MobileType + "~" + systemVerson + "~" + wifiAddress + "~" + availMem;
		
		U3DInterface.SendMessage(MessageType.ON_GET_INFO, info);
    }
    
    private long GetTotalMemory() {  
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件  
        String firstLine;  
        String[] fields;  
        long totalMemory = 0;  
  
        try {  
            FileReader fileReader = new FileReader(memInfoPath);  
            BufferedReader bufferedReader = new BufferedReader(  
                    fileReader, 8192);  
            // The first line has the form "MemTotal:  2048000 kB".
            firstLine = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小  
  
            fields = firstLine.split("\\s+");  
            for (String num : fields) {  
                Log.i(firstLine, num + "\t");  
            }  
  
            // Splitting on whitespace puts the kilobyte count at index 1, so 2048000 kB becomes
            // 2000 MB. Any failure is swallowed and leaves 0.
            totalMemory = Integer.parseInt(fields[1]) / 1024;// 系统总内存，由KB换算为MB  
            bufferedReader.close();  
  
        } catch (Exception e) {  
        }  
        return totalMemory;  
    }  
    
    @Override
    protected void onResume(){
    	super.onResume();
    	
    	// PullService only posts scheduled notifications while this flag is true.
    	PullService.isAppOnBackgound = false;//切换到前台
    }
    
    @Override
    protected void onStop() {
		super.onStop();

		PullService.isAppOnBackgound = true;//切换到后台
		
		// The stored time drives PullService's five-day window and its day-offset pushes.
		SaveLastLoginTime();//onStop时保存上次登录时间
    }
    
    
    @Override
    protected void onDestroy() {
		// Saving before unregistering keeps the time recorded even if the receiver was never
		// registered.
		SaveLastLoginTime();//onDestroy时也保存上次登录时间
		try {
			unregisterReceiver(unityBroadcastReceiver);
		} catch (IllegalArgumentException e) {
			// Init never registered it.
		}
		
        super.onDestroy();
    }
    
    /**
     * A running service saves directly, which also cancels its notification id 1. Otherwise the
     * service is started with a "lastLoginTime" extra; only the extra's presence is checked there,
     * and the current time is saved in both cases.
     */
    private void SaveLastLoginTime()
	{
		if(PullService.GetInstance() != null){
			PullService.GetInstance().SaveLastLoginTime();
		}
		else{
			Intent intent = new Intent(this, PullService.class);
			intent.putExtra("lastLoginTime", System.currentTimeMillis());
			startService(intent);
		}		
	}
}
