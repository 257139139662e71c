/*
 * Shows a pending mobile-game recharge, with an on-screen countdown, while it polls a query
 * endpoint until the server reports a final status, then switches to a success or failure panel.
 * onCreate fills the views from Intent extras through init, then starts two daemon timers: one
 * ticks every second to drive the countdown, and the other starts a ThreadQuery on a background
 * thread every 5 s. ThreadQuery posts the raw response to HandlerQuery, which parses it into
 * static Property fields and updates the layout. Both timers read Property.PAYSTATUS_VALUE and
 * Property.RS to decide whether to continue. The result buttons cancel both timers, hand a JSON
 * summary back through MobileGameRechargeMain and clear PAYSTATUS_VALUE.
 */
package com.brirolix.android.mobilegamerechargeresult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolix.android.mobilegamerechargemain.MobileGameRechargeMain;
import com.brirolix.android.mobilegamerechargetool.Property;
import com.brirolix.android.mobilegamerechargetool.RSAUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick serves the three buttons and the detail text
 * views registered in init.
 */
public class MobileRecharging extends BaseActivity implements View.OnClickListener {
	
	Context context;
	TextView tv_times, gamename_text, transaction_text, rechargemoney_text,
			gameaccount_text, rechargetime_edit, explains_text,
			selectoperator_text, surplusmoney_text, cardid_text;
	Button gameback_btn, newrecharge_btn, gamebackfail_btn;
	String gameName, orderId, rechargemoney, gameAccount, operator,
			tradeDate,selectoperator,mobileIng;
	String explains;
	Intent intent;
	Bundle bunde;
	/**
	 * Replaced by a fresh instance on each poll tick; this first instance only holds the field
	 * until then.
	 */
	ThreadQuery threadQuery = new ThreadQuery();
	/**
	 * Created while the activity is constructed on the main thread, so the no-argument Handler
	 * binds to the main Looper and handleMessage may touch views.
	 */
	HandlerQuery handlerQuery = new HandlerQuery();
	private LinearLayout ing,success,fail,explains_text_title,explains_title,explains_text_titles,
	                   surplusmoney_title,cardid_linear;
	private RelativeLayout back_btnid,newrecharge_btnid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before init, which resolves every resource id through this context.
		context = this;
		mobileIng=getApplication().getPackageName();
		init();
		// Shows the starting value at once, because the countdown timer first fires only after 1
		// s.
		tv_times.setText(recLen+"");
		//倒计时显示
		startCountdown();
		//加延迟查询
		startPolling();
	}
   //倒计时显示
	public void startCountdown() {
		// The TimerTask runs on the Timer's own thread and cannot touch views, so it only sends a
		// message to this Handler, which runs on the thread that called startCountdown.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Trace: recLen starts at 60 and reaches -1 on tick 61, which switches the
					// text to the timeout message.
					recLen--;
					tv_times.setText(recLen + "");
					if (recLen < 0) {
						tv_times.setText("网络连接超时，正在重新连接...");
						// With a final status (1 or 0) or a non-empty last response, the countdown
						// restarts from 60. Otherwise recLen keeps falling below zero and the
						// timeout text is shown again on every tick.
						if (Property.PAYSTATUS_VALUE.equals("1")
								|| Property.PAYSTATUS_VALUE.equals("0")) {
							recLen = 60;
						} else {
							if (Property.RS == null || Property.RS.equals("")) {
								tv_times.setText("网络连接超时，正在重新连接...");
							} else {
								recLen = 60;
							}
						}

					} else {
						// At exactly 0 nothing more happens here; the text set just above already
						// shows 0.
						if (recLen > 0) {
							tv_times.setText(recLen + "");
						}
					}
					break;

				}
				super.handleMessage(msg);
			}
		};

		TimerTask task = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		// Replaces the Timer created at field initialisation with a daemon Timer, so its thread
		// does not keep the process alive.
		timer = new Timer(true);
		// 1S之后每秒发送消息
		timer.schedule(task, 1000, 1000);

	}
	//倒计时显示的秒数
	private int recLen = 60;
	//查询查询交易结果线程控制开启
	private int queriesLeft = 60;
	/**
	 * Both timers are reassigned when the start methods run, and onClick cancels whichever
	 * instances the fields hold at that point.
	 */
	Timer timer = new Timer();
	Timer queryTimer = new Timer();

    //带延迟查询
	public void startPolling() {
		// Runs on the thread that called startPolling, so the checks of Property fields below
		// happen on the same thread as HandlerQuery's updates to them.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					queriesLeft--;
					// queriesLeft starts at 60 and drops once per 5 s tick, so queries start on ticks
					// 1 to 59 (about 5 s to 295 s). Tick 60 reaches 0 and does nothing. From tick
					// 61 on, only the display counter can be reset and no query starts.
					if (queriesLeft < 0) {
						if (!(Property.PAYSTATUS_VALUE.equals("1")
								|| Property.PAYSTATUS_VALUE.equals("0"))
								&& (Property.RS == null || Property.RS.equals(""))) {
							// This resets recLen, the on-screen countdown, not queriesLeft, so the
							// countdown restarts while no new query is launched.
							recLen = 60;
						}
					} else {
						if (queriesLeft > 0) {

							// Status 1 and 0 are the two values HandlerQuery treats as success and
							// failure. Once either is stored, polling stops, but the countdown
							// timer keeps running.
							if (Property.PAYSTATUS_VALUE.equals("1")
									|| Property.PAYSTATUS_VALUE.equals("0")) {
								queryTimer.cancel();
							} else {
								// Each tick starts a new thread, and nothing waits for the
								// previous one, so a query taking longer than 5 s can overlap the
								// next one.
								threadQuery = new ThreadQuery();
								new Thread(threadQuery).start();
							}
						}
					}
					break;

				}
				super.handleMessage(msg);
			}
		};

		TimerTask task = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		// A daemon Timer, so a pending poll does not keep the process alive.
		queryTimer = new Timer(true);
		// 5S之后发送消息
		queryTimer.schedule(task, 5000, 5000);

	}

	/**
	 * Looks up every view by name through Property.getResourceId instead of generated constants,
	 * hides the result panels so that only the in-progress panel shows, and copies the Intent
	 * extras into static Property fields used by ThreadQuery and by the JSON built in onClick.
	 */
	public void init() {
		int szf_mobilerechar_ing = Property.getResourceId(context,
				"szf_mobilerechar_ing", "layout", context.getPackageName());
		RelativeLayout ings = (RelativeLayout) getLayoutInflater().inflate(szf_mobilerechar_ing, null);
		// The inflated layout must be attached to baseLinear before the findViewById calls below
		// can find its children.
		baseLinear.addView(ings);
		int cardid_linear1=Property.getResourceId(context,
				"cardid_linear", "id", context.getPackageName());
		cardid_linear=(LinearLayout) findViewById(cardid_linear1);
		// The card balance and card number rows stay hidden until HandlerQuery receives a
		// non-empty cardBalance.
		cardid_linear.setVisibility(View.GONE);
		int surplusmoney_title1=Property.getResourceId(context,
				"surplusmoney_title", "id", context.getPackageName());
		surplusmoney_title=(LinearLayout) findViewById(surplusmoney_title1);
		surplusmoney_title.setVisibility(View.GONE);
		int surplusmoney_text1=Property.getResourceId(context,
				"surplusmoney_text", "id", context.getPackageName());
		surplusmoney_text=(TextView) findViewById(surplusmoney_text1);
		int cardid_text1=Property.getResourceId(context,
				"cardid_text", "id", context.getPackageName());
		cardid_text=(TextView) findViewById(cardid_text1);
		int explains_text_titles1=Property.getResourceId(context,
				"explains_text_titles", "id", context.getPackageName());
		explains_text_titles=(LinearLayout) findViewById(explains_text_titles1);
		explains_text_titles.setVisibility(View.VISIBLE);
		// 计时器
		int tv_times1 = Property.getResourceId(context, "tv_times", "id",
				context.getPackageName());
		tv_times = (TextView) findViewById(tv_times1);
		int gameback_btn1 = Property.getResourceId(context, "gameback_btn",
				"id", context.getPackageName());
		gameback_btn = (Button) findViewById(gameback_btn1);
		// Shown only once HandlerQuery sees a success status.
		gameback_btn.setVisibility(View.GONE);
		int newrecharge_btn1 = Property.getResourceId(context,
				"newrecharge_btn", "id", context.getPackageName());
		newrecharge_btn = (Button) findViewById(newrecharge_btn1);
		int gamebackfail_btn1 = Property.getResourceId(context,
				"gamebackfail_btn", "id", context.getPackageName());
		gamebackfail_btn = (Button) findViewById(gamebackfail_btn1);

		// 游戏名称 value
		int gamename_text1 = Property.getResourceId(context, "gamename_text",
				"id", context.getPackageName());
		gamename_text = (TextView) findViewById(gamename_text1);

		// 交易订单 value
		int transaction_text1 = Property.getResourceId(context,
				"transaction_text", "id", context.getPackageName());
		transaction_text = (TextView) findViewById(transaction_text1);

		// 失败原因 value
		int explains_text1 = Property.getResourceId(context, "explains_text",
				"id", context.getPackageName());
		explains_text = (TextView) findViewById(explains_text1);

		// 充值金额 value
		int rechargemoney_text1 = Property.getResourceId(context,
				"rechargemoney_text", "id", context.getPackageName());
		rechargemoney_text = (TextView) findViewById(rechargemoney_text1);

		// 游戏账号 value
		int gameaccount_text1 = Property.getResourceId(context,
				"gameaccount_text", "id", context.getPackageName());
		gameaccount_text = (TextView) findViewById(gameaccount_text1);

		// 运营商 value
		int selectoperator_text1 = Property.getResourceId(context,
				"selectoperator_text", "id", context.getPackageName());
		selectoperator_text = (TextView) findViewById(selectoperator_text1);

		// 充值时间 value
		int rechargetime_text1 = Property.getResourceId(context,
				"rechargetime_text", "id", context.getPackageName());
		rechargetime_edit = (TextView) findViewById(rechargetime_text1);

		// 充值中
		int ing1 = Property.getResourceId(context, "ing", "id",
				context.getPackageName());
		ing=(LinearLayout) findViewById(ing1);

		int explains_text_title1 = Property.getResourceId(context,
				"explains_text_title", "id", context.getPackageName());
		explains_text_title=(LinearLayout) findViewById(explains_text_title1);
		
		// 充值失败
		int explains_title1 = Property.getResourceId(context, "explains_title",
				"id", context.getPackageName());
		explains_title=(LinearLayout) findViewById(explains_title1);
		// The failure and success panels start hidden, so only the in-progress panel is visible.
		explains_title.setVisibility(View.GONE);

		// 充值失败
		int fail1 = Property.getResourceId(context, "fail", "id",
				context.getPackageName());
	    fail=(LinearLayout) findViewById(fail1);
		fail.setVisibility(View.GONE);

		// 充值成功
		int success1 = Property.getResourceId(context, "success", "id",
				context.getPackageName());
		success=(LinearLayout) findViewById(success1);
		success.setVisibility(View.GONE);
		int back_btnid1= Property.getResourceId(context, "back_btnid", "id",
				context.getPackageName());
		back_btnid=(RelativeLayout) findViewById(back_btnid1);
		
		int newrecharge_btnid1= Property.getResourceId(context, "newrecharge_btnid", "id",
				context.getPackageName());
		newrecharge_btnid=(RelativeLayout) findViewById(newrecharge_btnid1);
	    // Shown only on a failure status, where back_btnid is hidden instead.
	    newrecharge_btnid.setVisibility(View.GONE);
		// 给按钮设置单击监听事件
		gameback_btn.setOnClickListener(this);
		newrecharge_btn.setOnClickListener(this);
		gamebackfail_btn.setOnClickListener(this);
		// These text views are registered too, but onClick acts only on the three buttons, so
		// tapping them does nothing.
		gamename_text.setOnClickListener(this);
		transaction_text.setOnClickListener(this);
		explains_text.setOnClickListener(this);
		rechargemoney_text.setOnClickListener(this);
		gameaccount_text.setOnClickListener(this);
		selectoperator_text.setOnClickListener(this);
		// 充值时间 获取时间
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd  HH:mm:ss");
		// The recharge time shown is when this screen opened, not a time reported by the server.
		Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
		String str2 = formatter.format(curDate);
		rechargetime_edit.setText(str2);
		
		intent = getIntent();
		bunde = intent.getExtras();
		// Copied into static fields so that the query thread and the result JSON can read them
		// without this Intent.
		Property.MERID = intent.getStringExtra("merID");
		Property.ORDERID = intent.getStringExtra("orderId");
		Property.CHARGEMONEY = intent.getStringExtra("payMoney");
		Property.GAMENAME = intent.getStringExtra("productName");
		Property.GAMEACCOUNT = intent.getStringExtra("gameAccount");
		Property.RETURNURL = intent.getStringExtra("returnUrl");
		Property.PRIVATEFIELD = intent.getStringExtra("privateField");
		// The productName and payMoney extras are each stored in two Property fields.
		Property.PRODUCTNAME = intent.getStringExtra("productName");
		Property.PAYMONEY = intent.getStringExtra("payMoney");
		rechargemoney = intent.getStringExtra("rechargemoney_text");
		selectoperator=intent.getStringExtra("selectoperator_edit");
		//金额格式转换：分转换为元
		DecimalFormat df = new DecimalFormat("0.00");
		// Trace: a payMoney of "1050" becomes 10.5 and is shown as "10.50". The extra must be a
		// numeric string, or parseDouble throws and onCreate fails.
		Property.MONEYSTRINGS = df.format(Double.parseDouble(Property.PAYMONEY) / 100);

		gamename_text.setText(Property.GAMENAME + "");
		transaction_text.setText(Property.ORDERID + "");
		gameaccount_text.setText(Property.GAMEACCOUNT + "");
		rechargemoney_text.setText(Property.MONEYSTRINGS + "");
		selectoperator_text.setText(selectoperator + "");

	}

	/**
	 * The new-recharge button closes only this screen. The two back buttons also close the calling
	 * activities and return a result JSON to the caller.
	 */
	public void onClick(View v) {
		if (v == newrecharge_btn) {
			queryTimer.cancel();
			timer.cancel();
			// PAYSTATUS_VALUE is static, so it is cleared here. Otherwise the next recharge screen
			// would see the old final status and its poll timer would stop on the first tick.
			Property.PAYSTATUS_VALUE = "";
			finish();
		} else if (v == gamebackfail_btn) {
			queryTimer.cancel();
			timer.cancel();
			Intent intent = new Intent();
			JSONObject json = new JSONObject();
			// json 数据传递到调用层（商户）中
			try {
				json.put("responseMsg", "订单已提交");
				json.put("version", "3");
				json.put("merId", Property.MERID);
				// These values come from the last parsed query response. If none was parsed, they
				// keep whatever Property held before.
				json.put("payMoney", Property.PAYMONEY_ERR);
				json.put("orderId", Property.ORDERID);
				json.put("payResult", Property.PAYSTATUS_VALUE);
				json.put("privateField", Property.PRIVATEFIELD_ERR);
				json.put("payDetails", "");
				json.put("md5String", Property.MD5STRING_ERR);
				json.put("errcode", Property.ERRCODE_ERR);
				json.put("endTime", Property.ENDTIME_ERR);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			intent.putExtra("type", json.toString());
			// setResult must come before finish for the caller to receive the JSON under "type".
			MobileGameRechargeMain.mobileGameRechargeMain.setResult(RESULT_OK, intent);
			MobileGameRechargeMain.mobileGameRechargeMain.finish();
			if (MobileGameRechargeMain.mobileRechargeCardRcgActivity != null) {
				MobileGameRechargeMain.mobileRechargeCardRcgActivity.finish();
			}
			// finish on the main activity is called again here, with a null check this time.
			if (MobileGameRechargeMain.mobileGameRechargeMain != null) {
				MobileGameRechargeMain.mobileGameRechargeMain.finish();
			}
			finish();
			// Cleared after the screens are finished so that a later recharge does not inherit
			// this status. Both timers are already cancelled, so no tick can read it in between.
			Property.PAYSTATUS_VALUE = "";
		} else if (v == gameback_btn) {
			// This branch builds the same JSON and closes the same activities as the
			// gamebackfail_btn branch.
			queryTimer.cancel();
			timer.cancel();
			Intent intent = new Intent();
			JSONObject json = new JSONObject();
			// json 数据传递到调用层（商户）中
			try {
				json.put("responseMsg", "订单已提交");
				json.put("version", "3");
				json.put("merId", Property.MERID);
				json.put("payMoney", Property.PAYMONEY_ERR);
				json.put("orderId", Property.ORDERID);
				json.put("payResult", Property.PAYSTATUS_VALUE);
				json.put("privateField", Property.PRIVATEFIELD_ERR);
				json.put("payDetails", "");
				json.put("md5String", Property.MD5STRING_ERR);
				json.put("errcode", Property.ERRCODE_ERR);
				json.put("endTime", Property.ENDTIME_ERR);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			intent.putExtra("type", json.toString());
			MobileGameRechargeMain.mobileGameRechargeMain.setResult(RESULT_OK, intent);
			MobileGameRechargeMain.mobileGameRechargeMain.finish();
			if (MobileGameRechargeMain.mobileRechargeCardRcgActivity != null) {
				MobileGameRechargeMain.mobileRechargeCardRcgActivity.finish();
			}
			if (MobileGameRechargeMain.mobileGameRechargeMain != null) {
				MobileGameRechargeMain.mobileGameRechargeMain.finish();
			}
			finish();
			Property.PAYSTATUS_VALUE = "";
		}

	}

	/**
	 * Runs off the main thread because it does blocking network I/O. It always posts a message to
	 * handlerQuery, even when the request fails.
	 */
	class ThreadQuery implements Runnable {
		@Override
		public void run() {
			// Property.PUBLICKEY is passed as the first argument of RSAUtil.rsaEncrypt for every
			// field, so version, merId and orderId all go through the same call before they enter
			// the request body.
			String versionRsa=RSAUtil.rsaEncrypt(Property.PUBLICKEY,"3");
			String merIdRsa=RSAUtil.rsaEncrypt(Property.PUBLICKEY,Property. MERID);
			String orderIdRsa=RSAUtil.rsaEncrypt(Property.PUBLICKEY,Property. ORDERID+"");
			
			// The request body is a JSON object built by string concatenation from the three
			// encrypted values.
			String jsona="{\"version\":"+"\""+versionRsa+"\","+
					          "\"merId\":"+"\""+merIdRsa+"\","+
					          "\"orderId\":"+"\""+orderIdRsa+"\""+"}";

			// Stays empty if any IOException occurs, which HandlerQuery treats as no response.
			String result = "";
			try {
				URL url=new URL(Property.urlPathQuery);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestProperty("accept", "/");
				conn.setRequestProperty("connection", "Keep-Alive");
				conn.setRequestProperty("user-agent",
						"Mozilla/4.0(compatible;MSIE 6.0;Windows NT 5.1;SV1)");
				// Only the connect phase is bounded; reading the response has no timeout set here.
				conn.setConnectTimeout(5 * 1000);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.connect();
				OutputStream os = conn.getOutputStream();
				// getBytes without an argument encodes with the platform default charset.
				os.write(jsona.getBytes());
				os.flush();
				os.close();
				BufferedReader in = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				String line;
				while ((line = in.readLine()) != null) {
					// Each line is prefixed with a newline, so a non-empty result starts with
					// whitespace, which the org.json parser skips.
					result += "\n" + line;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putString("result", result);
			msg.setData(b);

			// Hands the result to the main thread, where HandlerQuery may update views.
			handlerQuery.sendMessage(msg);

		}
	}

	class HandlerQuery extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			// Stored even when empty. The countdown treats an empty RS as a failed query and keeps
			// showing the timeout text.
			Property.RS = b.getString("result");
			Property.dialog.dismiss();
			// An empty result leaves every view and status field unchanged, so polling simply
			// continues.
			if (Property.RS != null && !Property.RS.equals("")) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(Property.RS);
					// getString throws JSONException if a key is missing. The catch below then
					// leaves the fields already assigned updated and the later ones unchanged, so
					// all ten keys must be present for a full update.
					Property.QUERYRESULT_VALUE = jsonObject
							.getString("queryResult");
					Property.PAYSTATUS_VALUE = jsonObject
							.getString(Property.PAYSTATUS);
					Property.ERRCODE_VALUE = jsonObject.getString("errCode");
					Property.PAYMONEY_ERR = jsonObject.getString("payMoney");
					Property.PRIVATEFIELD_ERR = jsonObject.getString("privateField");
					Property.MD5STRING_ERR = jsonObject.getString("md5String");
					Property.ENDTIME_ERR = jsonObject.getString("orderDate");
					Property.ERRCODE_ERR = jsonObject.getString("errCode");
					Property.CARDBALANCE_ERR=jsonObject.getString("cardBalance");
					Property.CARDNO_ERR=jsonObject.getString("cardNo");
					
					// Only queryResult 000 leads to status handling; 001 to 003 show their own
					// message, and any other value changes nothing.
					if (Property.QUERYRESULT_VALUE.equals("000")) {
						// Status 1 shows the success panel and the back button; the card balance
						// rows appear only when cardBalance is non-empty.
						if (Property.PAYSTATUS_VALUE.equals("1")) {
							//判断余额不为空字符串,金额格式转换
							if(!Property.CARDBALANCE_ERR.equals("")&&Property.CARDBALANCE_ERR!=null){
								DecimalFormat df = new DecimalFormat("0.00");
								// The balance is divided by 100 and shown with two decimals; for
								// example "2000" is shown as "20.00".
								Property.CARDBALANCE = df.format(Double
										.parseDouble(Property.CARDBALANCE_ERR) / 100);
								
								surplusmoney_text.setText(Property.CARDBALANCE + "");
								cardid_text.setText(Property. CARDNO_ERR + "");
							}
							//判断余额是否为空字符串，动态显示提示框
							if(!Property.CARDBALANCE_ERR.equals("")&&Property.CARDBALANCE_ERR!=null){
								surplusmoney_title.setVisibility(View.VISIBLE);
								cardid_linear.setVisibility(View.VISIBLE);
							}else{
								surplusmoney_title.setVisibility(View.GONE);
								cardid_linear.setVisibility(View.GONE);
							}
							gameback_btn.setVisibility(View.VISIBLE);
							ing.setVisibility(View.GONE);
							success.setVisibility(View.VISIBLE);
							explains_text_title.setVisibility(View.GONE);
							explains_text_titles.setVisibility(View.GONE);
						} else if (Property.PAYSTATUS_VALUE.equals("0")) {
							if(!Property.CARDBALANCE_ERR.equals("")&&Property.CARDBALANCE_ERR!=null){
								DecimalFormat df = new DecimalFormat("0.00");
								Property.CARDBALANCE = df.format(Double
										.parseDouble(Property.CARDBALANCE_ERR) / 100);
								surplusmoney_text.setText(Property.CARDBALANCE + "");
								cardid_text.setText(Property. CARDNO_ERR + "");
							}
							if(!Property.CARDBALANCE_ERR.equals("")&&Property.CARDBALANCE_ERR!=null){
								surplusmoney_title.setVisibility(View.VISIBLE);
								cardid_linear.setVisibility(View.VISIBLE);
							}else{
								surplusmoney_title.setVisibility(View.GONE);
								cardid_linear.setVisibility(View.GONE);
							}
							
							ing.setVisibility(View.GONE);
							fail.setVisibility(View.VISIBLE);
							explains_title.setVisibility(View.VISIBLE);
							newrecharge_btnid.setVisibility(View.VISIBLE);
							explains_text_title.setVisibility(View.GONE);
							explains_text_titles.setVisibility(View.GONE);
							back_btnid.setVisibility(View.GONE);
							// Each errCode from 201 to 222 sets its own message in explains_text;
							// any other code leaves the text as it was.
							if (Property.ERRCODE_VALUE.equals("201")) {
								explains_text.setText("您输入的充值卡密码错误");
							} else if (Property.ERRCODE_VALUE.equals("202")) {
								explains_text.setText("您输入的充值卡已被使用");
							} else if (Property.ERRCODE_VALUE.equals("203")) {
								explains_text.setText("您输入的充值卡密码非法");
							} else if (Property.ERRCODE_VALUE.equals("204")) {
								explains_text.setText("您输入的卡号或密码错误次数过多");
							} else if (Property.ERRCODE_VALUE.equals("205")) {
								explains_text.setText("卡号密码正则不匹配或者被禁止");
							} else if (Property.ERRCODE_VALUE.equals("206")) {
								explains_text.setText("本卡之前被提交过，本次订单失败，不再继续处理");
							} else if (Property.ERRCODE_VALUE.equals("207")) {
								explains_text.setText("暂不支持该充值卡的支付");
							} else if (Property.ERRCODE_VALUE.equals("208")) {
								explains_text.setText("您输入的充值卡卡号错误");
							} else if (Property.ERRCODE_VALUE.equals("209")) {
								explains_text.setText("您输入的充值卡未激活，请到营业厅激活后使用（生成卡）");
							} else if (Property.ERRCODE_VALUE.equals("210")) {
								explains_text.setText("您输入的充值卡已经作废（能查到有该卡，但是无卡的信息）");
							} else if (Property.ERRCODE_VALUE.equals("211")) {
								explains_text.setText("您输入的充值卡已过期");
							} else if (Property.ERRCODE_VALUE.equals("212")) {
								explains_text.setText("您选择的卡面额不正确");
							} else if (Property.ERRCODE_VALUE.equals("213")) {
								explains_text.setText("该卡为特殊本地业务卡，系统不支持");
							} else if (Property.ERRCODE_VALUE.equals("214")) {
								explains_text.setText("该卡为增值业务卡，系统不支持");
							} else if (Property.ERRCODE_VALUE.equals("215")) {
								explains_text.setText("新生卡");
							} else if (Property.ERRCODE_VALUE.equals("216")) {
								explains_text.setText("系统维护");
							} else if (Property.ERRCODE_VALUE.equals("217")) {
								explains_text.setText("接口维护");
							} else if (Property.ERRCODE_VALUE.equals("218")) {
								explains_text.setText("运营商系统维护");
							} else if (Property.ERRCODE_VALUE.equals("219")) {
								explains_text.setText("系统忙，请稍后再试");
							} else if (Property.ERRCODE_VALUE.equals("220")) {
								explains_text.setText("未知错误，请联系客服咨询");
							} else if (Property.ERRCODE_VALUE.equals("221")) {
								explains_text.setText("本卡之前被处理完毕，本次订单失败，不再继续处理");
							} else if (Property.ERRCODE_VALUE.equals("222")) {
								explains_text.setText("此卡实际面额不足以支付本次订单");
							}
						} else if (Property.PAYSTATUS_VALUE.equals("2")) {
							explains_text.setText("处理中");
						} else if (Property.PAYSTATUS_VALUE.equals("")||Property.PAYSTATUS_VALUE==null) {
							explains_text.setText("暂无交易信息");
						}

					} else if (Property.QUERYRESULT_VALUE.equals("001")) {
						explains_text.setText("参数错误");
					} else if (Property.QUERYRESULT_VALUE.equals("002")) {
						explains_text.setText("商户不存在");
					} else if (Property.QUERYRESULT_VALUE.equals("003")) {
						explains_text.setText("md5校验失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				

			}
		}
	}

	/**
	 * Returning true consumes the key. The back key breaks out of the switch to the final return
	 * true, so back cannot leave this screen; only the listed keys are consumed, and all others go
	 * to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			return true;
		case KeyEvent.KEYCODE_STAR:
			return true;
		case KeyEvent.KEYCODE_CALL:
			return true;
		case KeyEvent.KEYCODE_SYM:
			return true;
		case KeyEvent.KEYCODE_HOME:
			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
