/*
 * Mutable holder for one home-screen card. It pairs the server's decision and card objects with
 * display texts, an action Runnable, tracking state and keys used for caching and account
 * matching.
 */
package app.home;

import com.fenlenor.android.model.HomeBootstrapResponse;
import com.fenlenor.android.util.ImpressionTracker;
import com.fenlenor.android.util.InstallSignal;

public final class HomeDecisionItem {
    /**
     * HomeCallback compares decision_id here with the id sent in a dismiss request.
     */
    public HomeBootstrapResponse.HomeDecision decision;
    /**
     * Dismissal is allowed only when this is set and can_dismiss is true.
     */
    public HomeBootstrapResponse.HomeCard card;
    public InstallSignal decisionState;
    public int priority;
    public String id;
    public String cardType;
    public boolean pinned;
    public String source;
    public String tag;
    public String title;
    public String subtitle;
    public String message;
    public String imageUrl;
    public String detailLabel;
    public String actionLabel;
    public String secondaryLabel;
    public Runnable onAction;
    public HomeBootstrapResponse.SatisfactionRating satisfactionRating;
    public ImpressionTracker impression;
    // Render slot: the fragment's render version when this item was shown.
    public int slot;
    public String styleKey;
    /**
     * Identifies the account that the item belongs to.
     */
    public String accountKey;
    public boolean optional;
    public boolean deferrable;
    public String action;
    public String contextType;
    public String topicTitle;
    public String benefit;
    // The server's message and benefit before a cached rationale replaced them.
    public String baseBody;
    public String baseBenefit;
    /**
     * Key under which a cached rationale is stored for this item.
     */
    public String cacheKey;
    public String savedKind;
    public String stateTag;
    public String tone;
}
