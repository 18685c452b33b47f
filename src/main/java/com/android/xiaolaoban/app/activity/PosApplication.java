package com.android.xiaolaoban.app.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.android.xiaolaoban.app.R;
import com.android.xiaolaoban.app.api.ApiSender;
import com.android.xiaolaoban.app.db.DBHelper;
import com.android.xiaolaoban.app.util.AESCipher;
import com.android.xiaolaoban.app.util.CodingUtil;
import com.android.xiaolaoban.app.util.RSAUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class PosApplication extends Application {

	public static final int LOGIN_SUCCESS = 0;
	public static final int LOGIN_FAILED = 1;

	/**
	 * The session of the signed-in merchant, set by the sign-in that precedes the home screen.
	 */
	public static boolean isAuthentication = false;
	public static String merchantType = "";
	public static String userName = "";
	public static String password = "";
	public static String phoneNumber = "";
	public static String spId = "";
	public static String tokenId = "";

	public static String szImei;
	public static SharedPreferences.Editor mainEditor;
	public static DBHelper dbh;
	public static Handler loginHandler;

	private static final String TAG = "PosApplication";
	private static final String GATEWAY_URI = "https://gateway.example/payment-gate-app-web/appgateway/appReq";

	@Override
	public void onCreate() {
		super.onCreate();
		mainEditor = getSharedPreferences("main", Context.MODE_PRIVATE).edit();
		dbh = new DBHelper(this);
		szImei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// A refused login is shown to the user; a new token needs nothing more.
		loginHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == LOGIN_FAILED) {
					Toast.makeText(PosApplication.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	public static HttpPost getHttpPostInstance(String uri) {
		return new HttpPost(uri);
	}

	public static HttpClient getNewHttpClient() {
		return HttpClients.createSystem();
	}

	/**
	 * Logs in at the gateway and stores the new tokenId; the outcome goes to handler as
	 * LOGIN_SUCCESS or LOGIN_FAILED with the message to show. showDialog and dialog belong to the
	 * sign-in screen; the home screen passes false and null.
	 */
	public static void loginThread(final String userName, final String password, final Handler handler,
			final boolean showDialog, final Dialog dialog, final Context context) {
		new Thread(new Runnable() {
			public void run() {
				String failure;
				try {
					JSONObject data = new JSONObject();
					data.put("userName", userName);
					data.put("password", password);
					List<NameValuePair> nvps = new ArrayList<>();
					nvps.add(new BasicNameValuePair("data", AESCipher.aesEncryptString(data.toString(), CodingUtil.aesKey)));
					nvps.add(new BasicNameValuePair("aesKey", RSAUtil.encByPublic(CodingUtil.aesKey, ApiSender.publicKey, "RSA/ECB/PKCS1Padding")));
					nvps.add(new BasicNameValuePair("cmdcode", "loginHandler"));
					nvps.add(new BasicNameValuePair("driverId", szImei));
					nvps.add(new BasicNameValuePair("version", "1.0"));
					nvps.add(new BasicNameValuePair("terType", "Android"));
					nvps.add(new BasicNameValuePair("packageName", "com.android.xiaolaoban.app"));
					HttpPost httpPost = getHttpPostInstance(GATEWAY_URI);
					httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
					HttpResponse httpResponse = getNewHttpClient().execute(httpPost);
					JSONObject jsonObj = new JSONObject(EntityUtils.toString(httpResponse.getEntity()));
					if ("0000".equals(jsonObj.getString("respCode"))) {
						tokenId = new JSONObject(AESCipher.aesDecryptString(jsonObj.getString("data"), CodingUtil.aesKey)).getString("tokenId");
						handler.sendEmptyMessage(LOGIN_SUCCESS);
						return;
					}
					failure = jsonObj.getString("respMsg");
				} catch (IOException e) {
					failure = context.getString(R.string.network_connection_is_unavailabl);
				} catch (Exception e) {
					Log.e(TAG, "loginThread(), Exception e == " + e);
					failure = e.toString();
				}
				handler.obtainMessage(LOGIN_FAILED, failure).sendToTarget();
			}
		}).start();
	}
}
