/*
 * Stand-in for the aggregator SDK's user builder: the channel user id is the uid, the token is the
 * state.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.helper.SFOnlineUser;

public class ISFOnlineUserHoloder {
	public static SFOnlineUser createUser(Context context, String uid, String name, String state) {
		return new SFOnlineUser(IUtils.getChannelId(context), context.getPackageName(), uid, state);
	}
}
