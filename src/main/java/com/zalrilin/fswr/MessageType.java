package com.zalrilin.fswr;

/**
 * Unity receives ordinal(), so order is the wire code; append new values only.
 */
public enum MessageType {
	ON_NOTIFICATION,		// 0: 收到推送消息
	ON_CHANGE_NET_STATE,	// 1: 网络状态发生变化
	ON_LOGIN,				// 2: 登录
	ON_GET_INFO,			// 3: 获取手机相关信息
	ON_LOGOUT,				// 4: 登出
	ON_CLICK_RETRY,			// 5: PopupDialog回调，联网信息提示框确认后
	/**
	 * 6: sent as code 6.
	 */
	ON_CHANGE_USER
}
