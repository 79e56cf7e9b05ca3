// Stand-in for the list view that scrolls to a position (its obfuscated name here): a
// RecyclerView whose e0 is smoothScrollToPosition.
package K0;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class m_2 extends RecyclerView {
    public m_2(Context context) {
        super(context);
    }

    public void e0(int position) {
        smoothScrollToPosition(position);
    }
}
