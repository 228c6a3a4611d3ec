/*
 * Mutable record of one product row: the constructor stores the five strings unchanged, so a null
 * stays null, and every field can be reassigned later.
 */
package com.welvaren.sdk.pay.loading;

/**
 * One Google product of the recharge config: id, icon name, label, price title and the value the
 * row hands on as money.
 */
public class ProductInfo {
    public String productId;
    public String image;
    public String displayText;
    public String price;
    public String officialTitle;

    public ProductInfo(String productId, String image, String displayText, String price, String officialTitle) {
        this.productId = productId;
        this.image = image;
        this.displayText = displayText;
        this.price = price;
        this.officialTitle = officialTitle;
    }
}
