/*
 * Stand-in for the aggregator SDK's exit listener.
 */
package com.belsanex.cn.ganga.helper;

public interface SFOnlineExitListener {
	void onSDKExit(boolean result);
	void onNoExiterProvide();
}
