/*
 * Parsed upload reply: the new avatar URL sits at data.avatar.url, and any level can be null when
 * its key is missing.
 */
package com.fenlenor.android.model;

public class AvatarUploadResponse {
    public boolean success;
    public Data data;

    public static class Data {
        public Avatar avatar;
    }

    public static class Avatar {
        public String url;
    }
}
