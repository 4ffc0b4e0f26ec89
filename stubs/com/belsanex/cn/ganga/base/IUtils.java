/*
 * Stand-in for the aggregator SDK's utilities: the channel id of the one adapter it serves, and
 * the application's meta-data.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;
import android.content.pm.PackageManager;

public class IUtils {
	public static String getChannelId(Context context) {
		return "sj4399";
	}

	public static String getMetaDataString(Context context, String name) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
