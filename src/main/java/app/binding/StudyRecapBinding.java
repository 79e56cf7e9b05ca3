/*
 * Inflates the recap layout and keeps direct references to its views, so the recap screen can fill
 * in the headline, streak, readiness card, answer counts and concept list without repeated
 * lookups. inflate is the entry point: it builds the view tree, finds every child by id and passes
 * them by position to the constructor, which only stores them. The binding keeps no other state,
 * and its references stay valid for as long as the inflated tree lives.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlenor.android.R;

import info.hoang8f.widget.FButton;

/** Views of the study recap screen (StudyRecapActivity). */
public final class StudyRecapBinding {
    public final RelativeLayout root;
    public final ScrollView scrollView;
    public final TextView headline;
    public final TextView streakText;
    public final LinearLayout pinPromoCard;
    public final ImageView pinPreviewImage;
    public final TextView pinWidgetButton;
    public final TextView pinDismissButton;
    public final LottieAnimationView animationView;
    public final FButton primaryButton;
    public final TextView secondaryButton;
    public final LinearLayout readinessCard;
    public final TextView readinessBefore;
    public final TextView readinessAfter;
    public final TextView readinessDelta;
    public final TextView readinessNote;
    public final TextView answeredValue;
    public final TextView correctValue;
    public final TextView topicsValue;
    public final TextView masteryValue;
    public final LinearLayout conceptsContainer;
    public final TextView conceptsTitle;

    /**
     * Stores each argument unchanged, with no null checks. Arguments are positional and many share
     * the TextView type, so a swapped pair compiles and just shows values in the wrong place. The
     * order matches both the field declarations and the lookups in inflate.
     */
    public StudyRecapBinding(RelativeLayout root, ScrollView scrollView, TextView headline, TextView streakText, LinearLayout pinPromoCard, ImageView pinPreviewImage, TextView pinWidgetButton, TextView pinDismissButton, LottieAnimationView animationView, FButton primaryButton, TextView secondaryButton, LinearLayout readinessCard, TextView readinessBefore, TextView readinessAfter, TextView readinessDelta, TextView readinessNote, TextView answeredValue, TextView correctValue, TextView topicsValue, TextView masteryValue, LinearLayout conceptsContainer, TextView conceptsTitle) {
        this.root = root;
        this.scrollView = scrollView;
        this.headline = headline;
        this.streakText = streakText;
        this.pinPromoCard = pinPromoCard;
        this.pinPreviewImage = pinPreviewImage;
        this.pinWidgetButton = pinWidgetButton;
        this.pinDismissButton = pinDismissButton;
        this.animationView = animationView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.readinessCard = readinessCard;
        this.readinessBefore = readinessBefore;
        this.readinessAfter = readinessAfter;
        this.readinessDelta = readinessDelta;
        this.readinessNote = readinessNote;
        this.answeredValue = answeredValue;
        this.correctValue = correctValue;
        this.topicsValue = topicsValue;
        this.masteryValue = masteryValue;
        this.conceptsContainer = conceptsContainer;
        this.conceptsTitle = conceptsTitle;
    }

    /**
     * Returns the same object as the public root field, the top of the inflated tree.
     */
    public RelativeLayout getRoot() {
        return root;
    }

    public static StudyRecapBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the layout's own root unattached, so the
        // caller must put it into a window or container itself. Layout parameters that would come
        // from a parent are not applied.
        View root = inflater.inflate(R.layout.activity_study_recap, null, false);
        // Unlike StudyScreenBinding.find, findViewById returns null for an id that is absent from
        // this layout. A missing view therefore shows up later as a null field rather than failing
        // here; only a view of the wrong type fails now, with ClassCastException.
        return new StudyRecapBinding((RelativeLayout) root,
                (ScrollView) root.findViewById(R.id.recap_scroll_view),
                (TextView) root.findViewById(R.id.recap_headline),
                (TextView) root.findViewById(R.id.recap_streak_text),
                (LinearLayout) root.findViewById(R.id.recap_pin_promo_card),
                (ImageView) root.findViewById(R.id.recap_pin_preview_image),
                (TextView) root.findViewById(R.id.recap_pin_widget_button),
                (TextView) root.findViewById(R.id.recap_pin_dismiss_button),
                (LottieAnimationView) root.findViewById(R.id.recap_animation_view),
                (FButton) root.findViewById(R.id.recap_primary_button),
                (TextView) root.findViewById(R.id.recap_secondary_button),
                (LinearLayout) root.findViewById(R.id.recap_readiness_card),
                (TextView) root.findViewById(R.id.recap_readiness_before),
                (TextView) root.findViewById(R.id.recap_readiness_after),
                (TextView) root.findViewById(R.id.recap_readiness_delta),
                (TextView) root.findViewById(R.id.recap_readiness_note),
                (TextView) root.findViewById(R.id.recap_answered_value),
                (TextView) root.findViewById(R.id.recap_correct_value),
                (TextView) root.findViewById(R.id.recap_topics_value),
                (TextView) root.findViewById(R.id.recap_mastery_value),
                (LinearLayout) root.findViewById(R.id.recap_concepts_container),
                (TextView) root.findViewById(R.id.recap_concepts_title));
    }
}
