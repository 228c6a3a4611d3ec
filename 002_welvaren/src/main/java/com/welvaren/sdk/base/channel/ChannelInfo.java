/*
 * A mutable value for one pay channel. fromJson fills the name and both limits from a channel
 * object and returns the same instance; id and currency are not read from that object and come
 * from setters. Amounts are kept as strings.
 */
package com.welvaren.sdk.base.channel;

import org.json.JSONObject;

/**
 * One pay channel of the pay config (sub_payment.&lt;currency&gt;.&lt;key&gt;): its key, name,
 * currency, the least amount (min_money) and the most (max_money, "0" for no limit).
 */
public class ChannelInfo {
    private String id = "";
    private String name = "";
    private String currency = "";
    private String minMoney = "0";
    private String maxMoney = "0";

    public ChannelInfo() {
    }

    /**
     * Each field falls back to its default when absent, overwriting any earlier value; e.g.
     * {"name":"Card","min_money":"10"} gives name Card, least "10", most "0".
     */
    public ChannelInfo fromJson(JSONObject json) {
        name = json.optString("name", "");
        minMoney = json.optString("min_money", "0");
        maxMoney = json.optString("max_money", "0");
        return this;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setMinMoney(String minMoney) {
        this.minMoney = minMoney;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCurrency() {
        return currency;
    }

    /** The least amount the input accepts (min_money). */
    public String getAmount() {
        return minMoney;
    }

    /** The most the input accepts (max_money); "0" means no maximum. */
    public String getBonus() {
        return maxMoney;
    }
}
