/*
 * Drives a RecyclerView of mixed feed entries, where each FeedEntry is either a notification or a
 * FeedMessage. getItemViewType turns an entry into one of five type codes, and onCreateViewHolder
 * inflates the matching layout and wires its holder. onBindViewHolder then chooses a binding
 * branch by the holder's class rather than by the type code. Message branches fill text, load
 * images through loadImage or AppUtils, and attach click listeners built from this adapter, the
 * entry and an integer code. openLink is the shared route for opening a URL: it reports a
 * telemetry event first and shows a toast when no app can handle the link.
 */
package app.feed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.widget.Toast;

import app.handlers.ClickHandler2;
import app.handlers.ControllerRef;

import android.app.ActivityManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.imageview.ShapeableImageView;
import com.fenlenor.android.model.FeedEntry;
import com.fenlenor.android.model.FeedMessage;
import com.fenlenor.android.model.NotificationModels;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.DateUtils;
import com.fenlenor.android.util.DeepLinkParser;
import com.fenlenor.android.util.LabelCatalog;
import com.fenlenor.android.util.Telemetry;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class FeedAdapter extends Adapter {
    public final Context context;
    /**
     * Kept as passed, not copied, so the adapter always reads the caller's list; every element is
     * cast to FeedEntry by position.
     */
    public final ArrayList items;
    public ControllerRef likeHandler;
    public ControllerRef dismissHandler;
    public ControllerRef shareHandler;
    public ControllerRef clickHandler;

    /**
     * The handler fields are not set here and stay null until assigned from outside.
     */
    public FeedAdapter(Context context, ArrayList items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Loads url into img or hides img when the url is null or empty; callers pass possibly empty
     * urls on every bind, so both branches set visibility.
     */
    public static void loadImage(ImageView img, String url) {
        if (url != null && !url.isEmpty()) {
            // Made visible explicitly because a recycled view may still be GONE from an earlier
            // entry without an image.
            img.setVisibility(View.VISIBLE);
            // Low-RAM devices get a 512 by 512 bound, since Math.min(1080, 512) and Math.min(720,
            // 512) both give 512; other devices get 1080 by 720.
            int maxW = ((ActivityManager) img.getContext().getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice() ? Math.min(1080, 512) : 1080;
            int maxH = ((ActivityManager) img.getContext().getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice() ? Math.min(720, 512) : 720;
            RequestOptions options = new RequestOptions().placeholder(17170445).error(17170445).diskCacheStrategy(DiskCacheStrategy.RESOURCE).override(maxW, maxH).transform(new CenterInside(), new FitCenter());
            // The url goes through LabelCatalog.normalizeApiUrl before loading, and Glide ties the
            // request to img, so a rebind replaces any pending load.
            Glide.with(img).load(LabelCatalog.normalizeApiUrl(url)).apply(options).into(img);
            return;
        }
        img.setVisibility(View.GONE);
    }

    // number of entries
    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    // view type: 0 achievement, 1 article, 2 league update, 3 announcement, 4 notification
    @Override
    public final int getItemViewType(int position) {
        String typeLower;
        // Notifications take priority, so an entry that reports isNotif is type 4 whatever its
        // feed holds.
        FeedEntry entry = (FeedEntry) this.items.get(position);
        if (entry.isNotif()) {
            return 4;
        }
        FeedMessage feed = entry.feed;
        String str = feed.type;
        // A null type becomes an empty string and so falls to the default branch; lower-casing
        // means "Article" also matches.
        if (str == null) {
            typeLower = "";
        } else {
            typeLower = str.toLowerCase();
        }
        typeLower.getClass();
        switch (typeLower) {
            case "league_update":
                return 2;
            case "article":
                return 1;
            case "announcement":
                return 3;
            case "achievement":
                return 0;
            default:
                // Unknown types are routed by target_url: with a non-empty url they render as an
                // article (1), otherwise as an achievement (0).
                String str2 = feed.target_url;
                return (str2 == null || str2.isEmpty()) ? 0 : 1;
        }
    }

    // binds an entry to its holder
    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        // Starts empty so the notification type checks below see no keyword when notification.type
        // is null.
        String safeType = "";
        FeedEntry entry = (FeedEntry) this.items.get(position);
        // Branches test the holder class, which matches the type chosen by getItemViewType because
        // onCreateViewHolder built the holder for that type.
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder notifHolder = (ContentViewHolder) holder;
            NotificationModels.Item notification = entry.notif;
            String str = notification.title;
            notifHolder.titleText.setText(str == null ? "" : str);
            String str2 = notification.body;
            notifHolder.subtitleText.setText(str2 == null ? "" : str2);
            TextView textView = notifHolder.subtitleText;
            String str3 = notification.body;
            // The body line is GONE (8) when the body is null or empty and VISIBLE (0) otherwise.
            textView.setVisibility((str3 == null || str3.isEmpty()) ? 8 : 0);
            notifHolder.dateText.setText(DateUtils.formatPublishedAt(notification.published_at));
            String type = notification.type;
            if (type != null) {
                safeType = type.toLowerCase();
            }
            // The first matching keyword wins, so "weekly_review" gets the review icon, not the
            // weekly one, and a type matching nothing gets the bell unless it has "follow" or
            // "friend".
            if (safeType.contains("review")) {
                str2 = "⏰";
            } else if (safeType.contains("forget")) {
                str2 = "🧠";
            } else if (safeType.contains("exam")) {
                str2 = "🎯";
            } else if (safeType.contains("streak")) {
                str2 = "🔥";
            } else if (safeType.contains("weekly") || safeType.contains("summary")) {
                str2 = "📊";
            } else if (safeType.contains("league") || safeType.contains("rank")) {
                str2 = "🏆";
            } else if (safeType.contains("budget") || safeType.contains("lag")) {
                str2 = "📉";
            } else {
                boolean contains = safeType.contains("follow");
                str2 = "🔔";
                if (contains || safeType.contains("friend")) {
                    str2 = "👥";
                }
            }
            // countText shows the icon chosen above; str2 is reused for it, and the body text was
            // already set.
            notifHolder.countText.setText(str2);
            String type2 = notification.type;
            String str4 = notification.priority;
            if (type2 != null) {
                safeType = type2.toLowerCase();
            }
            // Types with "forget" or "exam" keep the starting tint, as does any other type whose
            // priority is "high" in any case; only the remaining types get the last tint.
            int tintColor = -502394;
            if (safeType.contains("forget") || safeType.contains("exam")) {
                tintColor = -502394;
            } else if (safeType.contains("review")) {
                tintColor = -28157;
            } else if (safeType.contains("streak")) {
                tintColor = -11086188;
            } else if (safeType.contains("league") || safeType.contains("rank")) {
                tintColor = -28157;
            } else {
                if (!"high".equalsIgnoreCase(str4)) {
                    tintColor = -6521089;
                }
            }
            notifHolder.container.setBackgroundTintList(ColorStateList.valueOf(tintColor));
            // dividerTop shows only for unread notifications.
            notifHolder.dividerTop.setVisibility(notification.is_read ? 8 : 0);
            View view = notifHolder.itemView;
            view.setAlpha(1.0f);
            // The row is clickable only when DeepLinkParser.normalizeDeepLink yields a non-null
            // link, and dividerBottom signals that.
            boolean hasDeepLink = DeepLinkParser.normalizeDeepLink(notification.deep_link) != null;
            notifHolder.dividerBottom.setVisibility(hasDeepLink ? 0 : 8);
            // The listener is cleared when there is no link, so a recycled row cannot keep the
            // previous entry's click target.
            view.setOnClickListener(hasDeepLink ? new ItemClickListener(this, holder, notification, 4) : null);
            view.setClickable(hasDeepLink);
            view.setFocusable(hasDeepLink);
            return;
        }
        // Only notification entries return above, so the remaining branches read entry.feed.
        FeedMessage feed = entry.feed;
        if (holder instanceof FeedMessageViewHolder) {
            FeedMessageViewHolder msgHolder = (FeedMessageViewHolder) holder;
            String actorName = feed.actor_name;
            // The actor line is hidden when the name is null or empty, and shown again for named
            // entries so recycled rows recover.
            if (actorName == null || actorName.isEmpty()) {
                msgHolder.titleText.setVisibility(8);
            } else {
                msgHolder.titleText.setVisibility(0);
                msgHolder.titleText.setText(feed.actor_name);
            }
            // Fields map across views: title goes to bodyText, body to dateText and the formatted
            // creation time to extraText.
            msgHolder.bodyText.setText(feed.title);
            msgHolder.dateText.setText(feed.body);
            msgHolder.extraText.setText(DateUtils.formatCreatedAt(feed.created_at));
            msgHolder.countText.setText(String.valueOf(feed.likes_count));
            // Both branches set text and styling in full, because a recycled button may carry the
            // other state's look.
            if (feed.liked) {
                FButton btn = msgHolder.actionButton;
                btn.setText("تبریک گفتی");
                AppUtils.styleDemiBoldButtonSecondary(btn, this.context);
            } else {
                FButton btn2 = msgHolder.actionButton;
                btn2.setText("تبریک بگو");
                btn2.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/ISFNRegular.ttf"));
                btn2.setShadowEnabled(true);
                btn2.setShadowHeight(10);
                btn2.setCornerRadius(48);
                btn2.setTextColor(this.context.getResources().getColor(2131099707));
                btn2.setBackground(this.context.getResources().getDrawable(2131231023));
            }
            String avatarUrl = feed.avatar;
            ShapeableImageView shapeableImageView = msgHolder.shapeAvatar;
            // Without an avatar url the default image is set directly, so an old avatar from a
            // recycled row is replaced.
            if (avatarUrl != null && !avatarUrl.isEmpty()) {
                AppUtils.loadImageWithGlide(shapeableImageView, feed.avatar, 2131231309);
            } else {
                shapeableImageView.setImageResource(2131231309);
            }
            loadImage(msgHolder.iconImage, feed.image_url);
            msgHolder.actionButton.setOnClickListener(new ItemClickListener(this, feed, holder, 5));
            // Both the background of topDivider and imageOne follow feed.liked, matching the
            // button state set above.
            msgHolder.topDivider.setBackgroundResource(feed.liked ? 2131230963 : 2131230962);
            msgHolder.imageOne.setImageResource(feed.liked ? 2131231143 : 2131231144);
            msgHolder.topDivider.setOnClickListener(new ClickHandler2(5, msgHolder));
            ImageView[] heartIcons = {msgHolder.imageTwo, msgHolder.imageThree, msgHolder.imageFour};
            List<FeedMessage.Liker> likePreview = feed.like_preview;
            // At most three liker avatars are shown: five likers give 3, a null or empty list
            // gives 0, and 0 also hides bottomDivider.
            int itemCount = likePreview == null ? 0 : Math.min(3, likePreview.size());
            msgHolder.bottomDivider.setVisibility(itemCount == 0 ? 8 : 0);
            // All three slots are visited so slots past itemCount are hidden; otherwise a recycled
            // row would show avatars from an earlier entry.
            for (int j = 0; j < 3; j++) {
                if (j >= itemCount) {
                    heartIcons[j].setVisibility(8);
                } else {
                    heartIcons[j].setVisibility(0);
                    AppUtils.loadImageWithGlide(heartIcons[j], feed.like_preview.get(j).avatar_url, 2131231310);
                }
            }
            msgHolder.bottomDivider.setOnClickListener(new MessageActionClickListener(this, feed, 2));
            return;
        }
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder articleHolder = (ArticleViewHolder) holder;
            articleHolder.titleView.setText(feed.title);
            articleHolder.bodyView.setText(feed.body);
            articleHolder.dateView.setText(DateUtils.formatCreatedAt(feed.created_at));
            loadImage(articleHolder.imageView, feed.image_url);
            FButton btn3 = articleHolder.actionButton;
            AppUtils.styleDemiBoldButtonSecondary(btn3, this.context);
            btn3.setText("مطالعه مقاله");
            btn3.setOnClickListener(new MessageActionClickListener(this, feed, 1));
            return;
        }
        // League update rows (type 2): the button label depends on whether target_url is
        // non-empty, and the listener receives that same flag.
        if (holder instanceof ActionViewHolder2) {
            ActionViewHolder2 actionHolder2 = (ActionViewHolder2) holder;
            actionHolder2.titleText.setText(feed.title);
            actionHolder2.subtitleText.setText(feed.body);
            actionHolder2.detailText.setText(DateUtils.formatCreatedAt(feed.created_at));
            FButton btn4 = actionHolder2.actionButton;
            AppUtils.styleDemiBoldButtonPrimary(btn4, this.context);
            String str5 = feed.target_url;
            boolean hasUrl = str5 != null && !str5.isEmpty();
            btn4.setText(hasUrl ? "مشاهده" : "مشاهده رده\u200cبندی");
            btn4.setOnClickListener(new OpenTargetClickListener(this, hasUrl, feed));
            return;
        }
        // Announcement rows (type 3) hide the button when target_url is null or empty and return
        // before attaching a listener.
        if (holder instanceof ActionViewHolder) {
            ActionViewHolder actionViewHolder = (ActionViewHolder) holder;
            actionViewHolder.titleText.setText(feed.title);
            actionViewHolder.subtitleText.setText(feed.body);
            actionViewHolder.detailText.setText(DateUtils.formatCreatedAt(feed.created_at));
            String str6 = feed.target_url;
            FButton btn5 = actionViewHolder.actionButton;
            if (str6 == null || str6.isEmpty()) {
                btn5.setVisibility(8);
                return;
            }
            btn5.setVisibility(0);
            AppUtils.styleRegularButtonAccent(btn5, this.context);
            btn5.setText("بیشتر");
            // When shown, the button is restyled and its listener replaced on every bind.
            btn5.setOnClickListener(new MessageActionClickListener(this, feed, 0));
        }
    }

    // creates the holder for a view type
    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types 1 to 3 look up the same view ids for title, body, date and button in their own
        // layouts; type 4 leaves view lookup to ContentViewHolder, and the default covers type 0
        // and any other value.
        switch (viewType) {
            case 1:
                View articleView = inflater.inflate(2131558542, parent, false);
                ArticleViewHolder holder = new ArticleViewHolder(articleView);
                holder.titleView = (TextView) articleView.findViewById(2131362983);
                holder.bodyView = (TextView) articleView.findViewById(2131362852);
                holder.dateView = (TextView) articleView.findViewById(2131362980);
                holder.imageView = (ImageView) articleView.findViewById(2131362207);
                holder.actionButton = (FButton) articleView.findViewById(2131361922);
                return holder;
            case 2:
                View actionView2 = inflater.inflate(2131558541, parent, false);
                ActionViewHolder2 holder2 = new ActionViewHolder2(actionView2);
                holder2.titleText = (TextView) actionView2.findViewById(2131362983);
                holder2.subtitleText = (TextView) actionView2.findViewById(2131362852);
                holder2.detailText = (TextView) actionView2.findViewById(2131362980);
                holder2.actionButton = (FButton) actionView2.findViewById(2131361922);
                return holder2;
            case 3:
                View actionView = inflater.inflate(2131558540, parent, false);
                ActionViewHolder holder3 = new ActionViewHolder(actionView);
                holder3.titleText = (TextView) actionView.findViewById(2131362983);
                holder3.subtitleText = (TextView) actionView.findViewById(2131362852);
                holder3.detailText = (TextView) actionView.findViewById(2131362980);
                holder3.actionButton = (FButton) actionView.findViewById(2131361922);
                return holder3;
            case 4:
                return new ContentViewHolder(inflater.inflate(2131558543, parent, false));
            default:
                View view = inflater.inflate(2131558539, parent, false);
                FeedMessageViewHolder msgHolder = new FeedMessageViewHolder(view);
                msgHolder.titleText = (TextView) view.findViewById(2131362897);
                msgHolder.bodyText = (TextView) view.findViewById(2131362983);
                msgHolder.dateText = (TextView) view.findViewById(2131362852);
                msgHolder.countText = (TextView) view.findViewById(2131362889);
                msgHolder.extraText = (TextView) view.findViewById(2131362980);
                msgHolder.iconImage = (ImageView) view.findViewById(2131362207);
                msgHolder.actionButton = (FButton) view.findViewById(2131361922);
                msgHolder.shapeAvatar = (ShapeableImageView) view.findViewById(2131362227);
                msgHolder.topDivider = view.findViewById(2131361944);
                msgHolder.imageOne = (ImageView) view.findViewById(2131362219);
                msgHolder.bottomDivider = view.findViewById(2131362269);
                msgHolder.imageTwo = (ImageView) view.findViewById(2131362266);
                msgHolder.imageThree = (ImageView) view.findViewById(2131362267);
                msgHolder.imageFour = (ImageView) view.findViewById(2131362268);
                return msgHolder;
        }
    }

    /**
     * A null or empty url returns before telemetry, so the event is reported only for real link
     * attempts.
     */
    public final void openLink(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        HashMap<String, Object> params = Telemetry.mapOf("source", "messages_feed", "has_url", Boolean.TRUE);
        // Reported before the start attempt, so the event is logged even when no app can open the
        // link.
        Telemetry.reportEvent("message_link_opened", params);
        try {
            Context ctx = this.context;
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.context, "لینک باز نشد.", 0).show();
        }
    }
}
