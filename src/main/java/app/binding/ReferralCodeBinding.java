/*
 * Holds the referral code step's views, taking thirteen from the caller and publishing seventeen
 * fields. Four of them are second names for views already stored, so listeners that expect the
 * referral naming and code that expects the original naming reach the same objects. The
 * constructor performs no lookups and no checks.
 */
package app.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import info.hoang8f.widget.FButton;

/**
 * Views of fragment_referral_code, in the order ReferralCodeFragment finds them. The code label
 * (loadingView) and the "have a code" link (changePhoneLink) swap when the code section opens.
 */
public final class ReferralCodeBinding {
    public final RelativeLayout root;
    public final FButton submitButton;
    public final EditText phoneInput;
    public final EditText codeInput;
    public final ImageView backButton;
    public final ScrollView scrollView;
    public final TextView linkText;
    public final TextView statusText;
    public final TextView loadingView;
    public final TextView changePhoneLink;
    public final TextView hintText;
    public final TextView titleText;
    public final TextView subtitleText;
    /** The referral listeners' names: the code field, the link that reveals it, its status line and the label. */
    public final EditText referralInput;
    public final TextView referralPrompt;
    public final TextView referralStatus;
    public final TextView referralPausedNotice;

    /**
     * codeLabel and haveCodeLink have no fields of their own name; each is stored under two other
     * names, so callers never see the parameter names.
     */
    public ReferralCodeBinding(RelativeLayout root, FButton submitButton, EditText phoneInput, EditText codeInput,
                               ImageView backButton, ScrollView scrollView, TextView linkText, TextView statusText,
                               TextView codeLabel, TextView haveCodeLink, TextView hintText, TextView titleText,
                               TextView subtitleText) {
        this.root = root;
        this.submitButton = submitButton;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
        this.backButton = backButton;
        this.scrollView = scrollView;
        this.linkText = linkText;
        this.statusText = statusText;
        // codeLabel is stored as loadingView here and as referralPausedNotice below, so both names
        // refer to one TextView.
        this.loadingView = codeLabel;
        this.changePhoneLink = haveCodeLink;
        this.hintText = hintText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        // codeInput, haveCodeLink and statusText also land in a second field each; setting text or
        // visibility through either name changes the same view.
        this.referralInput = codeInput;
        this.referralPrompt = haveCodeLink;
        this.referralStatus = statusText;
        this.referralPausedNotice = codeLabel;
    }
}
