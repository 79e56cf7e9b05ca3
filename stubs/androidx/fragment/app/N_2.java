// Stand-in for androidx.fragment's FragmentManagerState under its obfuscated name (package-private in
// the served fragment 1.4.1): the saved fragment ids, back stack, primary fragment and pending launches.
package androidx.fragment.app;

import java.util.ArrayList;

/**
 * Unlike androidx's FragmentManagerState, this stub is not Parcelable, so it can neither be
 * written to nor read from a parcel.
 */
public final class N_2 {
    /** Active fragment whos. */
    public ArrayList<String> a;
    /** Added fragment whos. */
    public ArrayList<String> b;
    /** Back stack. */
    public b_2[] c;
    /** Back stack index. */
    public int d;
    /** Primary navigation fragment who. */
    public String e;
    /** Saved back-stack names. */
    public ArrayList<String> f;
    /** Saved back stacks, in f's order. */
    public ArrayList<c_2> g;
    /** Fragments launched for a result not yet delivered. */
    public ArrayList<I_2> h;
}
