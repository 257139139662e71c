/*
 * Holds the values of one game recharge order as plain strings: game, account, amounts, operator,
 * merchant and order identifiers, plugin partner data, and a second group of strings whose names
 * end in _text or _edit. Each field has a getter/setter pair that stores or returns the reference
 * unchanged, with no validation, trimming or conversion. Every field starts as null, and an unset
 * value stays null until a setter runs. The fields are package-private, so other classes in this
 * package can read and write them without the accessors.
 */
package com.brirolix.android.mobilegamerechargetool;

public class MobileRechargePerson{
	/**
	 * Amounts such as chargeMoney and payMoney are kept as text, so nothing here parses them,
	 * checks their range or rejects a malformed number.
	 */
	String gameName;
	String gameAccount;
	String chargeMoney;
	/**
	 * Property defines the matching request key OPERATOR and the operator codes "0", "1" and "2",
	 * but this field accepts any string, including null.
	 */
	String operator;
	String serialNumber;
	String tradeDate;
	String merUserName;
	String merUserMail;
	String merId;
	String queryType;
	String orderId;
	String payMoney;
	String pluginPartner;
	String pluginVersion;
	/**
	 * Pairs with the PRIVATEFIELD key in Property; the value is carried through as given.
	 */
	String privateField; 
	String returnUrl;
	
	/**
	 * The _text and _edit strings form a separate group that no code in this class links to the
	 * order fields above, so setting one never updates the other.
	 */
	String gamename_text;
	String transaction_text;
	String rechargemoney_text;
	String gameaccount_text;
	String selectoperator_edit;
	String selectrechargemoney_edit;
	String plrechargemoney_edit;
	String rechargecardnumber_edit;
	String rechargecardpassw_edit;
	String explains_text;
	
	/**
	 * Accessors have no side effects, so setters can be called in any order and repeated calls
	 * simply overwrite the last value.
	 */
	public String getPrivateField() {
		return privateField;
	}
	public void setPrivateField(String privateField) {
		this.privateField = privateField;
	}
	public String getReturnUrl() {
		return returnUrl;
	}
	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}
	public String getGamename_text() {
		return gamename_text;
	}
	public void setGamename_text(String gamename_text) {
		this.gamename_text = gamename_text;
	}
	public String getTransaction_text() {
		return transaction_text;
	}
	public void setTransaction_text(String transaction_text) {
		this.transaction_text = transaction_text;
	}
	public String getRechargemoney_text() {
		return rechargemoney_text;
	}
	public void setRechargemoney_text(String rechargemoney_text) {
		this.rechargemoney_text = rechargemoney_text;
	}
	public String getGameaccount_text() {
		return gameaccount_text;
	}
	public void setGameaccount_text(String gameaccount_text) {
		this.gameaccount_text = gameaccount_text;
	}
	public String getPlrechargemoney_edit() {
		return plrechargemoney_edit;
	}
	public void setPlrechargemoney_edit(String plrechargemoney_edit) {
		this.plrechargemoney_edit = plrechargemoney_edit;
	}
	public String getSelectoperator_edit() {
		return selectoperator_edit;
	}
	public void setSelectoperator_edit(String selectoperator_edit) {
		this.selectoperator_edit = selectoperator_edit;
	}
	public String getSelectrechargemoney_edit() {
		return selectrechargemoney_edit;
	}
	public void setSelectrechargemoney_edit(String selectrechargemoney_edit) {
		this.selectrechargemoney_edit = selectrechargemoney_edit;
	}
	public String getRechargecardnumber_edit() {
		return rechargecardnumber_edit;
	}
	public void setRechargecardnumber_edit(String rechargecardnumber_edit) {
		this.rechargecardnumber_edit = rechargecardnumber_edit;
	}
	public String getRechargecardpassw_edit() {
		return rechargecardpassw_edit;
	}
	public void setRechargecardpassw_edit(String rechargecardpassw_edit) {
		this.rechargecardpassw_edit = rechargecardpassw_edit;
	}
	public String getExplains_text() {
		return explains_text;
	}
	public void setExplains_text(String explains_text) {
		this.explains_text = explains_text;
	}
	public String getGameName() {
		return gameName;
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	public String getGameAccount() {
		return gameAccount;
	}
	public void setGameAccount(String gameAccount) {
		this.gameAccount = gameAccount;
	}
	public String getChargeMoney() {
		return chargeMoney;
	}
	public void setChargeMoney(String chargeMoney) {
		this.chargeMoney = chargeMoney;
	}
	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public String getTradeDate() {
		return tradeDate;
	}
	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}
	public String getMerUserName() {
		return merUserName;
	}
	public void setMerUserName(String merUserName) {
		this.merUserName = merUserName;
	}
	public String getMerUserMail() {
		return merUserMail;
	}
	public void setMerUserMail(String merUserMail) {
		this.merUserMail = merUserMail;
	}
	public String getMerId() {
		return merId;
	}
	public void setMerId(String merId) {
		this.merId = merId;
	}
	public String getQueryType() {
		return queryType;
	}
	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getPayMoney() {
		return payMoney;
	}
	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}
	public String getPluginPartner() {
		return pluginPartner;
	}
	public void setPluginPartner(String pluginPartner) {
		this.pluginPartner = pluginPartner;
	}
	public String getPluginVersion() {
		return pluginVersion;
	}
	/**
	 * The last accessor pair follows the same rule: a null or empty string is stored as is.
	 */
	public void setPluginVersion(String pluginVersion) {
		this.pluginVersion = pluginVersion;
	}
	
	
}
