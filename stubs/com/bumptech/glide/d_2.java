// Stand-in for emoji2's DefaultEmojiCompatConfig lookup (emoji2 is not served), under the name the
// code uses: with no font provider installed there is no config.
package com.bumptech.glide;

import android.content.Context;

import androidx.emoji2.text.f_2;

public final class d_2 {
    private d_2() {
    }

    public static f_2 g(Context context) {
        return null;
    }
}
