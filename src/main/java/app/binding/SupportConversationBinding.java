/*
 * Holds the views of one support conversation, passed in already found; the constructor stores
 * them unchanged, with no lookups or null checks.
 */
package app.binding;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/** Views of a support conversation (SupportConversationActivity), found by the activity. */
public final class SupportConversationBinding {
    public final FrameLayout rootLayout;
    public final ImageView iconButton;
    /** The bar with the message box and send button; hidden once the ticket is closed. */
    public final LinearLayout composerLayout;
    public final LinearLayout headerLayout;
    public final ProgressBar progressBar;
    /**
     * A plain LinearLayout rather than a list widget, so it has no adapter, and its contents are
     * whatever child views get added to it.
     */
    public final LinearLayout messageList;
    public final EditText messageInput;
    public final ScrollView scrollView;
    public final TextView sendButton;
    public final TextView statusText;
    public final TextView subjectText;

    /**
     * Arguments are positional and several share a type, such as sendButton, statusText and
     * subjectText, so a swapped pair compiles. The order matches the field declarations.
     */
    public SupportConversationBinding(FrameLayout rootLayout, ImageView iconButton, LinearLayout composerLayout,
                                      LinearLayout headerLayout, ProgressBar progressBar, LinearLayout messageList,
                                      EditText messageInput, ScrollView scrollView, TextView sendButton,
                                      TextView statusText, TextView subjectText) {
        this.rootLayout = rootLayout;
        this.iconButton = iconButton;
        this.composerLayout = composerLayout;
        this.headerLayout = headerLayout;
        this.progressBar = progressBar;
        this.messageList = messageList;
        this.messageInput = messageInput;
        this.scrollView = scrollView;
        this.sendButton = sendButton;
        this.statusText = statusText;
        this.subjectText = subjectText;
    }
}
