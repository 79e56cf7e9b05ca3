/*
 * Keeps the placement test screen's eighteen views as final fields so the activity can reach them
 * without further lookups. The constructor only stores what it is given. The screen splits into a
 * question part with four option buttons and two WebViews, a loading view with its progress bar,
 * and a result part with a scroll view, subject list and summary.
 */
package app.binding;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import info.hoang8f.widget.FButton;

/**
 * The views of the placement test screen. PlacementActivity looks them up by id in ascending
 * order and passes them in that order.
 */
public final class PlacementScreenBinding {
    public final RelativeLayout root;
    public final FButton finishButton;
    /**
     * Four same-typed option buttons follow one another, so a caller that passes them out of order
     * still compiles and the numbering here would no longer match the layout.
     */
    public final Button optionButton1;
    public final Button optionButton2;
    public final Button optionButton3;
    public final Button optionButton4;
    public final ImageView reportButton;
    public final LinearLayout resultLayout;
    public final LinearLayout subjectList;
    public final ProgressBar progressBar;
    public final RelativeLayout loadingView;
    public final RelativeLayout questionLayout;
    public final ScrollView resultScroll;
    public final TextView closeButton;
    public final TextView questionNumberText;
    public final TextView summaryText;
    /**
     * Both WebViews come last in the parameter list and are interchangeable at compile time, so
     * the question and answer views depend entirely on the caller's order.
     */
    public final WebView questionWebView;
    public final WebView answerWebView;

    /**
     * Parameters after root are grouped by view type, not by screen region; within each group only
     * the caller's lookup order decides which view lands in which field.
     */
    public PlacementScreenBinding(RelativeLayout root, FButton finishButton, Button optionButton1, Button optionButton2,
            Button optionButton3, Button optionButton4, ImageView reportButton, LinearLayout resultLayout,
            LinearLayout subjectList, ProgressBar progressBar, RelativeLayout loadingView, RelativeLayout questionLayout,
            ScrollView resultScroll, TextView closeButton, TextView questionNumberText, TextView summaryText,
            WebView questionWebView, WebView answerWebView) {
        this.root = root;
        this.finishButton = finishButton;
        this.optionButton1 = optionButton1;
        this.optionButton2 = optionButton2;
        this.optionButton3 = optionButton3;
        this.optionButton4 = optionButton4;
        this.reportButton = reportButton;
        this.resultLayout = resultLayout;
        this.subjectList = subjectList;
        this.progressBar = progressBar;
        this.loadingView = loadingView;
        this.questionLayout = questionLayout;
        this.resultScroll = resultScroll;
        this.closeButton = closeButton;
        this.questionNumberText = questionNumberText;
        this.summaryText = summaryText;
        this.questionWebView = questionWebView;
        this.answerWebView = answerWebView;
    }
}
