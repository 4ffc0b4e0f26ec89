/*
 * Stand-in for the aggregator SDK's order, as its order service answers it.
 */
package com.belsanex.cn.ganga.base;

public class SFOrder {
	public final String orderId;

	public SFOrder(String orderId) {
		this.orderId = orderId;
	}
}
