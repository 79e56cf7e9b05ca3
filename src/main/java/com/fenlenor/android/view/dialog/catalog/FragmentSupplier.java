/*
 * Maps an integer kind to a new dialog fragment on each get call: 0 gives the time picker, 1
 * purchase intents, 2 the choice group, and any other value the satisfaction dialog.
 */
package com.fenlenor.android.view.dialog.catalog;

import java.util.function.Supplier;

/** Creates the catalog dialog fragment selected by {@link #kind}. */
public final class FragmentSupplier implements Supplier {
    public final int kind;

    public FragmentSupplier(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        return switch (kind) {
            case 1 -> new PurchaseIntentsFragment();
            case 2 -> new ChoiceGroupDialog();
            case 0 -> new TimePickerFragment();
            default -> new SatisfactionDialog();
        };
    }
}
