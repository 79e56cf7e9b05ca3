/*
 * Holds four untyped slots whose meaning depends on kind. Only kind 1 has a constructor that fills
 * the slots from a result Bundle and a readable toString.
 */
package com.fenlenor.android.data;

import android.os.Bundle;

// Shared holder whose meaning of the four slots depends on kind.
public final class CacheHelper {
    /**
     * For kind 1, source, value and extra hold Strings and callback holds a Bundle. Other kinds
     * print through Object.toString.
     */
    public final int kind;

    public Object value;
    public Object extra;
    public Object source;
    public Object callback;

    public CacheHelper(Object source, Object value, Object extra, Object callback, int kind) {
        this.kind = kind;
        this.source = source;
        this.value = value;
        this.extra = extra;
        this.callback = callback;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                // Example: source "quiz", value "submit" and extra "B" print as "quiz -> submit
                // (B)". A null extra drops the bracketed part.
                StringBuilder builder = (new StringBuilder()).append((String)this.source).append(" -> ");
                String action = (String)this.value;
                if ("cancelled".equals(action)) {
                    action = "cancelled";
                }

                StringBuilder withAction = builder.append(action);
                String choice = (String)this.extra;
                String suffix;
                if (choice != null) {
                    suffix = " (" + choice + ")";
                } else {
                    suffix = "";
                }

                return withAction.append(suffix).toString();
            default:
                return super.toString();
        }
    }

    public CacheHelper(int kind) {
        this.kind = kind;
        // Every slot starts null; the caller fills the ones its kind uses.
    }

    public CacheHelper(String source, Bundle bundle) {
        this.kind = 1;
        this.source = source;
        // A missing "moro_action" defaults to "cancelled", while a missing "moro_choice" leaves
        // extra null. The bundle itself must be non-null.
        this.value = bundle.getString("moro_action", "cancelled");
        this.extra = bundle.getString("moro_choice");
        bundle.getInt("moro_choice_index", -1);
        bundle = bundle.getBundle("moro_payload");
        Bundle payload = bundle;
        // A missing nested payload becomes an empty Bundle, so this constructor never leaves
        // callback null.
        if(bundle == null) {
            payload = new Bundle();
        }

        this.callback = payload;
    }
}
