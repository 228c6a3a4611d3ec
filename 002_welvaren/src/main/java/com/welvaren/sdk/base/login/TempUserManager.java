/*
 * Runs the guest login. login() copies the constructor's listener into activeListener and calls
 * startTempLogin, which sets WelvarenSDK.isTempLogin and makes sure DeviceInfo holds a usable
 * device id, fetching one first when isValidTempId rejects it. requestTempLogin then sends a GET
 * to the direct_login endpoint with the device parameters and a language cookie, and turns the
 * reply into onLoginSuccess or onLoginFail calls on activeListener. If requestTempLogin runs
 * before login(), activeListener is null and the reply is dropped.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.sdk.base.account.OnFinishCallback;
import com.welvaren.sdk.base.support.LanguageUtils;
import com.welvaren.sdk.base.support.NetworkUtils;
import com.welvaren.sdk.base.support.StringUtils;
import com.welvaren.xutils.HttpClient;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.client.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Description : 游客登录类
 */
final class TempUserManager {

	private OnTempUserLoginListener loginListener = null;
	private static String tag = "temp";

	private static String cachedTempName = null;

	final Context context;

	OnTempUserLoginListener activeListener = null;

	private DeviceInfo userInfoStore;

	private final SessionStore sessionStore;

	TempUserManager(Context context, OnTempUserLoginListener listener) {
		this.context = context;
		this.loginListener = listener;
		userInfoStore = DeviceInfo.getInstance(context);
		sessionStore = new SessionStore(context);
	}

	/**
	 * Rejects null, empty and all-zero ids. For "000" the loop ends with i == 3 == length, so it
	 * returns false. For "0012" it breaks at i = 2 and returns true. An id with any non-digit,
	 * such as "a0", skips the scan and is accepted.
	 */
	private boolean isValidTempId(String tempId) {
		if (TextUtils.isEmpty(tempId)) {
			return false;
		}
		if (TextUtils.isDigitsOnly(tempId)) {
			char[] cs = tempId.toCharArray();
			int i = 0;
			for (; i < cs.length; i++) {
				if (cs[i] != '0') { // 不是数字0
					break;
				}
			}
			if (i == cs.length) { // 全部是数字0
				return false;
			}
		}

		return true;
	}

	/**
	 * 游客登录
	 */
	final void requestTempLogin() {
		LoginManager.getInstance().showLoading(LocalizedStrings.get("游客登录..."));

		String url = ApiConfig.getBaseUrl() + "user/entry/direct_login";

		RequestParams rp = new RequestParams();
		// The request carries the device fields that DeviceInfo writes into the params, which is
		// why startTempLogin settles the device id first.
		userInfoStore.fillRequestParams(rp);

		HttpClient hc = new HttpClient(60 * 1000);
		hc.setCacheExpiry(1L);
		rp.addHeader("Cookie", LanguageUtils.getSpecLangParam(context));
		hc.send(HttpMethod.GET, url, rp, new BaseRequestCallback() {

			@Override
			public void onFailure(HttpException e, String message) {
				super.onFailure(e, message);
				log(tag, e, message);
				// When hasCancel() reports true, the listener hears nothing.
				if (hasCancel()) {
					return;
				}
				// Only a positive error class gets a localized message; otherwise the failure is
				// reported with an empty message and code -1.
				int ectype = NetworkUtils.classifyNetworkError(message);
				String errMsg = "";
				if (ectype > 0) {
					errMsg = NetworkUtils.getErrorMessage(context, ectype);
				}
				if (activeListener != null) {
					activeListener.onLoginFail(errMsg, -1);
				}
			}

			@Override
			public void onSuccess(ResponseInfo response) {
				super.onSuccess(response);
				log(tag, response);
				if (hasCancel()) {
					return;
				}
				String resp = (String) response.result;
				if (StringUtils.isPlainMessage(resp)) {
					if (activeListener != null) {
						activeListener.onLoginFail(resp, -1);
					}
					return;
				}

				if (StringUtils.isJson(resp)) {
					try {
						JSONObject respJson = new JSONObject(resp);
						if (respJson.has("code")) {
							int code = respJson.getInt("code");
							switch (code) {
								case 0: // 正确状态
									// content holds the user record as a JSON string, so it is
									// parsed a second time.
									JSONObject user = new JSONObject(respJson.getString("content"));
									if(activeListener != null){
										activeListener.onLoginSuccess(user);
									}
									break;
								// These codes end the switch without any listener call.
								case 102:
								case 103:
								case 105:
								case 106:
									break;
								case -1:
								default:
									String message = respJson.getString("content");
									if (activeListener != null) {
										// Any other code, -1 included, is passed on unchanged with
										// the content text; for example, code 204 gives
										// onLoginFail(content, 204).
										activeListener.onLoginFail(message, code == -1 ? -1: code);
									}
									break;
							}
						} else {
							if (activeListener != null) {
								activeListener.onLoginFail("游客登录失败", -1);
							}
						}

					} catch (JSONException e) {
						// A body that fails to parse is only logged, and the listener gets no
						// callback.
						e.printStackTrace();
						if (StringUtils.isPlainMessage(resp)) {
							Log.w("", "" + resp);
						}
					}
				} else {
					if (activeListener != null) {
						activeListener.onLoginFail("游客登录失败", -1);
					}
				}
			}
		});

	}

	/**
	 * 开始游客登录
	 */
	private void startTempLogin() {
		WelvarenSDK.isTempLogin = true;

		userInfoStore = DeviceInfo.getInstance(context);

		if (!isValidTempId(userInfoStore.deviceId)) {

			userInfoStore.fetchDeviceId(context, new OnFinishCallback() {

				@Override
				public void onFinish(String devId) {
					// devId is checked only for logging; the login request goes out whatever value
					// came back.
					if (TextUtils.isDigitsOnly(devId)) {
						Log.w("", "get device id,device id is " + devId);
					}

					requestTempLogin();
				}

				// On a fetch error no login request is sent, so the listener gets no callback.
				public void onFetchError(int errCode, String errMsg) {
				}
			});
		} else {
			requestTempLogin();
		}

	}

	/**
	 * 登录
	 */
	protected void login() {
		// activeListener is set on every call, so each login reports to the listener given at
		// construction.
		activeListener = this.loginListener;
		startTempLogin();
	}

}
