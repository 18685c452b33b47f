package com.android.xiaolaoban.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.xiaolaoban.app.R;
import com.android.xiaolaoban.app.activity.GatheringQRCodeActivity;
import com.android.xiaolaoban.app.activity.MainActivity;
import com.android.xiaolaoban.app.activity.PosApplication;
import com.android.xiaolaoban.app.activity.UnionpayQuickPaytActivity;

import java.util.function.BooleanSupplier;

import gateway.GatewayStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home screen's jobs that talk to the gateway, against the stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class GatewayJobsTest {

	private GatewayStub gateway;

	@Before
	public void startGateway() throws Exception {
		gateway = GatewayStub.start();
		PosApplication.isAuthentication = true;
		PosApplication.userName = "13800000001";
		PosApplication.password = "111111";
		PosApplication.spId = "SP001";
		PosApplication.tokenId = "not-issued";
	}

	@After
	public void stopGateway() {
		gateway.stop();
	}

	private static void logIn(String userName, String password) {
		PosApplication.loginThread(userName, password, PosApplication.loginHandler, false, null, RuntimeEnvironment.getApplication());
	}

	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void waitForToast(String text) throws InterruptedException {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loginStoresANewTokenOrShowsTheRefusal() throws Exception {
		logIn("13800000001", "111111");
		waitUntil(() -> !"not-issued".equals(PosApplication.tokenId));
		String token = PosApplication.tokenId;
		logIn("13800000001", "000000");
		waitForToast("用户名或密码错误");
		assertEquals(token, PosApplication.tokenId);
	}

	@Test
	public void productFlagsComeFromTheGateway() throws Exception {
		Robolectric.setupActivity(MainActivity.class);
		waitUntil(() -> !"not-issued".equals(PosApplication.tokenId));

		Robolectric.setupActivity(MainActivity.class);
		waitUntil(() -> "0.38".equals(HomeFragment.unionpayQuickPayRate));
		assertEquals("0.60", HomeFragment.unionpayAuthenticationPayRate);
		assertEquals("1", HomeFragment.isUnionFastPayOpen);
		assertEquals("0", HomeFragment.isUnionpayCertificationPayOpen);

		PosApplication.spId = "SP404";
		Robolectric.setupActivity(MainActivity.class);
		waitForToast("商户不存在");

		gateway.stop();
		Robolectric.setupActivity(MainActivity.class);
		waitForToast(RuntimeEnvironment.getApplication().getString(R.string.network_connection_is_unavailabl));
	}

	@Test
	public void unionQuickPayFollowsTheUsersCards() throws Exception {
		assertEquals(UnionpayQuickPaytActivity.class.getName(), unionQuickPay("13800000001", "111111").getComponent().getClassName());
		Intent noCard = unionQuickPay("13800000002", "222222");
		assertEquals(GatheringQRCodeActivity.class.getName(), noCard.getComponent().getClassName());
		assertEquals(3, noCard.getIntExtra("type", -1));
	}

	private static Intent unionQuickPay(String userName, String password) throws Exception {
		String token = PosApplication.tokenId;
		logIn(userName, password);
		waitUntil(() -> !token.equals(PosApplication.tokenId));
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.union_quick_pay_layout_id).performClick();
		Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}
}
