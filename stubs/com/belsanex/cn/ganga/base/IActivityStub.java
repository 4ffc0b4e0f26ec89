/*
 * Stand-in for the aggregator SDK's activity hooks, which an adapter implements.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;
import android.content.Intent;

public interface IActivityStub {
	void applicationInit(Activity activity);
	void applicationDestroy(Activity activity);
	void onCreate(Activity activity);
	void onNewIntent(Intent intent);
	void onRestart(Activity activity);
	void onResume(Activity activity);
	void onStop(Activity activity);
	void onDestroy(Activity activity);
	void onPause(Activity activity);
	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
