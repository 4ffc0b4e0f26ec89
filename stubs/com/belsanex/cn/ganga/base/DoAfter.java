/*
 * Stand-in for the aggregator SDK's answer from its order service.
 */
package com.belsanex.cn.ganga.base;

public interface DoAfter {
	void afterFailed(String order, Exception e);
	void afterSuccess(SFOrder order);
}
