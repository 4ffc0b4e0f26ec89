/*
 * Drives MainActivity through SFOnlineHelper and the sj4399 InitGlobalListener, then checks what
 * reaches Unity, the log tags and the pay listener. Each test starts MainActivity through
 * GameHost, so the captured console and the reset login state apply. Most tests call Init before
 * the login path.
 */
package com.belsanex.cn.ganga.sj4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.User;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.sj4399.config.GameConfig;
import com.belsanex.cn.ganga.sj4399.stub.InitGlobalListener;
import com.zalrilin.fswr.GameHost;
import com.zalrilin.fswr.yijie.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The sj4399 adapter between the aggregator's calls, MainActivity and the 4399 SDK. */
public class AdapterTest extends GameHost {

	@Test
	public void loginUrlEncodesOnlyUinAndSession() {
		MainActivity main = startMain();
		main.Init();
		main.onLoginSuccess(new SFOnlineUser("sj 4399", "app", "a b&c", "x=y"), null);
		// Only uin and sess are form-encoded: the space becomes +, & becomes %26 and = becomes
		// %3D. The sdk field keeps its raw "sj 4399". sdk, app, uin and sess follow the order of
		// the SFOnlineUser arguments, while channel stays 4399.
		assertEquals("SDKInterface.OnMessage(2;&package=1&channel=4399&sdk=sj 4399&app=app&uin=a+b%26c&sess=x%3Dy)", lastUnity());
	}

	@Test
	public void loginWithTheSdkGoneDoesNothing() {
		MainActivity main = startMain();
		main.Init();
		// After destroy there is no OperateCenter, so the later login must not throw or send to
		// Unity; it only logs.
		controller.pause().stop().destroy();
		int sent = unity().size();
		SFOnlineHelper.login(main, "Login");
		assertEquals(sent, unity().size());
		assertTrue(logs("sj4399").contains("login OperateCenter == NULL"));
	}

	@Test
	public void userCentreSwitchReachesTheActivity() {
		MainActivity main = startMain();
		main.Init();
		InitGlobalListener listener = new InitGlobalListener();
		listener.setContext(main);
		// A null user is reported as a failed login. A real user becomes the same login message as
		// a normal sign-in, with uin from the uid and sess from the third User argument.
		listener.onSwitchUserAccountFinished(null);
		assertTrue(logs("fswr").contains("易接.onLoginFailed:login failed, null"));
		listener.onSwitchUserAccountFinished(new User("7", "seven", "tok"));
		assertEquals("SDKInterface.OnMessage(2;&package=1&channel=4399&sdk=sj4399&app=com.zalrilin.fswr&uin=7&sess=tok)", lastUnity());
	}

	@Test
	public void payAndChargeRechargeTheTotalInWholeYuanUnderNewOrders() {
		MainActivity main = startMain();
		final List<String> answers = new ArrayList<>();
		SFOnlinePayResultListener listener = new SFOnlinePayResultListener() {
			public void onOderNo(String orderNo) {
				answers.add(orderNo);
			}

			public void onSuccess(String result) {
				answers.add("paid");
			}

			public void onFailed(String result) {
				answers.add(result);
			}
		};
		// pay and charge each get a new order number through onOderNo before recharge runs. 150
		// times 3 is 450, which is recharged as 4 yuan, so the division to yuan truncates rather
		// than rounds. answers holds pay's order, pay's failure, charge's order, then charge's
		// failure.
		SFOnlineHelper.pay(main, 150, "gems", 3, "info", "http://localhost/cb", listener);
		SFOnlineHelper.charge(main, 150, "gems", 3, "info", "http://localhost/cb", listener);
		assertTrue(logs("OperateCenter").get(0).startsWith("recharge: 4 yuan, " + answers.get(0) + ", gems"));
		assertTrue(logs("OperateCenter").get(1).startsWith("recharge: 4 yuan, " + answers.get(2) + ", gems"));
		assertNotEquals(answers.get(0), answers.get(2));
		assertEquals(OperateCenter.getResultMsg(OperateCenter.RESULT_UNPAID), answers.get(1));
	}

	@Test
	public void gameConfigFallsBackToItsDefaults() {
		// With no configured values, load gives an empty game key and zero for each index.
		GameConfig config = GameConfig.load();
		assertEquals("", config.gameKey);
		assertEquals(0, config.orientationIndex);
		assertEquals(0, config.logoStyleIndex);
		assertEquals(0, config.winPositionIndex);
	}
}
