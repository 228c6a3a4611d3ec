/*
 * Holds a payment channel's display settings, made up of a logo string and desc and title flags,
 * and answers lookups by country and channel through PayConfig. Each static method first fetches
 * the config for that pair. When PayConfig has none, the method returns false, so an unknown pair
 * does not count as having an empty logo or a disabled part.
 */
package com.welvaren.sdk.pay.channel;

import android.support.annotation.NonNull;
import android.text.TextUtils;

public class PayChannelConfig {
    private String 	logo;
    private boolean desc;
    private boolean title;

    PayChannelConfig(String logo, boolean desc, boolean title) {
        this.logo = logo;
        this.desc = desc;
        this.title = title;
    }

    private boolean isLogoEmpty() {
        // TextUtils.isEmpty is true for a null logo as well as for a zero-length one.
        if (TextUtils.isEmpty(logo)) {
            return true;
        }
        return false;
    }

    public static boolean isLogoEmptyFor(String country, String payChannel) {
        PayChannelConfig pcc = PayConfig.getInstance().getPaymentConfig(country, payChannel);
        if (pcc != null) {
            return pcc.isLogoEmpty();
        }
        return false;
    }

    private boolean isDescDisabled() {
        // A desc flag of false counts as disabled, and the title flag is read the same way.
        return !desc;
    }

    public static boolean isDescDisabledFor(String country, String payChannel) {
        PayChannelConfig pcc = PayConfig.getInstance().getPaymentConfig(country, payChannel);
        if (pcc != null) {
            return pcc.isTitleDisabled();
        }
        return false;
    }

    private boolean isTitleDisabled() {
        return !title;
    }

    public static boolean isTitleDisabledFor(String country, String payChannel) {
        PayChannelConfig pcc = PayConfig.getInstance().getPaymentConfig(country, payChannel);
        if (pcc != null) {
            return pcc.isDescDisabled();
        }
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Example output: "logo = a.png, desc = true, title = false".
        sb.append("logo = ").append(logo).append(", desc = ").append(desc).append(", title = ").append(title);
        return sb.toString();
    }
}
