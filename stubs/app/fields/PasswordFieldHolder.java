// Stand-in for Material's password-toggle end icon (a library internal the decompiled
// ClickHandler2 kind 8 names): the field, and the icon marked checked while the password shows.
package app.fields;

import android.text.method.PasswordTransformationMethod;
import android.widget.Checkable;
import android.widget.EditText;

public final class PasswordFieldHolder {
    public EditText passwordField;
    public Checkable toggleIcon;

    public PasswordFieldHolder(EditText passwordField, Checkable toggleIcon) {
        this.passwordField = passwordField;
        this.toggleIcon = toggleIcon;
    }

    public void refreshIcon() {
        if (toggleIcon == null || passwordField == null) return;
        toggleIcon.setChecked(!(passwordField.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
