/*
 * Reports the end of one recharge to the PayInfo callback of the ChargerImpl that created it. The
 * SDK's message is passed on both paths. On failure, getResultMsg turns resultCode into text that
 * goes only to the log.
 */
package com.belsanex.cn.ganga.sj4399.stub;

import android.util.Log;

import cn.m4399.operate.OperateCenter;

 final class RechargeFinishedListener implements
		OperateCenter.OnRechargeFinishedListener {

	private ChargerImpl charger;
	
	RechargeFinishedListener(ChargerImpl chargerImpl) {
		this.charger = chargerImpl;
	}

	@Override
	public final void onRechargeFinished(boolean success, int resultCode,
			String message) {
		if (success) { // 充值请求提交成功
			
			
			charger.payInfo.payCallback.onSuccess(message);
			
			
			Log.w(charger.tag, "pay success"); // 充值成功
		} else {
			String errorMsg = OperateCenter.getResultMsg(resultCode);
			
			
			charger.payInfo.payCallback.onFailed(message);
			
			Log.w(charger.tag, "pay fail " + errorMsg); // 充值失败
		}
	}
}
