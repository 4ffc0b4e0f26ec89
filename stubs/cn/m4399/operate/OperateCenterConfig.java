/*
 * Stand-in for the 4399 SDK's settings: the builder takes what the adapter sets; the stand-in
 * OperateCenter shows no pop logo or window, so nothing reads them.
 */
package cn.m4399.operate;

import android.content.Context;

public class OperateCenterConfig {

	public enum PopLogoStyle {
		POPLOGOSTYLE_ONE, POPLOGOSTYLE_TWO, POPLOGOSTYLE_THREE, POPLOGOSTYLE_FOUR
	}

	public enum PopWinPosition {
		POS_LEFT, POS_RIGHT, POS_TOP, POS_BOTTOM
	}

	public static class Builder {
		public Builder(Context context) {
		}

		public Builder setDebugEnabled(boolean debugEnabled) {
			return this;
		}

		public Builder setOrientation(int orientation) {
			return this;
		}

		public Builder setPopLogoStyle(PopLogoStyle popLogoStyle) {
			return this;
		}

		public Builder setPopWinPosition(PopWinPosition popWinPosition) {
			return this;
		}

		public Builder setSupportExcess(boolean supportExcess) {
			return this;
		}

		public Builder setGameKey(String gameKey) {
			return this;
		}

		public OperateCenterConfig build() {
			return new OperateCenterConfig();
		}
	}
}
