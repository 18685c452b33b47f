package com.android.xiaolaoban.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.xiaolaoban.app.R;
import com.android.xiaolaoban.app.activity.BankCardInformationAuthenticationActivity;
import com.android.xiaolaoban.app.activity.BillActivity;
import com.android.xiaolaoban.app.activity.FixedQrcodeActivity;
import com.android.xiaolaoban.app.activity.GatheringQRCodeActivity;
import com.android.xiaolaoban.app.activity.H5Activity;
import com.android.xiaolaoban.app.activity.MainActivity;
import com.android.xiaolaoban.app.activity.MessageQueryActivity;
import com.android.xiaolaoban.app.activity.MyMerchantActivity;
import com.android.xiaolaoban.app.activity.PosApplication;
import com.android.xiaolaoban.app.db.DBHelper;
import com.android.xiaolaoban.app.webview.WebViewActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's own jobs, through the launcher activity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	@Before
	public void signedIn() {
		PosApplication.isAuthentication = false;
		PosApplication.merchantType = "AM";
		PosApplication.phoneNumber = "13800000001";
		PosApplication.spId = "SP001";
	}

	private static MainActivity start() {
		return Robolectric.setupActivity(MainActivity.class);
	}

	private static Intent click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void merchantTypeHidesTheOtherBlock() {
		MainActivity am = start();
		assertEquals(View.VISIBLE, am.findViewById(R.id.ll_am).getVisibility());
		assertEquals(View.GONE, am.findViewById(R.id.ll_sm).getVisibility());
		PosApplication.merchantType = "SM";
		MainActivity sm = start();
		assertEquals(View.GONE, sm.findViewById(R.id.ll_am).getVisibility());
		assertEquals(View.VISIBLE, sm.findViewById(R.id.ll_sm).getVisibility());
	}

	@Test
	public void bannerMovesOnTheTimerUntilTouched() throws Exception {
		MainActivity activity = start();
		ViewPager pager = activity.findViewById(R.id.vp_banner);
		RadioGroup dots = activity.findViewById(R.id.rg_banner);
		assertEquals(3, dots.getChildCount());
		assertFalse(dots.getChildAt(0).isEnabled());
		waitFor(2300);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		waitFor(4000);
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void bannerKeepsItsPaceWhenTheViewIsMadeAgain() throws Exception {
		MainActivity activity = start();
		FragmentManager manager = activity.getSupportFragmentManager();
		Fragment home = manager.findFragmentById(android.R.id.content);
		manager.beginTransaction().detach(home).commit();
		manager.executePendingTransactions();
		manager.beginTransaction().attach(home).commit();
		manager.executePendingTransactions();
		waitFor(2300);
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_banner)).getCurrentItem());
	}

	@Test
	public void authenticatedEntriesOpenTheirScreens() {
		PosApplication.isAuthentication = true;
		MainActivity activity = start();
		assertStarts(click(activity, R.id.scan_pay_layout_id), GatheringQRCodeActivity.class, 1);
		assertStarts(click(activity, R.id.qrcode_pay_layout_id), GatheringQRCodeActivity.class, 2);
		assertStarts(click(activity, R.id.ll_bill), BillActivity.class, 1);
		assertStarts(click(activity, R.id.ll_bill_sm), BillActivity.class, 1);
		assertStarts(click(activity, R.id.ll_share_profit), BillActivity.class, 2);
		assertStarts(click(activity, R.id.ll_fixed_qrcode), FixedQrcodeActivity.class, -1);
		assertStarts(click(activity, R.id.ll_my_merchant), MyMerchantActivity.class, -1);
		Intent rate = click(activity, R.id.ll_rate);
		assertStarts(rate, H5Activity.class, -1);
		H5Activity h5 = Robolectric.buildActivity(H5Activity.class, rate).setup().get();
		assertEquals("我要更低费率", h5.getTitle());
		WebView webView = (WebView) ((android.view.ViewGroup) h5.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://www.promo.example/Product/upgradeSliver.html", shadowOf(webView).getLastLoadedUrl());
	}

	private static void assertStarts(Intent intent, Class<?> screen, int type) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(type, intent.getIntExtra("type", -1));
	}

	@Test
	public void unauthenticatedEntriesAskForAuthentication() {
		MainActivity activity = start();
		int[] entries = { R.id.scan_pay_layout_id, R.id.qrcode_pay_layout_id, R.id.union_quick_pay_layout_id, R.id.ll_bill,
				R.id.ll_bill_sm, R.id.ll_share_profit, R.id.ll_fixed_qrcode, R.id.ll_my_merchant, R.id.ll_rate };
		for (int entry : entries) {
			assertNull(click(activity, entry));
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			dialog.findViewById(R.id.cancel_text_id).performClick();
			assertFalse(dialog.isShowing());
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
		activity.findViewById(R.id.ll_bill).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		TextView ok = dialog.findViewById(R.id.ok_id);
		ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(activity.getColor(R.color.lightwhite), ((ColorDrawable) ok.getBackground()).getColor());
		ok.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(activity.getColor(R.color.white), ((ColorDrawable) ok.getBackground()).getColor());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertStarts(shadowOf(activity).getNextStartedActivity(), BankCardInformationAuthenticationActivity.class, -1);
	}

	@Test
	public void latestMessageShowsOnEveryResume() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(View.GONE, controller.get().findViewById(R.id.ll_tips).getVisibility());
		addMessage(90, "旧消息");
		addMessage(5, "您有一笔收款到账");
		controller.pause().resume();
		MainActivity activity = controller.get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tips).getVisibility());
		assertEquals("您有一笔收款到账", ((TextView) activity.findViewById(R.id.tv_tips)).getText().toString());
		assertEquals("5分钟前", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
		PosApplication.mainEditor.putInt("msg", 3).commit();
		assertStarts(click(activity, R.id.ll_tips), MessageQueryActivity.class, -1);
		assertEquals(0, activity.getSharedPreferences("main", Context.MODE_PRIVATE).getInt("msg", -1));
	}

	private static void addMessage(int minutesAgo, String content) {
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() - minutesAgo * 60000L));
		ContentValues values = new ContentValues();
		values.put("user_key", PosApplication.phoneNumber + PosApplication.spId);
		values.put("content", date + ";" + content);
		PosApplication.dbh.getWritableDatabase().insert(DBHelper.TABLE_MESSAGE, null, values);
	}

	@Test
	public void faqOpensTheWebViewScreen() {
		assertStarts(click(start(), R.id.iv_faq), WebViewActivity.class, -1);
	}

	private static void waitFor(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
