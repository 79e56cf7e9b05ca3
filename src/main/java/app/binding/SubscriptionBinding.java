/*
 * Holds the subscription screen's views as final fields, stored exactly as the caller passes them;
 * nothing here looks up, checks or inflates views.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import info.hoang8f.widget.FButton;

/**
 * Views of the subscription screen (SubscriptionActivity). The history link is read under two
 * names (linkText, historyView), which hold the same view.
 */
public final class SubscriptionBinding {
    public final RelativeLayout root;
    public final LinearLayout activePanel;
    public final FButton purchaseButton;
    public final RelativeLayout contentLayout;
    public final ImageView iconView;
    public final RecyclerView planList;
    public final TextView expiresText;
    public final TextView heroText;
    public final TextView linkText;
    public final TextView historyView;
    public final TextView planTitleText;
    public final TextView priceText;
    public final TextView remainingText;
    public final TextView sourceText;
    public final TextView startedText;
    public final TextView weekText;

    /**
     * Parameters run weekText, sourceText, startedText, while the fields list sourceText,
     * startedText, weekText. All three are TextView, so a swap still compiles, and callers must
     * follow the parameter order.
     */
    public SubscriptionBinding(RelativeLayout root, LinearLayout activePanel, FButton purchaseButton,
            RelativeLayout contentLayout, ImageView iconView, RecyclerView planList, TextView expiresText,
            TextView heroText, TextView linkText, TextView planTitleText, TextView priceText,
            TextView remainingText, TextView weekText, TextView sourceText, TextView startedText) {
        this.root = root;
        this.activePanel = activePanel;
        this.purchaseButton = purchaseButton;
        this.contentLayout = contentLayout;
        this.iconView = iconView;
        this.planList = planList;
        this.expiresText = expiresText;
        this.heroText = heroText;
        this.linkText = linkText;
        // historyView takes the linkText argument, so there is no parameter of its own for it, and
        // setting text through either field changes the same view.
        this.historyView = linkText;
        this.planTitleText = planTitleText;
        this.priceText = priceText;
        this.remainingText = remainingText;
        this.sourceText = sourceText;
        this.startedText = startedText;
        this.weekText = weekText;
    }
}
