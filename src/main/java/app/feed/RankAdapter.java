/*
 * Renders a league ranking list, one row per MyRankResponse.MyRankUser. Each bind works out a
 * score and a badge label, builds a two-line spanned score text, picks a medal image or a plain
 * rank number, highlights the current user's row, and loads an avatar or substitutes a default.
 * Visual properties are set in both branches of each choice, so a recycled row does not keep the
 * previous user's styling.
 */
package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.handlers.ClickHandler;

import com.fenlenor.android.R;
import com.fenlenor.android.model.MyRankResponse;
import com.fenlenor.android.util.AppUtils;

import java.util.List;
import java.util.Locale;

public final class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<MyRankResponse.MyRankUser> items;

    public RankAdapter(Context context, List<MyRankResponse.MyRankUser> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankViewHolder h = (RankViewHolder) holder;
        final MyRankResponse.MyRankUser item = items.get(position);

        h.nameText.setText(item.name);
        // league_score wins over total_xp, and a negative value from either is treated as missing,
        // so -5 displays the same as null.
        Integer score = item.league_score != null ? item.league_score : item.total_xp;
        if (score != null && score < 0) score = null;

        // 1 = earned score, 2 = fallback score, 3 = synthetic or test account
        String origin = item.score_origin;
        int badgeKind;
        // Kind 3 is checked first: any student_id of 2000000 or more counts as synthetic whatever
        // the origin says. For example, id 150 with origin "earned" gives 1, id 150 with a null
        // origin gives 2, and id 2000001 with origin "earned" gives 3.
        if (item.student_id >= 2000000 || "synthetic".equals(origin)) {
            badgeKind = 3;
        } else if ("earned".equals(origin)) {
            badgeKind = 1;
        } else {
            badgeKind = 2;
        }

        // A missing score always shows the unavailable caption, whatever the badge kind is.
        int badgeText = score == null ? R.string.caption_unavailable
                : badgeKind == 1 ? R.string.league_score_label
                : badgeKind == 3 ? R.string.league_score_badge_test
                : R.string.league_score_badge_fallback;

        // The number is formatted under the fa locale, and a missing score becomes a dash, so the
        // first line is never empty.
        String scoreIntegerText = score == null ? "—"
                : String.format(new Locale("fa"), "%d", score);
        String badgeDisplayText = context.getString(badgeText);

        String full = scoreIntegerText + "\n" + badgeDisplayText;

        android.text.SpannableString sp = new android.text.SpannableString(full);
        // Both spans start one character past the score text, skipping the newline, and run to the
        // end, so only the badge line is shrunk to 72% and recoloured; for "—" they cover index 2
        // to the end.
        sp.setSpan(new android.text.style.RelativeSizeSpan(0.72f),
                scoreIntegerText.length() + 1, sp.length(),
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Fallback badges (kind 2) get their own colour; earned, test and unavailable labels share
        // the other colour.
        sp.setSpan(new android.text.style.ForegroundColorSpan(
                        android.graphics.Color.parseColor(badgeKind == 2 ? "#94610C" : "#687280")),
                scoreIntegerText.length() + 1, sp.length(),
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        h.scoreText.setText(sp);
        // Screen readers get the label, score and badge as one description instead of the two-line
        // spanned text.
        h.scoreText.setContentDescription(context.getString(R.string.accessibility_score_with_badge,
                context.getString(R.string.league_score_label), scoreIntegerText, badgeDisplayText));

        int rank = item.rank;
        TextView rankText = h.rankText;
        ImageView rankBadge = h.rankBadge;

        // Ranks 1 to 3 show a medal image and hide the number; a rank below 1 also takes this
        // branch but sets no image.
        if (rank < 4) {
            rankBadge.setVisibility(View.VISIBLE);
            rankText.setVisibility(View.GONE);

            if (item.rank==1)  rankBadge.setImageResource(R.drawable.no_1);
            else if (item.rank==2)  rankBadge.setImageResource(R.drawable.no_2);
            else if (item.rank==3)  rankBadge.setImageResource(R.drawable.no_3);


        } else {
            rankBadge.setVisibility(View.GONE);
            rankText.setVisibility(View.VISIBLE);
            rankText.setText(String.valueOf(item.rank));
        }

        // Both branches set the background, text colour and sizes, so a holder reused from the
        // current user's row loses the highlight.
        if (item.is_me) {
            h.row.setBackgroundResource(R.drawable.list_selector_golden);
            h.scoreText.setTextColor(ContextCompat.getColor(h.itemView.getContext(), R.color.primary));
            h.scoreText.setTextSize(16);
            h.nameText.setTextSize(16);
        } else {
            h.row.setBackground(null);
            h.scoreText.setTextColor(ContextCompat.getColor(h.itemView.getContext(), R.color.text_primary));
            h.scoreText.setTextSize(14);
            h.nameText.setTextSize(14);

        }

        String avatar = item.avatar;
        // With no avatar URL, the default image is shown over a background colour that
        // AppUtils.paletteColor picks from student_id.
        if (avatar != null && !avatar.isEmpty()) {
            AppUtils.loadImageWithGlide(h.avatarImage, item.avatar, R.drawable.avatar_loading);
        } else {
            h.avatarImage.setImageResource(R.drawable.avatar_male_large);
            h.avatarImage.setBackgroundColor(AppUtils.paletteColor(item.student_id));

        }


        // The row's click handler (kind 8) carries the ranked user and this holder.
        h.itemView.setOnClickListener(new ClickHandler(item, 8, h));


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row inflates list_row_league and is bound through
        // RankViewHolder.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_league, parent, false);
        RankViewHolder h = new RankViewHolder(v);

        h.row = (RelativeLayout) v.findViewById(R.id.row);
        h.nameText = (TextView) v.findViewById(R.id.nameText);
        h.scoreText = (TextView) v.findViewById(R.id.scoreText);
        h.rankText = (TextView) v.findViewById(R.id.rankText);
        h.rankBadge = (ImageView) v.findViewById(R.id.rankBadge);
        h.avatarImage = (ImageView) v.findViewById(R.id.avatarImage);

        return h;
    }

}
