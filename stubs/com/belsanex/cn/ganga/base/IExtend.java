/*
 * Stand-in for the aggregator SDK's extra data part of an adapter.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface IExtend {
	void setData(Context context, String key, Object value);
	void setRoleData(Context context, String roleId, String roleName, String roleLevel, String serverName, String vipLevel);
}
