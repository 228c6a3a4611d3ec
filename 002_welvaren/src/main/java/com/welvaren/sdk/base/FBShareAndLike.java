/*
 * Shows a Facebook share-and-like dialog flagged by whether more than a day has passed since the
 * last successful share, keeping its state in static fields. showShareAndLikeDialog stores the
 * role and server ids and asks the backend for the last share time and the server clock. If that
 * request fails or its reply cannot be read, it falls back to the locally stored share time.
 * showFbDialog then builds the dialog. A successful share posts the time to the backend, saves it
 * locally under a key built from the client, server and role ids, and dismisses the dialog. init
 * must run first for showLikePage to have page data.
 */
package com.welvaren.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.welvaren.facebook.FBShareCallback;
import com.welvaren.facebook.FBShareDoc;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.social.FBLikeDoc;
import com.welvaren.sdk.base.support.LanguageParser;
import com.welvaren.sdk.base.support.StringUtils;
import com.welvaren.sdk.base.ui.FBShareDialog;
import com.welvaren.sdk.base.ui.WebDialog;
import com.welvaren.utils.DebugLog;
import com.welvaren.utils.ReflectUtils;
import com.welvaren.utils.SpUtils;
import com.welvaren.xutils.HttpClient;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class FBShareAndLike {
	private static final String TAG = "43_FB_SHARE";
	/**
	 * Separator handed to LanguageParser.localize along with the configured page id and like link.
	 */
	static final String SPLIT_SIGN = "@@";

	private static final String FN_FILED_SHARE_LINK = "facebookShareLink";
	private static final String FN_FILED_SHARE_IMAGE_URL = "facebookShareImageUrl";
	private static final String FN_FILED_PAGE_ID = "facebookPageId";
	private static final String FN_FILED_LIKE_LINK = "facebookLikeLink";
	private static final String FB_APP_ID = "";
	private static final String FB_SHARE_INFO = "fb_share";
	private static final String FB_LIKE_INFO = "fb_like";

	/**
	 * Class read by reflection for share and like settings when init gets no share or like object
	 * in its params.
	 */
	private static final String FN_CONFIG_CLASS_NAME = "com.lanvelor.fnsdk.platform.FNConfigEN";

	private static FBShareDialog mDialog = null;

	private static final String SHARE_TIME_SP_NODE = "suc_share_time";
	private static final String RECORD_TIME_SP_FILE = "time_record";
	/**
	 * True while a backend share-time request is pending; showShareAndLikeDialog sends no new
	 * request while it is set, and both request callbacks clear it.
	 */
	static boolean mIsDoingGetShareTimeServer = false;
	/**
	 * Set by showShareAndLikeDialog and used both in backend requests and in the local storage
	 * key, so they must be set before any share time is read or saved.
	 */
	private static String mRoleId = null;
	private static String mServerId = null;
	

	/**
	 * Hold the caller and activity of the latest showFbDialog call, for FbShareCallback to use
	 * once the share finishes.
	 */
	static FBShareCallback mCallback = null;
	static Activity mActivity = null;

	private static FBShareDoc mShareInfo = null;
	private static FBLikeDoc mLikeInfo = null;

	
	static void doFbShareAndLikeByLocalTime(Activity activity,
			FBShareDoc shareInfo, CallbackManager callbackManager,
			String fbPageId, String fbAppId, FBShareCallback callback) {
		DebugLog.logInfo(TAG, "根据本地时间判断是否启用FB分享...");
		String localShareTime = getShareTimeLocal(activity);
		// A missing record counts as 0, so with no saved share the dialog opens as a new day.
		long long_preSucShareTime = localShareTime == null ? 0 : Long.valueOf(localShareTime);
		// Seconds, the same unit FbShareCallback.onShareSuccess saves.
		long nowTimestamp_sec = System.currentTimeMillis() / 1000;
		boolean newday = isNewDay(nowTimestamp_sec, long_preSucShareTime);
		showFbDialog(activity, shareInfo, callbackManager, fbPageId, fbAppId, callback, newday);
	}

	private static String getShareTimeLocal(Context ctx) {
		return SpUtils.getString(ctx, RECORD_TIME_SP_FILE, getSpKey(SHARE_TIME_SP_NODE), null);
	}

	/**
	 * Sets the pending flag just before sending; the callback passed in must clear it, or later
	 * calls never query the server again.
	 */
	private static void getShareTimeServer(RequestCallBack callback) {
		String url = ApiConfig.baseUrl + "fb/util/fb_social_status";
		HttpClient httpUtils = new HttpClient();

		RequestParams params = new RequestParams();
		LoginManager.appInfo
				.fillRequestParams(params);
		params.addRawParam("server_id", mServerId);
		params.addRawParam("role_id", mRoleId);
		// The current user's accessToken is read directly, so a logged-in user is expected here.
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		
		mIsDoingGetShareTimeServer = true;
		
		httpUtils.send(HttpMethod.GET, url, params, callback);
	}

	static void sendShareTimeToServer() {
		String url = ApiConfig.baseUrl + "fb/util/update_fb_social_status";
		HttpClient client = new HttpClient();

		RequestParams params = new RequestParams();
		LoginManager.appInfo
				.fillRequestParams(params);
		params.addRawParam("server_id", mServerId);
		params.addRawParam("role_id", mRoleId);
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		// The outcome is only logged; the caller writes the local record whatever this request
		// returns.
		client.send(HttpMethod.GET, url, params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				JSONObject source = null;
				if (responseInfo != null) {
					try {
						// A reply with code 0 counts as saved; any other code or an unparsable
						// body is only logged.
						source = new JSONObject((String)responseInfo.result);
						int resultCode = source.optInt("code");
						if (resultCode == 0) {
							DebugLog.logInfo(TAG, "发送FB分享时间成功...");
						} else {
							DebugLog.logInfo(TAG, "发送FB分享时间失败...,cdoe:" + resultCode);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						DebugLog.logInfo(TAG, "发送FB分享时间失败..." + e.getMessage().toString());
					}
				}
			}

			@Override
			public void onFailure(HttpException exp, String info) {
				DebugLog.logTagged(TAG, "发送FB分享时间失败...,msg:" + info);
			}
		});
	}

	public static void init(Context context, SsjjHaiWaiParams param) {
		initFnInfo(context, param);
	}

	private static void initFnInfo(Context context, SsjjHaiWaiParams param) {
		// A FBShareDoc passed under the fb_share key is used directly.
		Object object = param.getObj(FB_SHARE_INFO);
		if (object instanceof FBShareDoc) {
			mShareInfo = (FBShareDoc) object;
			
		} else {
			try {
				String fnImageUrl = (String) ReflectUtils.getStaticFieldValue(FN_CONFIG_CLASS_NAME, FN_FILED_SHARE_IMAGE_URL, "");
				String fnShareLink = (String) ReflectUtils.getStaticFieldValue(FN_CONFIG_CLASS_NAME, FN_FILED_SHARE_LINK, "");
				mShareInfo = new FBShareDoc();
				mShareInfo.link = fnImageUrl;
				mShareInfo.imageUrl = fnShareLink;
				
			} catch (Exception e) {
			}
			mShareInfo = new FBShareDoc();
		}

		
		// Like info comes from the fb_like object if present, otherwise from the reflected page id
		// and like link, each localized with SPLIT_SIGN; a reflection failure leaves mLikeInfo as
		// it was, so showLikePage may then do nothing.
		Object obj = param.getObj(FB_LIKE_INFO);
		if (obj instanceof FBLikeDoc) {
			mLikeInfo = (FBLikeDoc) obj;
		} else {
			try {
				String fnFbPageIdSource = (String) ReflectUtils.getStaticFieldValue(FN_CONFIG_CLASS_NAME, FN_FILED_PAGE_ID, "");
				
				String fnFbLikeLink = (String) ReflectUtils.getStaticFieldValue(FN_CONFIG_CLASS_NAME, FN_FILED_LIKE_LINK, "");
				
				String fbPageId = LanguageParser.localize(context, fnFbPageIdSource, SPLIT_SIGN);
				String fbLikeLink = LanguageParser.localize(context, fnFbLikeLink, SPLIT_SIGN);
				mLikeInfo = new FBLikeDoc(fbPageId, fbLikeLink);
				
			} catch (Exception e) {
			}
		}
	}

	/**
	 * True only when strictly more than 24 hours separate the two times, not when the calendar day
	 * changes: now 90000 and previous 3000 give 87000 s, about 24.17 h, so true, while a gap of
	 * exactly 86400 s gives 24.0 and false. A previous time later than now gives a negative diff
	 * and false.
	 */
	static boolean isNewDay(long nowSecond, long preShareTimeSeconds) {
		boolean isNewDay = false; // >24 hour, isNewDay = true
		long todayStartTimestampMills = nowSecond * 1000; // 获取当前的时间戳
		long preShareTimeMills = preShareTimeSeconds * 1000; // 获取上次分享的时间戳
		double diff = (todayStartTimestampMills - preShareTimeMills) * 1.0 / (3600 * 1000);
		// 如果当前时间与记录的时间之差大于1天，即为新的一天
		if (diff > 24) {
			isNewDay = true;
		}
		return isNewDay;
	}

	/**
	 * 将分享成功时间写入本地SP
	 * 
	 * @param ctx
	 * @param time
	 */
	static void setLocalShareSucTime(Context ctx, String time) {
		// A null time leaves the stored record untouched.
		if (time != null) {
			SpUtils.putString(ctx, RECORD_TIME_SP_FILE, getSpKey(SHARE_TIME_SP_NODE), time);
		}
	}

	static void showFbDialog(final Activity activity, FBShareDoc shareInfo, CallbackManager callbackManager, final String fbPageId, final String fbAppLink,
			FBShareCallback inCallback, boolean isNewday) {
		
		// Overwrites the shared callback and activity, so a share result goes to the caller of the
		// most recent dialog.
		mCallback = inCallback;
		mActivity = activity;
		mDialog = new FBShareDialog(activity, shareInfo, callbackManager, isNewday);
		mDialog.setLikeCallback(new LikeCallback() {
			@Override
			public void onLikeSuccess() {
				DebugLog.logInfo(TAG, "Fb点赞成功...");
			}

			@Override
			public void onLikeFail() {
				DebugLog.logInfo(TAG, "FB点赞失败...");
			}

			@Override
			public void onLike() {
				// Tapping like opens the page from the id and link given here; the like success
				// and fail callbacks only log.
				showFbLikeView(activity, fbPageId, fbAppLink, null);
			}
		});
		mDialog.setShareCallback(new FbShareCallback());
		if (!mDialog.isShowing())
			mDialog.show();
		else
			DebugLog.logDebug("mDialog正在显示");
	}

	static class FbShareCallback implements FBShareCallback {

		@Override
		public void onShareFail() {
			DebugLog.logTagged(TAG, "FB分享失败...");
			if (mCallback != null) {
				mCallback.onShareFail();
			}
			dismissAndRelease();
		}

		@Override
		public void onShareSuccess() {
			DebugLog.logInfo(TAG, "FB分享成功");
			// Stored in seconds, the unit isNewDay and doFbShareAndLikeByLocalTime expect when it
			// is read back.
			String succShareTime = String.valueOf(System.currentTimeMillis() / 1000); // 获取当前的时间戳

			// The server update is sent without waiting for its reply; the local record, the
			// caller's callback and the dialog release follow at once.
			sendShareTimeToServer();
			setLocalShareSucTime(mActivity, succShareTime);
			if (mCallback != null) {
				mCallback.onShareSuccess();
			}
			dismissAndRelease();
		}
	}

	/**
	 * Clears mDialog even when it was not showing, so the open-dialog check in
	 * showShareAndLikeDialog lets the next call through.
	 */
	static void dismissAndRelease() {
		DebugLog.logInfo(TAG, "释放FB点赞分享弹窗...");
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
	}

	static void showFbLikeView(Activity activity, String fbPageId, String AppLink, String languKey) {
		if (activity == null)
			return;
		try {
			// Tries the Facebook app's page URI first; startActivity throws when no app handles
			// it, and the catch then opens AppLink in a WebDialog, titled with languKey or the
			// localized default.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + fbPageId));
			activity.startActivity(intent);
			DebugLog.logInfo(TAG, "有FB客户端，使用客户端点赞...");
		} catch (Exception e) {
			DebugLog.logInfo(TAG, "没有安装FB客户端，使用webview打开...");
			WebDialog.show(
					activity,
					AppLink,
					StringUtils.isEmpty(languKey) ? LocalizedStrings.get("FB点赞") : languKey, null);
		}
	}

	public static void showLikePage(Activity activity, String languKey) {
		if (mLikeInfo != null) {
			showFbLikeView(activity, mLikeInfo.getFacebookPageId(), mLikeInfo.getFacebookAppLink(), languKey);
		}
	}

	public static void showShareAndLikeDialog(final Activity activity, FBShareDoc shareInfo, final CallbackManager callbackManager, final String fbPageId,
			final String fbAppId, String roleId, String serverId, final FBShareCallback callback) {
		// Returns with no request and no callback while a dialog is already up.
		if (mDialog != null && mDialog.isShowing()) {
			DebugLog.logInfo(TAG, "分享窗口正在显示...");
			return;
		}

		mRoleId = roleId;
		mServerId = serverId;
		
		// While a request is pending, this call does nothing and its callback is never invoked.
		if(!mIsDoingGetShareTimeServer){
			getShareTimeServer(new RequestCallBack() {
				
				@Override
				public void onSuccess(ResponseInfo response) {
					if (response != null) {
						DebugLog.logInfo(TAG, "获取后台数据成功:" + (String)response.result);
						String resTimeStr = (String)response.result;
						// parse returns null for a non-zero code or a missing or mistyped field,
						// which sends the flow to the local-time fallback.
						ResTimeEntry entry = new ResTimeEntry().parse(resTimeStr);
						
						boolean isNewDay = false;
						if (entry != null) {
							// Uses server time rather than device time, so a wrong device clock
							// does not affect the result; an empty or non-numeric share value counts as 0.
							long preShareTime = 0;
							try {
								preShareTime = Long.valueOf(entry.shareTime);
							} catch (NumberFormatException e) {
								DebugLog.logInfo(TAG, "share time is not numeric: " + entry.shareTime);
							}
							// For example, server time 100000 and share time 10000 give 25 hours,
							// so the dialog opens as a new day.
							isNewDay = isNewDay(entry.serverCurrentTime, preShareTime);
							showFbDialog(activity, shareInfo, callbackManager, fbPageId, fbAppId, callback, isNewDay);
						} else {
							DebugLog.logTagged(TAG, "服务器下发信息解析错误...");
							// 如果服务器数据字段错误，以本地为准
							doFbShareAndLikeByLocalTime(activity, shareInfo, callbackManager, fbPageId, fbAppId, callback);
						}
						
					} else {
						DebugLog.logTagged(TAG, "服务器下发内容为空...");
						doFbShareAndLikeByLocalTime(activity, shareInfo, callbackManager, fbPageId, fbAppId, callback);
					}
					// Cleared only after the dialog path has run, so a second call made during the
					// request is ignored.
					mIsDoingGetShareTimeServer = false;
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					// 如果服务器端获取的出错
					DebugLog.logInfo(TAG, "获取后台分享时间失败，使用本地时间" + ",msg:" + msg + ",error:" + error.getExceptionCode());
					doFbShareAndLikeByLocalTime(activity, shareInfo, callbackManager, fbPageId, fbAppId, callback);
					mIsDoingGetShareTimeServer = false;
				}
			});
		}
	}

	/**
	 * For example, client id c1, server s2 and role r3 give suc_share_timec1_s2_r3, so each role
	 * on each server keeps its own local time; a null id appears as the text null.
	 */
	private static String getSpKey(String node) {
		return node + WelvarenSDK.mClientId + "_" + mServerId + "_" + mRoleId;
	}

	public static class ResTimeEntry {
		public String shareTime;
		public long serverCurrentTime;

		/**
		 * Fills this object and returns it when the reply's code is 0; returns null for a null
		 * string, any other code, or a missing or mistyped field.
		 */
		public ResTimeEntry parse(String resStr) {
			if (resStr == null)
				return null;

			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(resStr);
				if (jsonObj.getInt("code") == 0) {
					JSONObject result = jsonObj.getJSONObject("result");
					String shareTime = result.getString("share");
					long time = result.getInt("time");

					this.shareTime = shareTime;
					this.serverCurrentTime = time;
					return this;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
