/*
 * Stand-in for the aggregator SDK's payment base. createOrder stands in for its order service: the
 * order number is made here, told to the pay listener, then handed to afterSuccess.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class Charger implements ICharger {
	private static final AtomicInteger sequence = new AtomicInteger();

	public void createOrder(Context context, PayInfo payInfo, DoAfter doAfter, Object extra) {
		SFOrder order = new SFOrder(System.currentTimeMillis() + "-" + sequence.incrementAndGet());
		if (payInfo.payCallback != null) {
			payInfo.payCallback.onOderNo(order.orderId);
		}
		doAfter.afterSuccess(order);
	}
}
