/*
 * FAQ tree: a success flag and data holding categories, where each category has items made of a
 * question, an answer and tags. Any level is null when its key is missing.
 */
package com.fenlenor.android.model;

import java.util.List;

public class FaqCategoriesResponse {
    public boolean success;
    public Data data;

    public static class Data {
        public List<Category> categories;
    }

    public static class Category {
        public String category_id;
        public String title;
        public String icon_key;
        public List<Item> items;
    }

    public static class Item {
        public String faq_id;
        public String question;
        public String answer;
        public List<String> tags;
    }
}
