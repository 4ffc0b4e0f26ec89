/*
 * Shows the SDK splash on a white background, then opens MainActivity and finishes itself, so the
 * splash leaves the back stack.
 */
package com.zalrilin.fswr.yijie;

import android.content.Intent;
import android.graphics.Color;

import com.belsanex.cn.ganga.helper.SFOnlineSplashActivity;

public class MySplashActivity extends SFOnlineSplashActivity {
	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}
	
	@Override
	public void onSplashStop() {
		// 闪屏结束后进入游戏
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
