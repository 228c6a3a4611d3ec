/*
 * Process-wide holder that updateProducts fills and the panel reads through getters. Each update
 * replaces all five values at once. The getters return the stored arrays and map themselves, so a
 * caller's change to one is seen by every later reader.
 */
package com.welvaren.sdk.pay.config;

import com.welvaren.sdk.base.channel.ChannelInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the product lists of the last parsed Thai pay config for the top-up panel.
 */
public class PayProductsUpdater {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PayProductsUpdater instance;

    private PaymentChannelInfo[] googleProducts;
    private PaymentChannelInfo[] easy2payProducts;
    private PaymentChannelInfo[] newE2pProducts;
    private ChannelInfo codapayChannel;
    /**
     * Starts empty and never becomes null, because updateProducts swaps a null argument for a new
     * empty map.
     */
    private Map productGroups = new HashMap();

    public static PayProductsUpdater getInstance() {
        if (instance == null) {
            instance = new PayProductsUpdater();
        }
        return instance;
    }

    /**
     * Arrays and map are stored as given, not copied. A null list argument makes its getter return
     * null until the next update.
     */
    public void updateProducts(PaymentChannelInfo[] google, PaymentChannelInfo[] e2p, PaymentChannelInfo[] newE2p,
                               ChannelInfo codapay, Map groups) {
        this.googleProducts = google;
        this.easy2payProducts = e2p;
        this.newE2pProducts = newE2p;
        this.codapayChannel = codapay;
        this.productGroups = groups == null ? new HashMap() : groups;
    }

    /** Keys 12call, molpoint, truemoney, dtachappy, ewallet, bbl, bay, ktb, scb; values PaymentChannelInfo[]. */
    public Map getProductGroups() {
        return productGroups;
    }

    public PaymentChannelInfo[] getEasy2payProducts() {
        return easy2payProducts;
    }

    public PaymentChannelInfo[] getNewE2pProducts() {
        return newE2pProducts;
    }

    /** The google_wallet list: it fills mode 9, the Google button, whose rows give the sku. */
    public PaymentChannelInfo[] getCodapayProducts() {
        return googleProducts;
    }

    /** The CodaPay THB channel, or null when the config has none. */
    public ChannelInfo getSelectedChannel() {
        return codapayChannel;
    }
}
