// Stand-in for BottomSheetDialog.EdgeToEdgeCallback (private in Material): keeps the sheet's
// insets and the window whose status bar it follows.
package bottomsheet;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsCompat;

public class EdgeToEdgeCallback {
    public final View sheet;
    public final WindowInsetsCompat insets;
    public Window window;

    public EdgeToEdgeCallback(View sheet, WindowInsetsCompat insets) {
        this.sheet = sheet;
        this.insets = insets;
    }

    public void setWindow(Window window) {
        this.window = window;
    }
}
