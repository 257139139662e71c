/*
 * Stand-in for the payment server, which is a billing service outside this project and is not
 * rebuilt here. It serves the plug-in's three requests on 127.0.0.1 so that the plug-in's own code
 * runs end to end. It holds no private key: each sealed field is checked for form only (present,
 * not empty, Base64 of whole 128-byte RSA blocks). Being a billing stand-in it answers unpaid until
 * a caller's own answerPayStatus says otherwise.
 */
package paystub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PayServerStub {
	private static final String PATH = "/interface/version3/plugin/";
	private static final String[] INIT_PLAIN = { "action", "terminalModel", "terminalOs",
			"terminalPhysicalNo", "configVersion", "keyVersion", "clientVersion", "itemCode" };
	private static final String[] INIT_SEALED = { "merId", "orderId", "payMoney", "productName",
			"gameAccount", "returnUrl", "privateField", "md5String" };
	private static final String[] ENTRY_SEALED = { "version", "merId", "payMoney", "orderId",
			"returnUrl", "cardInfo", "merUserName", "merUserMail", "privateField", "verifyType",
			"cardTypeCombine" };
	private static final String[] QUERY_SEALED = { "version", "merId", "orderId" };

	private final HttpServer server;
	private final String pluginPublicKey;
	private volatile String[] payAnswer = { "0", "", "", "" };
	/** The sealed fields of the last entry request, as they reached the server. */
	public volatile JSONObject lastEntry;

	public PayServerStub() throws IOException {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			pluginPublicKey = Base64.getEncoder().encodeToString(
					generator.generateKeyPair().getPublic().getEncoded());
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(PATH + "initialization.aspx", this::initialization);
		server.createContext(PATH + "entry.aspx", this::entry);
		server.createContext(PATH + "query.aspx", this::query);
		server.start();
	}

	public String url(String page) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH + page;
	}

	/** What later queries answer as payStatus, errCode, cardBalance and cardNo. */
	public void answerPayStatus(String payStatus, String errCode, String cardBalance, String cardNo) {
		payAnswer = new String[] { payStatus, errCode, cardBalance, cardNo };
	}

	public void stop() {
		server.stop(0);
	}

	private void initialization(HttpExchange exchange) throws IOException {
		JSONObject body = read(exchange);
		if (body == null) {
			return;
		}
		JSONObject answer = new JSONObject();
		try {
			if (!present(body, INIT_PLAIN) || !present(body, INIT_SEALED)) {
				answer.put("returnCode", "PMRQ912").put("returnMsg", "非法访问，关键字段不能为空")
						.put("pluginPublicKey", "");
			} else if (!sealed(body, INIT_SEALED)) {
				answer.put("returnCode", "PMRQ913").put("returnMsg", "密钥验证失败")
						.put("pluginPublicKey", "");
			} else {
				answer.put("returnCode", "0000").put("returnMsg", "")
						.put("pluginPublicKey", pluginPublicKey);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		send(exchange, URLEncoder.encode(answer.toString(), "UTF-8"));
	}

	private void entry(HttpExchange exchange) throws IOException {
		JSONObject body = read(exchange);
		if (body == null) {
			return;
		}
		lastEntry = body;
		if (!present(body, ENTRY_SEALED)) {
			send(exchange, "902");
		} else if (!sealed(body, ENTRY_SEALED)) {
			send(exchange, "109");
		} else {
			send(exchange, "200");
		}
	}

	private void query(HttpExchange exchange) throws IOException {
		JSONObject body = read(exchange);
		if (body == null) {
			return;
		}
		String[] pay = payAnswer;
		boolean good = present(body, QUERY_SEALED) && sealed(body, QUERY_SEALED);
		JSONObject answer = new JSONObject();
		try {
			answer.put("queryResult", good ? "000" : "001").put("payStatus", pay[0])
					.put("errCode", pay[1]).put("payMoney", "").put("privateField", "")
					.put("md5String", "")
					.put("orderDate", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()))
					.put("cardBalance", pay[2]).put("cardNo", pay[3]);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		send(exchange, answer.toString());
	}

	/** The request's JSON body; an unreadable body counts as one with no fields. */
	private static JSONObject read(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(405, -1);
			exchange.close();
			return null;
		}
		String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	private static boolean present(JSONObject body, String[] names) {
		for (String name : names) {
			if (body.optString(name, "").isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/** Each field must be Base64 of whole 128-byte blocks, as a 1024-bit RSA key seals them. */
	private static boolean sealed(JSONObject body, String[] names) {
		for (String name : names) {
			try {
				int length = Base64.getDecoder().decode(body.optString(name, "")).length;
				if (length == 0 || length % 128 != 0) {
					return false;
				}
			} catch (IllegalArgumentException e) {
				return false;
			}
		}
		return true;
	}

	private static void send(HttpExchange exchange, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
