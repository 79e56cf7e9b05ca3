/*
 * Serves two roles through one set of Object fields. The no-argument constructor fills them with
 * Material shape defaults: four rounded corner treatments, four zero absolute sizes and four plain
 * edge treatments. toModel casts those back to build a ShapeAppearanceModel. inflate instead
 * creates an instance through the int constructor, which sets nothing, checks that each required
 * view of an edit layout exists and stores the views in the same fields. toModel therefore needs
 * an instance from the no-argument constructor, or one whose fields were reset to shape values.
 */
package app.binding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

import info.hoang8f.widget.FButton;

/**
 * Holds either the default corner, size and edge values of a shape
 * or the views of an inflated edit layout.
 */
public final class EditItemBinding {

	/**
	 * Typed as Object so the same fields can hold shape values or views; each use casts to the
	 * type it expects, and a wrong type surfaces as ClassCastException at that cast.
	 */
	public Object topLeftCorner;
	public Object topRightCorner;
	public Object bottomRightCorner;
	public Object bottomLeftCorner;
	public Object topLeftSize;
	public Object topRightSize;
	public Object bottomRightSize;
	public Object bottomLeftSize;
	public Object iconImage;
	public Object titleText;
	public Object subtitleText;
	public Object detailText;

    public EditItemBinding(){
        // Each corner gets its own treatment instance, so replacing one corner's field leaves the
        // others untouched.
        topLeftCorner = new RoundedCornerTreatment();
        topRightCorner = new RoundedCornerTreatment();
        bottomRightCorner = new RoundedCornerTreatment();
        bottomLeftCorner = new RoundedCornerTreatment();
        // With size 0.0F a rounded corner has no radius, so the default model draws square corners
        // until a size is set.
        topLeftSize = new AbsoluteCornerSize(0.0F);
        topRightSize = new AbsoluteCornerSize(0.0F);
        bottomRightSize = new AbsoluteCornerSize(0.0F);
        bottomLeftSize = new AbsoluteCornerSize(0.0F);
        // The base EdgeTreatment draws a straight edge, so all four sides start plain.
        iconImage = new EdgeTreatment();
        titleText = new EdgeTreatment();
        subtitleText = new EdgeTreatment();
        detailText = new EdgeTreatment();
    }

	/**
	 * Throws NullPointerException naming the first missing ID, checking in ascending ID order;
	 * because attachToRoot is false, the parent is used only for layout parameters.
	 */
	public static EditItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(2131558480, parent, false);
		int idx;

		idx = 2131361923;
		FButton add_topLeftCorner = (FButton) ViewFinder.findChildViewById(view, idx);
		if (add_topLeftCorner == null) {
			throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(idx));
		}

		idx = 2131362110;
		// Local names here do not match the fields they end up in; the assignments at the end
		// decide where each view goes.
		EditText bottomRightCornerRadius = (EditText) ViewFinder.findChildViewById(view, idx);
		if (bottomRightCornerRadius == null) {
			throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(idx));
		}

		idx = 2131362111;
		EditText bottomLeftCornerRadius = (EditText) ViewFinder.findChildViewById(view, idx);
		if (bottomLeftCornerRadius == null) {
			throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(idx));
		}

		idx = 2131362112;
		EditText topLeftCornerSize = (EditText) ViewFinder.findChildViewById(view, idx);
		if (topLeftCornerSize == null) {
			throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(idx));
		}

		idx = 2131362113;
		EditText topRightCornerSize = (EditText) ViewFinder.findChildViewById(view, idx);
		if (topRightCornerSize == null) {
			throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(idx));
		}

		idx = 2131362114;
		EditText bottomRightCornerSize = (EditText) ViewFinder.findChildViewById(view, idx);
		if (bottomRightCornerSize == null) {
			throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(idx));
		}

		idx = 2131362115;
		EditText bottomLeftCornerSize = (EditText) ViewFinder.findChildViewById(view, idx);
		if (bottomLeftCornerSize == null) {
			throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(idx));
		}

		idx = 2131362210;
		ImageView add_topLeftCorner_icon = (ImageView) ViewFinder.findChildViewById(view, idx);
		if (add_topLeftCorner_icon == null) {
			throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(idx));
		}

		// Required by the layout but not kept in the binding.
		idx = 2131362213;
		ImageView shape = (ImageView) ViewFinder.findChildViewById(view, idx);
		if (shape == null) {
			throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(idx));
		}

		// Required by the layout but not kept in the binding.
		idx = 2131362279;
		LinearLayout shapeLayout = (LinearLayout) ViewFinder.findChildViewById(view, idx);
		if (shapeLayout == null) {
			throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(idx));
		}

		idx = 2131362852;
		TextView title = (TextView) ViewFinder.findChildViewById(view, idx);
		if (title == null) {
			throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(idx));
		}

		// Required by the layout but not kept in the binding.
		idx = 2131362951;
		TextView iconText = (TextView) ViewFinder.findChildViewById(view, idx);
		if (iconText == null) {
			throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(idx));
		}

		idx = 2131362952;
		TextView subtitle = (TextView) ViewFinder.findChildViewById(view, idx);
		if (subtitle == null) {
			throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(idx));
		}

		idx = 2131362983;
		TextView details = (TextView) ViewFinder.findChildViewById(view, idx);
		if (details == null) {
			throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(idx));
		}

		// Unchecked cast: the inflated root must be a ConstraintLayout, and it ends up in
		// topLeftCorner.
		ConstraintLayout linearLayout5 = (ConstraintLayout) view;

		// The int constructor leaves every field null, so no shape defaults are created only to be
		// overwritten below.
		EditItemBinding binding = new EditItemBinding(0);

		// Field names do not describe contents here: topLeftCorner holds the root and
		// topRightCorner the FButton. The two bottom corner fields hold radius EditTexts, the four
		// size fields hold the size EditTexts, and the last four fields hold the icon image and
		// the title, subtitle and details text views.
		binding.topLeftCorner = linearLayout5;
		binding.topRightCorner = add_topLeftCorner;
		binding.bottomRightCorner = bottomRightCornerRadius;
		binding.bottomLeftCorner = bottomLeftCornerRadius;
		binding.topLeftSize = topLeftCornerSize;
		binding.topRightSize = topRightCornerSize;
		binding.bottomRightSize = bottomRightCornerSize;
		binding.bottomLeftSize = bottomLeftCornerSize;
		binding.iconImage = add_topLeftCorner_icon;
		binding.titleText = title;
		binding.subtitleText = subtitle;
		binding.detailText = details;

		return binding;
	}

	public static void clearShapeTypes(CornerTreatment drawable) {
		if (drawable instanceof RoundedCornerTreatment) {
			((RoundedCornerTreatment) drawable).getClass();
			return;
		}
		if (drawable instanceof CutCornerTreatment) {
			((CutCornerTreatment) drawable).getClass();
		}
	}

	/**
	 * Builds a fresh model on each call from the current fields; the last four fields map to the
	 * top, right, bottom and left edges, in that order.
	 */
	public ShapeAppearanceModel toModel() {
		ShapeAppearanceModel.Builder model = new ShapeAppearanceModel.Builder();
		// Every cast here requires shape values; on an instance from inflate the first cast
		// already fails, since topLeftCorner holds the root layout.
		model.setTopLeftCorner((CornerTreatment) topLeftCorner);
		model.setTopRightCorner((CornerTreatment) topRightCorner);
		model.setBottomRightCorner((CornerTreatment) bottomRightCorner);
		model.setBottomLeftCorner((CornerTreatment) bottomLeftCorner);
		model.setTopLeftCornerSize((CornerSize) topLeftSize);
		model.setTopRightCornerSize((CornerSize) topRightSize);
		model.setBottomRightCornerSize((CornerSize) bottomRightSize);
		model.setBottomLeftCornerSize((CornerSize) bottomLeftSize);
		model.setTopEdge((EdgeTreatment) iconImage);
		model.setRightEdge((EdgeTreatment) titleText);
		model.setBottomEdge((EdgeTreatment) subtitleText);
		model.setLeftEdge((EdgeTreatment) detailText);
		return model.build();
	}

	// Creates an instance without default values.
	public EditItemBinding(int unused) {}
}
