/*
 * Holds the content and behaviour settings of one dialog and rebuilds them from a Bundle.
 * fromBundle reads each field under a fixed string key and copies the list extras into the spec's
 * own lists. It also turns the role and dismiss names into small integer codes, which the fragment
 * compares against. Actions live in a single ordered list, so findAction and getPrimaryAction both
 * return the first match. getPalette resolves the palette name against the ThemePalette presets.
 */
package dialog;

import android.os.Bundle;

import com.fenlenor.android.util.ThemePalette;

import java.util.ArrayList;

public final class DialogSpec {

    /**
     * Identifies the dialog; the fragment uses it as the fragment result key and as its dialog
     * tag.
     */
    public final String key;
    public final boolean sheet;
    /**
     * Only fromBundle sets this to true; the constructor leaves it false.
     */
    public boolean specified;
    public String scene;
    public int icon;
    public int iconSize;
    public String eyebrow;
    public String title;
    public String topic;
    public String body;
    public boolean serverText;
    public final ArrayList<String> factLabels = new ArrayList<>();
    public final ArrayList<String> factValues = new ArrayList<>();
    public final ArrayList<String> notes = new ArrayList<>();
    public final ArrayList<ButtonSpec> actions = new ArrayList<>();
    public final ArrayList<String> choiceIds = new ArrayList<>();
    public final ArrayList<String> choiceLabels = new ArrayList<>();
    /**
     * Stays null when the bundle has no "choice_icons" array.
     */
    public int[] choiceIcons;
    /**
     * An index into choiceIds and choiceLabels; -1 means no choice is preselected.
     */
    public int selected = -1;
    public boolean actNow;
    /**
     * The fragment only tests this against null, so any non-null value blocks the primary action
     * until a choice is made.
     */
    public String requireChoice;
    public String status;
    public boolean statusError;
    // 1 = FREE, 2 = BACK_ONLY, 3 = NEVER
    public int dismiss = 1;
    /**
     * When false, a fragment recreated from saved state removes itself instead of showing again.
     */
    public boolean restorable = true;

    public DialogSpec(String key, boolean sheet) {
        this.key = key;
        this.sheet = sheet;
    }

    /**
     * Missing booleans and ints read as false and 0. The exceptions are selected (-1), restorable
     * (true), palette ("blue") and dismiss ("FREE"). An unknown role or dismiss name throws
     * IllegalArgumentException.
     */
    public static DialogSpec fromBundle(Bundle bundle) {
        String key = bundle.getString("key");
        boolean sheet = bundle.getBoolean("sheet");
        DialogSpec spec = new DialogSpec(key, sheet);
        spec.specified = true;
        spec.palette = bundle.getString("palette", "blue");
        spec.scene = bundle.getString("scene");
        spec.icon = bundle.getInt("icon");
        spec.iconSize = bundle.getInt("icon_size");
        spec.eyebrow = bundle.getString("eyebrow");
        spec.title = bundle.getString("title");
        spec.topic = bundle.getString("topic");
        spec.body = bundle.getString("body");
        spec.serverText = bundle.getBoolean("server_text");
        ArrayList fl = bundle.getStringArrayList("fact_labels");
        if (fl != null) spec.factLabels.addAll(fl);
        ArrayList fv = bundle.getStringArrayList("fact_values");
        if (fv != null) spec.factValues.addAll(fv);
        ArrayList notes = bundle.getStringArrayList("notes");
        if (notes != null) spec.notes.addAll(notes);
        ArrayList roles = bundle.getStringArrayList("action_roles");
        ArrayList labels = bundle.getStringArrayList("action_labels");
        ArrayList ids = bundle.getStringArrayList("action_ids");
        // Actions are read only when all three lists exist, and pairing stops at the shortest one.
        // With 3 roles, 2 labels and 3 ids, only two buttons are added.
        if (roles != null && labels != null && ids != null) {
            for (int i = 0; i < roles.size() && i < labels.size() && i < ids.size(); i++) {
                String roleName = (String) roles.get(i);
                // A null role name throws before any comparison, so one null entry aborts the
                // whole decode.
                if (roleName == null) {
                    throw new NullPointerException("Name is null");
                }
                // Names map to codes 1 to 5 in the order PRIMARY, DESTRUCTIVE_PRIMARY, SECONDARY,
                // TEXT, DESTRUCTIVE_TEXT; any other name throws.
                int role;
                if (roleName.equals("PRIMARY")) {
                    role = 1;
                } else if (roleName.equals("DESTRUCTIVE_PRIMARY")) {
                    role = 2;
                } else if (roleName.equals("SECONDARY")) {
                    role = 3;
                } else if (roleName.equals("TEXT")) {
                    role = 4;
                } else {
                    if (!roleName.equals("DESTRUCTIVE_TEXT")) {
                        throw new IllegalArgumentException("No enum constant com.fenlenor.android.view.dialog.MoroDialogSpec.Role.".concat(roleName));
                    }
                    role = 5;
                }
                spec.actions.add(new ButtonSpec(role, (String) labels.get(i), (String) ids.get(i)));
            }
        }
        ArrayList ci = bundle.getStringArrayList("choice_ids");
        if (ci != null) spec.choiceIds.addAll(ci);
        ArrayList cl = bundle.getStringArrayList("choice_labels");
        if (cl != null) spec.choiceLabels.addAll(cl);
        spec.choiceIcons = bundle.getIntArray("choice_icons");
        spec.selected = bundle.getInt("selected", -1);
        spec.actNow = bundle.getBoolean("act_now");
        spec.requireChoice = bundle.getString("require_choice");
        spec.status = bundle.getString("status");
        spec.statusError = bundle.getBoolean("status_error");
        // An absent key reads as "FREE"; any name other than the three listed on the dismiss field
        // throws.
        String dismissName = bundle.getString("dismiss", "FREE");
        if (dismissName == null) {
            throw new NullPointerException("Name is null");
        }
        int dismiss;
        if (dismissName.equals("FREE")) {
            dismiss = 1;
        } else if (dismissName.equals("BACK_ONLY")) {
            dismiss = 2;
        } else {
            if (!dismissName.equals("NEVER")) {
                throw new IllegalArgumentException("No enum constant com.fenlenor.android.view.dialog.MoroDialogSpec.Dismiss.".concat(dismissName));
            }
            dismiss = 3;
        }
        spec.dismiss = dismiss;
        spec.restorable = bundle.getBoolean("restorable", true);
        return spec;
    }

    /**
     * Null and whitespace-only strings both count as blank, so "  " returns false.
     */
    public static boolean isNotBlank(String value) {
        return !(value == null || value.trim().isEmpty());
    }

    public final void addAction(int role, String label, String id) {
        actions.add(new ButtonSpec(role, label, id));
    }

    /**
     * Returns the first action whose role code equals role, or null when none has it.
     */
    public final ButtonSpec findAction(int role) {
        for (ButtonSpec action : (ArrayList<ButtonSpec>) actions) {
            if (action.role == role) return action;
        }
        return null;
    }

    /**
     * Compares palette against the names of the first eight presets. With no match, including a
     * null palette, it falls back to ThemePalette.blue.
     */
    public final ThemePalette getPalette() {
        String name = palette;
        ThemePalette[] palettes = ThemePalette.presets;
        for (int i = 0; i < 8; i++) {
            ThemePalette candidate = palettes[i];
            if (candidate.name.equals(name)) {
                return candidate;
            }
        }
        return ThemePalette.blue;
    }

    /**
     * Whichever primary kind comes first in actions is returned; null means the dialog has no
     * primary button.
     */
    public final ButtonSpec getPrimaryAction() {
        for (ButtonSpec action : (ArrayList<ButtonSpec>) actions) {
            // roles 1 and 2: PRIMARY and DESTRUCTIVE_PRIMARY
            if (action.role == 1 || action.role == 2) {
                return action;
            }
        }
        return null;
    }

    /**
     * A preset name read by getPalette; fromBundle also defaults it to "blue".
     */
    public String palette = "blue";
}
