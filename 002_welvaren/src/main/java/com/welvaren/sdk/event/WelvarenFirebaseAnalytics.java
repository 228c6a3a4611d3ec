/*
 * Sends game events to Firebase Analytics through one shared instance, and at startup fetches
 * Remote Config values to turn them into prediction events. init must run first. It sets the
 * analytics field only when the app has a non-empty google_api_key string resource and the
 * Firebase classes load; every log method does nothing while that field is null. init also starts
 * the Remote Config fetch, and its completion listener logs one event for each key whose value is
 * true. logCustomEvent rewrites free-form names before sending them.
 */
package com.welvaren.sdk.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.welvaren.sdk.base.support.StringUtils;
import com.welvaren.utils.DebugLog;

import android.support.annotation.NonNull;

import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public class WelvarenFirebaseAnalytics {
	private static WelvarenFirebaseAnalytics instance = null;
	/**
	 * Null until init succeeds; each log method checks it and drops the event while it is null.
	 */
	FirebaseAnalytics analytics;

	public static WelvarenFirebaseAnalytics getInstance() {
		// The instance is created lazily, and the second check under the class lock keeps two
		// racing threads from each building one.
		if (instance == null) {
			synchronized (WelvarenFirebaseAnalytics.class) {
				if (instance == null) {
					instance = new WelvarenFirebaseAnalytics();
				}
			}
		}
		return instance;
	}

	@SuppressLint("MissingPermission")
	public void init(Context context) {
		try {

			// getIdentifier returns 0 when the resource is absent, and getString(0) then throws,
			// so a build without the key reaches the catch below rather than the else branch.
			int resId = context.getResources().getIdentifier("google_api_key", "string",
					context.getPackageName());
			String str = context.getResources().getString(resId);
			if (!StringUtils.isEmpty(str)) {
				// Throws ClassNotFoundException when the analytics library is not on the
				// classpath, which also lands in the catch.
				Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
				// The context must be an Activity: otherwise the cast below throws after analytics
				// is already set, so Remote Config is skipped and the catch logs failure.
				analytics = FirebaseAnalytics.getInstance(context);
				// 初始化谷歌预测
				initRemoteConfig((Activity) context);
				DebugLog.logInfo("firebase", "fireBase analysic 初始化成功");
			} else {
				DebugLog.logTagged("firebase", "没有打入fireBase analysic 参数，初始化失败" + str);
			}
		} catch (Exception e) {
			DebugLog.logTagged("firebase", "fireBase analysic 初始化失败");
		}
	}

	private void initRemoteConfig(Activity activity) {
		try {
			// Same classpath probe as in init; a missing Remote Config library is only logged.
			Class.forName("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
			DebugLog.logInfo("firebase", "初始化google预测");
			final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
			// With a 3600-second minimum interval, values are fetched from the server at most once
			// an hour, and earlier fetches reuse the cached copy.
			FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
					.setMinimumFetchIntervalInSeconds(3600L).build();
			mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
			PredictListener listener = new PredictListener(mFirebaseRemoteConfig);
			// Registering with the activity ties the listener to its lifecycle, so it is dropped
			// if the activity stops before the fetch completes.
			mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(activity, listener);
			DebugLog.logInfo("firebase", "初始化remote config 成功");
		} catch (Exception e) {
			DebugLog.logTagged("firebase", "初始化remote config 失败");
		}
	}

	public void logServer(String serverId) {
		if (analytics != null) {
			Bundle params = new Bundle();
			params.putString("serverId", serverId);
			analytics.logEvent("Server", params);
			DebugLog.logInfo("firebase", "fireBase 选服日志:" + serverId);
		}

	}

	public void logLoginRole(String roleId, String roleName) {
		if (analytics != null) {
			Bundle params = new Bundle();
			params.putString("roleId", roleId);
			params.putString("roleName", roleName);
			DebugLog.logInfo("firebase", "fireBase 角色登录日志:" + roleId + "," + roleName);
			analytics.logEvent("LoginRole", params);

		}
	}

	public void logLaunch() {
		if (analytics != null) {
			Bundle params = new Bundle();
			analytics.logEvent("app_open", params);
			DebugLog.logInfo("firebase", "fireBase 打开日志");
		}
	}

	public void logAchieveLevel(String level) {
		if (analytics != null) {
			Bundle params = new Bundle();
			// The level goes into the event name rather than a parameter, so level "5" is logged
			// as event "achieve_level5".
			level = "achieve_level" + level;
			analytics.logEvent(level, params);
			DebugLog.logInfo("firebase", "fireBase 角色升级日志:" + level);
		}
	}

	public void logInstall() {
		if (analytics != null) {
			Bundle params = new Bundle();
			analytics.logEvent("install",
					params);
			DebugLog.logInfo("firebase", "fireBase 安装日志");
		}

	}

	public void logPurchase(String amount) {
		if (analytics != null) {
			Bundle params = new Bundle();
			// A null or non-numeric amount makes parseDouble throw; the catch prints it and no
			// Purchase event is sent.
			try {
				// The same parsed amount fills both VALUE and PRICE: "4.99" sets both to 4.99. The
				// currency comes from WelvarenMedia.
				params.putDouble(FirebaseAnalytics.Param.VALUE,
						Double.parseDouble(amount));
				params.putString(FirebaseAnalytics.Param.CURRENCY,
						WelvarenMedia.mAppsflyerCurrencyCode);
				params.putDouble(FirebaseAnalytics.Param.PRICE,
						Double.parseDouble(amount));
				analytics.logEvent("Purchase", params);
				DebugLog.logInfo("firebase", "fireBase 购买日志:" + amount + "," + WelvarenMedia.mAppsflyerCurrencyCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void logLogin() {
		if (analytics != null) {
			Bundle params = new Bundle();
			analytics.logEvent(FirebaseAnalytics.Event.LOGIN, params);
			DebugLog.logInfo("firebase", "fireBase 登录日志");
		}
	}

	public void logTutorialCompletion(String content) {

		if (analytics != null) {
			Bundle params = new Bundle();
			params.putString("content", content);
			analytics.logEvent("FinishGuide", params);
			DebugLog.logInfo("firebase", "fireBase 新手引导日志");
		}

	}

	public void logCompleteRegistration() {
		if (analytics != null) {
			Bundle params = new Bundle();
			analytics.logEvent("Register", params);
			DebugLog.logInfo("firebase", "fireBase 注册日志");
		}
	}

	public void logCustomEvent(String name) {
		if ((name == null) || (analytics == null))
			return;
		String eventName;
		// Event names starting with a digit get their leading characters moved to the end
		if (startsWithDigit(name)) {
			name = rotatePrefix(name, digitIndex(name));
		}
		eventName = stripSeparators(name);
		Log.i("firebase", "eventName:" + eventName);
		Bundle params = new Bundle();
		analytics.logEvent(eventName, params);
	}

	/**
	 * The pattern is matched against only the first character, so this is true exactly when that
	 * character is 0-9; null and empty give false.
	 */
	private static boolean startsWithDigit(String str) {
		return (str != null) && (str.length() > 0)
				&& (Pattern.compile("[0-9]*").matcher(str.charAt(0) + "").matches());
	}

	/**
	 * Repeats the startsWithDigit test, returning 0 when the first character is a digit and -1
	 * otherwise; logCustomEvent calls it only after that test passed.
	 */
	private static int digitIndex(String str) {
		if ((str != null) && (str.length() > 0)
				&& (Pattern.compile("[0-9]*").matcher(str.charAt(0) + "").matches())) {
			return 0;
		}
		return -1;
	}

	// Moves the first (offset + 2) characters to the end of the string
	private static String rotatePrefix(String str, int offset) {
		// Strings shorter than offset + 2 come back unchanged.
		if ((str == null) || (str.length() < 2 + offset)) {
			return str;
		}
		String temp = str.substring(0, 2 + offset);
		return str.substring(temp.length(), str.length()) + temp;
	}

	private static String stripSeparators(String str) {
		if (str == null) {
			return "";
		}
		// Removes underscores, hyphens and all whitespace, so "my-event name" becomes
		// "myeventname"; the \s* alternative also matches empty spans, which change no text.
		Pattern pattern = Pattern.compile("_|-|\\s*|\t|\r|\n");
		return pattern.matcher(str).replaceAll("");
	}

	public void logCreateRole() {
		if (analytics != null) {
			Bundle params = new Bundle();
			analytics.logEvent("CreateRole", params);
			DebugLog.logInfo("firebase", "fireBase 创角日志:");
		}
	}

	/**
	 * A non-static inner class, so it can log through the enclosing instance's analytics field.
	 */
	class PredictListener implements OnCompleteListener<Boolean> {
		FirebaseRemoteConfig remoteConfig;

		PredictListener(FirebaseRemoteConfig remoteConfig) {
			this.remoteConfig = remoteConfig;
		}

		public void onComplete(@NonNull Task<Boolean> task) {
			// An unsuccessful fetch is not retried and logs nothing here.
			if (task.isSuccessful()) {
				DebugLog.logInfo("firebase",
						"Firebase Remote Config update:" + task.getResult().booleanValue());
				if (remoteConfig != null) {
					Map map = remoteConfig.getAll();
					if (map != null) {
						if (map.size() > 0) {
							Iterator iterator = map.keySet().iterator();
							while (iterator.hasNext()) {
								// The try sits inside the loop, so a value that fails, such as one
								// that cannot be read as a boolean, skips only that key.
								try {
									Object key = iterator.next();
									if (!(key instanceof String))
										continue;
									String keyValue = (String) key;
									FirebaseRemoteConfigValue config = (FirebaseRemoteConfigValue) map
											.get(keyValue);
									DebugLog.logInfo("firebase", "预测事件名：" + keyValue);
									if (config != null) {
										// Each value is read as a boolean. A true value sends an
										// event named key plus "_result", so "churn" becomes
										// "churn_result"; false sends nothing.
										boolean result = config.asBoolean();
										DebugLog.logInfo("firebase", "result:" + result);
										if (result) {
											Bundle params = new Bundle();
											keyValue = keyValue + "_result";
											if (analytics != null) {
												analytics.logEvent(keyValue, params);
												DebugLog.logInfo("firebase", "用户预测成功,发送预测成功事件：" + keyValue);
											}
										}

									} else {
										DebugLog.logInfo("firebase", "预测时间值为空");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}
					}
				} else {
					DebugLog.logTagged("firebase", "Firebase Remote Config Failed");
				}
			}
		}
	}

}
