/*
 * Stand-in for the aggregator SDK's adapter factory, through which it reaches a channel adapter.
 */
package com.belsanex.cn.ganga.base;

public interface IAdapterFactory {
	ICharger charger();
	IActivityStub activityStub();
	IExiter exiter();
	IUserManager userManager();
	IExtend extend();
}
