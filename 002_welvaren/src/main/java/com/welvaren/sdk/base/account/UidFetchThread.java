/*
 * Resolves the device uid off the main thread. It first tries to read the advertising id, then
 * takes the first non-empty value from the stored preference, the uid file, the advertising id and
 * the AppsFlyer uid. Any value found goes through setUid, which stores it again and calls back.
 * When nothing is found, the callback gets 13 zeros and nothing is stored.
 */
package com.welvaren.sdk.base.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.welvaren.sdk.WelvarenLog;
import com.welvaren.sdk.event.WelvarenMediaAppsflyer;

class UidFetchThread extends Thread {
    final DeviceInfo deviceInfo;
    final Context context;
    final OnFinishCallback callback;

    UidFetchThread(DeviceInfo deviceInfo, String name, Context context, OnFinishCallback callback) {
        super(name);
        this.deviceInfo = deviceInfo;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The Play services advertising id call blocks, which is why it runs on this thread.
            // If it fails, advertisingId keeps its previous value.
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(this.deviceInfo.appContext);
            this.deviceInfo.advertisingId = info.getId();
        } catch (Exception ex) {
            WelvarenLog.log("sdk", "Get gaid fail: " + ex.getMessage());
        }

        String uid = this.deviceInfo.loadUidFromPrefs(this.context);
        if (!TextUtils.isEmpty(uid)) {
            Log.i("sdk", "Get u from sp");
            this.deviceInfo.setUid(this.context, uid, this.callback);
        } else {
            String sdcardUid = this.deviceInfo.loadUidFromSdcard(this.context);
            if (!TextUtils.isEmpty(sdcardUid)) {
                Log.i("sdk", "Get u from sdcard");
                this.deviceInfo.setUid(this.context, sdcardUid, this.callback);
            } else {
                String gaid = this.deviceInfo.advertisingId;
                if (!TextUtils.isEmpty(gaid)) {
                    Log.i("sdk", "Get u from gaid");
                    this.deviceInfo.setUid(this.context, gaid, this.callback);
                } else {
                    String afuid = WelvarenMediaAppsflyer.getInstance().getAppsFlyerUid(this.context);
                    if (!TextUtils.isEmpty(afuid)) {
                        Log.i("sdk", "Get u from af");
                        this.deviceInfo.setUid(this.context, afuid, this.callback);
                    } else {
                        // did and deviceId stay empty in this case; only the callback receives a
                        // value.
                        if (this.callback != null)
                            this.callback.onFinish("0000000000000");
                    }
                }
            }
        }
    }
}
