/*
 * A TextWatcher with three behaviors chosen by mode. Modes 0 and 1 drive a six-box code entry.
 * When a box comes to hold one character, focus moves to the next box and the character is
 * appended to the owning fragment's digit buffer. When a single deletion empties a box, focus
 * moves back and the buffer loses its last character. Mode 2, set only by the Typeface
 * constructor, switches a view between an empty-state and a filled-state typeface. The fields are
 * typed Object so the same slots can hold either a fragment and views or typefaces.
 */
package app.otp;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.text.TextBuffer;

public final class PinDigitWatcher
implements TextWatcher {
    /**
     * The box to focus next in modes 0 and 1, and the styled view in mode 2.
     */
    public final EditText box;
    /**
     * The previous box in modes 0 and 1, and the empty-state typeface in mode 2.
     */
    public final Object prevBox;
    public final int mode;
    /**
     * The owning fragment in modes 0 and 1, and the filled-state typeface in mode 2.
     */
    public final Object target;

    /**
     * mode must match the fragment's class: 0 for this package's OtpVerificationFragment, 1 for
     * the app.verification one. A mismatch fails with ClassCastException on the first text change.
     */
    public PinDigitWatcher(Fragment fragment, EditText nextBox, EditText previousBox, int mode) {
        this.mode = mode;
        this.target = fragment;
        this.box = nextBox;
        this.prevBox = previousBox;
    }

    private void onAfterTextEdit(Editable editable) {
    }

    private void onAfterTextClear(Editable editable) {
    }

    private void onTextChangeCommit(int start, int before, int count, CharSequence charSequence) {
    }

    private void onTextChangeStart(int start, int before, int count, CharSequence charSequence) {
    }

    private void onTextChangeBefore(int start, int before, int count, CharSequence charSequence) {
    }

    private void onTextChangeCount(int start, int before, int count, CharSequence charSequence) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
            case 1:
                break;
            default: {
                // mode 2: empty text uses the first typeface, filled text the second
                Typeface typeface = (Typeface) (editable.length() == 0 ? this.prevBox : this.target);
                TextView textView = this.box;
                if (textView.getTypeface() != typeface) {
                    textView.setTypeface(typeface);
                }
                break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // No mode reacts before a change.
        switch (this.mode) {
            default: {
                return;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.mode) {
            case 0: {
                // The buffer is kept as a separate string of at most 6 digits. It is appended on
                // each typed digit and trimmed on each deletion, not rebuilt from the boxes.
                // After a correction it drifts from the boxes, so verify sends the boxes themselves
                // (enteredCode in each OTP fragment), not this buffer.
                int length = charSequence.length();
                OtpVerificationFragment fragment = (OtpVerificationFragment) this.target;
                // Length 1 means the box now holds exactly one character. A multi-character paste
                // matches neither branch and leaves the buffer unchanged.
                if (length == 1) {
                    View nextBox = this.box;
                    if (nextBox != null) {
                        nextBox.requestFocus();
                    }
                    TextBuffer buffer = fragment.digitBuffer;
                    char digit = charSequence.charAt(0);
                    StringBuilder digits = (StringBuilder) buffer.content;
                    // Capped at six, so any digit typed once the buffer is full is dropped.
                    if (digits.length() < 6) {
                        digits.append(digit);
                    }
                } else if (charSequence.length() == 0 && before == 1) {
                    View previousBox = (EditText) this.prevBox;
                    // The trim happens only when there is a previous box. Clearing the first box
                    // therefore leaves the buffer alone: type 1, delete it, type 2, and the buffer
                    // holds 12 while the box shows 2.
                    if (previousBox != null) {
                        previousBox.requestFocus();
                        StringBuilder digits = (StringBuilder) fragment.digitBuffer.content;
                        if (digits.length() > 0) {
                            digits.deleteCharAt(digits.length() - 1);
                        }
                    }
                }
                return;
            }
            case 1: {
                int length = charSequence.length();
                // Same flow as mode 0, but the target is the login OTP fragment, so this mode
                // must only be built with that fragment.
                app.verification.OtpVerificationFragment fragment = (app.verification.OtpVerificationFragment) this.target;
                if (length == 1) {
                    View nextBox = this.box;
                    if (nextBox != null) {
                        nextBox.requestFocus();
                    }
                    TextBuffer buffer = fragment.digitBuffer;
                    char digit = charSequence.charAt(0);
                    StringBuilder digits = (StringBuilder) buffer.content;
                    if (digits.length() < 6) {
                        digits.append(digit);
                    }
                } else if (charSequence.length() == 0 && before == 1) {
                    View previousBox = (EditText) this.prevBox;
                    if (previousBox != null) {
                        previousBox.requestFocus();
                        StringBuilder digits = (StringBuilder) fragment.digitBuffer.content;
                        if (digits.length() > 0) {
                            digits.deleteCharAt(digits.length() - 1);
                        }
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * In mode 2 the two typefaces fill the prevBox and target slots, which afterTextChanged casts
     * back to Typeface.
     */
    public PinDigitWatcher(EditText box, Typeface emptyTypeface, Typeface filledTypeface) {
        this.mode = 2;
        this.box = box;
        this.prevBox = emptyTypeface;
        this.target = filledTypeface;
    }
}
