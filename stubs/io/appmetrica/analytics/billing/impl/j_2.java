// Stand-in for AppMetrica's billing reporter (appmetrica, not served here): the products it was told
// about, in order; nothing is sent.
package io.appmetrica.analytics.billing.impl;

import io.appmetrica.analytics.billinginterface.internal.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public final class j_2 {
    public final List<ProductInfo> products = new ArrayList<>();

    public static void a(j_2 billing, ProductInfo info) {
        synchronized (billing.products) {
            billing.products.add(info);
        }
    }
}
