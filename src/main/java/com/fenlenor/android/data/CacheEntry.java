package com.fenlenor.android.data;

/**
 * Plain mutable record for the one cached support config row (table support_config_cache); fields
 * are written directly and carry no validation.
 */
public final class CacheEntry {
    public String id = "current";
    public long version;
    public String payloadJson;
    public long fetchedAt;
    public long expiresAt;
}
