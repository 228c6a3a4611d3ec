/*
 * Gathers device, app and channel data into one shared instance and copies it into the parameters
 * of outgoing requests. Building the instance runs init, which starts a background thread to
 * resolve the device uid and fills resolution, version, network, channel, model and the
 * first-install flag right away; did, deviceId and advertisingId arrive later from that thread. A
 * resolved uid is kept in two places: encrypted in SharedPreferences, and as the name of an empty
 * file under an external-storage directory, so it can be read back on later runs. getInstance
 * refreshes the network fields at most once every six seconds.
 */
package com.welvaren.sdk.base.account;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.welvaren.datalog.WelvarenDataLog;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.AppMetaData;
import com.welvaren.sdk.WelvarenLog;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.support.EncryptUtils;
import com.welvaren.sdk.base.support.LanguageUtils;
import com.welvaren.sdk.base.support.NetworkUtils;
import com.welvaren.utils.FileUtils;
import com.welvaren.utils.InstallTimeUtil;
import com.welvaren.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeviceInfo {
    public static int STATE_NONE = 0;
    public static int STATE_ONE = 1;
    public static int STATE_TWO = 2;

    public static String GAID_PREFS_NAME = "gaid_sdk";
    public static String GAID_PREFS_KEY = "key_gaid_sdk";
    /**
     * Static and shared by all instances. It starts as 13 zeros, and UidFinishListener overwrites
     * it with the resolved uid, or with the same zeros when none is found.
     */
    public static String uid = "0000000000000";

    private static DeviceInfo instance = null;

    /**
     * Static time stamp used by getInstance to throttle network refreshes; init and
     * refreshNetworkInfo reset it.
     */
    private static long lastRefreshTime = 0L;

    /**
     * Also used as the last path segment of the uid file directory, so changing it moves where the
     * uid file is looked for.
     */
    public String clientType = "6";

    // 1. 设备信息--------------------------------------------------------------------------------------------------------
    public String extraInfo = "";
    public String userTag = "";
    public String gameId = "";
    public String appKey = "";
    public String appVersion = "";
    public String networkName = "";
    public String mobileOperator = "";
    public String screenSize = "";
    /**
     * did and deviceId are always set together, to the same value, by setUid; both stay empty
     * until the fetch thread finds a uid.
     */
    public String did = "";
    public String deviceId = "";
    public String packageType = "";
    /**
     * Always equal to channelId after init. fillRequestParams sends this field while
     * fillParameters sends channelId.
     */
    public String channelCode = "";//保存渠道号
    public String channelId = "";//保存渠道号
    public String serverId = "0";//服务器编号
    public String areaId = "0";
    public String os = "android";
    public String deviceType = "android";
    public String comeFrom = "0";
    public String display = "mobile";
    public String responseType = "token";
    public String osVersion = "";
    public String device = "";
    public String mediaId = "";
    public String appName = "";
    public int versionCode = 0;
    public int screenWidth = 0;
    public int screenHeight = 0;
    public int defaultRegister = 0;
    public String androidId = "";
    public String advertisingId = "";
    public String appsFlyerUid = "";
    public String afSiteId = "";
    public String newInstall = "";

    /**
     * Set only by the context constructor. fillParameters, fillRequestParams and the
     * advertising-id lookup read it, so with the no-argument constructor it stays null.
     */
    Context appContext;

    /**
     * Leaves every field at its default and never runs init.
     */
    public DeviceInfo() {

    }

    public DeviceInfo(Context context) {
        appContext = context;
        init(context);
    }

    /**
     * The first call's context builds the instance; later contexts are used only for the network
     * refresh. If the first call passes null, init does nothing and the instance keeps its
     * defaults. A refresh runs when more than 6000 ms have passed: with the last refresh at t, a
     * call at t+7 s refreshes and one at t+3 s does not.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null)
                    instance = new DeviceInfo(context);
            }
        }

        if (context != null && System.currentTimeMillis() - lastRefreshTime > 6 * 1000)
            instance.refreshNetworkInfo(context);

        return instance;
    }

    private void saveUidToPrefs(Context context, String uid) {
        SharedPreferences prefs = context.getSharedPreferences(GAID_PREFS_NAME, Context.MODE_PRIVATE);
        // The key is Base64-decoded from the same constant used by loadUidFromPrefs,
        // saveUidToSdcard and loadUidFromSdcard. Changing it in one place would make uids already
        // stored impossible to read.
        String encryptedUid = AppMetaData.encrypt(uid, EncryptUtils.base64Decode("X3NzampfdWlkX3Bhc3Nf"));
        prefs.edit().putString(GAID_PREFS_KEY, encryptedUid).apply();
    }

    /**
     * Runs on the fetch thread. The fields are assigned before the stores and the callback, so the
     * callback already sees did and deviceId filled in. Each call stores the uid again in both
     * places.
     */
    final void setUid(Context context, String uid, OnFinishCallback callback) {
        did = uid;
        deviceId = uid;
        AppsFlyerLib.getInstance().setCustomerUserId(uid);
        saveUidToPrefs(context, uid);
        saveUidToSdcard(context, uid);
        if (callback != null)
            callback.onFinish(uid);
    }

    /**
     * The uid travels in the file name, and the file itself stays empty. With no usable directory
     * this does nothing, and an IOException is ignored, which leaves the uid stored only in
     * preferences.
     */
    private void saveUidToSdcard(Context context, String uid) {
        String dirPath = getUidDirectory(context);
        if (TextUtils.isEmpty(dirPath))
            return;

        File dir = new File(dirPath);
        FileUtils.ensureDirectory(dir);

        String key = EncryptUtils.base64Decode("X3NzampfdWlkX3Bhc3Nf");
        File uidfile = new File(dir, AppMetaData.encrypt(uid, key) + ".u");
        try {
            if (!dir.exists())
                dir.mkdirs();
            uidfile.createNewFile();
        } catch (IOException ex) {
        }
    }

    /**
     * Returns "" when the package cannot be found.
     */
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        String appName = "";
        try {
            PackageInfo packageinfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

            appName = pm.getApplicationLabel(packageinfo.applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    //解析渠道文件
    public static String[] getChannelParts(Context context) {
        String source = context.getApplicationInfo().sourceDir;
        String ret = "";
        ZipFile apkFile = null;
        Enumeration<?> entries = null;
        try {
            apkFile = new ZipFile(source);
            entries = apkFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) (entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/channel")) {
                    ret = entryName;
                    WelvarenLog.log("test", "ret:" + ret);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            ret = "";
        } finally {
            if (null != apkFile)
                try {
                    apkFile.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
        }

        try {
            if (!"".equals(ret)) {
                String[] split = ret.split("_");
                WelvarenLog.log("test", "split[0]:" + split[0]);
                WelvarenLog.log("test", "split[1]:" + split[1]);
                WelvarenLog.log("test", "split[2]:" + split[2]);
                WelvarenLog.log("test", "split[3]:" + split[3]);
                return split;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns "" when nothing is stored; otherwise it returns the decrypted value.
     */
    final String loadUidFromPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(GAID_PREFS_NAME, Context.MODE_PRIVATE);
        String encryptedUid = prefs.getString(GAID_PREFS_KEY, "");
        if (TextUtils.isEmpty(encryptedUid))
            return "";

        String key = EncryptUtils.base64Decode("X3NzampfdWlkX3Bhc3Nf");
        return AppMetaData.decrypt(encryptedUid, key);
    }

    /**
     * Returns "" when there is no directory or no matching file. With several matching files, it
     * reads whichever one listFiles returns first. Every ".u" in the name is removed before the
     * name is decrypted.
     */
    final String loadUidFromSdcard(Context context) {
        final String dirPath = getUidDirectory(context);
        if (TextUtils.isEmpty(dirPath))
            return "";

        File dir = new File(dirPath);
        File[] uidFiles = dir.listFiles(new UidFileFilter(this));
        if (uidFiles == null || uidFiles.length == 0)
            return "";

        String key = EncryptUtils.base64Decode("X3NzampfdWlkX3Bhc3Nf");
        String name = uidFiles[0].getName().replace(".u", "");
        return AppMetaData.decrypt(name, key);
    }

    /**
     * Returns null when the card is not mounted, or when runtime permissions apply and write
     * permission is missing. Both the save and the load treat that as having no file store. The
     * path is the external root, a Base64-decoded subpath, the client id and then clientType.
     */
    private String getUidDirectory(Context context) {
        String directory = null;
        if (InstallTimeUtil.needsRuntimePermission(context)) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                String sdcardState = Environment.getExternalStorageState();
                if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
                    directory = Environment.getExternalStorageDirectory().getAbsolutePath();
                    directory += File.separator + EncryptUtils.base64Decode("c3NqanN5X2VuL2dhbWU=");
                    directory += File.separator + WelvarenSDK.mClientId;
                    directory += File.separator + clientType;
                } else
                    Log.i("sdk", "No SD card");
            } else {
                Log.i("sdk", "Permission denied");
            }
        } else {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                directory = Environment.getExternalStorageDirectory().getAbsolutePath();
                directory += File.separator + EncryptUtils.base64Decode("c3NqanN5X2VuL2dhbWU=");
                directory += File.separator + WelvarenSDK.mClientId;
                directory += File.separator + clientType;
            } else
                Log.i("sdk", "No SD card");
        }
        return directory;
    }

    /**
     * Returns at once; the listener is later called on the new thread, not on the caller's thread.
     */
    public void fetchDeviceId(Context context, OnFinishCallback listener) {
        new UidFetchThread(this, "GetDID", context, listener).start();
    }


    /**
     * Sends channelId, sends the game id under three keys, and finishes by adding the union
     * parameters. appContext must be set for the language code and the data log.
     */
    public void fillParameters(WelvarenParameters params) {
        params.add("did", did);
        params.add("appVersion", appVersion);
        params.add("sdkVersion", WelvarenSDK.SDK_VERSION);
        params.add("device", device);
        params.add("device_id", deviceId);
        params.add("channel_id", channelId);
        params.add("channelId", channelId);
        params.add("osVersion", osVersion);
        params.add("nm", networkName);
        params.add("mno", mobileOperator);
        params.add("server_id", serverId);
        params.add("areaId", areaId);
        params.add("screen", screenSize);
        params.add("os", os);
        params.add("deviceType", deviceType);
        params.add("comeFrom", comeFrom);
        params.add("display", display);
        params.add("packageType", packageType);
        params.add("client_id", gameId);
        params.add("game_id", gameId);
        params.add("gameId", gameId);
        params.add("response_type", responseType);
        params.add("mediaId", mediaId);
        params.add("game_user", "0");
        params.add("need_bind", "0");
        params.add("redirect_uri", ApiConfig.redirectUrl);
        params.add("newInterface", "yes");
        params.add("android_id", androidId);
        params.add("advertising_id", advertisingId);
        params.add("afsiteid", afSiteId);
        params.add("new_install", newInstall);
        params.add("spec_lang", LanguageUtils.getLanguageCode(appContext));

        WelvarenDataLog.getInstance(appContext, WelvarenSDK.mClientId).addUnionParameters(params);
    }

    /**
     * channel_id is added first from channelCode and then again from the union parameters. role_id
     * is "" when the SDK has no role info.
     */
    public void fillRequestParams(RequestParams params) {
        params.addQueryStringParameter("did", did);
        params.addQueryStringParameter("appVersion", appVersion);
        params.addQueryStringParameter("sdkVersion", WelvarenSDK.SDK_VERSION);
        params.addQueryStringParameter("device", device);
        params.addQueryStringParameter("device_id", deviceId);
        params.addQueryStringParameter("channel_id", channelCode);
        params.addQueryStringParameter("channelId", channelCode);
        params.addQueryStringParameter("osVersion", osVersion);
        params.addQueryStringParameter("nm", networkName);
        params.addQueryStringParameter("mno", mobileOperator);
        params.addQueryStringParameter("areaId", areaId);
        params.addQueryStringParameter("screen", screenSize);
        params.addQueryStringParameter("os", os);
        params.addQueryStringParameter("deviceType", deviceType);
        params.addQueryStringParameter("comeFrom", comeFrom);
        params.addQueryStringParameter("display", display);
        params.addQueryStringParameter("packageType", packageType);
        params.addQueryStringParameter("client_id", gameId);
        params.addQueryStringParameter("game_id", gameId);
        params.addQueryStringParameter("gameId", gameId);
        params.addQueryStringParameter("response_type", responseType);
        params.addQueryStringParameter("mediaId", mediaId);
        params.addQueryStringParameter("game_user", "0");
        params.addQueryStringParameter("need_bind", "0");
        params.addQueryStringParameter("redirect_uri", ApiConfig.redirectUrl);
        params.addQueryStringParameter("newInterface", "yes");
        params.addQueryStringParameter("android_id", androidId);
        params.addQueryStringParameter("advertising_id", advertisingId);
        params.addQueryStringParameter("afuid", appsFlyerUid);
        params.addQueryStringParameter("afsiteid", afSiteId);
        params.addQueryStringParameter("new_install", newInstall);
        params.addQueryStringParameter("server_id", serverId);
        String roleID = "";
        if (WelvarenSDK.getInstance().roleInfo != null) {
            roleID = WelvarenSDK.getInstance().roleInfo.roleId;
        }
        params.addQueryStringParameter("role_id", roleID);

        //############# 广告联盟参数 #################
        WelvarenParameters unionParameters = new WelvarenParameters();
        WelvarenDataLog.getInstance(appContext, WelvarenSDK.mClientId).addUnionParameters(unionParameters);
        params.addQueryStringParameter("aid", unionParameters.getValue("aid"));
        params.addQueryStringParameter("oid", unionParameters.getValue("oid"));
        params.addQueryStringParameter("utm_term", unionParameters.getValue("utm_term"));
        params.addQueryStringParameter("utm_medium", unionParameters.getValue("utm_medium"));
        params.addQueryStringParameter("utm_content", unionParameters.getValue("utm_content"));
        params.addQueryStringParameter("utm_campaign", unionParameters.getValue("utm_campaign"));
        params.addQueryStringParameter("channel_id", unionParameters.getValue("channel_id"));

        params.addQueryStringParameter("spec_lang", LanguageUtils.getLanguageCode(appContext));
    }

    /**
     * Also resets the throttle time stamp that getInstance checks.
     */
    public void refreshNetworkInfo(Context context) {
        networkName = NetworkUtils.getNetworkTypeName(context);
        mobileOperator = AppMetaData.getMobileOperator(context);
        lastRefreshTime = System.currentTimeMillis();
    }

    @SuppressWarnings("deprecation")
    public void init(Context context) {
        // With a null context every field keeps its default.
        if (context != null) {
            // the client id goes out as client_id/game_id/gameId
            gameId = WelvarenSDK.mClientId == null ? "" : WelvarenSDK.mClientId;
            // 1.1 获取did和deviceId
            OnFinishCallback labelFinish = new UidFinishListener( this);
            // Started first and runs alongside the rest of init, so did and deviceId are usually
            // still empty when this method returns.
            fetchDeviceId(context, labelFinish);

            // 1.2 获取设备屏幕分辨率
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // These are raw pixel sizes for the current orientation, so screenSize follows
            // orientation as well, unlike the ordered value in AccountDataHelper.getDeviceTag.
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;

            // 1.3 获取版本号
            PackageManager pm = context.getPackageManager();
            PackageInfo pi;
            try {
                pi = pm.getPackageInfo(context.getPackageName(), 0);
                appVersion = pi.versionName;
                versionCode = pi.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // 1.4 获取网络类型
            networkName = NetworkUtils.getNetworkTypeName(context);
            // 1.5 获取网络运营商名称
            mobileOperator = AppMetaData.getMobileOperator(context);
            // 1.6 获取设备分辨率
            screenSize = screenWidth + "*" + screenHeight;
            // 1.7 获取渠道号
            ApplicationInfo ai;
            try {
                ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (ai.metaData != null) {
                    // 1.7.1 解析包类型
                    packageType = ai.metaData.getString("com.welvaren.packageType");
                    if (packageType == null || packageType.length() == 0)
                        packageType = "";

                    // A channel entry in the APK takes precedence over meta-data; its second
                    // underscore part becomes the channel.
                    if (getChannelParts(context) != null) {
                        channelId = getChannelParts(context)[1];
                        channelCode = channelId;
                    } else {
                        // 1.7.2 解析渠道信息
                        channelId = ai.metaData.getString("com.welvaren.channelId", "");
                        channelId = channelId.replace("channel_", "");
                        channelCode = channelId;
                    }
                    // 1.7.3 解析默认注册方式
                    defaultRegister = ai.metaData.getInt("com.welvaren.default.register");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // 1.8 获取机型和系统版本
            device = Build.MODEL == null ? "" : Build.MODEL;
            osVersion = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;

            // 首次安装标记，读取后置为0
            SharedPreferences sp = context.getSharedPreferences("new_install", Context.MODE_PRIVATE);
            // The default "1" is seen only until the first init writes "0". That process keeps "1"
            // for its lifetime, while later processes read "0".
            newInstall = sp.getString("new_install", "1");
            if ("1".equals(newInstall)) {
                sp.edit().putString("new_install", "0").apply();
            }
            appName = getAppName(context);
            lastRefreshTime = System.currentTimeMillis();
        }
    }
}
