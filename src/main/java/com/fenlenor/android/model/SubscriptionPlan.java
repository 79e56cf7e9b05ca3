/*
 * Gson-mapped purchasable plan with price, duration, product codes per store and display flags.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscriptionPlan {
    public String key;
    public String title;
    public String description;
    @SerializedName("duration_days")
    public int durationDays;
    public Price price;
    @SerializedName("daily_price")
    public long dailyPrice;
    /**
     * The initializers keep 0 and false when the key is absent. Without SerializedName, Gson's
     * default naming reads these keys exactly as the field names are spelled.
     */
    public int discountPercent = 0;
    public boolean isPopular = false;
    /**
     * transient, so Gson neither reads nor writes these two fields, and they keep their defaults
     * unless code assigns them.
     */
    public transient boolean isRecommended = false;
    public transient String recommendationReason;
    @SerializedName("cafebazaar_sku")
    public String cafebazaarSku;
    @SerializedName("myket_sku")
    public String myketSku;
    public List<String> features;

    public static class Price {
        public int amount;
        public String currency;
    }

    /**
     * Returns 0 when price is missing, so a missing price cannot be told apart from a zero amount.
     */
    public int priceAmount() {
        return price != null ? price.amount : 0;
    }

    /**
     * bazaar and cafebazaar both map to cafebazaarSku and myket maps to myketSku. A null or
     * unknown store returns null.
     */
    public String skuFor(String store) {
        if ("bazaar".equals(store) || "cafebazaar".equals(store)) return cafebazaarSku;
        if ("myket".equals(store)) return myketSku;
        return null;
    }
}
