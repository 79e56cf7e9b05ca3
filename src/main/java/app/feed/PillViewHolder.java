/*
 * Styles a pill row built from a MenuItemHolder binding: a rounded background whose border takes
 * its color from the palette, a label marked as an accessibility heading, and a fixed color for
 * the price text.
 */
package app.feed;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.binding.MenuItemHolder;

import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.ThemePalette;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class PillViewHolder extends ViewHolder {
    public final MenuItemHolder binding;

    public PillViewHolder(MenuItemHolder binding, ThemePalette palette) {
        super((LinearLayout) binding.root);
        this.binding = binding;
        LinearLayout itemView = (LinearLayout) binding.root;
        Context context = itemView.getContext();

        // Keeps the RGB bits of strongColor and replaces its alpha with 0x66 (102 of 255), so
        // 0xFF112233 becomes 0x66112233.
        int borderColor = (palette.strongColor & 16777215) | 0x66000000;
        // The stroke is 2 dp rounded to pixels, for example 6 px at density 3.0.
        itemView.setBackground(AppUtils.createRoundedBackground(context, -1, Math.round(context.getResources().getDisplayMetrics().density * 2.0f), borderColor, 18));

        TextView labelText = (TextView) binding.statusText;
        labelText.setTextColor(-13755505);
        // Marked as a heading so screen readers can jump between rows by their labels.
        ViewCompat.setAccessibilityHeading(labelText, true);

        ((TextView) binding.price).setTextColor(-10788235);
    }
}
