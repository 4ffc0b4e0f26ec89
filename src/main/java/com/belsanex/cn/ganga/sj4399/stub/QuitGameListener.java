/*
 * Passes the SDK's quit decision to the host's exit listener as onSDKExit(true) or
 * onSDKExit(false); with a null listener the answer is dropped.
 */
package com.belsanex.cn.ganga.sj4399.stub;

import cn.m4399.operate.OperateCenter;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

 final class QuitGameListener implements OperateCenter.OnQuitGameListener {

	private final SFOnlineExitListener listener;
	
	QuitGameListener(SFOnlineExitListener sfOnlineExitListener) {
		this.listener = sfOnlineExitListener;
	}

	@Override
	public final void onQuitGame(boolean shouldQuit) {
		if (shouldQuit) { // 退出游戏
			if (listener != null) {
				listener.onSDKExit(true);
			}
		} else { 
				if (listener != null) {
					listener.onSDKExit(false);
				}
		}
	}
}
