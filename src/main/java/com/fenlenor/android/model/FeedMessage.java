/*
 * One feed post as Gson parses it, with several JSON keys renamed onto differently named fields,
 * plus a like preview list and an open metadata map.
 */
package com.fenlenor.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class FeedMessage {
    /**
     * Field names differ from the keys: message_id fills id, published_at fills created_at,
     * actor_avatar_url fills avatar, like_count fills likes_count and liked_by_me fills liked.
     * Search by JSON key, not by field name.
     */
    @SerializedName("message_id")
    public String id;
    public String type;
    public String title;
    public String body;
    @SerializedName("image_url")
    public String image_url;
    @SerializedName("target_url")
    public String target_url;
    @SerializedName("published_at")
    public String created_at;
    @SerializedName("actor_name")
    public String actor_name;
    @SerializedName("actor_avatar_url")
    public String avatar;
    @SerializedName("like_count")
    public int likes_count;
    @SerializedName("liked_by_me")
    public boolean liked;
    public List<Liker> like_preview;
    /**
     * Values are untyped; with Gson's default number handling, JSON numbers arrive as Double.
     */
    public Map<String, Object> metadata;

    /**
     * One entry of like_preview. The is_me, is_following and can_follow flags are primitives and
     * read false when missing.
     */
    public static class Liker {
        public String user_id;
        public String display_name;
        public String avatar_url;
        public boolean is_following;
        public boolean is_me;
        public boolean can_follow;
    }
}
