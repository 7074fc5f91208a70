/*
 * Holds a flat record of 27 payment and account-change fields, each tied to one snake_case JSON
 * key, and converts it to and from an org.json JSONObject. fromJson builds a new record by reading
 * every key with lenient opt lookups, and toJson writes the same key set back out. Between the
 * two, the getters and setters each read or write a single field, with no checks and no state
 * shared across fields.
 */
package com.telnotix.base.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accessor names use the JSON key spelling rather than the field names, so getLog_id returns
 * logId, which fromJson fills from "log_id".
 */
public class RECHARGE_DETAIL implements Serializable {
	private String payCode;
	private String formattedPayFee;
	private String formattedRealAmount;
	/**
	 * payFee and realAmount are the only numeric fields and default to 0.0. Every other field is
	 * kept as text, including the amounts.
	 */
	private double payFee;
	/**
	 * amount is text, so a JSON number such as {"amount":100} is read by fromJson as the string
	 * "100" and written back by toJson as a JSON string.
	 */
	private String amount;
	private String formattedAmount;
	private String userNote;
	private String payName;
    private String type;
    private String typeLabel;
    private String payStatus;

    private String bankName;
    private String bankCard;
    private String addTime;
    private String payId;
    private String orderSn;
    private String status;
    private String adminUser;
    private String logId;
    private String userId;
    private String accountId;
    
    private String changeAmount;
    private String formattedChangeAmount;
    private double realAmount;
    private String labelType;
    private String labelStatus;

    
    
    
    private String formattedChangeTime;
    
    public String getLog_id() {
		return logId;
	}


	public void setLog_id(String log_id) {
		this.logId = log_id;
	}


	public String getChange_amount() {
		return changeAmount;
	}


	public void setChange_amount(String change_amount) {
		this.changeAmount = change_amount;
	}


	public String getFormatted_change_amount() {
		return formattedChangeAmount;
	}


	public void setFormatted_change_amount(String formatted_change_amount) {
		this.formattedChangeAmount = formatted_change_amount;
	}
    
    
    public String getLabel_type() {
		return labelType;
	}


	public void setLabel_type(String label_type) {
		this.labelType = label_type;
	}


	public String getFormatted_change_time() {
		return formattedChangeTime;
	}


	public void setFormatted_change_time(String formatted_change_time) {
		this.formattedChangeTime = formatted_change_time;
	}


	public String getStatus() {
		return status;
	}


	public void setStatus(String status) {
		this.status = status;
	}


	public String getLabel_status() {
		return labelStatus;
	}


	public void setLabel_status(String label_status) {
		this.labelStatus = label_status;
	}


	public double getReal_amount() {
		return realAmount;
	}


	public void setReal_amount(double real_amount) {
		this.realAmount = real_amount;
	}


	public String getFormatted_real_amount() {
		return formattedRealAmount;
	}


	public void setFormatted_real_amount(String formatted_real_amount) {
		this.formattedRealAmount = formatted_real_amount;
	}


	public double getPay_fee() {
		return payFee;
	}

	
	public void setPay_fee(double pay_fee) {
		this.payFee = pay_fee;
	}

	
	public String getFormatted_pay_fee() {
		return formattedPayFee;
	}

	
	public void setFormatted_pay_fee(String formatted_pay_fee) {
		this.formattedPayFee = formatted_pay_fee;
	}

	
	public String getPay_code() {
		return payCode;
	}
	
	public void setPay_code(String pay_code) {
		this.payCode = pay_code;
	}
	
	public String getOrder_sn() {
		return orderSn;
	}

	public void setOrder_sn(String order_sn) {
		this.orderSn = order_sn;
	}


	public String getAccount_id() {
		return accountId;
	}


	public String getUser_id() {
		return userId;
	}

	public void setUser_id(String user_id) {
		this.userId = user_id;
	}
	
	public String getAdmin_user() {
		return adminUser;
	}

	public void setAdmin_user(String admin_user) {
		this.adminUser = admin_user;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getFormatted_amount() {
		return formattedAmount;
	}

	public void setFormatted_amount(String formatted_amount) {
		this.formattedAmount = formatted_amount;
	}

	public String getAdd_time() {
		return addTime;
	}

	public void setAdd_time(String add_time) {
		this.addTime = add_time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The field is stored under the key "type_lable", spelled that way in both fromJson and
	 * toJson. Changing the spelling on only one side would make that value come back as "" after a
	 * round trip.
	 */
	public String getType_lable() {
		return typeLabel;
	}

	public void setType_lable(String type_lable) {
		this.typeLabel = type_lable;
	}

	public String getPay_name() {
		return payName;
	}

	public void setPay_name(String pay_name) {
		this.payName = pay_name;
	}

	public String getPay_status() {
		return payStatus;
	}

	public void setPay_status(String pay_status) {
		this.payStatus = pay_status;
	}

	/**
	 * This setter sits apart from getAccount_id but writes the same accountId field.
	 */
	public void setAccount_id(String account_id) {
		this.accountId = account_id;
	}

	public String getUser_note() {
		return userNote;
	}

	public void setUser_note(String user_note) {
		this.userNote = user_note;
	}


	public String getPay_id() {
		return payId;
	}


	public void setPay_id(String pay_id) {
		this.payId = pay_id;
	}


	public String getBank_name() {
		return bankName;
	}


	public void setBank_name(String bank_name) {
		this.bankName = bank_name;
	}


	public String getBank_card() {
		return bankCard;
	}


	public void setBank_card(String bank_card) {
		this.bankCard = bank_card;
	}

	/**
	 * Null input returns null, so callers must check the result before using it. Each text field
	 * is read with optString, so an absent key gives "" rather than null. A record built here
	 * therefore never holds a null string.
	 */
	public static RECHARGE_DETAIL fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		RECHARGE_DETAIL item = new RECHARGE_DETAIL();

		// Fields are assigned directly instead of through the setters, so any logic later added to
		// a setter will not run for parsed records.
		item.accountId = json.optString("account_id");
		item.userId = json.optString("user_id");
		item.adminUser = json.optString("admin_user");
		item.amount = json.optString("amount");
		item.formattedAmount = json.optString("formatted_amount");
		item.userNote = json.optString("user_note");
		item.type = json.optString("type");

		item.typeLabel = json.optString("type_lable");
		item.payName = json.optString("pay_name");
		item.payId = json.optString("pay_id");
		item.payStatus = json.optString("pay_status");
		
		item.addTime = json.optString("add_time");
		item.orderSn = json.optString("order_sn");
		item.payCode = json.optString("pay_code");
		// An absent or non-numeric real_amount reads as 0, since toJson cannot write NaN back.
		item.realAmount = json.optDouble("real_amount", 0);
		// The formatted_ text fields are read separately from their numeric or raw counterparts,
		// and nothing here keeps the two in agreement.
		item.formattedRealAmount = json.optString("formatted_real_amount");
		// Same rule as real_amount: a missing or non-numeric pay_fee reads as 0.
		item.payFee =json.optDouble("pay_fee", 0);
		item.formattedPayFee = json.optString("formatted_pay_fee");
		
		item.bankName = json.optString("bank_name");
		item.bankCard = json.optString("bank_card");
		item.logId = json.optString("log_id");
		item.changeAmount = json.optString("change_amount");
		item.formattedChangeAmount = json.optString("formatted_change_amount");
		item.labelType = json.optString("label_type");
		item.formattedChangeTime = json.optString("formatted_change_time");
		item.status = json.optString("status");
		item.labelStatus = json.optString("label_status");

		return item;
	}

	/**
	 * Writes the same 27 keys that fromJson reads, so passing the output back to fromJson restores
	 * each field. The exception is a null text field: put drops any key whose value is null, and
	 * that field then comes back as "".
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("account_id", accountId);
		json.put("user_id", userId);
		json.put("admin_user", adminUser);
		json.put("amount", amount);
		json.put("formatted_amount", formattedAmount);
		json.put("user_note", userNote);
		json.put("type", type);
		json.put("type_lable", typeLabel);
		json.put("pay_name", payName);
		json.put("pay_id", payId);
		json.put("pay_status", payStatus);
		json.put("add_time", addTime);
		json.put("order_sn", orderSn);
		json.put("pay_code", payCode);
		// put rejects NaN and infinite doubles with a JSONException; fromJson never leaves NaN.
		json.put("real_amount", realAmount);
		json.put("formatted_real_amount", formattedRealAmount);
		// Doubles are written as JSON numbers. A pay_fee that arrived as the string "2.5"
		// therefore leaves as the number 2.5, which changes its JSON type across a round trip.
		json.put("pay_fee", payFee);
		json.put("formatted_pay_fee", formattedPayFee);
		
		// These two keys are written in a different order from fromJson. This does not matter,
		// because fromJson looks up every value by key name.
		json.put("bank_card", bankCard);
		json.put("bank_name", bankName);
		
		json.put("log_id", logId);
		json.put("change_amount", changeAmount);
		json.put("formatted_change_amount", formattedChangeAmount);
		json.put("label_type", labelType);
		json.put("formatted_change_time", formattedChangeTime);
		json.put("status", status);
		json.put("label_status", labelStatus);
		
		
		// Each call builds a fresh JSONObject, so later setter calls on this record do not change
		// an object that was already returned.
		return json;
	}

}
