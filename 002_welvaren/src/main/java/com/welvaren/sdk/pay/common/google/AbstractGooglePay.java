/*
 * Base for the Google billing flow. Subclasses supply init, pay, activity-result handling, a
 * pending-order check and cleanup, while the shared fields carry the trade, the init callback and
 * the context between those steps.
 */
package com.welvaren.sdk.pay.common.google;

import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import com.welvaren.net.WelvarenTradeInfo;

public abstract class AbstractGooglePay {

    GoogleInitCallback googleWalletCallBack;

    protected WelvarenTradeInfo mTradeInfo;
    String mSignatureBase64 = null;

    protected static final String TAG = "SsjjGoogle";

    protected Context mContext;

    public abstract void init(Context context, String mPublickey);

    public abstract void pay(Context context, WelvarenTradeInfo tradeInfo);

    public abstract boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void checkOrderOfGP(Context context, String mPublickey);

    abstract void dispose();

    abstract void initGoogleWalletCallBack();

    static long lastClickTime = 0;

    /**
     * Time.month is zero-based, hence the +1, and no field is zero-padded, so a second value of 5
     * shows as 5 rather than 05.
     */
    public static String getTime() {
        String result = "";
        try {
            Time time = new Time();
            time.setToNow();
            result = time.year + "-" + (time.month + 1) + "-" + time.monthDay + " "
                    + time.hour + ":" + time.minute + ":" + time.second;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns true for a call less than 4000 ms after the last accepted one and leaves
     * lastClickTime unchanged then; otherwise it stores now. A clock that moved back gives timeD
     * <= 0, which counts as a new click.
     */
    static boolean isFastDoubleClick() {
        boolean rt = false;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 4000) {
            rt = true;
        } else {
            lastClickTime = time;
        }
        return rt;
    }

}
