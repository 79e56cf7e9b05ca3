package app.home;

import com.fenlenor.android.model.HomeBootstrapResponse;
import com.fenlenor.android.util.ImpressionTracker;
import com.fenlenor.android.util.InstallSignal;

/**
 * Mutable holder for one home card entry. Any field may be null. Callers check decision and card
 * before use and match dismissals on decision.decision_id.
 */
public final class HomeDecisionItem {
    public HomeBootstrapResponse.HomeDecision decision;
    public HomeBootstrapResponse.HomeCard card;
    public InstallSignal state;
    public int priority;
    public String id;
    public String cardType;
    public boolean pinned;
    public String source;
    public String tag;
    public String title;
    public String subtitle;
    public String body;
    public String imageUrl;
    public String label;
    public String buttonText;
    public String secondaryText;
    public Runnable onAction;
    public HomeBootstrapResponse.SatisfactionRating satisfactionRating;
    public ImpressionTracker trackingInfo;
}
