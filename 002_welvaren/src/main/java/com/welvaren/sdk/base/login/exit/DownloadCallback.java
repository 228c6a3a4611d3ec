/*
 * Records a finished download. On success LogoutDialog.imagePath becomes the savePath given at
 * construction; on failure nothing changes, so imagePath keeps any earlier value.
 */
package com.welvaren.sdk.base.login.exit;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

final class DownloadCallback extends RequestCallBack {
    final String savePath;

    DownloadCallback(String savePath) {
        this.savePath = savePath;
    }

    @Override
    public void onSuccess(ResponseInfo response) {
        LogoutDialog.imagePath = savePath;
    }

    @Override
    public void onFailure(HttpException error, String message) {
    }
}
