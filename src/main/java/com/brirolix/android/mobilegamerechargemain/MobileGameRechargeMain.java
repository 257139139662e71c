/*
 * Runs a recharge-card payment screen in two network rounds. onCreate copies the order extras into
 * static Property fields, then ThreadRecharge encrypts them with RSAUtil and posts them to
 * Property.urlPathInit. HandlerRecharge parses the JSON answer on the main thread and, on
 * returnCode "0000", fillForm() shows the order and the amount in yuan. The user picks an operator
 * and a face value through two single-choice dialogs whose listeners share operatorlist, then
 * types the card number and password. onClick checks the form and starts ThreadSure, which
 * encrypts each field, posts them to Property.urlPathEntry and hands the status code to
 * HandlerSure; "200" or "908" opens MobileRecharging, and other codes show a toast.
 */
package com.brirolix.android.mobilegamerechargemain;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolix.android.mobilegamerechargeresult.MobileRecharging;
import com.brirolix.android.mobilegamerechargetool.Base64Utils;
import com.brirolix.android.mobilegamerechargetool.Property;
import com.brirolix.android.mobilegamerechargetool.PropertyInit;
import com.brirolix.android.mobilegamerechargetool.RSAUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also the click listener for every view wired in init(). State passes between
 * its methods through its own fields and through the static Property fields that both worker
 * threads read.
 */
public class MobileGameRechargeMain extends Activity implements View.OnClickListener {
	Button sure_btn;
	ImageView selectoperator_menu, selectrechargemoney_menu;
	RelativeLayout selectoperator_layout, selectrechargemoney_title,
			plrechargemoney_title;
	/**
	 * The card number and password fields feed two places: the length check in onClick and the
	 * cardInfo value that ThreadSure builds.
	 */
	EditText selectoperator_edit, selectrechargemoney_edit,
			plrechargemoney_edit, rechargecardnumber_edit,
			rechargecardpassw_edit;
	TextView gamename_text, transaction_text, rechargemoney_text,
			gameaccount_text, rechargereminda, rechargeremindb;

	Intent intent;
	public static String keyBoardGroup[] = new String[12];
	/**
	 * Each dialog listener remembers the last chosen index, which is passed back as the checked
	 * item the next time its dialog opens. Both start at 0.
	 */
	private RadioOnClickOperator selectoperator_click = new RadioOnClickOperator(
			0);
	private RadioOnClickMoney selectrechargemoney_click = new RadioOnClickMoney(
			0);
	/**
	 * The position of a name in this list is the value stored in operatorlist. ThreadSure maps the
	 * displayed name back to a Property operator constant.
	 */
	private String[] selectoperator_list = new String[] { "中国移动", "中国联通",
			"中国电信" };
	/**
	 * Face values offered when operatorlist is 0: seven entries from 10 to 500.
	 */
	private String[] selectrechargemoney_list = new String[] { "10", "20", "30",
			"50", "100", "300", "500" };
	/**
	 * Face values for operatorlist 1: six entries, starting at 20 rather than 10.
	 */
	private String[] selectrechargemoney_list1 = new String[] { "20", "30",
			"50", "100", "300", "500" };
	/**
	 * Face values for operatorlist 2: eight entries, the only list that includes 200.
	 */
	private String[] selectrechargemoney_list2 = new String[] { "10", "20",
			"30", "50", "100", "200", "300", "500" };

	String gameName;
	String orderId;
	String chargeMoney;
	String gameAccount;
	String operator;
	String tradeDate;
	String payMoney;
	String mobileRecharge;
	
	Context context;

	/**
	 * Static references to the current instance. init() sets this one and onCreate sets the next,
	 * so each new instance overwrites both.
	 */
	public static MobileGameRechargeMain mobileRechargeCardRcgActivity;

	public static MobileGameRechargeMain mobileGameRechargeMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		mobileRecharge = getApplication().getPackageName();
		// Here and in init(), resource ids come from Property.getResourceId, given a resource
		// name, a type such as "layout" or "id", and the package name, instead of generated
		// constants.
		int szf_mobilerechar_main = Property.getResourceId(context, "szf_mobilerechar_main",
				"layout", context.getPackageName());
		setContentView(szf_mobilerechar_main);
		mobileGameRechargeMain = this;
		init();
		// readOrder() must run before the init thread starts, because ThreadRecharge reads the
		// Property fields it fills.
		readOrder();
		// The loading dialog is shown before the init thread starts, so HandlerRecharge always
		// finds Property.dialog to dismiss.
		Property.showLoadingDialog(MobileGameRechargeMain.this);
		threadRecharge = new ThreadRecharge();
		new Thread(threadRecharge).start();
	}

	/**
	 * 获取上一个页面传过来的Intent数据，并赋值给全局变量
	 */
	public void readOrder() {
		// The intent is kept in a field because fillForm() reads "payMoney" from it again. A
		// missing extra leaves its Property field null, and that null is passed on as is to
		// RSAUtil.rsaEncrypt.
		intent = getIntent();
		Property.MERID = intent.getStringExtra("merId");
		Property.ORDERID = intent.getStringExtra("orderId");
		Property.CHARGEMONEY = intent.getStringExtra("payMoney");
		Property.GAMENAME = intent.getStringExtra("productName");
		Property.GAMEACCOUNT = intent.getStringExtra("gameAccount");
		Property.RETURNURL = intent.getStringExtra("returnUrl");
		Property.PRIVATEFIELD = intent.getStringExtra("privateField");
		// The single "productName" extra fills both GAMENAME and PRODUCTNAME.
		Property.PRODUCTNAME = intent.getStringExtra("productName");
		Property.MD5STRING = intent.getStringExtra("md5String");
	}

	/**
	 * Only finds the views and attaches listeners. Their contents come later from fillForm(), once
	 * the init answer arrives.
	 */
	public void init() {
		mobileRechargeCardRcgActivity = this;
		int sure_btn1 = Property.getResourceId(context, "sure_btn", "id", context.getPackageName());
		sure_btn = (Button) findViewById(sure_btn1);
		int selectoperator_layout1 = Property.getResourceId(context, "selectoperator_layout",
				"id", context.getPackageName());
		selectoperator_layout = (RelativeLayout) findViewById(selectoperator_layout1);
		int selectrechargemoney_title1 = Property.getResourceId(context,
				"selectrechargemoney_title", "id", context.getPackageName());
		selectrechargemoney_title = (RelativeLayout) findViewById(selectrechargemoney_title1);
		int selectoperator_menu1 = Property.getResourceId(context, "selectoperator_menu", "id",
				context.getPackageName());
		selectoperator_menu = (ImageView) findViewById(selectoperator_menu1);
		int selectrechargemoney_menu1 = Property.getResourceId(context,
				"selectrechargemoney_menu", "id", context.getPackageName());
		selectrechargemoney_menu = (ImageView) findViewById(selectrechargemoney_menu1);

		int selectoperator_edit1 = Property.getResourceId(context, "selectoperator_edit", "id",
				context.getPackageName());
		selectoperator_edit = (EditText) findViewById(selectoperator_edit1);
		int selectrechargemoney_edit1 = Property.getResourceId(context,
				"selectrechargemoney_edit", "id", context.getPackageName());
		selectrechargemoney_edit = (EditText) findViewById(selectrechargemoney_edit1);

		int gamename_text1 = Property.getResourceId(context, "gamename_text", "id",
				context.getPackageName());
		gamename_text = (TextView) findViewById(gamename_text1);
		int transaction_text1 = Property.getResourceId(context, "transaction_text", "id",
				context.getPackageName());
		transaction_text = (TextView) findViewById(transaction_text1);
		int rechargemoney_text1 = Property.getResourceId(context, "rechargemoney_text",
				"id", context.getPackageName());
		rechargemoney_text = (TextView) findViewById(rechargemoney_text1);
		int gameaccount_text1 = Property.getResourceId(context, "gameaccount_text", "id",
				context.getPackageName());
		gameaccount_text = (TextView) findViewById(gameaccount_text1);
		int rechargereminda1 = Property.getResourceId(context, "rechargereminda", "id",
				context.getPackageName());
		rechargereminda = (TextView) findViewById(rechargereminda1);
		rechargereminda.setOnClickListener(this);

		int rechargeremindb1 = Property.getResourceId(context, "rechargeremindb", "id",
				context.getPackageName());
		rechargeremindb = (TextView) findViewById(rechargeremindb1);
		rechargeremindb.setOnClickListener(this);

		int plrechargemoney_title1 = Property.getResourceId(context,
				"plrechargemoney_title", "id", context.getPackageName());
		plrechargemoney_title = (RelativeLayout) findViewById(plrechargemoney_title1);
		// The amount row is hidden, but plrechargemoney_edit still holds the yuan amount written
		// by fillForm(). onClick validates that text.
		plrechargemoney_title.setVisibility(View.GONE);

		int plrechargemoney_edit1 = Property.getResourceId(context,
				"plrechargemoney_edit", "id", context.getPackageName());
		plrechargemoney_edit = (EditText) findViewById(plrechargemoney_edit1);
		plrechargemoney_edit.setVisibility(View.GONE);

		int rechargecardnumber_edit1 = Property.getResourceId(context,
				"rechargecardnumber_edit", "id", context.getPackageName());
		rechargecardnumber_edit = (EditText) findViewById(rechargecardnumber_edit1);
		// Only the keyboard type is set here. The number's length is checked later in onClick
		// against the operator's allowed combinations.
		rechargecardnumber_edit
				.setRawInputType(InputType.TYPE_CLASS_NUMBER);

		int rechargecardpassw_edit1 = Property.getResourceId(context,
				"rechargecardpassw_edit", "id", context.getPackageName());
		rechargecardpassw_edit = (EditText) findViewById(rechargecardpassw_edit1);

		// All of these views route to onClick. It acts only on sure_btn, the two menu icons,
		// selectoperator_layout and selectrechargemoney_title, and the other views have no branch
		// there.
		sure_btn.setOnClickListener(this);
		selectoperator_layout.setOnClickListener(this);
		selectrechargemoney_title.setOnClickListener(this);
		selectoperator_menu.setOnClickListener(this);
		selectrechargemoney_menu.setOnClickListener(this);
		selectoperator_edit.setOnClickListener(this);
		selectrechargemoney_edit.setOnClickListener(this);
		gamename_text.setOnClickListener(this);
		transaction_text.setOnClickListener(this);
		rechargemoney_text.setOnClickListener(this);
		gameaccount_text.setOnClickListener(this);
		plrechargemoney_edit.setOnClickListener(this);
		rechargecardnumber_edit.setOnClickListener(this);
		rechargecardpassw_edit.setOnClickListener(this);
	}

	/**
	 * Called on the main thread from HandlerRecharge, and only after the init answer carries
	 * returnCode "0000".
	 */
	public void fillForm() {
		// The operator text is preset to the first entry, which agrees with operatorlist's default
		// of 0 and with RadioOnClickOperator's initial index.
		selectoperator_edit.setText(selectoperator_list[0]);
		// PAYMONEY comes from the same "payMoney" extra as CHARGEMONEY. It stays in fen and is
		// returned unchanged to MobileRecharging and in the back-key JSON.
		Property.PAYMONEY = intent.getStringExtra("payMoney");
		gamename_text.setText(Property.GAMENAME + "");
		transaction_text.setText(Property.ORDERID + "");
		// This raw value is replaced a few lines below by the formatted yuan amount.
		rechargemoney_text.setText(Property.CHARGEMONEY + "");
		gameaccount_text.setText(Property.GAMEACCOUNT + "");

		// 金额由分转换为元，保留两位小数
		// The amount is shown in 0.00 form, which the submit thread later multiplies back by 100.
		// For example, PAYMONEY "1050" gives 10.5, formatted as "10.50".
		DecimalFormat df = new DecimalFormat("0.00");
		// payMoney has to be a numeric string here. A null or non-numeric extra makes parseDouble
		// throw.
		Property.MONEYSTRINGS = df.format(Double.parseDouble(Property.PAYMONEY) / 100.0);
		rechargemoney_text.setText(Property.MONEYSTRINGS);
		// The hidden field is what carries the amount to the checks in onClick.
		plrechargemoney_edit.setText(Property.MONEYSTRINGS);

		String text = new StringBuilder().append("充值须知：")
				.append("\n1、请确认您选择的充值卡面额和实际的充值卡面额一致，否则可能导致消费不成功或余额丢失，")
				.append("后果自负。")
				.append("\n2、支持充值卡类型：中国移动、中国联通、中国电信。")
				.append("\n3、如有问题，请联系 400-0000-000。").toString();
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		// Colours characters 15 up to, but not including, 31 of the notice. The range is fixed, so
		// the colour moves if the text in front of it changes length. With EXCLUSIVE_INCLUSIVE,
		// text inserted at the span's end would be coloured too.
		style.setSpan(new ForegroundColorSpan(Color.rgb(255, 90, 0)), 15, 31,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		rechargereminda.setText(style);

		TextPaint tp = rechargeremindb.getPaint();
		// Bold is faked through the view's paint, so no bold typeface has to be loaded.
		tp.setFakeBoldText(true);
	}

	/**
	 * The submit button checks the form and starts ThreadSure. Every other handled view opens one
	 * of the two choice dialogs.
	 */
	public void onClick(View v) {
		if (v == sure_btn) {
			// The pay status is cleared on every press, before any check runs.
			Property.PAYSTATUS_VALUE = "";
			// The amount is read from the hidden plrechargemoney_edit and must be above 0 and at
			// most 500 yuan. An empty value is rejected before it is parsed, a non-positive one by
			// a later branch.
			if ((plrechargemoney_edit.getText().toString().trim() == null)
					|| (plrechargemoney_edit.getText().toString().trim()
							.equals(""))) {
				// The branches stop at the first one that matches. For example, an amount of "600"
				// shows the upper-limit toast even when the card fields are still empty.
				Toast.makeText(MobileGameRechargeMain.this, "请输入充值金额", Toast.LENGTH_LONG).show();
			} else if (Double.parseDouble(plrechargemoney_edit.getText().toString().trim()) > 500) {
				Toast.makeText(MobileGameRechargeMain.this, "充值金额须小于500元", Toast.LENGTH_LONG).show();
			} else if ((selectrechargemoney_edit.getText().toString().trim() == null)
					|| (selectrechargemoney_edit.getText().toString().trim()
							.equals(""))) {
				Toast.makeText(MobileGameRechargeMain.this, "请选择充值卡面额", Toast.LENGTH_LONG).show();
			} else if (Double.parseDouble(plrechargemoney_edit.getText().toString().trim()) <= 0) {
				Toast.makeText(MobileGameRechargeMain.this, "充值金额须大于0元", Toast.LENGTH_LONG).show();
			} else if ((rechargecardnumber_edit.getText().toString().trim() == null)
					|| (rechargecardnumber_edit.getText().toString().trim()
							.equals(""))) {
				Toast.makeText(MobileGameRechargeMain.this, "请输入充值卡序列号", Toast.LENGTH_LONG).show();
			} else if ((rechargecardpassw_edit.getText().toString().trim() == null)
					|| (rechargecardpassw_edit.getText().toString().trim()
							.equals(""))) {
				Toast.makeText(MobileGameRechargeMain.this, "请输入充值卡密码", Toast.LENGTH_LONG).show();
			} else if (((rechargecardnumber_edit.length() == 16) && (rechargecardpassw_edit
					.length() == 17)) && (operatorlist == 0)) {
				// 按运营商校验卡号与密码的长度组合
				Property.showLoadingDialog(MobileGameRechargeMain.this);
				// A new ThreadSure is made for each accepted press and replaces the field. The
				// dialog is shown first, so HandlerSure can dismiss it.
				threadSure = new ThreadSure();
				new Thread(threadSure).start();
			} else if (((rechargecardnumber_edit.length() == 16) && (rechargecardpassw_edit
					.length() == 21)) && (operatorlist == 0)) {
				Property.showLoadingDialog(MobileGameRechargeMain.this);
				threadSure = new ThreadSure();
				new Thread(threadSure).start();
			} else if (((rechargecardnumber_edit.length() == 19) && (rechargecardpassw_edit
					.length() == 18)) && (operatorlist == 2)) {
				Property.showLoadingDialog(MobileGameRechargeMain.this);
				threadSure = new ThreadSure();
				new Thread(threadSure).start();
			} else if (((rechargecardnumber_edit.length() == 17) && (rechargecardpassw_edit
					.length() == 18)) && (operatorlist == 0)) {
				Property.showLoadingDialog(MobileGameRechargeMain.this);
				threadSure = new ThreadSure();
				new Thread(threadSure).start();
			} else if (((rechargecardnumber_edit.length() == 10) && (rechargecardpassw_edit
					.length() == 8)) && (operatorlist == 0)) {
				Property.showLoadingDialog(MobileGameRechargeMain.this);
				threadSure = new ThreadSure();
				new Thread(threadSure).start();
			} else if (((rechargecardnumber_edit.length() == 15) && (rechargecardpassw_edit
					.length() == 19)) && (operatorlist == 1)) {
				Property.showLoadingDialog(MobileGameRechargeMain.this);
				threadSure = new ThreadSure();
				new Thread(threadSure).start();
			} else {
				// Any other combination ends here, including correct lengths paired with the wrong
				// operator.
				Toast.makeText(MobileGameRechargeMain.this, "运营商选择错误或卡号密码输入错误，请核对后再试",
						Toast.LENGTH_LONG).show();
			}
		} else if (v == selectoperator_menu) {
			// The operator list opens with the last chosen index checked, and RadioOnClickOperator
			// handles the choice.
			AlertDialog ad = new AlertDialog.Builder(
					MobileGameRechargeMain.this).setTitle("请选择运营商")
					.setSingleChoiceItems(selectoperator_list,
							selectoperator_click.getIndex(), selectoperator_click)
					.create();
			ad.show();
		} else if (v == selectoperator_layout) {
			AlertDialog ad = new AlertDialog.Builder(
					MobileGameRechargeMain.this).setTitle("请选择运营商")
					.setSingleChoiceItems(selectoperator_list,
							selectoperator_click.getIndex(), selectoperator_click)
					.create();
			ad.show();
		} else if (v == selectrechargemoney_menu) {
			// The menu icon picks the face-value list from operatorlist directly, without the
			// empty-operator check that the title row makes.
			if (operatorlist == 1) {
				AlertDialog ad = new AlertDialog.Builder(
						MobileGameRechargeMain.this).setSingleChoiceItems(
						selectrechargemoney_list1,
						selectrechargemoney_click.getIndex(),
						selectrechargemoney_click).create();
				ad.show();
			} else if (operatorlist == 2) {
				AlertDialog ad = new AlertDialog.Builder(
						MobileGameRechargeMain.this).setSingleChoiceItems(
						selectrechargemoney_list2,
						selectrechargemoney_click.getIndex(),
						selectrechargemoney_click).create();
				ad.show();
			} else {
				AlertDialog ad = new AlertDialog.Builder(
						MobileGameRechargeMain.this).setSingleChoiceItems(
						selectrechargemoney_list,
						selectrechargemoney_click.getIndex(),
						selectrechargemoney_click).create();
				ad.show();
			}
		} else if (v == selectrechargemoney_title) {
			// The face-value dialog needs an operator text first. fillForm() presets it to the
			// first entry.
			if ((selectoperator_edit.getText().toString() == null)
					|| (selectoperator_edit.getText().toString().equals(""))) {
				// fillForm() presets an operator, so this toast appears only if that text has been
				// cleared.
				Toast.makeText(MobileGameRechargeMain.this, "请选择运营商", Toast.LENGTH_LONG).show();
			} else if (operatorlist == 1) {
				AlertDialog ad = new AlertDialog.Builder(
						MobileGameRechargeMain.this).setSingleChoiceItems(
						selectrechargemoney_list1,
						selectrechargemoney_click.getIndex(),
						selectrechargemoney_click).create();
				ad.show();
			} else if (operatorlist == 2) {
				AlertDialog ad = new AlertDialog.Builder(
						MobileGameRechargeMain.this).setSingleChoiceItems(
						selectrechargemoney_list2,
						selectrechargemoney_click.getIndex(),
						selectrechargemoney_click).create();
				ad.show();
			} else if (v == selectoperator_layout) {
				AlertDialog ad = new AlertDialog.Builder(
						MobileGameRechargeMain.this).setTitle("请选择运营商")
						.setSingleChoiceItems(selectoperator_list,
								selectoperator_click.getIndex(),
								selectoperator_click).create();
				ad.show();
			} else {
				// Any operatorlist other than 1 or 2, in practice 0, gets the seven-entry list.
				AlertDialog ad = new AlertDialog.Builder(
						MobileGameRechargeMain.this).setSingleChoiceItems(
						selectrechargemoney_list,
						selectrechargemoney_click.getIndex(),
						selectrechargemoney_click).create();
				ad.show();
			}
		}
	}

	ThreadSure threadSure = new ThreadSure();

	/**
	 * Runs on a worker thread. It copies the form into Property, encrypts every field one at a
	 * time, posts the JSON and sends whatever comes back to handlerSure.
	 */
	class ThreadSure implements Runnable {
		public void run() {
			// CZMONEY is the chosen card face value. It is separate from the yuan amount, and both
			// are sent.
			Property.CZMONEY = selectrechargemoney_edit.getText()
					.toString().trim();
			Property.RECHARGECARD_NUMBER = rechargecardnumber_edit
					.getText().toString().trim();
			Property.RECHARGECARD_PASSWORD = rechargecardpassw_edit
					.getText().toString().trim();
			// The displayed operator name is mapped to a Property constant. Text that matches none
			// of the three names leaves OPERATOR at its earlier value.
			if (selectoperator_edit.getText().toString().equals("中国移动")) {
				Property.OPERATOR = Property.CHINAMOBILE;
			} else if (selectoperator_edit.getText().toString().equals(
					"中国联通")) {
				Property.OPERATOR = Property.CHINAUNICOM;
			} else if (selectoperator_edit.getText().toString().equals(
					"中国电信")) {
				Property.OPERATOR = Property.CHINATELECOM;
			}
			// Each value goes through RSAUtil.rsaEncrypt with Property.PUBLICKEY one field at
			// a time. The version is fixed at "3" and verifyType at "1".
			String versionRsa = RSAUtil.rsaEncrypt(Property.PUBLICKEY, "3");
			String merIdRsa = RSAUtil.rsaEncrypt(Property.PUBLICKEY, Property.MERID);
			// This converts the two-decimal yuan string from fillForm() back to fen, rounded to a
			// whole fen because "1.15" * 100 gives 114.99999999999999. For example, "10.50" gives
			// 1050.0, whose toString "1050.0" is cut at the dot to "1050".
			Double moneyDouble = (double) Math.round(Double.parseDouble(Property.MONEYSTRINGS) * 100);
			String moneyString = moneyDouble.toString();
			int end = moneyString.indexOf(".");
			moneyString = moneyString.substring(0, end);
			// payMoney is sent in fen, the unit it had in the incoming "payMoney" extra.
			String payMoneyRsa = RSAUtil.rsaEncrypt(Property.PUBLICKEY, moneyString);
			String orderIdRsa = RSAUtil.rsaEncrypt(Property.PUBLICKEY, Property.ORDERID + "");
			String returnUrlRsa = RSAUtil.rsaEncrypt(Property.PUBLICKEY, Property.RETURNURL);
			// cardInfo joins the face value, card number and password with "@" into one encrypted
			// string, for example "50" then "@" then the number, "@" and the password.
			String cardInfoRsa = RSAUtil.rsaEncrypt(Property.PUBLICKEY,
					(Property.CZMONEY + "@" + Property
							.RECHARGECARD_NUMBER + "@" + Property
							.RECHARGECARD_PASSWORD));
			String merUserNameRsa = RSAUtil.rsaEncrypt(Property.PUBLICKEY, Property.GAMEACCOUNT
					);
			String merUserMailRsa = RSAUtil.rsaEncrypt(Property.PUBLICKEY, Property.PRODUCTNAME
					);
			String privateFieldRsa = RSAUtil.rsaEncrypt(Property.PUBLICKEY, Property.PRIVATEFIELD
					);
			String verifyTypeRsa = RSAUtil.rsaEncrypt(Property.PUBLICKEY, "1");
			String cardTypeCombineRsa = RSAUtil.rsaEncrypt(Property.PUBLICKEY, Property.OPERATOR);
			// The JSON is built by string concatenation. Each encrypted value is inserted as is,
			// without JSON escaping.
			String jsons = new StringBuilder()
					.append("{\"version\":\"").append(versionRsa).append("\",")
					.append("\"merId\":\"").append(merIdRsa).append("\",")
					.append("\"payMoney\":\"").append(payMoneyRsa)
					.append("\",").append("\"orderId\":\"")
					.append(orderIdRsa).append("\",")
					.append("\"returnUrl\":\"").append(returnUrlRsa)
					.append("\",").append("\"cardInfo\":\"")
					.append(cardInfoRsa).append("\",")
					.append("\"merUserName\":\"").append(merUserNameRsa)
					.append("\",").append("\"merUserMail\":\"")
					.append(merUserMailRsa).append("\",")
					.append("\"privateField\":\"").append(privateFieldRsa)
					.append("\",").append("\"verifyType\":\"")
					.append(verifyTypeRsa).append("\",")
					.append("\"cardTypeCombine\":\"")
					.append(cardTypeCombineRsa).append("\"}").toString();
			String result = "";

			try {
				URL url = new URL(
						Property.urlPathEntry);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();

				// Connect and read each time out after 20 seconds. A timeout raises IOException,
				// and result stays as far as it was read.
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(20000);

				conn.setDoOutput(true);

				conn.setDoInput(true);

				conn.setUseCaches(false);

				conn.setRequestMethod("POST");
				conn.setInstanceFollowRedirects(true);

				// The request carries Property.sessionId as its Cookie header.
				conn.setRequestProperty("Cookie", Property.sessionId);
				conn.connect();

				OutputStream os = conn.getOutputStream();

				// getBytes() uses the default charset, which is UTF-8 on Android.
				os.write(jsons.getBytes());

				os.flush();
				os.close();

				BufferedReader in = new BufferedReader(new InputStreamReader(conn
						.getInputStream()));

				String line;

				while ((line = in.readLine()) != null) {
					// Newline characters are removed after each line is appended. A body of
					// several lines therefore becomes one string, which HandlerSure compares
					// against fixed codes such as "200".
					result = result + "\n" + line;
					result = result.replace("\\s", "").replace("\n", "");
				}

			} catch (IOException e) {
				// After a failure the message still goes out, usually with "", which HandlerSure
				// treats as a network error.
				e.printStackTrace();
			}
			Message msg = new Message();

			Bundle b = new Bundle();

			b.putString("result", result);

			msg.setData(b);

			// handlerSure was created on the main thread along with the activity, so its
			// handleMessage runs there and may touch views.
			MobileGameRechargeMain.this.handlerSure.sendMessage(msg);
		}
	}

	HandlerSure handlerSure = new HandlerSure();

	/**
	 * Turns the submit answer into the next step: it either opens the result activity or shows a
	 * toast per status code.
	 */
	class HandlerSure extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			Property.RS = b.getString("result");
			// The dialog shown in onClick is dismissed before any branch runs, so every answer
			// closes it.
			Property.dialog.dismiss();
			if ((Property.RS == null) || (Property.RS.equals(""))) {
				Toast.makeText(MobileGameRechargeMain.this, "网络连接异常", Toast.LENGTH_LONG).show();
			} else if ((Property.RS.equals("200")
					|| Property.RS.equals("908"))) {
				intent = new Intent();
				intent.setClass(MobileGameRechargeMain.this,
						MobileRecharging.class);
				Bundle bundle = new Bundle();
				bundle.putString("merID", Property.MERID);
				bundle.putString("orderId", Property.ORDERID);
				bundle.putString("payMoney", Property.PAYMONEY);
				bundle.putString("productName", Property.PRODUCTNAME);
				bundle.putString("gameAccount", Property.GAMEACCOUNT);
				bundle.putString("returnUrl", Property.RETURNURL);
				bundle.putString("privateField", Property.PRIVATEFIELD);
				// The key says plrechargemoney_edit, but the value stored is CZMONEY, the card
				// face value, not the yuan amount.
				bundle.putString("plrechargemoney_edit", Property.CZMONEY);
				bundle.putString("selectoperator_edit",
						selectoperator_edit.getText().toString().trim());
				bundle.putString("selectrechargemoney_edit",
						selectrechargemoney_edit.getText().toString().trim());
				bundle.putString("rechargecardnumber_edit",
						rechargecardnumber_edit.getText().toString().trim());
				bundle.putString("rechargecardpassw_edit",
						rechargecardpassw_edit.getText().toString().trim());
				intent.putExtras(bundle);
				MobileGameRechargeMain.this.startActivityForResult(intent, 1);
			} else if (Property.RS.equals("101")) {
				Toast.makeText(MobileGameRechargeMain.this, "md5 验证失败", Toast.LENGTH_LONG).show();
			} else if (Property.RS.equals("102")) {
				Toast.makeText(MobileGameRechargeMain.this, "订单号重复", Toast.LENGTH_LONG).show();
			} else if (Property.RS.equals("104")) {
				Toast.makeText(MobileGameRechargeMain.this, "序列号，密码简单验证失败", Toast.LENGTH_LONG)
						.show();
			} else if (Property.RS.equals("105")) {
				Toast.makeText(MobileGameRechargeMain.this, "该充值卡已提交，正在处理中，不必再次提交",
						Toast.LENGTH_LONG).show();
			} else if (Property.RS.equals("106")) {
				Toast.makeText(MobileGameRechargeMain.this, "系统繁忙，暂停提交", Toast.LENGTH_LONG).show();
			} else if (Property.RS.equals("107")) {
				Toast.makeText(MobileGameRechargeMain.this, "多次支付卡内余额不足", Toast.LENGTH_LONG).show();
			} else if (Property.RS.equals("108")) {
				Toast.makeText(MobileGameRechargeMain.this, "此卡之前被处理完毕验证失败，不再继续处理",
						Toast.LENGTH_LONG).show();
			} else if (Property.RS.equals("109")) {
				Toast.makeText(MobileGameRechargeMain.this, "RSA 解密失败", Toast.LENGTH_LONG).show();
			} else if (Property.RS.equals("902")) {
				Toast.makeText(MobileGameRechargeMain.this, "商户参数不全", Toast.LENGTH_LONG).show();
			} else if (Property.RS.equals("903")) {
				Toast.makeText(MobileGameRechargeMain.this, "商户 ID 不存在", Toast.LENGTH_LONG).show();
			} else if (Property.RS.equals("904")) {
				Toast.makeText(MobileGameRechargeMain.this, "商户没有激活", Toast.LENGTH_LONG).show();
			} else if (Property.RS.equals("905")) {
				Toast.makeText(MobileGameRechargeMain.this, "商户没有使用该接口的权限",
						Toast.LENGTH_LONG).show();
			} else if (Property.RS.equals("906")) {
				Toast.makeText(MobileGameRechargeMain.this, "商户没有设置密钥(privateKey)",
						Toast.LENGTH_LONG).show();
			} else if (Property.RS.equals("910")) {
				Toast.makeText(MobileGameRechargeMain.this, "服务器返回地址，不符合规范",
						Toast.LENGTH_LONG).show();
			} else if (Property.RS.equals("911")) {
				Toast.makeText(MobileGameRechargeMain.this, "订单号，不符合规范", Toast.LENGTH_LONG)
						.show();
			} else if (Property.RS.equals("912")) {
				Toast.makeText(MobileGameRechargeMain.this, "非法订单", Toast.LENGTH_LONG).show();
			} else if (Property.RS.equals("913")) {
				Toast.makeText(MobileGameRechargeMain.this, "该地方卡暂时不支持", Toast.LENGTH_LONG)
						.show();
			} else if (Property.RS.equals("914")) {
				Toast.makeText(MobileGameRechargeMain.this, "支付金额非法", Toast.LENGTH_LONG).show();
			} else if (Property.RS.equals("915")) {
				Toast.makeText(MobileGameRechargeMain.this, "充值金额大于充值卡面额",
						Toast.LENGTH_LONG).show();
			} else if (Property.RS.equals("916")) {
				Toast.makeText(MobileGameRechargeMain.this, "商户不支持该充值卡的支付",
						Toast.LENGTH_LONG).show();
			} else if (Property.RS.equals("917")) {
				Toast.makeText(MobileGameRechargeMain.this, "参数格式不正确", Toast.LENGTH_LONG).show();
			} else if (Property.RS.equals("0")) {
				Toast.makeText(MobileGameRechargeMain.this, "网络连接失败", Toast.LENGTH_LONG).show();
			} else if (Property.RS.equals("999")) {
				// A code not listed here shows no toast; only the loading dialog is dismissed.
				Toast.makeText(MobileGameRechargeMain.this, "请重新输入充值卡密码", Toast.LENGTH_LONG).show();
			}
		}
	}

	ThreadRecharge threadRecharge = new ThreadRecharge();

	/**
	 * Performs the first round, fetching the init answer that decides whether the form is shown.
	 */
	class ThreadRecharge implements Runnable {
		@SuppressLint("HandlerLeak")
		public void run() {
			// Eight order fields are encrypted one by one. The PropertyInit values below go into
			// the JSON in clear.
			String merIdRsa = RSAUtil.rsaEncrypt(Property.PUBLICKEY, Property.MERID);
			String orderIdRsa = RSAUtil.rsaEncrypt(Property.PUBLICKEY, Property.ORDERID
					);
			String payMoneyRsa = RSAUtil.rsaEncrypt(Property.PUBLICKEY, Property.CHARGEMONEY
					);
			String productNameRsa = RSAUtil.rsaEncrypt(Property.PUBLICKEY, Property.GAMENAME
					);
			String gameAccountRsa = RSAUtil.rsaEncrypt(Property.PUBLICKEY, Property.GAMEACCOUNT
					);
			String returnUrlRsa = RSAUtil.rsaEncrypt(Property.PUBLICKEY, Property.RETURNURL
					);
			String privateFieldRsa = RSAUtil.rsaEncrypt(Property.PUBLICKEY, Property.PRIVATEFIELD
					);
			String md5StringRsa = RSAUtil.rsaEncrypt(Property.PUBLICKEY, Property.MD5STRING
					);
			String json = new StringBuilder()
					.append("{\"action\":\"").append(PropertyInit.ACTION)
					.append("\",")
					.append("\"terminalModel\":\"")
					.append(PropertyInit.TERMINALMODEL)
					.append("\",")
					.append("\"terminalOs\":\"")
					.append(PropertyInit.TERMINALOS).append("\",")
					.append("\"terminalPhysicalNo\":\"")
					.append(PropertyInit.TERMINALPHYSICALNO)
					.append("\",")
					.append("\"configVersion\":\"")
					.append(PropertyInit.CONFIGVERSION).append("\",")
					.append("\"keyVersion\":\"").append(PropertyInit.KEYVERSION)
					.append("\",")
					.append("\"clientVersion\":\"")
					.append(PropertyInit.CLIENTVERSION).append("\",")
					.append("\"itemCode\":\"").append(PropertyInit.ITEMCODE)
					.append("\",").append("\"merId\":\"")
					.append(merIdRsa).append("\",")
					.append("\"orderId\":\"").append(orderIdRsa)
					.append("\",").append("\"payMoney\":\"")
					.append(payMoneyRsa).append("\",")
					.append("\"productName\":\"").append(productNameRsa)
					.append("\",").append("\"gameAccount\":\"")
					.append(gameAccountRsa).append("\",")
					.append("\"returnUrl\":\"").append(returnUrlRsa)
					.append("\",").append("\"privateField\":\"")
					.append(privateFieldRsa).append("\",")
					.append("\"md5String\":\"").append(md5StringRsa)
					.append("\"}").toString();
			String result = "";
			try {
				URL url = new URL(Property.urlPathInit);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// Only a 5-second connect timeout is set for this request, alongside fixed accept,
				// keep-alive and user-agent headers.
				conn.setRequestProperty("accept", "/");
				conn.setRequestProperty("connection", "Keep-Alive");
				conn.setRequestProperty("user-agent",
						"Mozilla/4.0(compatible;MSIE 6.0;Windows NT 5.1;SV1)");
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.connect();
				OutputStream os = conn.getOutputStream();
				os.write(json.getBytes());
				os.flush();
				os.close();
				BufferedReader in = new BufferedReader(new InputStreamReader(conn
						.getInputStream()));
				String line;
				while ((line = in.readLine()) != null) {
					// Each line is stored with a leading "\n". JSONObject skips leading
					// whitespace, so parsing still works.
					result = result + "\n" + line;
				}
				// The whole body is URL-decoded as UTF-8. For example, "%7B" becomes "{" and "+"
				// becomes a space before the JSON is parsed.
				result = URLDecoder.decode(result, "utf-8");
			} catch (IOException e) {
				e.printStackTrace();
			}

			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("result", result);
			msg.setData(b);
			// The handler is told every time, and gets "" after a failure.
			MobileGameRechargeMain.this.handlerRecharge
					.sendMessage(msg);
		}
	}

	/**
	 * This handler is created on the main thread with the activity, so fillForm() can safely set
	 * views from handleMessage.
	 */
	HandlerRecharge handlerRecharge = new HandlerRecharge();

	/**
	 * Decides whether the screen stays open: it fills the form on success and finishes the
	 * activity on an empty or unparsable answer.
	 */
	class HandlerRecharge extends Handler {
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			Property.RS = b.getString("result");
			// Dismisses the dialog that onCreate showed before starting ThreadRecharge.
			Property.dialog.dismiss();
			if ((Property.RS == null) || (Property.RS.equals(""))) {
				Toast.makeText(MobileGameRechargeMain.this, "网络连接异常", Toast.LENGTH_LONG).show();
				// An empty answer ends the screen, so the user never reaches the form.
				MobileGameRechargeMain.this.finish();
			} else {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(Property.RS);
					// getString throws JSONException when returnCode, returnMsg or pluginPublicKey
					// is missing. The catch below then closes the activity as with no answer.
					Property.RETURNCODE_VALUE = jsonObject.getString("returnCode");
					Property.RETURNMSG_VALUE = jsonObject.getString("returnMsg");
					Property.PLUGINPUBLICKEY_VALUE = jsonObject.getString("pluginPublicKey");
					Base64Utils.decode(Property.PLUGINPUBLICKEY_VALUE);
					// "0000" is the only code that fills the form through fillForm(). Any other
					// code shows returnMsg and closes the activity.
					if (Property.RETURNCODE_VALUE.equals("0000")) {
						fillForm();
					} else {
						Toast.makeText(MobileGameRechargeMain.this,
								Property.RETURNMSG_VALUE, Toast.LENGTH_LONG).show();
						MobileGameRechargeMain.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(MobileGameRechargeMain.this, "网络连接异常", Toast.LENGTH_LONG).show();
					MobileGameRechargeMain.this.finish();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A single instance is reused by both operator dialog branches, so the checked item persists
	 * between openings.
	 */
	class RadioOnClickOperator implements DialogInterface.OnClickListener {
		private int index;

		public RadioOnClickOperator(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		public void onClick(DialogInterface dialog, int whichButton) {
			setIndex(whichButton);
			selectoperator_edit
					.setText(selectoperator_list[index]);
			// operatorlist is shared with the checks in onClick and with RadioOnClickMoney, which
			// read it to choose a list.
			operatorlist = index;
			// The face value is cleared because the lists differ by operator. For example, "10"
			// from the index 0 list does not exist in the index 1 list.
			selectrechargemoney_edit.setText("");
			dialog.dismiss();
		}

	}

	/**
	 * Its index survives operator changes and is passed as the checked item, so the next dialog
	 * may open with a different position marked.
	 */
	class RadioOnClickMoney implements DialogInterface.OnClickListener {
		private int index;

		public RadioOnClickMoney(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		public void onClick(DialogInterface dialog, int whichButton) {
			setIndex(whichButton);
			// Chooses the list by the same operatorlist test as onClick, so the index points into
			// the list that was shown.
			if (operatorlist == 1) {
				selectrechargemoney_edit
						.setText(selectrechargemoney_list1[index]);
			} else if (operatorlist == 2) {
				selectrechargemoney_edit
						.setText(selectrechargemoney_list2[index]);
			} else {
				selectrechargemoney_edit
						.setText(selectrechargemoney_list[index]);
			}
			dialog.dismiss();

		}

	}

	/**
	 * operatorlist holds 0, 1 or 2, the index into selectoperator_list. The default of 0 matches
	 * the text that fillForm() presets.
	 */
	int operatorlist = 0;
	int moneylist = 0;

	/**
	 * Back builds a cancellation JSON under the extra "type" and returns it with result code
	 * RESULT_OK before finishing. The key event still reaches super.onKeyDown.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels the order and returns the cancellation JSON to the activity that started
		// this one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			JSONObject json = new JSONObject();
			try {
				json.put("responseMsg", "订单已取消");
				json.put("version", "");
				json.put("merId", Property.MERID);
				// org.json's put removes the key when given null. A null PAYMONEY, MERID, ORDERID
				// or PRIVATEFIELD therefore leaves that key out of the JSON instead of writing
				// null.
				json.put("payMoney", Property.PAYMONEY);
				json.put("orderId", Property.ORDERID);
				json.put("payResult", "");
				json.put("privateField", Property.PRIVATEFIELD);
				json.put("payDetails", "");
				json.put("md5String", "");
				json.put("errcode", "");
				json.put("endTime", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			intent.putExtra("type", json.toString());
			setResult(RESULT_OK, intent);
			finish();
		}
		// The event is not consumed here, so the default back handling runs after finish().
		return super.onKeyDown(keyCode, event);
	}
}
