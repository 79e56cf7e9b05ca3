// Stand-in for a Google Analytics (play-services-measurement, not served here) script list value.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class d_2 implements n_2 {
    private final ArrayList<n_2> elements;

    public d_2(List<n_2> elements) {
        this.elements = new ArrayList<>(elements);
    }

    /** The indices that hold an element, in order; holes (null) are skipped. */
    public Iterator<Integer> q() {
        ArrayList<Integer> indices = new ArrayList<>();
        for (int index = 0; index < elements.size(); index++) {
            if (elements.get(index) != null) indices.add(index);
        }
        return indices.iterator();
    }

    /** The element at the index; past the end or a hole is the undefined value. */
    public n_2 s(int index) {
        n_2 element = index < elements.size() ? elements.get(index) : null;
        return element == null ? n_2.V : element;
    }
}
