/*
 * Keeps final references to the FAQ screen's views, so the fragment can reach them after its one
 * lookup. The constructor only stores what it is given. It looks nothing up and checks nothing, so
 * a null passed in stays null for the binding's lifetime.
 */
package app.home;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

// The views of the FAQ screen's layout, looked up once in FaqFragment.onCreateView.
public final class FaqBinding {
    public final FrameLayout root;
    public final LottieAnimationView loadingView;
    public final LinearLayout requestCard;
    public final LinearLayout ticketsCard;
    public final RecyclerView faqList;
    public final NestedScrollView scrollView;

    public FaqBinding(FrameLayout root, LottieAnimationView loadingView, LinearLayout requestCard,
            LinearLayout ticketsCard, RecyclerView faqList, NestedScrollView scrollView) {
        this.root = root;
        this.loadingView = loadingView;
        this.requestCard = requestCard;
        this.ticketsCard = ticketsCard;
        this.faqList = faqList;
        this.scrollView = scrollView;
    }
}
