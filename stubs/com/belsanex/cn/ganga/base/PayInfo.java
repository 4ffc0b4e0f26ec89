/*
 * Stand-in for the aggregator SDK's payment request: unit price in fen, count, item and listener.
 */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

public class PayInfo {
	public int unitPrice;
	public int defaultCount;
	public String itemName;
	public boolean isCharge;
	public SFOnlinePayResultListener payCallback;
}
