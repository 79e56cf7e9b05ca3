package com.fenlenor.android.model;

import V4.a_2;

import java.util.List;
import java.util.Map;

/**
 * A feed post; several Java names differ from their JSON keys, such as published_at mapping to
 * created_at.
 */
public class FeedMessage {
    @a_2("message_id")
    public String id;
    public String type;
    public String title;
    public String body;
    @a_2("image_url")
    public String image_url;
    @a_2("target_url")
    public String target_url;
    @a_2("published_at")
    public String created_at;
    @a_2("actor_name")
    public String actor_name;
    @a_2("actor_avatar_url")
    public String avatar;
    @a_2("like_count")
    public int likes_count;
    @a_2("liked_by_me")
    public boolean liked;
    public List<Liker> like_preview;
    public Map<String, Object> metadata;

    public static class Liker {
        public String user_id;
        public String display_name;
        public String avatar_url;
        public boolean is_following;
        public boolean is_me;
        public boolean can_follow;
    }
}
