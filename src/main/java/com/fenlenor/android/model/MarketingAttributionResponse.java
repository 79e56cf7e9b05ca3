package com.fenlenor.android.model;

import V4.a_2;

/**
 * Annotated names map camel-case fields to the snake_case JSON keys.
 */
public class MarketingAttributionResponse
{
    @a_2("attribution") public Attribution attribution;
    public static class Attribution
    {
        @a_2("attribution_id") public String attributionId;
        public String source;
        public String medium;
        public String channel;
        @a_2("campaign_key") public String campaignKey;
        @a_2("expires_at") public String expiresAt;
    }
}
