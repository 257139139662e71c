/*
 * Shared static toolkit for the recharge plugin: request and response key names, result and error
 * code strings, service endpoints, and small UI helpers. showLoadingDialog and dingshiqi work as a
 * pair: the first keeps the shown dialog in the static dialog field, and the timer task started by
 * the second dismisses whatever dialog that field holds when it fires. getResourceId resolves
 * layouts, styles and ids by name at runtime instead of through compiled constants, and both
 * BaseActivity and showLoadingDialog depend on it. All state is static, so each later call
 * replaces the dialog, timer and context of an earlier one.
 */
package com.brirolix.android.mobilegamerechargetool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class Property {
	/**
	 * Mutable and starts empty; nothing in this class assigns it.
	 */
	public static String sessionId = "";
	/**
	 * These terminal and version values are final compile-time constants, so changing one needs a
	 * rebuild of every class that uses it.
	 */
	public static final String ACTION_VALUE = "Init_Client";
	public static final String TERMINALMODEL_VALUE = "3GW100";
	public static final String TERMINALOS_VALUE = "Android 2.1";
	public static final String TERMINALPHYSICALNO_VALUE = "IMEI";
	public static final String CONFIGVERSION_VALUE = "key0000";
	public static final String KEYVERSION_VALUE = "key0001";
	public static final String CLIENTVERSION_VALUE = "10000";
	public static final String ITEMCODE_VALUE = "123";

	/**
	 * The three endpoints are non-final statics, so callers can point them elsewhere at runtime
	 * before making requests.
	 */
	public static String urlPathInit = "http://pay.vendor.example/interface/version3/plugin/initialization.aspx";
	public static String urlPathQuery = "http://pay.vendor.example/interface/version3/plugin/query.aspx";
	public static String urlPathEntry = "http://pay.vendor.example/interface/version3/plugin/entry.aspx";
	/**
	 * (充值卡面值)
	 */
	public static String CZMONEY = "czmoney";
	/**
	 * (充值卡号)
	 */
	public static String RECHARGECARD_NUMBER = "number";
	/**
	 * (充值卡密码)
	 */
	public static String RECHARGECARD_PASSWORD = "password";
	/**
	 * (所接插件方合作伙伴的id)
	 */
	public static final String PLUGINPARTNER = "pluginPartner";
	/**
	 * (商户号)
	 */
	public static String MERID = "merId";
	/**
	 * (合作伙伴相关的信息)
	 */
	public static final String PLUGINTYPE = "pluginType";
	/**
	 * 商户订单号
	 */
	public static String ORDERID = "orderId";
	/**
	 * 异步返回充值结果的URL地址
	 */
	public static String RETURNURL = "returnUrl";
	/**
	 * 游戏币名称
	 */
	public static String PRODUCTNAME = "productName";
	/**
	 * md5摘要生成的字符串
	 */
	public static String MD5STRING = "md5String";
	/**
	 * md5摘要生成的字符串
	 */
	public static String MD5STRINGS = "md5Strings";
	/**
	 * 充值卡面值
	 */
	public static String PAYMONEY = "payMoney";
	/**
	 * 用于业务校验生成的字符串
	 */
	public static String MONEYSTRINGS = "moneyStrings";

	/**
	 * Default value paired with the RETURNURL key; like the endpoints it is not final.
	 */
	public static String RETURNURL_VALUE = "http://pay.vendor.example/demo/version3/common/serverReceive.jsp";
	/**
	 * 私有字段
	 */
	public static String PRIVATEFIELD = "privateField";
	/**
	 * 返回码
	 */
	public static final String RETURNCODE = "returnCode";

	/**
	 * 返回码描述
	 */
	public static final String RETURNMSG = "returnMsg";

	/**
	 * (充值的游戏名称)
	 */
	public static String GAMENAME = "gameName";
	/**
	 * (充值的账号、游戏角色名)
	 */
	public static String GAMEACCOUNT = "gameAccount";
	/**
	 * (充值金额)
	 */
	public static String CHARGEMONEY = "chargeMoney";
	/**
	 * (运营商种类,0（中国移动）、1（中国联通）、2（中国电信）)
	 */
	public static String OPERATOR = "operator";
	/**
	 * 中国移动
	 */
	public static final String CHINAMOBILE = "0";
	/**
	 * 中国联通
	 */
	public static final String CHINAUNICOM = "1";
	/**
	 * 中国电信
	 */
	public static final String CHINATELECOM = "2";

	/**
	 * 请求信息 PMRQ101 OPERATOR错误 PMRQ102 CHARGEMONEY错误 PMRQ104 GAMENAME错误
	 * PMRQ105 GAMEACCOUNT错误 PMRQ106 GAMEACCOUNT错误 PMRQ107 游戏服务器对时错误
	 * PMRQ108 游戏服务器流水错误 PMRQ109 返回地址错误 PMRQ200 服务器分发错误
	 * PMRQ902 OPERATOR与接入方金额不一致 PMRQ903 错误的CHARGEMONEY PMRQ904
	 * 该手机接入停止接受充值处理 PMRQ905 碎片数据错误 PMRQ906 无效的碎片数据 PMRQ908
	 * 客户端参数非法，可能客户端版本过低 PMRQ910 非pay域名访问 PMRQ911 非法访问，访问源地址不在白名单
	 * PMRQ912 非法访问，关键字段不能为空 PMRQ913 密钥验证失败 PMRQ914 GAMEACCOUNT超长
	 * PMRQ915 游戏名非法 PMRQ916 协议版本过低 PMRQ917 -- PMRQ999 服务器内部错误
	 */
	public static String RS = "rs";

	/**
	 * The RS_ codes are the numeric parts of the PMRQ codes listed above, held as strings so they
	 * compare with equals against response text; RS_0 below marks success.
	 */
	public static final String RS_101 = "101";
	public static final String RS_102 = "102";
	public static final String RS_104 = "104";
	public static final String RS_105 = "105";
	public static final String RS_106 = "106";
	public static final String RS_107 = "107";
	public static final String RS_108 = "108";
	public static final String RS_109 = "109";
	public static final String RS_200 = "200";
	public static final String RS_902 = "902";
	public static final String RS_903 = "903";
	public static final String RS_904 = "904";
	public static final String RS_905 = "905";
	public static final String RS_906 = "906";
	public static final String RS_908 = "908";
	public static final String RS_910 = "910";
	public static final String RS_911 = "911";
	public static final String RS_912 = "912";
	public static final String RS_913 = "913";
	public static final String RS_914 = "914";
	public static final String RS_915 = "915";
	public static final String RS_916 = "916";
	public static final String RS_917 = "917";
	public static final String RS_999 = "999";
	/**
	 * 充值调用成功
	 */
	public static final String RS_0 = "0";

	/**
	 * (请求结果的返回码键值名，对应初始化信息返回的resulta数组的下标)
	 */
	public static String RETURNCODE_VALUE = "resulta[0]";
	/**
	 * (请求结果的返回码描述键值名，对应初始化信息返回的resulta数组的下标)
	 */
	public static String RETURNMSG_VALUE = "resulta[1]";
	/**
	 * (请求结果的商品描述键值名，对应初始化信息返回的resulta数组的下标)
	 */
	public static String PAYDES_VALUE = "resulta[2]";
	/**
	 * (支付状态的键值名，对应初始化信息返回的resulta数组的下标)
	 */
	public static String PAYSTATUS_VALUE = "resulta[3]";
	/**
	 * 支付状态
	 */
	public static String PAYSTATUS = "payStatus";
	/**
	 * The names count in order but the values do not: ONE is "1", TWO is "0" and THREE is "2".
	 * Compare against the constant itself, never against an assumed position.
	 */
	public static final String PAYSTATUS_ONE = "1";
	public static final String PAYSTATUS_TWO = "0";
	public static final String PAYSTATUS_THREE = "2";
	/**
	 * (临时密钥对公钥)
	 */
	public static final String PLUGINPUBLICKEY = "pluginPublicKey";
	/**
	 * (临时密钥对公钥的键值名，对应初始化信息返回的resulta数组的下标)
	 */
	public static String PLUGINPUBLICKEY_VALUE = "resulta[4]";
	/**
	 * (查询接口请求结果
	 * 000:支付成功
	 * 001:支付失败 支付失败失败请检查本地的卡号和密码是否正常
	 * 002:待处理
	 * 003:查询超时)
	 */
	public static String QUERYRESULT_VALUE = "resulta[5]";
	/**
	 * ONE to FOUR follow the listed query results in order, so ONE ("000") means payment succeeded
	 * and FOUR ("003") means the query timed out; the codes are three-character strings, distinct
	 * from RS_0.
	 */
	public static final String QUERYRESULT = "queryResult";
	public static final String QUERYRESULT_ONE = "000";
	public static final String QUERYRESULT_TWO = "001";
	public static final String QUERYRESULT_THREE = "002";
	public static final String QUERYRESULT_FOUR = "003";
	/**
	 * (请求类型)
	 */
	public static final String QUERYTYPE_VALUE = "resulta[6]";
	/**
	 * (错误信息私有字段) 
	 */
	public static String PRIVATEFIELD_ERR = "resulta[10]";
	/**
	 * (错误信息md5校验串)
	 */
	public static String MD5STRING_ERR = "resulta[11]";
	/**
	 * (错误信息订单有效性)
	 */
	public static String ENDTIME_ERR = "resulta[12]";
	/**
	 * (充值返回的code键值)
	 */
	public static String ERRCODE_ERR = "resulta[13]";
	/**
	 * (充值返回，充值面值)
	 */
	public static String PAYMONEY_ERR = "resulta[14]";
	/**
	 * (卡余额)
	 */
	public static String CARDBALANCE_ERR = "resulta[15]";
	/**
	 * (卡号)
	 */
	public static String CARDNO_ERR = "resulta[16]";
	/**
	 * (卡余额)
	 */
	public static String CARDBALANCE = "cardBalance";
	/**
	 * 订单日期
	 */
	public static final String ORDERDATE = "orderDate";
	/**
	 * (返回的查询结果代码)
	 */
	public static String ERRCODE_VALUE = "resulta[7]";
	/**
	 * (初始化，异步充值时的返回错误码)
	 */
	public static final String ERRCODER = "errCode";
	/**
	 * 请求数据包格式错误
	 */
	public static final String ERRCODE_200 = "200";
	/**
	 * 请求参数合法性验证失败
	 */
	public static final String ERRCODE_201 = "201";
	/**
	 * 请求时间不合法
	 */
	public static final String ERRCODE_202 = "202";
	/**
	 * 密钥验证失败
	 */
	public static final String ERRCODE_203 = "203";
	/**
	 * 无法识别的手机类型
	 */
	public static final String ERRCODE_204 = "204";
	/**
	 * 协议版本过低
	 */
	public static final String ERRCODE_205 = "205";
	/**
	 * 找不到密钥
	 */
	public static final String ERRCODE_206 = "206";
	/**
	 * 请求数据解码失败
	 */
	public static final String ERRCODE_207 = "207";
	/**
	 * 密钥文件发送失败
	 */
	public static final String ERRCODE_208 = "208";
	/**
	 * 来源不合法，不允许访问
	 */
	public static final String ERRCODE_209 = "209";
	/**
	 * 无效的描述文件
	 */
	public static final String ERRCODE_210 = "210";
	/**
	 * 描述文件有效期已过
	 */
	public static final String ERRCODE_211 = "211";
	/**
	 * 描述文件当天请求量超过限制
	 */
	public static final String ERRCODE_212 = "212";
	/**
	 * 手机品牌与手机型号不匹配
	 */
	public static final String ERRCODE_213 = "213";
	/**
	 * 手机标识验证失败
	 */
	public static final String ERRCODE_214 = "214";
	/**
	 * 个人描述文件检测失败
	 */
	public static final String ERRCODE_215 = "215";
	/**
	 * 使用统计
	 */
	public static final String ERRCODE_216 = "216";
	/**
	 * Mac地址不能为空
	 */
	public static final String ERRCODE_217 = "217";
	/**
	 * 协议版本不能为空
	 */
	public static final String ERRCODE_218 = "218";
	/**
	 * Mac地址不合法
	 */
	public static final String ERRCODE_219 = "219";
	/**
	 * IMSI、IMEI、Mac中必须有1个不能为空
	 */
	public static final String ERRCODE_220 = "220";
	/**
	 * aid不能为空
	 */
	public static final String ERRCODE_221 = "221";
	/**
	 * 手机标识当天请求量超过限制
	 */
	public static final String ERRCODE_222 = "222";

	/**
	 * Key material stored as one Base64 text string; it is public and not final, so any code can
	 * replace it.
	 */
	public static String PUBLICKEY = " MIIC+zCCAmSgAwIBAgIBATANBgkqhkiG9w0BAQUFADCBkDELMAkGA1UEBhMCQ04xDjAMBgNVBAgTBUhlYmVpMRUwEwYDVQQHEwxTaGlqaWF6aHVhbmcxEzARBgNVBAoTCnFpYW5kYWliYW8xETAPBgNVBAsTCGtlaHVkdWFuMREwDwYDVQQDEwh3YW5nbWVuZzEfMB0GCSqGSIb3DQEJARYQNDA4NDIwOTA4QHFxLmNvbTAeFw0xMzAxMjIwMjQ5MDZaFw0xNDAxMjIwMjQ5MDZaMHkxCzAJBgNVBAYTAkNOMQ4wDAYDVQQIEwVIZWJlaTETMBEGA1UEChMKcWlhbmRhaWJhbzERMA8GA1UECxMIa2VodWR1YW4xETAPBgNVBAMTCHdhbmdtZW5nMR8wHQYJKoZIhvcNAQkBFhA0MDg0MjA5MDhAcXEuY29tMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDURnMvnPuNMHarN+BCidU8Nv4IxzT64o2erg0g1HFe/AcQphB5BTsnVQgRwtn1y0VbOv2CCGUL/I38SwCwidFXYl9eHkZk8DDCDjdkau5CW7JkEPVdgMJIYhfjYcoAzst7AB/0yyz4NsCv6vACIOA2qoEA0D86K2VvD7ytal7KcwIDAQABo3sweTAJBgNVHRMEAjAAMCwGCWCGSAGG+EIBDQQfFh1PcGVuU1NMIEdlbmVyYXRlZCBDZXJ0aWZpY2F0ZTAdBgNVHQ4EFgQULKVlWDJZ02Esq7bOdonaUQDCFggwHwYDVR0jBBgwFoAUMAns00Xscqyz02dfeaL8z757wAwwDQYJKoZIhvcNAQEFBQADgYEAQM9D4lhvNN6P2m9BxuILDvMVbI3jQyZbHevqAkNOXaghHKp6e4HLlfygmMLQyEX7D1keLaAmVaQFD18UlLYC/UWVry48oLYAxi42FGHi9bb7f1EwPuuQhQID90sJe0tkvD8unB3M+VTjv1izISMMH/TXhiM8tgzoGMopHfu97WQ=";

	/**
	 * These fields hold only the most recent loading dialog and timeout timer. A second
	 * showLoadingDialog or dingshiqi call overwrites them without dismissing or cancelling the
	 * earlier ones.
	 */
	public static Dialog dialog;
	public static Timer timer;
	public static TimerTask task;
	/**
	 * Both values are reassigned on every showLoadingDialog call.
	 */
	static Context context;
	static String mobilePropety;
	
	/**
	 * 自定义有关内容提示加载框
	 * 
	 * @param activity 显示加载框的界面
	 */
	public static void showLoadingDialog(Activity activity) {
		// The dialog itself is built with the activity, because a dialog needs an activity window.
		// The base context is used only for the resource lookups.
		context = activity.getBaseContext();
		mobilePropety = activity.getApplication().getPackageName();
		int szf_reading = Property.getResourceId(context, "szf_reading", "layout", context.getPackageName());
		// If the layout name is not found, getResourceId returns 0 and inflate throws
		// Resources.NotFoundException here.
		View v = activity.getLayoutInflater().inflate(szf_reading, null);
		int szf_dialog = Property.getResourceId(context, "szf_dialog", "style", context.getPackageName());
		dialog = new Dialog(activity, szf_dialog);
		dialog.setContentView(v);
		dialog.show();
		// These settings take effect even though show already ran. Neither the back key nor a
		// touch outside closes the dialog, so it goes away only through dismiss, for example from
		// the dingshiqi timer task.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}
	
		/**
		 * 设置加载框超时
		 */
		public static void dingshiqi(Activity activity) {
			// A Timer runs its task on its own background thread, not on the UI thread.
			timer = new Timer();
			task = new TimerTask() {
				@Override
				public void run() {
					// The check covers the case where dingshiqi runs without showLoadingDialog
					// ever having created a dialog.
					if (Property.dialog != null) {
						Property.dialog.dismiss();
					}
					Intent intent = new Intent(activity, null);
					activity.startActivity(intent);
					
					// This cancels the timer held in the static field at the moment the task runs.
					// If dingshiqi was called again in the meantime, it stops the newer timer.
					Property.timer.cancel();
				}
			};
			// The first run comes 30000 ms (30 s) after scheduling, and the period is 50000 ms.
			// Because run cancels the timer at its end, a normal run fires only once.
			timer.schedule(task, 30000, 50000);
		}
	/**
	 * 显示提示信息对话框
	 * 
	 * @param context 上下文
	 * @param message 提示信息
	 * @return 新建的对话框
	 */
	public static Dialog createDialog(Context context, String message) {
		// builder.show creates and displays the AlertDialog in one step and returns it. With no
		// buttons set, the user can close it only by the default back or outside-touch cancel.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		return builder.show();
	}
	/**
	 * 获取资源控件id
	 * @param context 上下文
	 * @param name 资源名
	 * @param type 资源类型
	 * @param packageName 包名
	 * @return 资源id，找不到包时为0
	 */
	public static int getResourceId(Context context, String name, String type,
	        String packageName) {
	    // Going through the named package's Resources lets the lookup target any installed
	    // package, not only the caller's. For example, getResourceId(ctx, "szf_reading", "layout",
	    // ctx.getPackageName()) returns that layout's id.
	    PackageManager pm = context.getPackageManager();//获取包管理器
	    Resources themResources=null;
	    int id = 0;
	    try {
	        themResources = pm.getResourcesForApplication(packageName);//通过包名获取资源
	        // getIdentifier returns 0 when no resource of that name and type exists, so a
	        // misspelled name yields 0 without an exception.
	        id = themResources.getIdentifier(name, type, packageName);//获取资源id
	    } catch (PackageManager.NameNotFoundException e) {
	        // A missing package is only logged; the method then returns the initial 0 instead of
	        // throwing.
	        Log.e("异常", "getResourceId "+e);
	        e.printStackTrace();
	    }
	    // Callers pass the result straight to setContentView, inflate or the Dialog constructor,
	    // so a 0 from here surfaces there as a failure or a default.
	    return id;
	}
}
