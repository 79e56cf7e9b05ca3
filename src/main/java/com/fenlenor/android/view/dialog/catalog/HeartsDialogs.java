/*
 * Builds the pink heart-blocked choice dialog and routes its results to the subscription,
 * competition or referral screens. buildEarnOptions decides which earn options appear.
 * buildHeartsEmptyDialog turns those options into choices keyed by option key, and
 * handleChoiceAction reads a cached result back using those same keys. The handler then logs a
 * telemetry event and starts the matching activity. The source string "hearts_empty" links the
 * two: the handler uses it to tell the depleted sheet apart from any other earn sheet.
 */
package com.fenlenor.android.view.dialog.catalog;

import android.content.Context;
import android.content.Intent;

import app.events.EventBus;

import com.fenlenor.android.R;
import com.fenlenor.android.data.CacheHelper;
import com.fenlenor.android.data.DialogBuilder;
import com.fenlenor.android.model.HeartWalletData;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.activity.CompetitionActivity;
import com.fenlenor.android.view.activity.ReferralActivity;
import com.fenlenor.android.view.activity.SubscriptionActivity;

import dialog.DialogSpec;

import options.OptionSet;

import java.util.ArrayList;

public abstract class HeartsDialogs {

    public static DialogBuilder buildHeartsEmptyDialog(final Context context, final boolean queuedGoals,
            final HeartWalletData.EarnMethods missingMethods) {
        final String title = context.getString(R.string.hearts_empty_title);
        // With queued goals, the body becomes the prefix string, a space, then the title string;
        // the title slot itself shows the message resource.
        final String prefixedTitle = queuedGoals
                ? context.getString(R.string.hearts_empty_title_prefix) + " " + title : title;
        final OptionSet methods = buildEarnOptions(context, missingMethods);
        final DialogBuilder builder = EventBus.choiceBuilder(context, "hearts_empty");
        final DialogSpec spec = (DialogSpec) builder.state;
        spec.palette = "pink";
        spec.scene = "heart_blocked";
        builder.setTitleRes(R.string.hearts_empty_msg);
        builder.setBody(prefixedTitle);
        // The keys passed here are the same strings that handleChoiceAction switches on, so
        // renaming one side breaks routing.
        builder.setChoices((String[]) ((ArrayList) methods.keys).toArray(new String[0]),
                (String[]) ((ArrayList) methods.labels).toArray(new String[0]),
                methods.icons(), true);
        spec.dismiss = 1;
        return builder;
    }

    public static void handleChoiceAction(final Context context, final CacheHelper source) {
        // Only results whose value is "choice" and that carry a non-null choice key are handled;
        // anything else returns without telemetry or navigation.
        if (!"choice".equals((String) source.value)) return;
        final String choice = (String) source.extra;
        if (choice == null) return;
        // Results from the "hearts_empty" dialog count as the depleted sheet; any other source
        // counts as the earn sheet, which changes both the referral entry point and the telemetry
        // names.
        final boolean exhaustedEntry = "hearts_empty".equals((String) source.source);
        final String surface = exhaustedEntry ? "hearts_depleted_sheet" : "heart_earn_sheet";
        final Intent intent;
        switch (choice) {
            case "premium" -> {
                intent = new Intent(context, SubscriptionActivity.class);
            }
            case "competition" -> {
                intent = new Intent(context, CompetitionActivity.class);
            }
            case "referral_invite" -> {
                intent = new Intent(context, ReferralActivity.class)
                        .putExtra("entry_point", surface);
            }
            // Unknown keys return before telemetry, so only the three routed choices are ever
            // reported.
            default -> {
                return;
            }
        }
        final String name = exhaustedEntry
                ? "hearts_depleted_cta_clicked" : "hearts_earn_sheet_cta_clicked";
        // For the earn sheet, telemetry reports the surface as "home_top_bar_heart", while the
        // referral intent receives "heart_earn_sheet".
        Telemetry.reportEvent(name, Telemetry.mapOf(
                "cta_action", choice,
                "surface", exhaustedEntry ? "hearts_depleted_sheet" : "home_top_bar_heart"
        ));
        context.startActivity(intent);
    }

    public static OptionSet buildEarnOptions(final Context context,
            final HeartWalletData.EarnMethods missingMethods) {
        final OptionSet methods = new OptionSet(27);
        // A null missingMethods shows all three options. Otherwise each flag set to true adds its
        // option, so with every flag false the returned set is empty.
        if (missingMethods == null || missingMethods.subscription) {
            methods.add(R.drawable.ic_shield, "premium",
                    context.getString(R.string.hearts_earn_sheet_option_subscription));
        }
        if (missingMethods == null || missingMethods.competition) {
            methods.add(R.drawable.ic_star, "competition",
                    context.getString(R.string.hearts_empty_cta_competition));
        }
        if (missingMethods == null || missingMethods.invite) {
            methods.add(R.drawable.ic_users, "referral_invite",
                    context.getString(R.string.hearts_empty_cta_invite));
        }
        return methods;
    }
}
