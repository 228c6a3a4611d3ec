/*
 * Copies the resolved uid into the static DeviceInfo.uid and then asks the SDK to update its app
 * info, all on the fetch thread.
 */
package com.welvaren.sdk.base.account;

import com.welvaren.sdk.WelvarenSDK;

class UidFinishListener implements OnFinishCallback {
    final DeviceInfo deviceInfo;

    UidFinishListener(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void onFinish(String result) {
        deviceInfo.uid = result;
        WelvarenSDK.getInstance().updateAppInfoToSDK();
    }
}
