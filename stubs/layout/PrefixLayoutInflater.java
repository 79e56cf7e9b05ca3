// Stand-in for the platform's PhoneLayoutInflater (hidden): tries the framework packages in turn.
package layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public class PrefixLayoutInflater extends LayoutInflater {
    public static final String[] classPrefixes = {"android.widget.", "android.webkit.", "android.app."};

    public PrefixLayoutInflater(Context context) {
        super(context);
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new PrefixLayoutInflater(newContext);
    }

    /** The platform's own lookup, used when no prefix matched. */
    public static View createFallbackView(PrefixLayoutInflater inflater, String name, AttributeSet attrs) throws ClassNotFoundException {
        // Without an onCreateView override, this stub tries only the android.view. prefix, unlike
        // PhoneLayoutInflater, which first tries each of classPrefixes.
        return inflater.onCreateView(name, attrs);
    }
}
