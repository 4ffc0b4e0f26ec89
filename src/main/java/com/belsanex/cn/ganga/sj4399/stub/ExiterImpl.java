/*
 * Asks the SDK, through ActivityStubImpl's shared OperateCenter, whether to quit, and passes the
 * answer to the host's exit listener through QuitGameListener.
 */
package com.belsanex.cn.ganga.sj4399.stub;

import android.app.Activity;

import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

public final class ExiterImpl implements IExiter {

	@Override
	public final void exit(Activity activity, SFOnlineExitListener sfOnlineExitListener) {
		
		
		ActivityStubImpl.getOperateCenter().shouldQuitGame( activity, new QuitGameListener(sfOnlineExitListener));
	}

}
