package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.os.Bundle;

import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.ApiConfig;

/**
 * The Apple sign-in page: the provider sends the browser back to
 * appBaseUrl + "user/apple/login_with_token#code=...&id_token=...&state=...", and the code and
 * id_token of that fragment go to onComplete; an error in it (e.g. the user cancelled) goes to
 * onWelvarenException.
 */
public class WebAuthDialog extends WebDialog {

    public WebAuthDialog(Context context, String url, WelvarenDialogListener listener) {
        super(context, url, listener);
    }

    @Override
    protected boolean handleUrl(String pageUrl) {
        String callback = ApiConfig.appBaseUrl + "user/apple/login_with_token";
        if (pageUrl.startsWith(callback)) {
            Bundle values = parseUrl(pageUrl);
            if (values.getString("error") != null) {
                finishWithException(new WelvarenException(values.getString("error"), 0));
                return true;
            }
            Bundle result = new Bundle();
            result.putString("id_token", values.getString("id_token"));
            result.putString("code", values.getString("code"));
            finishWithComplete(result);
            return true;
        }
        return super.handleUrl(pageUrl);
    }
}
