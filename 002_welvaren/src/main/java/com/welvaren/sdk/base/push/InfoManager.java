/*
 * Keeps one shared set of push identity values (app id, user id, app uid and app version) and
 * syncs them with the push server and the local PushDatabase. setUserInfo reads a saved app uid;
 * if there is none, it asks the server for one through AppUidCallback, which saves the uid and
 * carries on. With a uid, it records the user row and sends a signed store request through
 * updateUserInfo. registerDid binds a device token. Each of the three request kinds has its own
 * retry counter, raised here before the first send and raised or reset by its callback.
 */
package com.welvaren.sdk.base.push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.welvaren.sdk.base.account.DeviceInfo;
import com.welvaren.sdk.WelvarenLog;
import com.welvaren.xutils.HttpClient;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoManager {
    private static InfoManager mInstance;
    public String appId = null;
    public String appUid = null;
    public String appVersion = null;
    /**
     * Held so AppUidCallback can pass the current instance to its retries. Each setUserInfo that
     * needs a uid replaces it.
     */
    RequestCallBack appUidCallback = null;
    /**
     * Shared with AppUidCallback. It is 1 on the first request, retries stop after the failure
     * seen at 6, and it is reset to 0 when the exchange ends.
     */
    int appUidRetryCount = 0;
    /**
     * Created once by registerDid and reused by every later call and by DidCallback's retries.
     */
    RequestCallBack didCallback = null;
    int didRetryCount = 0;
    /**
     * Rebuilt on every updateUserInfo call, including the retries that UpdateInfoCallback
     * triggers.
     */
    private RequestCallBack updateCallback = null;
    int updateRetryCount = 0;
    public String userId = null;
    // where the push profile and token go; unset, nothing is sent
    public PushConfig config = new PushConfig();

    /**
     * Creates the instance on the first call. The null check is repeated inside the class lock,
     * after another thread may have set the field.
     */
    public static InfoManager getInstance() {
        if (mInstance == null) {
            synchronized (InfoManager.class) {
                if (mInstance == null) {
                    mInstance = new InfoManager();
                }
            }
        }
        return mInstance;
    }

    private void sendStoreInfo(Context context, String appId, String userId, RequestCallBack callback) {
        // Without an app uid nothing is sent, so no callback runs for this call.
        if (!PushUtils.isEmpty(this.appUid)) {
            RequestParams requestParams = new RequestParams();
            // The signature and rectime share this seconds value; for example 12345678 ms gives
            // 12345.
            long timeSeconds = System.currentTimeMillis() / 1000;
            JSONObject jsonObject = new JSONObject();
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // getActiveNetworkInfo returns null when there is no active network. The inner try
            // below absorbs the resulting exception.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            String deviceId = DeviceInfo.getInstance(context).did;
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            String thirdPartyId = PushIdentity.getInstance().getThirdPartyId();
            try {
                jsonObject.put("uid", userId);
                jsonObject.put("ip", PushUtils.getIpAddress());
                jsonObject.put("did", deviceId);
                jsonObject.put("appuid", this.appUid);
                jsonObject.put("thirdpartid", thirdPartyId);
                jsonObject.put("appver", this.appVersion);
                jsonObject.put("sdkver", "1.0.0.0");
                jsonObject.put("cid", "0");
                jsonObject.put("appid", appId);
                jsonObject.put("os", "android");
                jsonObject.put("osver", PushUtils.getOsVersion());
                jsonObject.put("dev", PushUtils.getDeviceModel());
                // Written as width*height in pixels, for example 1080*1920.
                jsonObject.put("screen", "" + widthPixels + "*" + heightPixels);
                jsonObject.put("mno", PushUtils.getOperatorName(context));
                // With no active network this call throws. Only the nm key is lost; the rest of
                // the payload is still sent.
                try {
                    jsonObject.put("nm", activeNetworkInfo.getTypeName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
            }
            // request signature over payload, timestamp and shared salt
            String flag = PushUtils.hash(jsonObject.toString() + timeSeconds + "SIGN_SALT_PLACEHOLDER");
            requestParams.addQueryStringParameter("act", "store");
            requestParams.addQueryStringParameter("rectime", "" + timeSeconds);
            requestParams.addQueryStringParameter("flag", flag);
            requestParams.addQueryStringParameter("data", jsonObject.toString());
            HttpClient httpClient = new HttpClient("Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 %sSafari/533.1");
            httpClient.setCacheExpiry(100L);
            if (config.infoUrl != null) {
                httpClient.send(HttpMethod.GET, config.infoUrl, requestParams, callback);
            }
        }
    }

    // lets the retry callback reach the private request
    static void callRequestDid(InfoManager infoManager, String appId, String userId, RequestCallBack callback) {
        infoManager.requestDid(appId, userId, callback);
    }

    private void requestDid(String appId, String userId, RequestCallBack callback) {
        try {
            RequestParams requestParams = new RequestParams();
            long timeSeconds = System.currentTimeMillis() / 1000;
            // Only the app id and the time are signed here, while the store request signs its
            // whole payload.
            String flag = PushUtils.hash(appId + timeSeconds + "SIGN_SALT_PLACEHOLDER");
            requestParams.addQueryStringParameter("act", "getDid");
            requestParams.addQueryStringParameter("rectime", "" + timeSeconds);
            requestParams.addQueryStringParameter("appid", appId);
            requestParams.addQueryStringParameter("uid", userId);
            requestParams.addQueryStringParameter("flag", flag);
            HttpClient httpClient = new HttpClient("Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 %sSafari/533.1");
            httpClient.setCacheExpiry(100L);
            WelvarenLog.log("InfoManager", "http get appuid:" + requestParams.toString());
            httpClient.send(HttpMethod.GET, config.infoUrl, requestParams, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The did argument is sent as device_token together with the app id and the app uid.
     */
    final void bindDeviceToken(String appId, String appUserId, String userId, String did, RequestCallBack callback) {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.addQueryStringParameter("app_id", appId);
            requestParams.addQueryStringParameter("app_uid", appUserId);
            requestParams.addQueryStringParameter("type", "android");
            requestParams.addQueryStringParameter("device_token", did);
            HttpClient httpClient = new HttpClient("Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 %sSafari/533.1");
            httpClient.setCacheExpiry(100L);
            // With no bind URL set, nothing is sent and no callback runs.
            if (config.bindUrl != null) {
                httpClient.send(HttpMethod.GET, config.bindUrl, requestParams, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void saveAppUid(Context context, String uid) {
        PushDatabase pushDatabase = new PushDatabase(context);
        try {
            // open and setValue share one try block, and the finally closes the database whether
            // or not either of them throws.
            pushDatabase.open();
            pushDatabase.setValue("APPUID", uid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            pushDatabase.close();
        }
    }

    final void storeInfo(Context context, String uid) {
        WelvarenLog.log("InfoManager", "store info");
        PushDatabase pushDatabase = new PushDatabase(context);
        try {
            pushDatabase.open();
            // Rows are looked up by the app uid passed in, while update and insert write the
            // manager's own fields.
            Cursor cursor = pushDatabase.query(uid);
            if (cursor.getCount() > 0) {
                // An existing row is updated only for a real user id. "" and "0" are skipped, but
                // a null userId is not, because equals on the literal returns false for null.
                if (!("".equals(this.userId) || "0".equals(this.userId))) {
                    pushDatabase.update(this.appId, this.userId, this.appUid);
                }
            } else {
                // A missing row is inserted whatever the user id is.
                pushDatabase.insert(this.appId, this.userId, this.appUid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            pushDatabase.close();
        }
    }

    public String loadAppUid(Context context) {
        Cursor cursor = null;
        PushDatabase pushDatabase = new PushDatabase(context);
        try {
            pushDatabase.open();
            cursor = pushDatabase.queryAll();
            // Only the first row is read. With no rows, appUid keeps its earlier value, and that
            // earlier value is what gets returned.
            if (cursor.moveToNext()) {
                this.appUid = cursor.getString(cursor.getColumnIndex("APPUID"));
            }
            // Every exit closes the cursor and the database: this success path, the Exception path
            // and the Throwable path below.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            pushDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeException) {
                    closeException.printStackTrace();
                }
            }
            pushDatabase.close();
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeException) {
                    closeException.printStackTrace();
                }
            }
            pushDatabase.close();
        }
        return this.appUid;
    }

    public void registerDid(Context context, String did) {
        // A missing uid is first loaded from the database, together with appId, userId and
        // appVersion, so the bind uses the stored values.
        if (PushUtils.isEmpty(this.appUid)) {
            loadInfo(context);
        }
        // The callback is made only once, so the device token it uses on retries stays the one
        // from the first call.
        if (this.didCallback == null) {
            this.didCallback = new DidCallback(this, did);
        }
        // Raised before the send so that DidCallback sees 1 on the first reply.
        this.didRetryCount++;
        bindDeviceToken(this.appId, this.appUid, this.userId, did, this.didCallback);
    }

    public void setUserInfo(Context context, String appId, String userId) {
        this.appId = appId;
        this.userId = userId;
        // loadAppUid also stores what it reads in appUid, and the path after this block relies on
        // that.
        if (PushUtils.isEmpty(loadAppUid(context))) {
            if (this.appUidCallback != null) {
                this.appUidCallback = null;
            }
            // Each call gets a new callback tied to this call's context, app id and user id.
            this.appUidCallback = new AppUidCallback(this, context, appId, userId);
            this.appUidRetryCount++;
            requestDid(appId, userId, this.appUidCallback);
            return;
        }
        // With a known uid, the user row is recorded locally before the store request goes out.
        storeInfo(context, this.appUid);
        updateUserInfo(context, appId, userId);
    }

    public void loadInfo(Context context) {
        WelvarenLog.log("InfoManager", "Load Info");
        // With a null context nothing is loaded.
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                this.appVersion = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
            Cursor cursor = null;
            PushDatabase pushDatabase = new PushDatabase(context);
            try {
                pushDatabase.open();
                cursor = pushDatabase.queryAll();
                // Only the first row is used. With no rows, all three fields keep their values.
                if (cursor.moveToNext()) {
                    this.appId = cursor.getString(cursor.getColumnIndex("APPID"));
                    this.userId = cursor.getString(cursor.getColumnIndex("UID"));
                    this.appUid = cursor.getString(cursor.getColumnIndex("APPUID"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                pushDatabase.close();
            }
        }
    }

    public void updateUserInfo(Context context, String appId, String userId) {
        WelvarenLog.log("push", "UpdateUserInfo");
        // Any earlier callback is dropped, so every call, retries included, gets a new one with
        // this call's context, app id and user id.
        if (this.updateCallback != null) {
            this.updateCallback = null;
        }
        if (this.updateCallback == null) {
            this.updateCallback = new UpdateInfoCallback(this, context, appId, userId);
        }
        // The counter is raised here, not in UpdateInfoCallback, because that callback's retries
        // call back into this method. Starting from a reset count, sends run at counts 1 to 6.
        this.updateRetryCount++;
        WelvarenLog.log("InfoManager", "UpdateUserInfo: mUpdateRetryCount=" + this.updateRetryCount);
        sendStoreInfo(context, appId, userId, this.updateCallback);
    }
}
