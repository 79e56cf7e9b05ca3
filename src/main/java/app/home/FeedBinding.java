/*
 * Keeps final references to the messages screen's views, so the fragment reaches the list, footer,
 * empty state and loading animation without searching again. The constructor stores its arguments
 * as given and does no lookups or null checks, so every argument must already point at an inflated
 * view.
 */
package app.home;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

// The views of the messages (feed) screen's layout, looked up once in FeedFragment.onCreateView.
public final class FeedBinding {
    public final RelativeLayout root;
    public final LottieAnimationView loadingAnim;
    public final TextView footerButton;
    public final LinearLayout footerLayout;
    public final RelativeLayout emptyLayout;
    public final RecyclerView recyclerView;

    public FeedBinding(RelativeLayout root, LottieAnimationView loadingAnim, TextView footerButton,
            LinearLayout footerLayout, RelativeLayout emptyLayout, RecyclerView recyclerView) {
        this.root = root;
        this.loadingAnim = loadingAnim;
        this.footerButton = footerButton;
        this.footerLayout = footerLayout;
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
    }
}
