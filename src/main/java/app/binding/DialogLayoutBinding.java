/*
 * Inflates one dialog layout and exposes its child views as final fields. The static inflate
 * method inflates the layout without a parent and looks up each child by resource ID through
 * ViewFinder.findChildViewById. It throws NullPointerException naming the first ID that returns
 * null, so a binding is built only when every checked view exists. Lookups run in ascending ID
 * order, and three of them only verify presence. The found views go to the constructor, which just
 * stores them; no other state is kept.
 */
package app.binding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import info.hoang8f.widget.FButton;

/**
 * Each instance refers to the single view tree created by inflate, or to whatever views a caller
 * passes to the constructor directly.
 */
public final class DialogLayoutBinding {

	/**
	 * The root view of the inflated tree; inflate casts it to RelativeLayout, so the layout's root
	 * must be that type.
	 */
	public final RelativeLayout rootLayout;
	public final LottieAnimationView animationView;
	/**
	 * confirmButton, primaryButton and secondaryButton are FButton; the other buttons are plain
	 * Button, so FButton-only methods work only on those three.
	 */
	public final FButton confirmButton;
	public final Button closeButton;
	public final Button skipButton;
	public final Button laterButton;
	public final Button positiveButton;
	public final FButton primaryButton;
	public final Button negativeButton;
	public final FButton secondaryButton;
	public final Button retryButton;
	public final LottieAnimationView secondAnimationView;
	public final ImageView iconImage;
	public final LinearLayout headerLayout;
	public final LinearLayout middleLayout;
	public final LinearLayout footerLayout;
	public final LottieAnimationView thirdAnimationView;
	public final ProgressBar progressBar;
	public final ProgressBar secondaryProgressBar;
	public final RelativeLayout contentLayout;
	public final RelativeLayout overlayLayout;
	public final RelativeLayout innerLayout;
	public final RelativeLayout bottomLayout;
	public final ScrollView scrollView;
	public final TextView titleText;
	public final TextView messageText;
	public final TextView captionText;
	/**
	 * The six detail text views come from consecutive IDs, with detailText1 taking the lowest.
	 */
	public final TextView detailText1;
	public final TextView detailText2;
	public final TextView detailText3;
	public final TextView detailText4;
	public final TextView detailText5;
	public final TextView detailText6;
	/**
	 * The three web views likewise come from consecutive IDs, with webView1 taking the lowest.
	 */
	public final WebView webView1;
	public final WebView webView2;
	public final WebView webView3;

	/**
	 * Stores each argument in the field of the same name, with no null checks. Many arguments
	 * share a type, so swapping two of them still compiles and silently mismatches fields; keep
	 * this order in step with the call at the end of inflate.
	 */
	public DialogLayoutBinding(RelativeLayout rootLayout,
		LottieAnimationView animationView,
		FButton confirmButton,
		Button closeButton,
		Button skipButton,
		Button laterButton,
		Button positiveButton,
		FButton primaryButton,
		Button negativeButton,
		FButton secondaryButton,
		Button retryButton,
		LottieAnimationView secondAnimationView,
		ImageView iconImage,
		LinearLayout headerLayout,
		LinearLayout middleLayout,
		LinearLayout footerLayout,
		LottieAnimationView thirdAnimationView,
		ProgressBar progressBar,
		ProgressBar secondaryProgressBar,
		RelativeLayout contentLayout,
		RelativeLayout overlayLayout,
		RelativeLayout innerLayout,
		RelativeLayout bottomLayout,
		ScrollView scrollView,
		TextView titleText,
		TextView messageText,
		TextView captionText,
		TextView detailText1,
		TextView detailText2,
		TextView detailText3,
		TextView detailText4,
		TextView detailText5,
		TextView detailText6,
		WebView webView1,
		WebView webView2,
		WebView webView3
	) {
		this.rootLayout = rootLayout;
		this.animationView = animationView;
		this.confirmButton = confirmButton;
		this.closeButton = closeButton;
		this.skipButton = skipButton;
		this.laterButton = laterButton;
		this.positiveButton = positiveButton;
		this.primaryButton = primaryButton;
		this.negativeButton = negativeButton;
		this.secondaryButton = secondaryButton;
		this.retryButton = retryButton;
		this.secondAnimationView = secondAnimationView;
		this.iconImage = iconImage;
		this.headerLayout = headerLayout;
		this.middleLayout = middleLayout;
		this.footerLayout = footerLayout;
		this.thirdAnimationView = thirdAnimationView;
		this.progressBar = progressBar;
		this.secondaryProgressBar = secondaryProgressBar;
		this.contentLayout = contentLayout;
		this.overlayLayout = overlayLayout;
		this.innerLayout = innerLayout;
		this.bottomLayout = bottomLayout;
		this.scrollView = scrollView;
		this.titleText = titleText;
		this.messageText = messageText;
		this.captionText = captionText;
		this.detailText1 = detailText1;
		this.detailText2 = detailText2;
		this.detailText3 = detailText3;
		this.detailText4 = detailText4;
		this.detailText5 = detailText5;
		this.detailText6 = detailText6;
		this.webView1 = webView1;
		this.webView2 = webView2;
		this.webView3 = webView3;
	}

	/**
	 * Builds a binding from a new view tree; a missing view, or one of the wrong class, aborts
	 * with an exception and no binding is returned.
	 */
	public static DialogLayoutBinding inflate(LayoutInflater inflater) {
		// A null parent with attachToRoot false returns the layout's own root, unattached, and the
		// root's layout parameters are not resolved against any parent; attaching it is left to
		// the caller.
		final View container = inflater.inflate(2131558492, null, false);

		// One variable carries the current ID, so the failure message after each lookup names
		// exactly the ID just tried.
		int i;

		i = 2131361879;
		// The cast lets null through, so the null check below decides presence; a view of another
		// class fails here with ClassCastException instead.
		final LottieAnimationView animationView = (LottieAnimationView) ViewFinder.findChildViewById(container, i);
		if (animationView == null) {
			// getResourceName turns the numeric ID into its package:type/entry name so the message
			// is readable; if the ID is not in the resources, this call throws
			// Resources.NotFoundException instead.
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131361931;
		// FButton lookup; the layout must declare this view as that class, or the cast fails.
		final FButton confirmButton = (FButton) ViewFinder.findChildViewById(container, i);
		if (confirmButton == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131361936;
		// A cast to Button also accepts any subclass of Button.
		final Button closeButton = (Button) ViewFinder.findChildViewById(container, i);
		if (closeButton == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131361940;
		final Button skipButton = (Button) ViewFinder.findChildViewById(container, i);
		if (skipButton == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131361943;
		final Button laterButton = (Button) ViewFinder.findChildViewById(container, i);
		if (laterButton == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131361948;
		final Button positiveButton = (Button) ViewFinder.findChildViewById(container, i);
		if (positiveButton == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131361958;
		final FButton primaryButton = (FButton) ViewFinder.findChildViewById(container, i);
		if (primaryButton == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131361960;
		final Button negativeButton = (Button) ViewFinder.findChildViewById(container, i);
		if (negativeButton == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131361961;
		final FButton secondaryButton = (FButton) ViewFinder.findChildViewById(container, i);
		if (secondaryButton == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131361962;
		final Button retryButton = (Button) ViewFinder.findChildViewById(container, i);
		if (retryButton == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		// Required by the layout but not kept in the binding.
		i = 2131362029;
		// Only presence is tested, but the cast still runs, so a view of another class here also
		// fails with ClassCastException.
		if ((ImageView) ViewFinder.findChildViewById(container, i) == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131362187;
		final LottieAnimationView secondAnimationView = (LottieAnimationView) ViewFinder.findChildViewById(container, i);
		if (secondAnimationView == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131362214;
		final ImageView iconImage = (ImageView) ViewFinder.findChildViewById(container, i);
		if (iconImage == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131362280;
		// The header, middle and footer LinearLayouts are kept, while the two LinearLayouts
		// checked between them are not.
		final LinearLayout headerLayout = (LinearLayout) ViewFinder.findChildViewById(container, i);
		if (headerLayout == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131362284;
		final LinearLayout middleLayout = (LinearLayout) ViewFinder.findChildViewById(container, i);
		if (middleLayout == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		// Required by the layout but not kept in the binding.
		i = 2131362289;
		// Presence check only; the result is dropped, so this view can be reached later only by
		// another lookup on the root.
		if ((LinearLayout) ViewFinder.findChildViewById(container, i) == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131362292;
		final LinearLayout footerLayout = (LinearLayout) ViewFinder.findChildViewById(container, i);
		if (footerLayout == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		// Required by the layout but not kept in the binding.
		i = 2131362296;
		if ((LinearLayout) ViewFinder.findChildViewById(container, i) == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131362309;
		final LottieAnimationView thirdAnimationView = (LottieAnimationView) ViewFinder.findChildViewById(container, i);
		if (thirdAnimationView == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131362500;
		// The two progress bars are looked up separately; neither is configured here, so their
		// initial state is whatever the layout declares.
		final ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(container, i);
		if (progressBar == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131362509;
		final ProgressBar secondaryProgressBar = (ProgressBar) ViewFinder.findChildViewById(container, i);
		if (secondaryProgressBar == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131362564;
		// These four RelativeLayouts are looked up by ID; the root RelativeLayout is not, since it
		// is the inflated view itself.
		final RelativeLayout contentLayout = (RelativeLayout) ViewFinder.findChildViewById(container, i);
		if (contentLayout == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131362569;
		final RelativeLayout overlayLayout = (RelativeLayout) ViewFinder.findChildViewById(container, i);
		if (overlayLayout == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131362586;
		final RelativeLayout innerLayout = (RelativeLayout) ViewFinder.findChildViewById(container, i);
		if (innerLayout == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131362587;
		final RelativeLayout bottomLayout = (RelativeLayout) ViewFinder.findChildViewById(container, i);
		if (bottomLayout == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131362731;
		final ScrollView scrollView = (ScrollView) ViewFinder.findChildViewById(container, i);
		if (scrollView == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131362839;
		// No text is set here; each text view shows whatever the layout declares until a caller
		// changes it.
		final TextView titleText = (TextView) ViewFinder.findChildViewById(container, i);
		if (titleText == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131362882;
		final TextView messageText = (TextView) ViewFinder.findChildViewById(container, i);
		if (messageText == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131362955;
		final TextView captionText = (TextView) ViewFinder.findChildViewById(container, i);
		if (captionText == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131362991;
		final TextView detailText1 = (TextView) ViewFinder.findChildViewById(container, i);
		if (detailText1 == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131362992;
		final TextView detailText2 = (TextView) ViewFinder.findChildViewById(container, i);
		if (detailText2 == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131362993;
		final TextView detailText3 = (TextView) ViewFinder.findChildViewById(container, i);
		if (detailText3 == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131362994;
		final TextView detailText4 = (TextView) ViewFinder.findChildViewById(container, i);
		if (detailText4 == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131362995;
		final TextView detailText5 = (TextView) ViewFinder.findChildViewById(container, i);
		if (detailText5 == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131362996;
		final TextView detailText6 = (TextView) ViewFinder.findChildViewById(container, i);
		if (detailText6 == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131363029;
		// Each web view is only checked for presence; nothing here loads content or changes its
		// settings.
		final WebView webView1 = (WebView) ViewFinder.findChildViewById(container, i);
		if (webView1 == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131363030;
		final WebView webView2 = (WebView) ViewFinder.findChildViewById(container, i);
		if (webView2 == null) {
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		i = 2131363031;
		final WebView webView3 = (WebView) ViewFinder.findChildViewById(container, i);
		if (webView3 == null) {
			// The last check; reaching the return means every lookup above found a view.
			throw new NullPointerException("Missing required view with ID: " + container.getResources().getResourceName(i));
		}

		// The root is cast unchecked to RelativeLayout; the arguments follow the constructor's
		// order, which matches the order of the kept lookups above.
		return new DialogLayoutBinding((RelativeLayout) container, animationView, confirmButton, closeButton, skipButton,
			laterButton, positiveButton, primaryButton, negativeButton, secondaryButton, retryButton,
			secondAnimationView, iconImage, headerLayout, middleLayout, footerLayout, thirdAnimationView,
			progressBar, secondaryProgressBar, contentLayout, overlayLayout, innerLayout, bottomLayout,
			scrollView, titleText, messageText, captionText, detailText1, detailText2, detailText3,
			detailText4, detailText5, detailText6, webView1, webView2, webView3);
	}
}
