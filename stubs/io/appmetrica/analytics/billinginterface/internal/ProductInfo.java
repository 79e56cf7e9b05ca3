// Stand-in for AppMetrica's billing product info (appmetrica, not served here).
package io.appmetrica.analytics.billinginterface.internal;

public final class ProductInfo {
    public final String sku;

    public ProductInfo(String sku) {
        this.sku = sku;
    }
}
