/*
 * Gson model of a marketing attribution reply. @SerializedName maps the snake_case keys onto
 * camelCase fields, while source, medium and channel match their keys directly.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

public class MarketingAttributionResponse
{
    @SerializedName("attribution") public Attribution attribution;
    public static class Attribution
    {
        @SerializedName("attribution_id") public String attributionId;
        public String source;
        public String medium;
        public String channel;
        @SerializedName("campaign_key") public String campaignKey;
        @SerializedName("expires_at") public String expiresAt;
    }
}
