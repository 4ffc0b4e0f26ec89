/*
 * Stand-in for the aggregator SDK's sign-in listener.
 */
package com.belsanex.cn.ganga.helper;

public interface SFOnlineLoginListener {
	void onLoginSuccess(SFOnlineUser user, Object customParams);
	void onLoginFailed(String reason, Object customParams);
	void onLogout(Object customParams);
}
