// Stand-in for Material's BottomSheetDialog internals (private there): the sheet, its window, its
// behaviour's callback list and the current edge-to-edge callback.
package bottomsheet;

import android.view.View;
import android.view.Window;

import java.util.ArrayList;

public class SheetDialog {
    public final View sheet;
    public final Window window;
    public final Behavior behavior = new Behavior();
    public EdgeToEdgeCallback edgeToEdgeCallback;

    public SheetDialog(View sheet, Window window) {
        this.sheet = sheet;
        this.window = window;
    }

    /** The sheet behaviour's callbacks. */
    public static final class Behavior {
        public final ArrayList<Object> Y = new ArrayList<>();
    }
}
