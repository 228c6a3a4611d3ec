/*
 * Runs the punishment check for a user. queryLimit clears any previous result and sends a signed
 * GET to the check endpoint. LimitResponseHandler then stores the parsed reply in the static info
 * field and calls check, which either reports onNormal or shows a warning dialog whose buttons
 * report onLimit or onWarm through isForbidden. Both info and language are static and shared
 * across calls, so overlapping queries write to the same fields.
 */
package com.welvaren.sdk.base.login.limit;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.support.EncryptUtils;
import com.welvaren.sdk.base.support.StringUtils;
import com.welvaren.utils.DateUtils;
import com.welvaren.xutils.HttpClient;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

public class UserLimitManager {

    /**
     * Refreshed in queryLimit; "6" selects formatTimestampUs in buildMessage and is also the
     * fallback when the language lookup throws.
     */
    private static String language="6";
    /**
     * Result of the last stored reply; it is null before one arrives or after clearInfo, and check
     * treats null as not punished.
     */
    static  LimitInfo info=null;

    private static RequestParams buildParams(String uid, String clientId, String clientKey) {
        // Whole seconds, e.g. 12345678 ms becomes "12345".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        RequestParams rp = new RequestParams();
        // appInfo's own parameters go in first, and the four below are added after them.
        LoginManager.appInfo.fillRequestParams(rp);
        rp.addQueryStringParameter("user_id", uid);
        rp.addQueryStringParameter("client_id", clientId);
        rp.addQueryStringParameter("timestamp", timestamp);
        // MD5 of uid, client id, timestamp and client key concatenated in that order with no
        // separator; this method does not add the key as a parameter.
        String sign = EncryptUtils.md5(uid + clientId + timestamp + clientKey);
        rp.addQueryStringParameter("sign", sign);
        return rp;
    }

    private static String buildMessage(LimitInfo info, LimitScene scene) {
        // Each template has one %s, filled with the formatted punishedStart.
        String loginmsg =LocalizedStrings.get("系统检测到账号近期存在恶意退款行为，请在%s前联系客服处理，否则账号将被永久封禁");;
        String paymsg = LocalizedStrings.get("当前无法充值，请在%s前联系客服处理，否则账号将被永久封禁");;
        String msg = "";
        // check never passes null, but a null info would leave the message empty.
        if (info != null) {
            String timeStr = "";
            if("6".equals(language)){
                timeStr = DateUtils.formatTimestampUs(info.punishedStart);
            }else{
                timeStr = DateUtils.formatTimestamp(info.punishedStart);
            }
            // Only PAY gets the payment template; LOGIN, a null scene and any other value all use
            // the login one.
            if (scene == LimitScene.LOGIN) {
                // 登陆时的错误信息
                msg = String.format(LocalizedStrings.get(loginmsg), timeStr);
            } else if (scene == LimitScene.PAY) {
                // 充值时的错误信息
                msg = String.format(LocalizedStrings.get(paymsg), timeStr);
            } else {
                // 其他时候，默认的错误信息
                msg = String.format(LocalizedStrings.get(loginmsg), timeStr);
            }
        }
        return msg;
    }

    /**
     * Must run after dialog.show(), because AlertDialog.getButton returns null until the dialog's
     * views exist. Both buttons share one LayoutParams with weight 10, so they split the row
     * equally.
     */
    private static void styleButtons(final AlertDialog dialog) {
        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) positive.getLayoutParams();
        layoutParams.weight = 10;
        positive.setLayoutParams(layoutParams);
        Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negative.setLayoutParams(layoutParams);
    }

    /**
     * Decides from the stored info. A null context or info, an unpunished user, or a warned user
     * at payment all give onNormal. Every other case shows the dialog and leaves the callback to
     * its button listeners.
     */
    public static void check(final Context context, final LimitScene scene, final LimitCallback callback) {
        if (context == null || info == null) {
            if (callback != null) {
                callback.onNormal();
            }
            return;
        }
        if (!info.punished) {
            // 该账号未被惩罚
            if (callback != null) {
                callback.onNormal();
            }
            return;
        }
        // Example: FORBID with PAY skips this check and shows the payment message. A punished info
        // with null status, from Boolean content, also falls through to the dialog.
        if (info.status == LimitStatus.WARM && LimitScene.PAY == scene) {
            // 警告状态的用户，充值时不受限制
            if (callback != null) {
                callback.onNormal();
            }
            return;
        }

        String msg = buildMessage(info, scene);
        showDialog(context, msg, callback);
    }

    private static void showDialog(final Context context, final String msg, final LimitCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(LocalizedStrings.get("违规警告"));
        builder.setMessage(msg);

        // Both buttons choose between onLimit and onWarm through isForbidden; the positive one
        // also opens the customer-service page.
        builder.setPositiveButton(LocalizedStrings.get("联系客服"), new ContactServiceClickListener(callback, context));
        builder.setNegativeButton(LocalizedStrings.get("知道了"), new CloseDialogClickListener(callback));

        AlertDialog dialog = builder.create();
        // Shown before styling, as styleButtons requires.
        dialog.show();
        styleButtons(dialog);
    }

    /**
     * The outcome reaches callback through LimitResponseHandler rather than a return value.
     * language is refreshed even when nothing is sent. An empty uid returns with no callback at
     * all and leaves the previous info untouched.
     */
    public static void queryLimit(final Context context, String uid, final LimitScene scene, final LimitCallback callback) {
        try {
            language = WelvarenSDK.getInstance().getSdkCurLanguage(context);
        }catch (Exception e){
            language="6";
        }
        if (StringUtils.isEmpty(uid)) {
            return;
        }
        // Because info is cleared first, a check run before this reply is stored sees null and
        // reports onNormal.
        clearInfo();
        String url = ApiConfig.baseUrl + "api/user/check_user_pay";
        HttpClient hc = new HttpClient();
        RequestParams rp = buildParams(uid, WelvarenSDK.mClientId, WelvarenSDK.mClientKey);
        Log.i("43_userLimit", "request login limit ,url:" + url+",uid:"+uid);
        hc.send(HttpMethod.GET, url, rp, new LimitResponseHandler(context, scene, callback));
    }

    /**
     * Only FORBID counts; a WARM or null status, or no info at all, is not forbidden.
     */
    static boolean isForbidden() {
        return info != null && info.status == LimitStatus.FORBID;
    }

    private static void clearInfo() {
        info = null;
    }
}
