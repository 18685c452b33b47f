/*
 * Stand-in for the payment gateway, which can't be had here (see the README): an HTTPS server for
 * POST /payment-gate-app-web/appgateway/appReq on 127.0.0.1:443, started by the tests. It unwraps the
 * request's aesKey with the RSA private key in gateway.jks (whose certificate is also its TLS one),
 * decrypts data, and answers each cmdcode from gateway.json; each answer's data is AES-encrypted with
 * the request's key. Tokens it did not issue get "0001".
 */
package gateway;

import com.android.xiaolaoban.app.util.AESCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class GatewayStub {

	private static final char[] PASSWORD = "gateway".toCharArray();

	private final HttpsServer server;
	private final PrivateKey privateKey;
	private final JSONObject users;
	private final JSONObject products;
	/** tokenId -> user name, for the tokens this run issued. */
	private final Map<String, String> tokens = new ConcurrentHashMap<>();

	private GatewayStub() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("JKS");
		try (FileInputStream in = new FileInputStream("stubs/gateway.jks")) {
			keyStore.load(in, PASSWORD);
		}
		privateKey = (PrivateKey) keyStore.getKey("gateway.example", PASSWORD);
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/gateway/gateway.json")), StandardCharsets.UTF_8));
		users = data.getJSONObject("users");
		products = data.getJSONObject("products");

		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keyStore, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/payment-gate-app-web/appgateway/appReq", this::handle);
	}

	public static GatewayStub start() throws Exception {
		GatewayStub gateway = new GatewayStub();
		gateway.server.start();
		return gateway;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] nameValue = pair.split("=", 2);
			form.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
		}
		String answer;
		try {
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.DECRYPT_MODE, privateKey);
			String aesKey = new String(rsa.doFinal(Base64.getDecoder().decode(form.get("aesKey"))), StandardCharsets.UTF_8);
			answer = answer(form.get("cmdcode"), form.get("tokenId"), new JSONObject(AESCipher.aesDecryptString(form.get("data"), aesKey)), aesKey).toString();
		} catch (Exception e) {
			answer = "{\"respCode\":\"9999\",\"respMsg\":\"请求无法解析\"}";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject answer(String cmdcode, String tokenId, JSONObject data, String aesKey) throws Exception {
		if ("loginHandler".equals(cmdcode)) {
			String userName = data.optString("userName");
			JSONObject user = users.optJSONObject(userName);
			if (user == null || !user.getString("password").equals(data.optString("password"))) {
				return respond("1001", "用户名或密码错误");
			}
			String token = UUID.randomUUID().toString();
			tokens.put(token, userName);
			return done(new JSONObject().put("tokenId", token), aesKey);
		}
		String userName = tokenId == null ? null : tokens.get(tokenId);
		if (userName == null) {
			return respond("0001", "登录已失效，请重新登录");
		}
		if ("queryProductHandler".equals(cmdcode)) {
			JSONObject product = products.optJSONObject(data.optString("spId"));
			return product == null ? respond("1002", "商户不存在") : done(product, aesKey);
		}
		if ("accountCardHandler".equals(cmdcode)) {
			return done(users.getJSONObject(userName).getJSONArray("cards"), aesKey);
		}
		return respond("1003", "未知的请求");
	}

	private static JSONObject respond(String respCode, String respMsg) throws Exception {
		return new JSONObject().put("respCode", respCode).put("respMsg", respMsg);
	}

	private static JSONObject done(Object data, String aesKey) throws Exception {
		return respond("0000", "成功").put("data", AESCipher.aesEncryptString(data.toString(), aesKey));
	}
}
