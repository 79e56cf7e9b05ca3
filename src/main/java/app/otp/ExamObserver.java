/*
 * Observer used by AcademicFieldsFragment with two actions. Action 0 takes the field list, copies
 * it into the fragment's items, fills and shows up to three option buttons, and restores the
 * selected index from viewModel.selectedFieldKey. Any other action takes a string and shows it as
 * a long toast unless it is null or empty.
 */
package app.otp;

import androidx.lifecycle.Observer;
import android.widget.Toast;

import app.handlers.ActionClickListener;

import com.fenlenor.android.model.AcademicFieldsResponse;

import com.fenlenor.android.util.AppUtils;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;
import java.util.List;

public final class ExamObserver implements Observer {
    /**
     * Action 0 handles the field list; any other value is treated as the message channel.
     */
    public final int action;
    public final AcademicFieldsFragment fragment;

    public ExamObserver(AcademicFieldsFragment academicFieldsFragment, int i) {
        this.action = i;
        this.fragment = academicFieldsFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.action) {
            case 0:
                List<AcademicFieldsResponse.AcademicField> list = (List) obj;
                AcademicFieldsFragment academicFieldsFragment = this.fragment;
                ArrayList<AcademicFieldsResponse.AcademicField> arrayList = academicFieldsFragment.items;
                // Clearing first drops fields from the previous emission; a null list leaves items
                // empty, which hides every button.
                arrayList.clear();
                if (list != null) {
                    arrayList.addAll(list);
                }
                // visibleCount is min(size, 3): five fields show three buttons, while two fields
                // show slots 0 and 1 and hide slot 2.
                int visibleCount = Math.min(arrayList.size(), academicFieldsFragment.optionButtons.length);
                for (int i = 0; i < academicFieldsFragment.optionButtons.length; i++) {
                    if (i < visibleCount) {
                        AcademicFieldsResponse.AcademicField academicField = arrayList.get(i);
                        academicFieldsFragment.optionButtons[i].setText(academicField.title);
                        // 0 is View.VISIBLE, and 8 below is View.GONE.
                        academicFieldsFragment.optionButtons[i].setVisibility(0);
                        academicFieldsFragment.optionButtons[i].setOnClickListener(new ActionClickListener(academicFieldsFragment, i, 9));
                    } else {
                        academicFieldsFragment.optionButtons[i].setVisibility(8);
                    }
                }
                // Only the visible slots are searched, so a saved key that matches a fourth field
                // is not restored. On a match, selectedIndex is set, the continue button is
                // restyled and the buttons are repainted. With no match, selectedIndex keeps its
                // previous value.
                if (academicFieldsFragment.viewModel.selectedFieldKey != null) {
                    for (int index = 0; index < visibleCount; index++) {
                        if (academicFieldsFragment.viewModel.selectedFieldKey.equals(arrayList.get(index).key)) {
                            academicFieldsFragment.selectedIndex = index;
                            AppUtils.styleDemiBoldButtonPrimary((FButton) academicFieldsFragment.binding.button, academicFieldsFragment.requireContext());
                            academicFieldsFragment.updateButtonStyles();
                            return;
                        }
                    }
                    return;
                }
                return;
            default:
                String message = (String) obj;
                if (message == null || message.isEmpty()) {
                    return;
                }
                // Toast duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(this.fragment.requireContext(), message, 1).show();
                return;
        }
    }
}
