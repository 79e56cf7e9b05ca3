// Stand-in for appcompat's AppCompatResources colour-list lookup, under the name the code uses.
package resources;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.content.res.AppCompatResources;

public final class ColorLists {
    private ColorLists() {
    }

    public static ColorStateList get(Context context, int resId) {
        return AppCompatResources.getColorStateList(context, resId);
    }
}
