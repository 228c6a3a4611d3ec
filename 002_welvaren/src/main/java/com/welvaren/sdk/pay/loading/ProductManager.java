/*
 * Process-wide holder. setProducts replaces the list and refreshes the static productCount, which
 * can be read without a null check.
 */
package com.welvaren.sdk.pay.loading;

/**
 * Holds the product list of the last recharge config for RechargeView.
 */
public class ProductManager {
    /** Length of the last list set; 0 before any. */
    public static int productCount = 0;
    private static ProductManager instance;
    private ProductInfo[] products;

    public static ProductManager getInstance() {
        if (instance == null)
            instance = new ProductManager();
        return instance;
    }

    public void setProducts(ProductInfo[] products) {
        this.products = products;
        // A null list counts as 0, so clearing the list also resets the count.
        productCount = products == null ? 0 : products.length;
    }

    /** May be null when no config has listed products. */
    public ProductInfo[] getProducts() {
        return products;
    }
}
