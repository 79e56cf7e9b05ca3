/*
 * Applies window insets to the exam-budget screen: the status-bar top inset grows the header and
 * pushes the scroll view and loading panel down, and the navigation-bar bottom inset is added as
 * bottom padding to the body and footer and sizes a bottom spacer. All sizes are computed from
 * base values given at construction, so repeated insets passes give the same result instead of
 * piling up.
 */
package app.handlers;

import android.view.View;
import android.view.ViewGroup;

import com.fenlenor.android.view.activity.ExamBudgetActivity;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class WindowInsetsListener
        implements OnApplyWindowInsetsListener {
    public final ExamBudgetActivity activity;
    /**
     * Base values in pixels; the insets are added to these, never to the views' current sizes.
     */
    public final int baseHeaderHeight;
    public final int baseContentPadding;
    public final View footer;
    public final int baseFooterPadding;

    public WindowInsetsListener(ExamBudgetActivity examBudgetActivity, int baseHeaderHeight, int baseContentPadding, View footer, int baseFooterPadding) {
        this.activity = examBudgetActivity;
        this.baseHeaderHeight = baseHeaderHeight;
        this.baseContentPadding = baseContentPadding;
        this.footer = footer;
        this.baseFooterPadding = baseFooterPadding;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int defaultFlag = ExamBudgetActivity.DEFAULT_FLAG;
        ExamBudgetActivity examBudgetActivity = this.activity;
        WindowInsetsCompat impl = insets;
        // Type 1 is the status-bar inset in WindowInsetsCompat.Type.
        int top = impl.getInsets(1).top;
        // Type 2 is the navigation-bar inset; for example a 48 px bar with a base footer padding
        // of 16 gives 64.
        int bottom = impl.getInsets(2).bottom;
        ViewGroup.LayoutParams headerParams = examBudgetActivity.binding.budgetTopBar.getLayoutParams();
        // For example a 56 px base header with a 24 px status bar becomes 80 px tall, with its own
        // padding zeroed.
        headerParams.height = this.baseHeaderHeight + top;
        examBudgetActivity.binding.budgetTopBar.setLayoutParams(headerParams);
        examBudgetActivity.binding.budgetTopBar.setPadding(0, 0, 0, 0);
        View topBar = examBudgetActivity.binding.scrollView;
        ViewGroup.MarginLayoutParams topBarParams = (ViewGroup.MarginLayoutParams)topBar.getLayoutParams();
        // Layout params are set only when the margin changes, avoiding a relayout on each insets
        // pass with the same value.
        if (topBarParams.topMargin != top) {
            topBarParams.topMargin = top;
            topBar.setLayoutParams(topBarParams);
        }
        View topPanel = examBudgetActivity.binding.budgetLoadingWrap;
        ViewGroup.MarginLayoutParams topPanelParams = (ViewGroup.MarginLayoutParams)topPanel.getLayoutParams();
        if (topPanelParams.topMargin != top) {
            topPanelParams.topMargin = top;
            topPanel.setLayoutParams(topPanelParams);
        }
        View content = examBudgetActivity.binding.budgetBody;
        // Left, top and right padding are kept as they are; only the bottom padding is replaced.
        content.setPadding(content.getPaddingLeft(), examBudgetActivity.binding.budgetBody.getPaddingTop(), examBudgetActivity.binding.budgetBody.getPaddingRight(), this.baseContentPadding + bottom);
        View footer = this.footer;
        footer.setPadding(footer.getPaddingLeft(), footer.getPaddingTop(), footer.getPaddingRight(), this.baseFooterPadding + bottom);
        ViewGroup.LayoutParams spacerParams = examBudgetActivity.binding.bottomSpacer.getLayoutParams();
        // The spacer is 20 dp plus the bottom inset, and stays hidden when there is no
        // navigation-bar inset.
        spacerParams.height = examBudgetActivity.dpToPx(20) + bottom;
        examBudgetActivity.binding.bottomSpacer.setLayoutParams(spacerParams);
        examBudgetActivity.binding.bottomSpacer.setVisibility(bottom > 0 ? 0 : 8);
        // Insets are returned unchanged, so child views still receive them.
        return insets;
    }
}
