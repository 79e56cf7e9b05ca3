/*
 * Holds the views of a settings form in final fields set once by the constructor; there is no
 * inflate method here, so whoever builds it must supply every view.
 */
package app.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import info.hoang8f.widget.FButton;

public final class SettingsFormBinding {
	
	
	/**
	 * The root of the form; the section layouts, spinners, inputs and switches below are separate
	 * fields, not reached through it.
	 */
	public final RelativeLayout rootLayout;
	public final TextView titleText;
	public final TextView summaryText;
	public final TextView footerText;
	public final LinearLayout generalLayout;
	public final LinearLayout notificationsLayout;
	public final LinearLayout privacyLayout;
	public final LinearLayout accountLayout;
	public final Spinner languageSpinner;
	public final Spinner themeSpinner;
	public final Spinner timezoneSpinner;
	public final ShapeableImageView avatarImage;
	public final EditText nameInput;
	public final EditText emailInput;
	public final EditText phoneInput;
	public final SwitchMaterial darkModeSwitch;
	public final SwitchMaterial notificationsSwitch;
	/**
	 * confirmButton is an FButton while saveButton is a plain Button, so the two accept different
	 * types.
	 */
	public final FButton confirmButton;
	public final Button saveButton;
	
	/**
	 * Parameters follow a different order from the field declarations, with saveButton second and
	 * the three text views last. Several share a type, so a swapped argument compiles and lands in
	 * the wrong field.
	 */
	public SettingsFormBinding(
		RelativeLayout rootLayout,
		Button saveButton,
		FButton confirmButton,
		EditText nameInput,
		EditText emailInput,
		EditText phoneInput,
		ShapeableImageView avatarImage,
		LinearLayout generalLayout,
		LinearLayout notificationsLayout,
		LinearLayout privacyLayout,
		LinearLayout accountLayout,
		Spinner languageSpinner,
		Spinner themeSpinner,
		Spinner timezoneSpinner,
		SwitchMaterial darkModeSwitch,
		SwitchMaterial notificationsSwitch,
		TextView titleText,
		TextView summaryText,
		TextView footerText) {
		// No argument is checked for null; each reference is stored as given.
		this.rootLayout = rootLayout;
		this.saveButton = saveButton;
		this.confirmButton = confirmButton;
		this.nameInput = nameInput;
		this.emailInput = emailInput;
		this.phoneInput = phoneInput;
		this.avatarImage = avatarImage;
		this.generalLayout = generalLayout;
		this.notificationsLayout = notificationsLayout;
		this.privacyLayout = privacyLayout;
		this.accountLayout = accountLayout;
		this.languageSpinner = languageSpinner;
		this.themeSpinner = themeSpinner;
		this.timezoneSpinner = timezoneSpinner;
		this.darkModeSwitch = darkModeSwitch;
		this.notificationsSwitch = notificationsSwitch;
		this.titleText = titleText;
		this.summaryText = summaryText;
		this.footerText = footerText;
	}
	
}
