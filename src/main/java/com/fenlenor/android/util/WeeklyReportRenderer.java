/*
 * Builds a shareable image of a weekly report. It inflates a layout off-screen, fills it from
 * report.share, report.week and report.days, then measures, lays out and draws it into a fixed
 * 1080 by 1920 bitmap. renderWeeklyReport looks up every required child first, and throws
 * NullPointerException naming the first missing resource before any view is touched. Day columns
 * and the topic chip are built in code, sized with the activity's display density and a bold font
 * loaded from assets. The caller receives a new bitmap, and nothing is attached to the activity's
 * window.
 */
package com.fenlenor.android.util;

import views.ViewFinder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenor.android.model.WeeklyReport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class WeeklyReportRenderer {

    public static Bitmap renderWeeklyReport(Activity activity, WeeklyReport report) {
        // Inflated with no parent and without attaching, so the tree stays detached and is sized
        // only by the explicit measure and layout at the end.
        View rootView = activity.getLayoutInflater().inflate(2131558638, null, false);

        View content = rootView;
        // Each required child is fetched by ID in turn. The first one missing stops rendering with
        // an exception whose message carries its name from getResourceName, so this order decides
        // which absence is reported when several are missing.
        TextView brand = (TextView) ViewFinder.findView(content, 2131362650);
        if (brand == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(String.valueOf(content.getResources().getResourceName(2131362650))));
        } else {
            LinearLayout days = (LinearLayout) ViewFinder.findView(content, 2131362651);
            if (days == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(String.valueOf(content.getResources().getResourceName(2131362651))));
            } else {
                TextView daysLine = (TextView) ViewFinder.findView(content, 2131362652);
                if (daysLine == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(String.valueOf(content.getResources().getResourceName(2131362652))));
                } else {
                    TextView footer = (TextView) ViewFinder.findView(content, 2131362653);
                    if (footer == null) {
                        throw new NullPointerException("Missing required view with ID: ".concat(String.valueOf(content.getResources().getResourceName(2131362653))));
                    } else {
                        LinearLayout heroCard = (LinearLayout) ViewFinder.findView(content, 2131362654);
                        if (heroCard == null) {
                            throw new NullPointerException("Missing required view with ID: ".concat(String.valueOf(content.getResources().getResourceName(2131362654))));
                        } else {
                            ImageView logo = (ImageView) ViewFinder.findView(content, 2131362655);
                            if (logo == null) {
                                throw new NullPointerException("Missing required view with ID: ".concat(String.valueOf(content.getResources().getResourceName(2131362655))));
                            } else {
                                TextView placeholder = (TextView) ViewFinder.findView(content, 2131362656);
                                if (placeholder == null) {
                                    throw new NullPointerException("Missing required view with ID: ".concat(String.valueOf(content.getResources().getResourceName(2131362656))));
                                } else {
                                    TextView title = (TextView) ViewFinder.findView(content, 2131362657);
                                    if (title == null) {
                                        throw new NullPointerException("Missing required view with ID: ".concat(String.valueOf(content.getResources().getResourceName(2131362657))));
                                    } else {
                                        LinearLayout topics = (LinearLayout) ViewFinder.findView(content, 2131362658);
                                        if (topics == null) {
                                            throw new NullPointerException("Missing required view with ID: ".concat(String.valueOf(content.getResources().getResourceName(2131362658))));
                                        } else {
                                            TextView topicsTitle = (TextView) ViewFinder.findView(content, 2131362659);
                                            if (topicsTitle == null) {
                                                throw new NullPointerException("Missing required view with ID: ".concat(String.valueOf(content.getResources().getResourceName(2131362659))));
                                            } else {
                                                TextView week = (TextView) ViewFinder.findView(content, 2131362660);
                                                if (week == null) {
                                                    throw new NullPointerException("Missing required view with ID: ".concat(String.valueOf(content.getResources().getResourceName(2131362660))));
                                                } else {
                                                    // The inflated root itself must be a LinearLayout,
                                                    // or this cast throws ClassCastException.
                                                    LinearLayout result = (LinearLayout) content;
                                                    // The font is loaded from assets on each call and
                                                    // shared by every day label and the topic chip.
                                                    Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/BKKBold.ttf");
                                                    // Density converts dp values to pixels throughout;
                                                    // e.g. the 24 dp card corner radius becomes 48 px at
                                                    // density 2.0.
                                                    float density = activity.getResources().getDisplayMetrics().density;
                                                    // The root gets a top-to-bottom two-colour gradient,
                                                    // while the hero card gets its own solid-filled
                                                    // drawable with rounded corners.
                                                    GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-11744920, -13653941});
                                                    result.setBackground(background);
                                                    GradientDrawable cardBackground = new GradientDrawable();
                                                    cardBackground.setColor(-1);
                                                    cardBackground.setCornerRadius(24.0F * density);
                                                    heroCard.setBackground(cardBackground);
                                                    week.setBackground(AppUtils.createRoundedBackground(activity, 872415231, 0, 0, 14));
                                                    // report.share must be non-null, because its title,
                                                    // days line, footer and topics are read below
                                                    // without a check.
                                                    WeeklyReport.Share share = report.share;
                                                    WeeklyReport.Week reportWeek = report.week;
                                                    // A missing week leaves the text null, and the badge
                                                    // is visible only when the week label is non-empty.
                                                    week.setText(reportWeek != null ? reportWeek.label : null);
                                                    WeeklyReport.Week scheduleWeek = report.week;
                                                    week.setVisibility(scheduleWeek != null && !TextUtils.isEmpty(scheduleWeek.label) ? 0 : 8);
                                                    logo.setImageResource(2131231102);
                                                    title.setText(share.title);
                                                    daysLine.setText(share.days_line);
                                                    footer.setText(share.footer);
                                                    // Clearing first drops any children the layout
                                                    // already holds, so only the generated columns
                                                    // remain.
                                                    days.removeAllViews();
                                                    List<WeeklyReport.Day> items = report.days;
                                                    // A null days list leaves the row empty.
                                                    if (items != null) {
                                                        Iterator it = items.iterator();

                                                        while (it.hasNext()) {
                                                            WeeklyReport.Day day = (WeeklyReport.Day)it.next();
                                                            // Null entries in report.days are skipped without
                                                            // leaving an empty column.
                                                            if (day != null) {
                                                                LinearLayout column = new LinearLayout(activity);
                                                                column.setOrientation(1);
                                                                column.setGravity(1);
                                                                // WeeklyReportUtil.styleForDay decides active. That
                                                                // one flag switches the icon, its opacity (1.0
                                                                // versus 0.45), the circle colour and the label
                                                                // colour together.
                                                                DayProgress progress = WeeklyReportUtil.styleForDay(day);
                                                                ImageView indicator = new ImageView(activity);
                                                                boolean active = progress.active;
                                                                indicator.setImageResource(active ? 2131230954 : 2131230953);
                                                                indicator.setAlpha(active ? 1.0F : 0.45F);
                                                                // At density 2.0 the 7 dp padding is 14 px on each
                                                                // side of a 72 px square indicator, leaving 44 px
                                                                // for the icon.
                                                                int padding = Math.round(7.0F * density);
                                                                indicator.setPadding(padding, padding, padding, padding);
                                                                GradientDrawable indicatorBackground = new GradientDrawable();
                                                                indicatorBackground.setShape(1);
                                                                indicatorBackground.setColor(active ? -1902618 : -921100);
                                                                indicator.setBackground(indicatorBackground);
                                                                int size36 = Math.round(36.0F * density);
                                                                column.addView(indicator, new LinearLayout.LayoutParams(size36, size36));
                                                                TextView label = new TextView(activity);
                                                                // Each label shows day.weekday at 12 sp in the
                                                                // loaded font, without extra font padding, placed 5
                                                                // dp below the indicator.
                                                                label.setText(day.weekday);
                                                                label.setTextSize(12.0F);
                                                                label.setTypeface(typeface);
                                                                label.setTextColor(active ? -13755505 : -10788235);
                                                                label.setIncludeFontPadding(false);
                                                                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
                                                                labelParams.topMargin = Math.round(5.0F * density);
                                                                column.addView(label, labelParams);
                                                                // Zero width with weight 1 splits the row evenly, so
                                                                // seven days each get a seventh of the width.
                                                                column.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0F));
                                                                days.addView(column);
                                                            }
                                                        }
                                                    }

                                                    List<String> topicItems = share.topics;
                                                    // hasTopics looks only at the raw list, so a list
                                                    // holding just empty strings still shows the title,
                                                    // when topics_title is set, and an empty chip.
                                                    boolean hasTopics = topicItems != null && !topicItems.isEmpty();
                                                    topicsTitle.setText(share.topics_title);
                                                    topicsTitle.setVisibility(!hasTopics || TextUtils.isEmpty(share.topics_title) ? 8 : 0);
                                                    topics.removeAllViews();
                                                    if (hasTopics) {
                                                        List<String> labels = new ArrayList<>();
                                                        List<String> previewTopics = share.topics;
                                                        Iterator it = previewTopics.iterator();
                                                        while (it.hasNext()) {
                                                            String topic = (String)it.next();
                                                            // Null or empty topics are dropped and the rest are
                                                            // trimmed. All of them are then joined into one
                                                            // chip, separated by an Arabic comma and a space.
                                                            if (!TextUtils.isEmpty(topic)) {
                                                                labels.add(topic.trim());
                                                            }
                                                        }

                                                        // Only one chip view is added, however many topics
                                                        // there are.
                                                        TextView chipView = new TextView(activity);
                                                        chipView.setText(TextUtils.join("، ", labels));
                                                        chipView.setTextSize(15.0F);
                                                        chipView.setTypeface(typeface);
                                                        chipView.setTextColor(-15110099);
                                                        chipView.setGravity(17);
                                                        // 4 dp of extra spacing is added on top of each
                                                        // normal line height.
                                                        chipView.setLineSpacing(4.0F * density, 1.0F);
                                                        // Long topic lists are cut to three lines with an
                                                        // ellipsis at the end.
                                                        chipView.setMaxLines(3);
                                                        chipView.setEllipsize(TextUtils.TruncateAt.END);
                                                        // Padding is 16 dp horizontally and 10 dp
                                                        // vertically, e.g. 32 by 20 px at density 2.0.
                                                        int horizontalPadding = Math.round(16.0F * density);
                                                        int verticalPadding = Math.round(10.0F * density);
                                                        chipView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                                                        chipView.setBackground(AppUtils.createRoundedBackground(activity, -1902618, 0, 0, 16));
                                                        topics.addView(chipView, new LinearLayout.LayoutParams(-1, -2));
                                                    }

                                                    float captureDensity = activity.getResources().getDisplayMetrics().density;
                                                    // The layout is measured at 360 by 640 dp converted
                                                    // to pixels, e.g. 720 by 1280 at density 2.0. It is
                                                    // then laid out at the origin with exactly those
                                                    // bounds, so drawing starts from its top-left
                                                    // corner.
                                                    int captureWidth = Math.round(360.0F * captureDensity);
                                                    int captureHeight = Math.round(640.0F * captureDensity);
                                                    result.measure(View.MeasureSpec.makeMeasureSpec(captureWidth, 1073741824), View.MeasureSpec.makeMeasureSpec(captureHeight, 1073741824));
                                                    result.layout(0, 0, captureWidth, captureHeight);
                                                    // The output is always 1080 by 1920 pixels, so the
                                                    // canvas is scaled by 1080/captureWidth and
                                                    // 1920/captureHeight: 1.5 at density 2.0, and 1.0 at
                                                    // density 3.0.
                                                    Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
                                                    Canvas canvas = new Canvas(bitmap);
                                                    canvas.scale(1080.0F / (float)captureWidth, 1920.0F / (float)captureHeight);
                                                    // Drawing must follow measure and layout; otherwise
                                                    // the detached root would have no size to render.
                                                    result.draw(canvas);
                                                    return bitmap;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
