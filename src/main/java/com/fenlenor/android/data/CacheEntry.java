package com.fenlenor.android.data;

/**
 * Plain mutable record for one cached response; fields are written directly and carry no
 * validation.
 */
public final class CacheEntry {
    public String url;
    public long createdAt;
    public long expiresAt;
    public long size;
    public String mode = "current";
}
