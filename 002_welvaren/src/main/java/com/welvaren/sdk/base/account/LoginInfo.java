/*
 * Holds the fields of one login response as strings and converts them between JSON, this object
 * and an Android Bundle. fromJson reads the server keys, several of them in snake_case, into
 * camelCase fields and uses an empty string for any absent key. toJson and toBundle write the
 * fields back under those keys. Every field starts non-null, so callers can compare or concatenate
 * without null checks.
 */
package com.welvaren.sdk.base.account;

import android.os.Bundle;

import com.welvaren.sdk.base.support.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfo
{
	public String suid;
	public String username;
	public String accessToken;
	public String autoStr;
	public String timestamp;
	public String expiresIn;
	public String signStr;
	public String suidSignStr;
	public String targetServerId;
	public String comeFrom;
	public String isTmpAccount;
	public String warnTmpUserBindMinTime;
	public String source;
	public String isNewUser;
	public String userType;
	public String isNewGameUser;
	// the saved password and the login time (epoch ms), kept by AccountStore
	public String password;
	public String loginTime;

	/**
	 * Every field starts as an empty string except isNewGameUser and loginTime, which start as
	 * "0".
	 */
	public LoginInfo()
	{
		suid = "";
		username = "";
		accessToken = "";
		autoStr = "";
		timestamp = "";
		expiresIn = "";
		signStr = "";
		suidSignStr = "";
		targetServerId = "";
		comeFrom = "";
		isTmpAccount = "";
		warnTmpUserBindMinTime = "";
		source = "";
		isNewUser = "";
		userType = "";
		isNewGameUser = "0";
		password = "";
		loginTime = "0";
	}

	/**
	 * Returns null rather than an empty object when the input is null or reading any key throws,
	 * so a partly filled object is never returned. password and loginTime are not read from JSON
	 * and keep their defaults.
	 */
	public static LoginInfo fromJson(JSONObject jo)
	{
		LoginInfo loginInfo = new LoginInfo();
		if(jo != null)
			try
			{
				loginInfo.suid = getStringOrEmpty(jo, "suid");
				loginInfo.username = getStringOrEmpty(jo, "username");
				loginInfo.accessToken = getStringOrEmpty(jo, "access_token");
				loginInfo.autoStr = getStringOrEmpty(jo, "autoStr");
				loginInfo.timestamp = getStringOrEmpty(jo, "timestamp");
				loginInfo.expiresIn = getStringOrEmpty(jo, "expires_in");
				loginInfo.signStr = getStringOrEmpty(jo, "signStr");
				loginInfo.suidSignStr = getStringOrEmpty(jo, "suidSignStr");
				loginInfo.targetServerId = getStringOrEmpty(jo, "targetServerId");
				loginInfo.comeFrom = getStringOrEmpty(jo, "comeFrom");
				loginInfo.isTmpAccount = getStringOrEmpty(jo, "is_tmp_account");
				loginInfo.warnTmpUserBindMinTime = getStringOrEmpty(jo, "warn_tmp_user_bind_min_time");
				loginInfo.source = getStringOrEmpty(jo, "source");
				loginInfo.isNewUser = getStringOrEmpty(jo, "isNewUser");
				loginInfo.userType = getStringOrEmpty(jo, "user_type");
				loginInfo.isNewGameUser = getStringOrEmpty(jo, "is_new_game_user");
			} catch(JSONException e){
				e.printStackTrace();
				loginInfo = null;
			}
		else
			loginInfo = null;
		return loginInfo;
	}

	/**
	 * Checking has() first turns a missing key into "" instead of a JSONException. A present
	 * non-string value is converted to text by getString, so the number 3600 becomes "3600".
	 */
	private static String getStringOrEmpty(JSONObject jsonObject, String key) throws JSONException
	{
		if (jsonObject.has(key))
		{
			return jsonObject.getString(key);
		}
		return "";
	}

	/**
	 * Only the exact lowercase "yes" counts; "YES", "1" and "" all give false.
	 */
	public boolean isTmpAccount()
	{
		return "yes".equals(isTmpAccount);
	}

	/**
	 * Needs both suid and username; accessToken is not checked.
	 */
	public boolean hasCredentials()
	{
		return StringUtils.isNotEmpty(this.suid) && StringUtils.isNotEmpty(this.username);
	}

	/**
	 * Writes fourteen keys and leaves out userType, isNewGameUser, password and loginTime. A round
	 * trip through toJson and fromJson therefore leaves isNewGameUser as "" rather than "0".
	 */
	public JSONObject toJson(){
		JSONObject user = new JSONObject();
		try{
			// The "" + prefix writes a null field as the text "null" instead of dropping the key.
			user.put("suid", "" + suid);
			user.put("username", "" + username);
			user.put("access_token", "" + accessToken);
			user.put("autoStr", "" + autoStr);
			user.put("timestamp", "" + timestamp);
			user.put("expires_in", "" + this.expiresIn);
			user.put("signStr", "" + this.signStr);
			user.put("suidSignStr", "" + this.suidSignStr);
			user.put("targetServerId", "" + this.targetServerId);
			user.put("comeFrom", "" + this.comeFrom);
			user.put("is_tmp_account", "" + this.isTmpAccount);
			user.put("warn_tmp_user_bind_min_time", "" + this.warnTmpUserBindMinTime);
			user.put("source", "" + this.source);
			user.put("isNewUser", "" + this.isNewUser);
		} catch(JSONException e){
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * Uses the same keys as toJson and adds isNewGameUser under a camelCase key, while fromJson
	 * reads it from the snake_case key is_new_game_user.
	 */
	public Bundle toBundle(){
		Bundle bundle = new Bundle();
		bundle.putString("suid", "" + suid);
		bundle.putString("username", "" + username);
		bundle.putString("access_token", "" + accessToken);
		bundle.putString("autoStr", "" + autoStr);
		bundle.putString("timestamp", "" + timestamp);
		bundle.putString("expires_in", "" + this.expiresIn);
		bundle.putString("signStr", "" + this.signStr);
		bundle.putString("suidSignStr", "" + this.suidSignStr);
		bundle.putString("targetServerId", "" + this.targetServerId);
		bundle.putString("comeFrom", "" + this.comeFrom);
		bundle.putString("is_tmp_account", "" + this.isTmpAccount);
		bundle.putString("warn_tmp_user_bind_min_time", "" + this.warnTmpUserBindMinTime);
		bundle.putString("source", "" + this.source);
		bundle.putString("isNewUser", "" + this.isNewUser);
		bundle.putString("isNewGameUser", "" + this.isNewGameUser);
		return bundle;
	}

}
