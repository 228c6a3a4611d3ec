/*
 * Sends each game-side event to three analytics back ends: the AppsFlyer wrapper, a Facebook
 * tracker and Firebase. initMdeia must run first, because it reads the AppsFlyer key and currency
 * from manifest metadata, loads the level filter and starts all three trackers. Events that must
 * fire only once (install, retention) are guarded by boolean flags in the "sp_third_log"
 * preferences, and each flag is set only after the events are sent. Launch and day-based retention
 * reach AppsFlyer from here only when the 4.x SDK was detected. With newer SDKs,
 * WelvarenMediaAppsflyer sends them from its conversion callback.
 */
package com.welvaren.sdk.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.welvaren.sdk.AppMetaData;
import com.welvaren.utils.DateUtils;
import com.welvaren.utils.InstallTimeUtil;
import com.welvaren.utils.SpUtils;

import java.util.Date;

/**
 * 事件跟踪
 */
public class WelvarenMedia {

	/**
	 * Created lazily on the first getInstance call and reused after that.
	 */
	private static WelvarenMedia instance;

	public WelvarenMedia() {
	}

	public static WelvarenMedia getInstance() {
		if (instance == null) {
			instance = new WelvarenMedia();
		}
		return instance;
	}

	/**
	 * These names are also used directly as AppsFlyer event names by WelvarenMediaAppsflyer.
	 */
	public static final String CREATE_ROLE_EVENT = "Create role";
	public static final String REGISTER_SUCCESS_EVENT = "Register";
	public static final String LOGIN_SUCCESS_EVENT = "Login";
	public static final String ROLE_LOGIN_EVENT = "Login role";
	public static final String PURCHASE_EVENT = "Purchase";
	public static final String OPEN_GAME_EVENT = "Launch";
	public static final String INSTALL_EVENT = "install";
	public static final String SELECT_SERVER_EVENT = "Server";
	public static final String FINISH_GUIDE_EVENT = "Finish guide";
	/**
	 * Used as a prefix: the level is appended, so level "10" gives "achieve_level10".
	 */
	public static final String ROLE_LEVEL_EVENT = "achieve_level";

	/**
	 * Preferences file for cached ids. It is separate from the "sp_third_log" file that holds the
	 * once-only flags.
	 */
	private final String spName = "mediaParameter";

	private final String cbAppIdKey = "cbAppId";
	private final String cbSignatureKey = "cbSignature";

	private final String inMobiIdKey = "inMobiId";

	/** AppsFlyer Dev Key */
	private String appsflyerKey = "";

	/**
	 * Public and static so that WelvarenMediaAppsflyer.purchaseEvent can send it as af_currency.
	 * It stays empty until initMdeia runs.
	 */
	public static String mAppsflyerCurrencyCode = "";

	private Context context;

	private String cbAppId = "";
	private String cbSignature = "";

	private String inMobiId = "";

	/**
	 * Static and null until loadLevelConfig finds metadata. roleLevelLog treats null as "log every
	 * level".
	 */
	private static String[] levelQueue = null;

	private boolean active = false;

	/**
	 * Order matters here. The key and currency are read before initAppsflyer, which skips init
	 * when either is empty. The retention check runs last because getIsOldAFSdk is only set during
	 * AppsFlyer init.
	 */
	public void initMdeia(Context context) {
		this.context = context;
		SharedPreferences sp = context.getSharedPreferences(spName,
				Context.MODE_PRIVATE);

		// appsflyer不用缓存，直接从metadata里取
		appsflyerKey = AppMetaData
				.getMetaData(context, "com.welvaren.appsflyer.key");
		mAppsflyerCurrencyCode = AppMetaData.getMetaData(context,
				"com.welvaren.appsflyer.currency");

		cbAppId = sp.getString(cbAppIdKey, "");
		cbSignature = sp.getString(cbSignatureKey, "");

		inMobiId = sp.getString(inMobiIdKey, "");

		// Loaded here, so any roleLevelLog call before initMdeia sees a null queue and logs every
		// level.
		refreshLevelConfig(context);

		WelvarenMediaAppsflyer.getInstance().initAppsflyer(context,
				appsflyerKey, mAppsflyerCurrencyCode);
		FacebookEventTracker.getInstance().init(context);
		WelvarenFirebaseAnalytics.getInstance().init(context);

		// Only the 4.x path checks retention at init. The newer path calls trackDailyRetention
		// from onConversionDataSuccess. If init was skipped, the flag stays false and neither path
		// runs.
		if (WelvarenMediaAppsflyer.getInstance().getIsOldAFSdk()) {
			trackDailyRetention(context);
		}

	}

	/**
	 * Package-private so the AppsFlyer conversion callback can call it. Only exact day counts 1, 3
	 * and 7 fire. The event name doubles as the preference key, so each one fires once per device.
	 */
	void trackDailyRetention(Context context) {
		long installTime = InstallTimeUtil.getInstallTime(context);
		Date date = new Date();
		long now = date.getTime();

		// Integer division of the elapsed milliseconds by 86,400,000 floors to whole days. For
		// example, 30 hours after install gives 1, which logs retention_1, while 50 hours gives 2,
		// which logs nothing.
		int days = (int) ((now - installTime) / (24 * 60 * 60 * 1000));
		if (days == 1) {
			logRetentionOnce(context, "retention_1", "retention_1");
		} else if (days == 3) {
			logRetentionOnce(context, "retention_3", "retention_3");
		} else if (days == 7) {
			logRetentionOnce(context, "retention_7", "retention_7");
		}
	}

	public void onPause() {
		try {
			if (active) {
			}
		} catch (NoClassDefFoundError e) {
		}
	}

	public void onResume() {
		try {
			if (active) {
			}
		} catch (NoClassDefFoundError e) {
		}
	}

	public void onStart() {
		try {
			if (active) {
			}
		} catch (NoClassDefFoundError e) {
		}
	}

	public void onStop() {
		try {
			if (active) {
			}
		} catch (NoClassDefFoundError e) {
		}
	}

	public void onDestroy() {
		try {
			if (active) {
			}
		} catch (NoClassDefFoundError e) {
		}
	}

	/**
	 * 打开游戏的时候，上报.
	 */
	public void openGameEvent(Context context) {

		// Only the 4.x SDK gets launch from here. The newer SDK sends launch from its conversion
		// callback, at most once per process.
		if (WelvarenMediaAppsflyer.getInstance().getIsOldAFSdk()) {
			WelvarenMediaAppsflyer.getInstance().openGameEvent(context);
		}

		FacebookEventTracker.getInstance().logLaunch(context);
		WelvarenFirebaseAnalytics.getInstance().logLaunch();

		Log.i("SdkEventLog", "openGameEvent");
	}

	/**
	 * 游戏安装上传:
	 */
	public void installEvent(Context context) {
		// The flag is written only after all three trackers return. If one of them throws, the
		// flag stays unset and the next call retries all of them.
		if (!SpUtils.getBoolean(context, "sp_third_log", "sp_key_has_install",
				false)) {

			// AppsFlyer also keeps its own install flag in installAFEvent, independent of this
			// one.
			if (WelvarenMediaAppsflyer.getInstance().getIsOldAFSdk()) {
				WelvarenMediaAppsflyer.getInstance().installEvent(context);
			}

			FacebookEventTracker.getInstance().logInstall(context);
			WelvarenFirebaseAnalytics.getInstance().logInstall();

			SpUtils.putBoolean(context, "sp_third_log", "sp_key_has_install",
					true);
			Log.i("SdkEventLog", "installEvent");
		}
	}

	/**
	 * 登录成功:
	 */
	public void loginEvent(Context context) {
		if (context == null) {
			return;
		}

		WelvarenMediaAppsflyer.getInstance().loginEvent(context);
		FacebookEventTracker.getInstance().logLogin(context);
		WelvarenFirebaseAnalytics.getInstance().logLogin();

		Log.i("SdkEventLog", "login event");
	}

	/**
	 * 角色登录:
	 */
	public void roleLoginLog(Context context, String roleId, String roleName) {
		if (roleId == null || context == null) {
			return;
		}

		WelvarenMediaAppsflyer.getInstance()
				.roleLoginLog(context, roleId, roleName);
		FacebookEventTracker.getInstance().logLoginRole(context, roleId,
				roleName);
        WelvarenFirebaseAnalytics.getInstance().logLoginRole(roleId, roleName);

		// Runs after the three login events and tracks retention per role.
		trackRetention(context, roleId);

		Log.i("SdkEventLog", "roleLoginEvent");
	}

	/**
	 * 角色创建:
	 */
	public void createRoleEvent(Context context, String roleName) {

		if (roleName == null || context == null) {
			return;
		}

		WelvarenMediaAppsflyer.getInstance().createRoleEvent(context, roleName);
		FacebookEventTracker.getInstance().logCreateRole(context, roleName);
		WelvarenFirebaseAnalytics.getInstance().logCreateRole();

		Log.i("SdkEventLog", "createRoleEvent");
	}

	/**
	 * 注册成功:
	 */
	public void registerEvent(Context context) {

		if (context == null) {
			return;
		}

		WelvarenMediaAppsflyer.getInstance().registerEvent(context);
		FacebookEventTracker.getInstance().logCompleteRegistration(context);
		WelvarenFirebaseAnalytics.getInstance().logCompleteRegistration();

		Log.i("SdkEventLog", "register event");

	}

	/**
	 * 支付成功:
	 */
	public void purchaseEvent(Context context, String amount, String orderId) {

		// Logged before the null check, so rejected calls still show in the log.
		Log.i("SdkEventLog", "amount:" + amount + ",orderId:" + orderId);

		if (amount == null || context == null) {
			return;
		}

		// The amount is passed on as the caller's string without parsing.
		FacebookEventTracker.getInstance().logPurchase(context, amount);
		WelvarenMediaAppsflyer.getInstance().purchaseEvent(context, amount,
				orderId);
        WelvarenFirebaseAnalytics.getInstance().logPurchase(amount);

		return;
	}

	/**
	 * Sends one named event to all three trackers. logRetentionOnce also uses it to send retention
	 * events.
	 */
	@SuppressWarnings("deprecation")
	public void eventLog(Context context, String eventName) {

		if (context == null || eventName == null) {
			return;
		}

		WelvarenMediaAppsflyer.getInstance().eventLog(context, eventName);
		FacebookEventTracker.getInstance().logCustomEvent(context, eventName);
		WelvarenFirebaseAnalytics.getInstance().logCustomEvent(eventName);

		Log.i("SdkEventLog", "AF,FB,FireBase自定义事件：" + eventName);

	}

	/**
	 * Sends to AppsFlyer only.
	 */
	@SuppressWarnings("deprecation")
	public void eventAFLog(Context context, String eventName) {

		if (context == null || eventName == null) {
			return;
		}

		WelvarenMediaAppsflyer.getInstance().eventLog(context, eventName);

		Log.i("SdkEventLog", "AF 自定义事件：" + eventName);
	}

	/**
	 * Sends to Facebook only. The context is passed through without a null check.
	 */
	@SuppressWarnings("deprecation")
	public void eventFbLog(Context context, String eventName) {

		if (eventName == null) {
			return;
		}

		FacebookEventTracker.getInstance().logCustomEvent(context, eventName);

		Log.i("SdkEventLog", "FB 自定义事件：" + eventName);

	}

	/**
	 * Sends to Firebase only.
	 */
	@SuppressWarnings("deprecation")
	public void eventFireBaseLog(String eventName) {

		if (eventName == null) {
			return;
		}

        WelvarenFirebaseAnalytics.getInstance().logCustomEvent(eventName);

		Log.i("SdkEventLog", "FB 自定义事件：" + eventName);

	}

	public void selectServer(Context context, String serverId) {

		if (context == null || serverId == null) {
			return;
		}

		FacebookEventTracker.getInstance().logServer(context, serverId);
		WelvarenMediaAppsflyer.getInstance().selectServer(context, serverId);
        WelvarenFirebaseAnalytics.getInstance().logServer(serverId);

		Log.i("SdkEventLog", "Server event");

	}

	/**
	 * Has no null checks. Both arguments go straight to all three trackers.
	 */
	public void finishGuideEvent(Context context, String content) {

		WelvarenMediaAppsflyer.getInstance().finishGuideEvent(context, content);
		FacebookEventTracker.getInstance().logTutorialCompletion(context,
				content);
        WelvarenFirebaseAnalytics.getInstance().logTutorialCompletion(content);

		Log.i("SdkEventLog", "finishGuideEvent");
	}

	// 刷新配置文件中的等级队列
	private void refreshLevelConfig(Context context) {
		loadLevelConfig(context);
	}

	/**
	 * The metadata is split on "-", so "5-10-20" becomes {"5", "10", "20"}. Missing metadata
	 * leaves the current queue as it is.
	 */
	private void loadLevelConfig(Context context) {
		String str = AppMetaData.getMetaData(context, "com.welvaren.level.log");
		Log.i("SdkEventLog", "等级队列为：" + str);
		if (str != null) {
			try {
				levelQueue = str.split("-");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The level is logged whenever the context or queue is missing, or the first entry is "uk"
	 * (ignoring case). Otherwise it is logged only when it matches an entry, ignoring case. For
	 * example, with the queue {"5", "10"}, "10" is tracked and "7" is not. A value listed twice is
	 * tracked twice.
	 */
	public void roleLevelLog(Context context, String roleId) {
		if (context == null || levelQueue == null || levelQueue.length <= 0) {
			Log.i("SdkEventLog", "没有配置等级参数，每次打AF，FB角色升级日志：" + roleId);
			trackRoleLevel(context, roleId);
			return;
		} else {
			if ("uk".equalsIgnoreCase(levelQueue[0])) {
				Log.i("SdkEventLog", "打AF，FB角色升级日志：" + roleId);
				trackRoleLevel(context, roleId);
			} else {
				for (int i = 0; i < levelQueue.length; i++) {
					if (roleId.equalsIgnoreCase(levelQueue[i])) {
						Log.i("SdkEventLog", "打AF，FB角色升级日志：" + roleId);
						trackRoleLevel(context, roleId);
					}
				}
			}
		}
	}

	/**
	 * Sends the level to Facebook, then AppsFlyer, then Firebase.
	 */
	private void trackRoleLevel(Context context, String roleId) {
		FacebookEventTracker.getInstance().logAchieveLevel(context, roleId);
		WelvarenMediaAppsflyer.getInstance().roleLevelLog(context, roleId);
        WelvarenFirebaseAnalytics.getInstance().logAchieveLevel(roleId);
    }

	/**
	 * The default of -1 means no time is stored yet. Any stored value below 1 is treated as unset
	 * and replaced with the current time, so only a role's first login is recorded.
	 */
	private void cacheFirstLoginTime(Context context, String roleId) {
		String key = firstLoginTimeKey(roleId);
		long firstLoginTime = SpUtils.getLong(context, "sp_third_log", key, -1);
		if (firstLoginTime < 1) {
			long time = DateUtils.currentTimeMillis();
			SpUtils.putLong(context, "sp_third_log", key, time);
			Log.i("SdkEventLog", "缓存首次角色登陆时间:" + time);
		} else{
			Log.i("SdkEventLog", "非首次角色登录:");
		}
	}

	private String firstLoginTimeKey(String roleId) {
		return "sp_first_log_time_" + roleId;
	}

	/**
	 * cacheFirstLoginTime must run first so the read below finds a value. On a role's very first
	 * login this gives 0 days and no event. Days 1–2 map to 1D_retained, 3–6 to 3D_retained, and 7
	 * or more to 7D_retained. Each bucket fires once per role, so a first login 4 days ago sends
	 * only 3D_retained, and 1D_retained is never sent for that role.
	 */
	private void trackRetention(Context context, String roleId) {
		cacheFirstLoginTime(context, roleId);

		long now = DateUtils.currentTimeMillis();// 现在时间
		long firstLoginTime = SpUtils.getLong(context, "sp_third_log",
				firstLoginTimeKey(roleId), 0);// 首次登陆时间
		int daysFromFirstLogin = (int) ((now - firstLoginTime) / (24 * 60 * 60 * 1000));

		Log.i("SdkEventLog", "登录留存打点");
		Log.i("SdkEventLog", "roleId:" + roleId + ",firstLoginTime:"
				+ firstLoginTime + ",daysFromInstall:" + daysFromFirstLogin);
		if (daysFromFirstLogin >= 1 && daysFromFirstLogin < 3) {
			logRetentionOnce(context, "1D_retained",
					retentionKey("1D_retained", roleId));
		} else if (daysFromFirstLogin >= 3 && daysFromFirstLogin < 7) {
			logRetentionOnce(context, "3D_retained",
					retentionKey("3D_retained", roleId));
		} else if (daysFromFirstLogin >= 7) {
			logRetentionOnce(context, "7D_retained",
					retentionKey("7D_retained", roleId));
		}
	}

	/**
	 * Builds a key per role, e.g. ("3D_retained", "42") gives "3D_retained_42".
	 */
	private String retentionKey(String eventName, String roleId) {
		return eventName + "_" + roleId;
	}

	/**
	 * Sends through eventLog to all three trackers and sets the flag afterwards. If eventLog
	 * throws, the flag is not set and the event is retried on the next call.
	 */
	private void logRetentionOnce(Context context, String eventName, String key) {
		if (!SpUtils.getBoolean(context, "sp_third_log", key, false)) {
			eventLog(context, eventName);
			Log.i("SdkEventLog","打印留存事件:"+eventName);
			SpUtils.putBoolean(context, "sp_third_log", key, true);
		} else {
			Log.i("SdkEventLog","已经打过改留存事件");
		}
	}
}
