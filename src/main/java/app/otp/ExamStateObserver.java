/*
 * Applies the exam step's LiveData updates to the fragment, choosing the handling by kind. Every
 * update is dropped while the fragment has no binding. Every kind ends by refreshing the status
 * text, so it reflects the latest list, busy flag or error.
 */
package app.otp;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.fenlenor.android.R;
import com.fenlenor.android.model.ExamAvailabilityResponse;

import java.util.List;

import app.handlers.ClickHandler;

/**
 * Observers of the exam step: kind 0 the providers (one row each, tagged with its key, a tap goes
 * to ClickHandler kind 11), kind 1 the loading flag (busy while loading), kind 2 the error message.
 */
public final class ExamStateObserver implements Observer<Object> {
    public final ExamFragment fragment;
    public final int kind;

    public ExamStateObserver(ExamFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        ExamFragment f = fragment;
        if (f.binding == null) return;
        switch (kind) {
            case 0: {
                // The shared items list is replaced, not merged, so ExamClickListener's continue
                // check sees exactly the providers on screen. A null value leaves it empty.
                f.items.clear();
                if (value != null) f.items.addAll((List) value);
                LinearLayout list = f.binding.optionList;
                list.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(list.getContext());
                for (Object item : f.items) {
                    ExamAvailabilityResponse.Provider provider = (ExamAvailabilityResponse.Provider) item;
                    // Rows are inflated without attaching, so they take list's layout params, and
                    // are added once filled.
                    View row = inflater.inflate(R.layout.item_exam_option, list, false);
                    row.setTag(provider.provider);
                    ((TextView) row.findViewById(R.id.intro_text)).setText(provider.title);
                    // A provider without exams is listed but cannot be chosen.
                    row.setEnabled(provider.selectable);
                    if (provider.selectable) row.setOnClickListener(new ClickHandler(f, 11, provider));
                    list.addView(row);
                }
                f.updateSelectionState();
                f.updateStatusText();
                return;
            }
            case 1:
                // A null value counts as not busy.
                f.busy = Boolean.TRUE.equals(value);
                f.updateSelectionState();
                f.updateStatusText();
                return;
            default:
                // The error value itself is not read here; only the status text is refreshed.
                f.updateStatusText();
        }
    }
}
