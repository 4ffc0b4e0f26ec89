/*
 * Connects the host's activity lifecycle to the OperateCenter SDK. onCreate builds an
 * OperateCenterConfig from GameConfig's indexes and game key, stores the SDK singleton in a static
 * field and initialises it with the InitGlobalListener. The charger, exiter, extender and user
 * manager reach the SDK only through getOperateCenter, so onCreate must run before they are used,
 * and onDestroy clears the field. onStop and onResume track whether the app's process is in the
 * foreground; the other callbacks do nothing.
 */
package com.belsanex.cn.ganga.sj4399.stub;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.OperateCenterConfig.PopLogoStyle;
import cn.m4399.operate.OperateCenterConfig.PopWinPosition;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.sj4399.config.GameConfig;

import java.util.List;

/**
 * Initialize the sdk  . 
 */
public final  class ActivityStubImpl implements IActivityStub  {

	
	//the order of orientation .
	private static Integer[] orientations = new Integer[] {0, 1 };
	//the order of Style
	private static PopLogoStyle[] popLogoStyles = new PopLogoStyle[] 
	                                                              {PopLogoStyle.POPLOGOSTYLE_ONE, PopLogoStyle.POPLOGOSTYLE_TWO, PopLogoStyle.POPLOGOSTYLE_THREE
	                                                               	,PopLogoStyle.POPLOGOSTYLE_FOUR};
	
	//the order of Position
	private static PopWinPosition[] popWinPositions = new PopWinPosition[] 
	                                                              {PopWinPosition.POS_LEFT, PopWinPosition.POS_RIGHT, PopWinPosition.POS_TOP
	                                                               	,PopWinPosition.POS_BOTTOM};

	/**
	 * Null before onCreate and after onDestroy; static so other classes in this package can reach
	 * it without a reference to this object.
	 */
	private static OperateCenter operateCenter ;
	/**
	 * Set false by onStop when no foreground process has the package name, and set back to true by
	 * onResume.
	 */
	private boolean isForeground = true; 
	private InitGlobalListener initListener = new InitGlobalListener();
	
	@Override
	public final void applicationInit(Activity activity) {
	}
	
	@Override
	public final void applicationDestroy(Activity activity) {
	}

	@Override
	public final void onCreate(Activity activity) {
		operateCenter = OperateCenter.getInstance();
		// Each config index picks an array entry by position. Orientation 0 or 1 gives 0 or 1,
		// logo style 0–3 picks ONE to FOUR, and position 0–3 picks LEFT, RIGHT, TOP, BOTTOM; for
		// example, winPositionIndex 2 gives POS_TOP. An index outside these ranges throws
		// ArrayIndexOutOfBoundsException.
		int configOrientation = orientations[GameConfig.load().orientationIndex];
		PopLogoStyle popLogoStyle = popLogoStyles[GameConfig.load().logoStyleIndex];
		String gameKey = GameConfig.load().gameKey;
		PopWinPosition configPopWinPosition = popWinPositions[GameConfig.load().winPositionIndex];

		OperateCenterConfig config = new OperateCenterConfig.Builder(
				activity)
				.setDebugEnabled(false)
				.setOrientation(configOrientation)
				.setPopLogoStyle(popLogoStyle)
				.setPopWinPosition(configPopWinPosition)
				.setSupportExcess(false)
				.setGameKey(gameKey)
				.build();
		operateCenter.setConfig(config);
		operateCenter.init(activity, initListener);
		// Account-switch callbacks use this context to build users, so a callback arriving before
		// this line would see a null context.
		initListener.setContext(activity);
		
	}

	@Override
	public final void onNewIntent(Intent intent) {	
	}

	@Override
	public final void onRestart(Activity activity) {
	}

	@Override
	public final void onResume(Activity activity) {
		if (!isForeground) {
			isForeground = true;
		}
	}

	@Override
	public final void onStop(Activity activity) {
		ActivityManager am = (ActivityManager)
				activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
				String packageName = activity.getApplicationContext().getPackageName();
				// Looks for a process named after the package with IMPORTANCE_FOREGROUND; a null
				// list counts as not in the foreground.
				List<RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
				boolean inForeground = false;
				if (processInfo != null)
				{
					for (RunningAppProcessInfo appProcess : processInfo)
					{
						if (appProcess.processName.equals(packageName) && 
								appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
						{
							inForeground = true;
							break;
						}
					}
				}
				if (!inForeground)
				{
					isForeground = false;
				}
	}

	@Override
	public final void onDestroy(Activity activity) {
		// After this, UserManagerImpl.login logs an error and returns instead of calling the SDK.
		operateCenter.destroy();
		operateCenter = null;
	}

	@Override
	public final void onPause(Activity activity) {
	}

	@Override
	public final void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public static OperateCenter getOperateCenter() {
		return operateCenter;
	}
	
}
