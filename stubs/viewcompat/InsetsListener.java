// Stand-in for androidx core's OnApplyWindowInsetsListener as the code implements it (nullable).
package viewcompat;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

public interface InsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
