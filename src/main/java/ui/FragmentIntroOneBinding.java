/*
 * Immutable holder of an include's root view, the shimmer view inside it and an int kind naming
 * which layout it was bound from.
 */
package ui;

import android.view.View;

/**
 * Views of an included loading-shimmer block (layout kind 15 is ExamBudgetActivity's live shimmer):
 * the include's root and the shimmer inside it.
 */
public final class FragmentIntroOneBinding {
    public final View root;
    public final int kind;
    public final View shimmer;

    public FragmentIntroOneBinding(View root, int kind, View shimmer) {
        this.root = root;
        this.kind = kind;
        this.shimmer = shimmer;
    }
}
