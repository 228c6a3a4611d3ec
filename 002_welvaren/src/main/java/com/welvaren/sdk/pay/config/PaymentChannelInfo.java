/*
 * Plain mutable record: the constructor stores its five strings in order, nulls included, and any
 * field can be reassigned later.
 */
package com.welvaren.sdk.pay.config;

/**
 * One product of a pay channel as the config parser reads it: id (or Google product id), icon name,
 * label, button text and the amount sent as money.
 */
public class PaymentChannelInfo {
    public String id;
    public String title;
    public String price;
    public String amount;
    public String extra;

    public PaymentChannelInfo(String id, String title, String price, String amount, String extra) {
        this.id = id;
        this.title = title;
        this.price = price;
        this.amount = amount;
        this.extra = extra;
    }
}
