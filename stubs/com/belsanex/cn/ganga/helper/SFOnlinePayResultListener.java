/*
 * Stand-in for the aggregator SDK's payment listener.
 */
package com.belsanex.cn.ganga.helper;

public interface SFOnlinePayResultListener {
	void onOderNo(String orderNo);
	void onSuccess(String result);
	void onFailed(String result);
}
