/*
 * Passes only the server name from role data to the SDK's setServer; setData and the other role
 * fields are ignored.
 */
package com.belsanex.cn.ganga.sj4399.stub;

import android.content.Context;

import com.belsanex.cn.ganga.base.IExtend;

public final class ExtendImpl implements IExtend {

	@Override
	public final void setData(Context activity, String key, Object value) {
	}

	@Override
	public final void setRoleData(Context activity,String roleId,String rolename,String rolelevel,String serverName,String viplevel) {
		ActivityStubImpl.getOperateCenter().setServer(serverName);
	}

}
