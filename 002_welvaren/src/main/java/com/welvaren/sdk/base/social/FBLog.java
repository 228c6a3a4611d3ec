/*
 * Builds and posts social-sharing statistics to ApiConfig.logUrl. sendSocialLog gathers device,
 * app and login fields into a common object. appendSaveLog keeps only whitelisted keys from it and
 * adds one event record under the caller's saveLog key. sendLog then signs the JSON with a
 * time-based MD5 flag and posts it, logging only the reply.
 */
package com.welvaren.sdk.base.social;

import android.content.Context;

import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.WelvarenLog;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.sdk.base.account.LoginInfo;
import com.welvaren.sdk.base.login.BaseRequestCallback;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.support.EncryptUtils;
import com.welvaren.sdk.base.support.StringUtils;
import com.welvaren.xutils.HttpClient;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.client.HttpMethod;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * facebook上报统计类
 */
public class FBLog {
	/**
	 * Created lazily by getInstance without synchronization.
	 */
	private static FBLog mFBLog;

	
	/**
	 * Produces {"data": {saveLog: [event], "common": filtered}}. Only keys listed in arr survive,
	 * so "uid" and "ip" from getCommonJson are dropped. Values are copied with getString, so they
	 * all become strings. On an exception, the partly built object is still returned.
	 */
	public static JSONObject appendSaveLog(Context context, JSONObject jsonDoc, String saveLog, String social_tool, String social_type,String social_click, String social_sum, String social_result){
		String [] arr = {"client_secret", "client_id", "did", "device", "areaId","redirect_uri", "eventId", "appVersion", "sdkVersion", "channelId", 
				"serverId", "os", "response_type", "osVersion", "mac", "mno", "nm", "eventTime", "screen", "gameId", "deviceType",
				"device_id", "android_id", "advertising_id"};

		JSONObject data = null;
		JSONObject postData = null;
		JSONObject common = null;
		JSONArray array = null;

		if(data == null){
			data = new JSONObject();
		}
		if(postData == null){
			postData = new JSONObject();
		}
		if(common == null){
			common = new JSONObject();
		}
		if(array == null){
			array = new JSONArray();
		}
		try {
			for (Iterator<String> it = jsonDoc.keys(); it.hasNext();) {
				String key = it.next();
				String value = jsonDoc.getString(key);
				for(int i=0; i<arr.length; i++){
					if(key.equals(arr[i])){
						common.put(key, value);
					}
				}
			}
			JSONObject array_json = new JSONObject();
			try {
				array_json.put("social_tool", social_tool);
				array_json.put("social_type", social_type);
				array_json.put("social_click", social_click);
				array_json.put("social_sum", social_sum);
				array_json.put("social_result", social_result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(array_json);
			postData.put(saveLog, array);
			postData.put("common", common);
			data.put("data", postData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * 获得facebook分享中的common的json数据
	 */
	private static JSONObject getCommonJson(Context context) {

		// Seconds since the epoch, truncated to int.
		int ct = (int) (System.currentTimeMillis() / 1000);
		String curTime = String.valueOf(ct);
		DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
		LoginInfo loginData = LoginManager.getInstance().getCurrentUser();
		JSONObject commonJson = new JSONObject();
		try {
			commonJson.put("eventId", "0");
			commonJson.put("ip", "0");
			commonJson.put("did", deviceInfo.did);
			commonJson.put("appVersion", deviceInfo.appVersion);
			commonJson.put("sdkVersion", WelvarenSDK.SDK_VERSION);
			commonJson.put("channelId", deviceInfo.channelCode);
			commonJson.put("gameId", deviceInfo.gameId);
			commonJson.put("os", "android");
			commonJson.put("osVersion", deviceInfo.osVersion);
			commonJson.put("device", deviceInfo.device);
			commonJson.put("deviceType", "android");
			commonJson.put("screen", deviceInfo.screenSize);
			commonJson.put("mno", deviceInfo.mobileOperator);
			commonJson.put("nm", deviceInfo.networkName);
			commonJson.put("areaId", "0");
			commonJson.put("android_id", deviceInfo.androidId);
			commonJson.put("advertising_id", deviceInfo.advertisingId);
			// Falls back to "0" when no server id is known; uid likewise falls back to "0" when
			// nobody is logged in.
			commonJson.put("serverId", StringUtils.isEmpty(deviceInfo.serverId) ? "0" : deviceInfo.serverId);
			commonJson.put("uid", loginData == null ? "0" : loginData.suid);
			commonJson.put("eventTime", curTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commonJson;
	}

	/**
	 * The flag is the lowercase MD5 of the data text, the seconds timestamp and the sign key. The
	 * server can recompute it from the time query value and the data body.
	 */
	private static RequestParams getEventRequestParams(JSONObject data) {
		int ct = (int) (System.currentTimeMillis() / 1000);
		String curTime = String.valueOf(ct);
		String dataStr = data.toString();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("time", curTime);
		params.addQueryStringParameter("flag", EncryptUtils.md5(new StringBuffer(dataStr).append(curTime).append("YOUR_LOG_SIGN_KEY").toString()).toLowerCase());
		params.addBodyParameter("data", dataStr);
		WelvarenLog.log("social_share", "{\n" + dataStr + " \ntime:" + curTime + " \nflag:" + 
		EncryptUtils.md5(new StringBuffer(dataStr).append(curTime).append("YOUR_LOG_SIGN_KEY").toString()+ "}").toLowerCase());
		return params;
	}
	
	public static FBLog getInstance(){
		if(mFBLog == null){
			mFBLog = new FBLog();
		}
		return mFBLog;
		
	}
	

	/**
	 * Posts asynchronously. Failures are handled by BaseRequestCallback.
	 */
	private static void sendLog(Context act, JSONObject jsonDoc, String eventUrl) {
		RequestParams params = getEventRequestParams(jsonDoc);
		HttpClient client = new HttpClient();
		client.send(HttpMethod.POST, eventUrl, params, new BaseRequestCallback() {
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) {

				String stringResult;
				stringResult = (String) responseInfo.result;
				try {
					final JSONObject json = new JSONObject(stringResult);
					if (json != null) {
						if (!json.isNull("code")) {
							String sendCode;
							sendCode = json.getString("code");
							// Only a code of "1" logs success. The raw result is logged afterwards
							// in every case, including non-JSON replies whose parse error is
							// printed.
							if ("1".equals(sendCode)) {
								WelvarenLog.log("social_share", "success");
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				WelvarenLog.log("social_share", (String) responseInfo.result);
			}
		});
	}

	/**
	 * Entry point: common fields, then filtering and wrapping, then the signed POST to the log
	 * URL.
	 */
	public void sendSocialLog(Context act, String saveLog, String social_tool, String social_type, String social_click, String social_sum, String social_result) {
		JSONObject common = getCommonJson(act);
		String eventUrl = ApiConfig.logUrl;
		JSONObject data = appendSaveLog(act, common, saveLog, social_tool, social_type, social_click, social_sum, social_result);
		sendLog(act, data, eventUrl);
	}


}
