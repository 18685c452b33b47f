/*
 * Drives a home screen with three parts: a banner pager that turns its own pages with dot markers,
 * a grid of tiles that open other screens, and a tips row filled from a local store. onCreateView
 * sets up the Handler first, then calls initView, initData and local, in that order. Most tiles
 * open their screen only when PosApplication.isAuthentication is true; otherwise they show a
 * dialog that leads to card authentication. Two worker threads post encrypted form requests to a
 * gateway and report back through runOnUiThread or UiHandler. Touch, pause and resume events
 * toggle the shared isContinue flag, which gates the banner timer.
 */
package com.android.xiaolaoban.app.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.xiaolaoban.app.R;
import com.android.xiaolaoban.app.activity.BankCardInformationAuthenticationActivity;
import com.android.xiaolaoban.app.activity.BillActivity;
import com.android.xiaolaoban.app.activity.FixedQrcodeActivity;
import com.android.xiaolaoban.app.activity.GatheringQRCodeActivity;
import com.android.xiaolaoban.app.activity.H5Activity;
import com.android.xiaolaoban.app.activity.MessageQueryActivity;
import com.android.xiaolaoban.app.activity.MyMerchantActivity;
import com.android.xiaolaoban.app.activity.PosApplication;
import com.android.xiaolaoban.app.activity.UnionpayQuickPaytActivity;
import com.android.xiaolaoban.app.adapter.BannerAdapter;
import com.android.xiaolaoban.app.api.ApiSender;
import com.android.xiaolaoban.app.util.AESCipher;
import com.android.xiaolaoban.app.util.CalendarUtil;
import com.android.xiaolaoban.app.util.CodingUtil;
import com.android.xiaolaoban.app.util.RSAUtil;
import com.android.xiaolaoban.app.webview.WebViewActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener: onClick handles every tile registered in initView by view id, and the
 * pager's page changes and touches come back to onPageSelected and onTouch.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,ViewPager.OnPageChangeListener,View.OnTouchListener{

	private LinearLayout ll_tips;
	private TextView tv_time;
	private TextView tv_tips;
	private ViewPager mVp_banner;

	private View view;
	private LinearLayout mbill;
	private LinearLayout mshareprofit;
	private Timer timer;
	/**
	 * Runs on the main thread. Message 1 shows ToastString as a toast, and message 2 moves the
	 * banner one page on.
	 */
	private Handler UiHandler;
	private String TAG = "HomeFragment";
	private Context context;
	private RadioGroup mRg_banner;
	/**
	 * Page number shared by the Handler and onPageSelected. The Handler adds one before each
	 * automatic turn, and onPageSelected resets it to the page actually shown, so a manual swipe
	 * moves the next automatic turn along with it.
	 */
	private int index;
	/**
	 * Written on the worker threads before message 1 is sent, and read by the Handler when that
	 * message arrives.
	 */
	private String ToastString = ""; 
	/**
	 * Used as the message what value, so it must stay equal to the Handler's case 1.
	 */
	private int ToastShow = 1;
	/**
	 * Set false by touch-down, touch-move and onPause, and set true by other touch actions and
	 * onResume. Only the timer reads it.
	 */
	private Boolean isContinue = true;
	/**
	 * Index of the dot currently marked as selected. setCurrentDot re-enables that dot before it
	 * moves on.
	 */
	private int preIndex = 0;
	/**
	 * Only the length of this array is used in this class: it sets the number of dots (3) and the
	 * modulus that maps a page to its dot.
	 */
	private int id [] =new int[] {
			R.mipmap.banner1,
			R.mipmap.banner2,
			R.mipmap.banner3,
	};

	/**
	 * Public static fields that live beyond this fragment. The rate and open-flag fields are
	 * overwritten by queryProductHandler when the response holds their keys; otherwise they keep
	 * these defaults.
	 */
	public static String d0Flag = "D0";
	public static String unionpayQuickPayRate = "";
	public static String unionpayAuthenticationPayRate = "";
	public static String isUnionpayCertificationPayOpen = "0";
	public static String isUnionFastPayOpen = "0";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Assigned first: the product query's thread, started in initData, posts to it and can
		// fail at once.
		UiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Trace for case 2: with index 0, index becomes 1, setCurrentItem(1) fires
				// onPageSelected(1), index stays 1, and dot 1 % 3 = 1 is marked.
				switch (msg.what) {
				case 1:
					Toast.makeText(context,ToastString, Toast.LENGTH_SHORT).show();
					break;
				case 2:
					//去切换
					index++;
					mVp_banner.setCurrentItem(index);
					break;
				}
			}
		};
		// Inflated with no parent, so the root's layout params from the XML are not applied.
		// initView needs this view, and local needs the context that initData sets, so the three
		// calls below must keep their order.
		view = inflater.inflate(R.layout.home_fragment, null);
		initView();
		initData();
		local();
		return view;
	}

	private void local(){
		//轮播图详细步骤
		//1.Adapter 2.pageListener 小点切换 
		//3.定时器
		//4.触摸
		//5.填充小点

		//设置适配器
		mVp_banner.setAdapter(new BannerAdapter(context));
		// 轮播定时器
		timer = new Timer();
		// Runs on the Timer's own thread, so it only posts message 2 and the Handler changes the
		// page on the main thread. The first tick comes 2000 ms after scheduling, then one every
		// 4000 ms. While isContinue is false the timer
		// keeps ticking but sends nothing.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if(isContinue){
					UiHandler.sendEmptyMessage(2);
				}
			}
		}, 2000, 4000);

		//填充index点 根据数据的长度动态生成点
		initRadioButton(id.length);

	}

	/**
	 * 根据数据长度 加载几个点
	 * @param length
	 */
	private void initRadioButton(int length) {
		// Each dot is an ImageView with the rg_select drawable. A 20 px left padding spaces it
		// from the previous dot.
		for(int i = 0;i<length;i++){
			ImageView imageview = new ImageView(context);
			imageview.setImageResource(R.drawable.rg_select);
			//设置padding
			imageview.setPadding(20, 0, 0, 0);
			mRg_banner.addView(imageview,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			//默认第一个是选中的
			mRg_banner.getChildAt(0).setEnabled(false);
		}
	}

	private void initView() {
		//查找控件
		if("AM".equals(PosApplication.merchantType)){
			view.findViewById(R.id.ll_sm).setVisibility(View.GONE);
		}else{
			view.findViewById(R.id.ll_am).setVisibility(View.GONE);
		}
		mRg_banner = (RadioGroup) view.findViewById(R.id.rg_banner);
		mVp_banner = (ViewPager) view.findViewById(R.id.vp_banner);
		//设置监听SetOnPageChangeListener
		mVp_banner.setOnPageChangeListener(this);
		mVp_banner.setOnTouchListener(this);

		LinearLayout scanPayLayout = (LinearLayout) view.findViewById(R.id.scan_pay_layout_id);
		LinearLayout qrcodePayLayout = (LinearLayout) view.findViewById(R.id.qrcode_pay_layout_id);
		LinearLayout unionQuickPaymentLayout = (LinearLayout) view.findViewById(R.id.union_quick_pay_layout_id);
		mbill = (LinearLayout) view.findViewById(R.id.ll_bill);//交易流水
		mshareprofit = (LinearLayout) view.findViewById(R.id.ll_share_profit);//分润收益

		// All tiles registered here, together with ll_tips, ll_rate and iv_faq below, are told
		// apart in onClick by view id.
		scanPayLayout.setOnClickListener(this);
		qrcodePayLayout.setOnClickListener(this);
		mbill.setOnClickListener(this);
		mshareprofit.setOnClickListener(this);
		unionQuickPaymentLayout.setOnClickListener(this);

		LinearLayout fixedQrcodeLayout = (LinearLayout) view.findViewById(R.id.ll_fixed_qrcode);
		LinearLayout billSmLayout = (LinearLayout) view.findViewById(R.id.ll_bill_sm);
		LinearLayout myMerchantLayout = (LinearLayout) view.findViewById(R.id.ll_my_merchant);
		LinearLayout ll_rate = (LinearLayout) view.findViewById(R.id.ll_rate);
		ImageView iv_faq = (ImageView) view.findViewById(R.id.iv_faq);
		fixedQrcodeLayout.setOnClickListener(this);
		billSmLayout.setOnClickListener(this);
		myMerchantLayout.setOnClickListener(this);
		iv_faq.setOnClickListener(this);
		ll_tips = (LinearLayout) view.findViewById(R.id.ll_tips);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_tips = (TextView) view.findViewById(R.id.tv_tips);
		ll_tips.setOnClickListener(this);
		ll_rate.setOnClickListener(this);
	}

	private void initData() {
		// The fragment is attached during onCreateView, so getActivity returns the host here. This
		// context is later used for toasts, the adapter and the dot views.
		context = this.getActivity();
		// Product flags and rates are only fetched for an authenticated user. Otherwise the static
		// fields keep their earlier or default values.
		if(PosApplication.isAuthentication){
			queryProductHandler();
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		// The "type" extra picks a mode in the target activity: scan 1, QR code 2, bill and
		// ll_bill_sm 1, profit share 2. getAccountBankCardInformation may also send 3.
		switch(v.getId()) {
		case R.id.scan_pay_layout_id:
			if(PosApplication.isAuthentication){
				intent = new Intent(getActivity(), GatheringQRCodeActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}else{
				showAlertDialog();
			}
			break;
		case R.id.qrcode_pay_layout_id:
			if(PosApplication.isAuthentication){
				intent = new Intent(getActivity(), GatheringQRCodeActivity.class);
				intent.putExtra("type", 2);
				startActivity(intent);
			}else{
				showAlertDialog();
			}
			break;
		case R.id.union_quick_pay_layout_id:
			if(PosApplication.isAuthentication) {
				// Opens no screen here. The worker thread chooses the screen from the card list
				// the server returns.
				getAccountBankCardInformation("", "", "", "");
			}else{
				showAlertDialog();
			}
			break;
		case R.id.ll_bill://交易流水
			if(PosApplication.isAuthentication) {
				intent = new Intent(getActivity(), BillActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}else{
				showAlertDialog();
			}
			break;
		case R.id.ll_fixed_qrcode:
			if(PosApplication.isAuthentication) {
				startActivity(new Intent(getActivity(), FixedQrcodeActivity.class));
			}else{
				showAlertDialog();
			}
			break;
		case R.id.ll_rate:
			if(PosApplication.isAuthentication) {
				Intent i = new Intent(getActivity(), H5Activity.class);
				i.putExtra("url", "http://www.promo.example/Product/upgradeSliver.html");
				i.putExtra("title", "我要更低费率");
				startActivity(i);
			}else{
				showAlertDialog();
			}
			break;
		case R.id.ll_bill_sm://交易流水
			if(PosApplication.isAuthentication) {
				intent = new Intent(getActivity(), BillActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}else{
				showAlertDialog();
			}
			break;
			case R.id.ll_share_profit://分润收益
				if(PosApplication.isAuthentication) {
					intent = new Intent(getActivity(), BillActivity.class);
					intent.putExtra("type", 2);
					startActivity(intent);
				}else{
					showAlertDialog();
				}
				break;
		case R.id.ll_my_merchant:
			if(PosApplication.isAuthentication) {
				startActivity(new Intent(getActivity(), MyMerchantActivity.class));
			}else{
				showAlertDialog();
			}
			break;
		case R.id.ll_tips:
			// Tips and FAQ open without the authentication check.
			startActivity(new Intent(getActivity(),MessageQueryActivity.class));
			// Resets the stored "msg" count to 0. commit writes it synchronously before the click
			// returns.
			PosApplication.mainEditor.putInt("msg", 0);
			PosApplication.mainEditor.commit();
			break;
		case R.id.iv_faq:
			startActivity(new Intent(getActivity(),WebViewActivity.class));
			break;
		}
	}

	public void setUi() {
		// The store key is phone number and spId joined as one string. The value is read as
		// "date;content", split at the first ';'.
		String str  = PosApplication.dbh.getFirst(PosApplication.phoneNumber+PosApplication.spId);

		if(str != null && str.length() > 0){
			// Example: "d;hello" gives date "d" and content "hello". A non-empty value must
			// contain ';', or substring(0, -1) throws StringIndexOutOfBoundsException.
			String date = str.substring(0,str.indexOf(";"));
			String content = str.substring(str.indexOf(";")+1);

			tv_tips.setText(content);
			// The time label is whatever CalendarUtil.betweenTime returns for the date part.
			tv_time.setText(CalendarUtil.betweenTime(date));
			ll_tips.setVisibility(View.VISIBLE);
		}else{
			ll_tips.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs each time the fragment becomes visible, so the tips row follows the store. Turning
		// isContinue back on resumes the banner after onPause.
		setUi();
		isContinue = true;
	}

	private void showAlertDialog()
	{
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.alertdialog, null);
		final TextView okText = (TextView) view.findViewById(R.id.ok_id);
		final Dialog alertDialog = new AlertDialog.Builder(getActivity()).setView(view).create();
		// Touching outside does not close the dialog; only its two buttons or the back key do.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		okText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e(TAG, "okText, onClick");
				// The dialog is closed before the authentication screen starts, so it is not left
				// behind when the user returns.
				alertDialog.cancel();
				Intent intent = new Intent(getActivity(), BankCardInformationAuthenticationActivity.class);
				startActivity(intent);
			}			
		});
		
		okText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pressed feedback: the background turns light on DOWN and back to white on UP or
				// CANCEL. Returning false lets the click listener still fire.
				switch(v.getId()) {
				case R.id.ok_id:
					switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						okText.setBackgroundColor(getResources().getColor(R.color.lightwhite));
						return false;
					case MotionEvent.ACTION_UP:
						okText.setBackgroundColor(getResources().getColor(R.color.white));
						return false;
					case MotionEvent.ACTION_CANCEL:
						okText.setBackgroundColor(getResources().getColor(R.color.white));
						return false;
					}
				}
				return false;
			}
		});

		final TextView cancelText = (TextView) view.findViewById(R.id.cancel_text_id);
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the dialog and starts nothing else.
				alertDialog.dismiss();
				Log.e(TAG, "cancelText, onClick");
			}			
		});
		
		cancelText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(v.getId()) {
				case R.id.cancel_text_id:
					switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						cancelText.setBackgroundColor(getResources().getColor(R.color.lightwhite));
						return false;
					case MotionEvent.ACTION_UP:
						cancelText.setBackgroundColor(getResources().getColor(R.color.white));
						return false;
					case MotionEvent.ACTION_CANCEL:
						cancelText.setBackgroundColor(getResources().getColor(R.color.white));
						return false;
					}
				}
				return false;
			}
		});
	}
	
	/**
	 * query bank card information
	 * parameter3, cardNo
	 */
	private void getAccountBankCardInformation(final String phoneNo, final String cerId, final String cardNo, final String address) {	
		// Runs on its own thread because network calls are not allowed on the Android main thread.
		// The request sends an empty JSON object encrypted with the AES key, that key encrypted
		// with the RSA public key, and plain command and device fields, all form-encoded as UTF-8.
		new Thread(new Runnable()
		{
			public void run() {
				try{				
					String uri = "https://gateway.example/payment-gate-app-web/appgateway/appReq";
					HttpPost httpPost = PosApplication.getHttpPostInstance(uri);
					try	{
						List<NameValuePair> nvps = new ArrayList<>();
						JSONObject data = new JSONObject();
						// If encryption throws, the data and aesKey fields are left out and the
						// request is still sent with the other fields.
						try {
							String encryptedDatas = AESCipher.aesEncryptString(data.toString(), CodingUtil.aesKey);
							nvps.add(new BasicNameValuePair("data", encryptedDatas));
							nvps.add(new BasicNameValuePair("aesKey", RSAUtil.encByPublic(CodingUtil.aesKey, ApiSender.publicKey, "RSA/ECB/PKCS1Padding")));
						} catch (Exception e) {
							e.printStackTrace();
						}
						nvps.add(new BasicNameValuePair("cmdcode", "accountCardHandler"));
						nvps.add(new BasicNameValuePair("tokenId", PosApplication.tokenId));
						nvps.add(new BasicNameValuePair("driverId", PosApplication.szImei));
						nvps.add(new BasicNameValuePair("version", "1.0"));
						nvps.add(new BasicNameValuePair("terType", "Android"));
						nvps.add(new BasicNameValuePair("packageName", "com.android.xiaolaoban.app"));
						httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
						HttpResponse httpResponse = PosApplication.getNewHttpClient().execute(httpPost);
						int code = httpResponse.getStatusLine().getStatusCode();
						Log.e(TAG, "getAccountBankCardInformation(), code == " + code);
						// Any status other than 200 is only logged, with no message to the user.
						if(code == 200) {
							String receivedData = EntityUtils.toString(httpResponse.getEntity());
							JSONObject jsonObj = new JSONObject(receivedData);
							String respCode = jsonObj.getString("respCode");
							String respMsg = jsonObj.getString("respMsg");

							Log.e(TAG, "getAccountBankCardInformation(), respCode == " + respCode);
							Log.e(TAG, "getAccountBankCardInformation(), respMsg == " + respMsg);

							// "0000" is success. The data field decrypts to a JSON array of cards.
							// An empty array opens GatheringQRCodeActivity with type 3, and a
							// non-empty one opens the quick-pay activity. A null data field does
							// nothing.
							if("0000".equals(respCode)) {
								if(!jsonObj.isNull("data")) {
									String encryptedData = jsonObj.getString("data");
									JSONArray dataList = new JSONArray(AESCipher.aesDecryptString(encryptedData, CodingUtil.aesKey));
									Log.e(TAG, "getAccountBankCardInformation(), dataList is " + dataList);
									if(dataList == null || "".equals(dataList) || dataList.length() <= 0) {									
										Intent it = new Intent(getActivity(),GatheringQRCodeActivity.class);
										it.putExtra("type", 3);
										startActivity(it);
									}else if(dataList.length() > 0) {
										Intent intent = new Intent(getActivity(), UnionpayQuickPaytActivity.class);
										startActivity(intent);
									}
								}
							}else if("0001".equals(respCode)){
								// "0001" hands the stored user name and password to
								// PosApplication.loginThread. This request is not repeated here,
								// and any other code is only logged.
								PosApplication.loginThread(PosApplication.userName, PosApplication.password, PosApplication.loginHandler, false,null, context);
							} else {
								Log.e(TAG, "getAccountBankCardInformation(), dataList is null !");
							}
						}
					}catch(ClientProtocolException e) {
						Log.e(TAG,"getAccountBankCardInformation(), ClientProtocolException e == " + e);
					}catch(IOException e) {
						// Toasts must be shown on the main thread, so the network-unavailable
						// message is posted with runOnUiThread.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getActivity(), getResources().getString(R.string.network_connection_is_unavailabl), Toast.LENGTH_SHORT).show();
							}
						});
						Log.e(TAG,"getAccountBankCardInformation(), IOException e == " + e);
					}catch(Exception e) {
						Log.e(TAG,"getAccountBankCardInformation(), Exception e == " + e);
					}
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * get product information
	 */
	private void queryProductHandler() {	
		// Same request format as getAccountBankCardInformation, but the encrypted JSON carries
		// spId and the command is queryProductHandler. The HttpPost is built directly rather than
		// through PosApplication.getHttpPostInstance.
		new Thread(new Runnable() {
			public void run() {
				try{				
					String uri = "https://gateway.example/payment-gate-app-web/appgateway/appReq";
					HttpPost httpPost = new HttpPost(uri);
					try	{
						List<NameValuePair> nvps = new ArrayList<>();
						JSONObject data = new JSONObject();
						data.put("spId", PosApplication.spId);
						try {
							String encryptedDatas = AESCipher.aesEncryptString(data.toString(), CodingUtil.aesKey);
							nvps.add(new BasicNameValuePair("data", encryptedDatas));
							nvps.add(new BasicNameValuePair("aesKey", RSAUtil.encByPublic(CodingUtil.aesKey, ApiSender.publicKey, "RSA/ECB/PKCS1Padding")));
						} catch (Exception e) {
							e.printStackTrace();
						}
						nvps.add(new BasicNameValuePair("cmdcode", "queryProductHandler"));
						nvps.add(new BasicNameValuePair("tokenId", PosApplication.tokenId));
						nvps.add(new BasicNameValuePair("driverId", PosApplication.szImei));
						nvps.add(new BasicNameValuePair("version", "1.0"));
						nvps.add(new BasicNameValuePair("terType", "Android"));
						nvps.add(new BasicNameValuePair("packageName", "com.android.xiaolaoban.app"));
						httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
						HttpResponse httpResponse = PosApplication.getNewHttpClient().execute(httpPost);
						int code = httpResponse.getStatusLine().getStatusCode();
						Log.e(TAG, "queryProductHandler(), code == " + code);
						if(code == 200) {
							String receivedData = EntityUtils.toString(httpResponse.getEntity());
							JSONObject jsonObj = new JSONObject(receivedData);
							String respCode = jsonObj.getString("respCode");
							String respMsg = jsonObj.getString("respMsg");
							// Stored even on success, but it is only shown when message 1 is sent
							// below.
							ToastString = respMsg;
							Log.e(TAG, "queryProductHandler(), respCode == " + respCode);
							Log.e(TAG, "queryProductHandler(), respMsg == " + respMsg);

							// On "0000" the decrypted object is applied on the main thread. Each
							// key that is present and not null replaces its static field: "0103"
							// to isUnionFastPayOpen, "0111" to isUnionpayCertificationPayOpen, and
							// the two "_rate" keys to the rate fields. The other keys are only
							// logged.
							if("0000".equals(respCode)) {
								String encryptedData = jsonObj.getString("data");
								final JSONObject dataJSONObject = new JSONObject(AESCipher.aesDecryptString(encryptedData, CodingUtil.aesKey));
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											if(!dataJSONObject.isNull("0119")) {
												String isAlipayPayOpen = dataJSONObject.getString("0119");
												Log.e(TAG, "queryProductHandler(), isAlipayPayOpen == " + isAlipayPayOpen);
												if("0".equals(isAlipayPayOpen)) {
												}
											}
											if(!dataJSONObject.isNull("0108")) {
												String isWeixinPayOpen = dataJSONObject.getString("0108");
												Log.e(TAG, "queryProductHandler(), isWeixinPayOpen == " + isWeixinPayOpen);
												if("0".equals(isWeixinPayOpen)) {												
												}
											}
											if(!dataJSONObject.isNull("0123")) {
												String isUnionQrcodePayOpen = dataJSONObject.getString("0123");
												Log.e(TAG, "queryProductHandler(), isUnionQrcodePayOpen == " + isUnionQrcodePayOpen);
												if("0".equals(isUnionQrcodePayOpen)) {
												}
											}
											if(!dataJSONObject.isNull("0103")) {
												isUnionFastPayOpen = dataJSONObject.getString("0103");
												Log.e(TAG, "queryProductHandler(), isUnionFastPayOpen == " + isUnionFastPayOpen);
												if("0".equals(isUnionFastPayOpen)) {
												}
											}
											if(!dataJSONObject.isNull("0111")) {
												isUnionpayCertificationPayOpen = dataJSONObject.getString("0111");
												Log.e(TAG, "queryProductHandler(), isUnionpayCertificationPayOpen == " + isUnionpayCertificationPayOpen);
												if("0".equals(isUnionpayCertificationPayOpen)) {
												}
											}


											if(!"1".equals(isUnionFastPayOpen)) {
												if("1".equals(isUnionpayCertificationPayOpen)) {
												}
											}
											// A missing or null rate key leaves the previous rate,
											// initially "", in place.
											if(!dataJSONObject.isNull("0103_rate")) {
												unionpayQuickPayRate = dataJSONObject.getString("0103_rate");
												Log.e(TAG, "queryProductHandler(), unionpayAuthenticationPayRate == " + unionpayAuthenticationPayRate);
											}
											if(!dataJSONObject.isNull("0111_rate")) {
												unionpayAuthenticationPayRate = dataJSONObject.getString("0111_rate");
												Log.e(TAG, "queryProductHandler(), unionpayQuickPayRate == " + unionpayQuickPayRate);
											}
										}catch(JSONException e) {
											e.printStackTrace();
										}
									}									
								});

							}else if("0001".equals(respCode)){
								Log.e(TAG, "queryProductHandler(), respCode is 0001");
								PosApplication.loginThread(PosApplication.userName, PosApplication.password, PosApplication.loginHandler, false,null, context);
							} else {
								// Any other respCode shows the server's respMsg through Handler
								// message 1.
								ToastString = respMsg;
								UiHandler.sendEmptyMessage(ToastShow);
							}
						}
					}catch(ClientProtocolException e) {
						Log.e(TAG,"queryProductHandler(), ClientProtocolException e == " + e);
					}catch(IOException e) {
						Log.e(TAG,"queryProductHandler(), IOException e == " + e);
						// Only IOException is reported to the user. Protocol and other exceptions
						// are logged.
						ToastString = getResources().getString(R.string.network_connection_is_unavailabl);
						UiHandler.sendEmptyMessage(ToastShow);
					}catch(Exception e) {
						Log.e(TAG,"feedback(),Exception e == " + e);
					}
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * 当前页面面被选中的时候触发
	 */
	@Override
	public void onPageSelected(int position) {
		// Maps the page to its dot by modulus. Example: position 7 gives 7 % 3 = 1, so the second
		// dot is marked.
		index = position;
		// 设置当前index的点被选中
		setCurrentDot(index % id.length);
	}

	/**
	 * 当前页面状态发生变化的时候触发
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//允许定时器运行
		switch(event.getAction()){
		// DOWN and MOVE pause the timer. Every other action, UP and CANCEL included, resumes it.
		// Returning false leaves the swipe itself to the pager.
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			isContinue = false;
			break;
		default:
			isContinue = true;
		}
		return false;
	}

	@Override
	public void onPause()
	{
		// The timer keeps ticking while paused; onResume sets the flag back to true.
		super.onPause();
		// 不让给轮播图线程发消息
		isContinue = false;
	}

	@Override
	public void onDestroyView()
	{
		// The next view's local() starts a new timer; this one would post page changes as well.
		super.onDestroyView();
		// timer is always assigned by local during onCreateView, so it is set by the time this
		// runs.
		timer.cancel();
	}

	/**
	 * Marks dot i as selected by disabling it, re-enables the previous dot, then records i.
	 * Example: with preIndex 0 and i 1, dot 1 is disabled, dot 0 is enabled, and preIndex becomes
	 * 1.
	 */
	public  void setCurrentDot(int i) {
		if(mRg_banner.getChildAt(i)!=null){
			mRg_banner.getChildAt(i).setEnabled(false);
		}
		// preIndex only moves when the old dot exists, so a missing child keeps the earlier index.
		if(mRg_banner.getChildAt(preIndex)!=null){
			mRg_banner.getChildAt(preIndex).setEnabled(true);
			preIndex = i;
		}

	}
}
