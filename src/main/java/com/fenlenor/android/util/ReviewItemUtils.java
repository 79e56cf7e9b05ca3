/*
 * Recognises placeholder review items and reduces a review list to its distinct item ids, or to
 * null when any entry is unusable.
 */
package com.fenlenor.android.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenlenor.android.model.ReviewModels;

import java.util.ArrayList;
import java.util.List;

public abstract class ReviewItemUtils {

    public static boolean isFallbackItem(@Nullable ReviewModels.Item item) {
        return item != null && ("fallback".equals(item.source) || ("review_item_general_1".equals(item.review_item_id) && "general.review".equals(item.concept_key) && item.question_id == null));
    }

    @Nullable
    public static ArrayList<String> collectReviewItemIds(@Nullable List list) {
        if (list == null) {
            return null;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        for (Object obj : list) {
            ReviewModels.Item item = (ReviewModels.Item) obj;
            // Checked before the fallback test, so a fallback item without an id also voids the
            // result.
            if (item == null || TextUtils.isEmpty(item.review_item_id)) {
                return null;
            }
            // Fallback items are skipped instead of invalidating the whole list.
            if (isFallbackItem(item)) {
                continue;
            }
            if (TextUtils.isEmpty(item.question_id)) {
                return null;
            }
            // Duplicates keep their first position: ids A, fallback, A, B give [A, B]. An empty
            // list gives an empty list, not null.
            if (!arrayList.contains(item.review_item_id)) {
                arrayList.add(item.review_item_id);
            }
        }
        return arrayList;
    }
}
