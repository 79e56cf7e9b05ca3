/*
 * Caches the question, answer and expand-icon views of one FAQ row; FaqAdapter sets them in
 * onCreateViewHolder and updates them on every bind.
 */
package app.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class FaqHolder extends ViewHolder {
    public TextView questionView;
    public TextView answerView;
    public ImageView expandIcon;

    public FaqHolder(View itemView) {
        super(itemView);
    }
}
