/*
 * Builder of dialog options: add appends to all three lists together, and icons copies the icon
 * list into an int array.
 */
package options;

import java.util.ArrayList;

/**
 * Options of a choice dialog, kept in three parallel lists so a key, its label and its icon share
 * one position.
 */
public final class OptionSet {
    public final int kind;
    public final ArrayList<String> keys = new ArrayList<>();
    public final ArrayList<String> labels = new ArrayList<>();
    public final ArrayList<Integer> iconIds = new ArrayList<>();

    public OptionSet(int kind) {
        this.kind = kind;
    }

    /**
     * Appending to all three lists in one call keeps index i the same option in each. Adding to
     * one public list directly would misalign them.
     */
    public final void add(int icon, String key, String label) {
        iconIds.add(icon);
        keys.add(key);
        labels.add(label);
    }

    public final int[] icons() {
        int[] out = new int[iconIds.size()];
        // Each Integer is unboxed into a fresh array, so later calls to add do not change an array
        // already returned.
        for (int i = 0; i < out.length; i++) {
            out[i] = iconIds.get(i);
        }
        return out;
    }
}
