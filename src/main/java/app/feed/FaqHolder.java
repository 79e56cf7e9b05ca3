package app.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.recycler.ItemHolder;

/**
 * View holder for one question and answer row in FaqAdapter.
 */
public final class FaqHolder extends ItemHolder {
    public TextView questionView;
    public TextView answerView;
    public ImageView expandIcon;

    public FaqHolder(View itemView) {
        super(itemView);
    }
}
