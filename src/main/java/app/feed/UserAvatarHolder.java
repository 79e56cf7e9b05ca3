/*
 * Keeps a left and a right avatar ImageView for a two-avatar row, looking both up once when the
 * holder is built so that binding needs no view searches.
 */
package app.feed;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.android.R;

public final class UserAvatarHolder extends RecyclerView.ViewHolder {
    public final ImageView leftImage;
    public final ImageView rightImage;

    public UserAvatarHolder(View v) {
        super(v);
        leftImage = (ImageView) v.findViewById(R.id.user_avatar_left);
        rightImage = (ImageView) v.findViewById(R.id.user_avatar_right);
    }
}
