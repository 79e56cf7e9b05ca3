/*
 * Hands one int argument to a target chosen by kind: run casts payload to the type that kind
 * expects and calls it with value, or, for kind 4, uses value to pick which method runs on each
 * list element. All three fields are final and set once by a constructor, so a posted instance
 * always does the same thing. A payload whose type does not match kind fails with
 * ClassCastException inside run.
 */
package app.dispatch2;

import C2.q_2;

import androidx.work.impl.foreground.SystemForegroundService;

import java.util.ArrayList;
import java.util.List;

public final class ArgTaskRunnable implements Runnable {
    public final int kind;
    public final Object payload;
    public final int value;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ((q_2)this.payload).i(this.value);
                break;
            }
            case 1: {
                // The callback is read from the payload's field when run executes, not at
                // construction, so a null there skips the call.
                D.b_2 callback = (D.b_2)((l1.d_2)this.payload).a_4;
                if (callback == null) break;
                callback.g(this.value);
                break;
            }
            case 2: {
                ((K0.m_2)this.payload).e0(this.value);
                break;
            }
            case 3: {
                SystemForegroundService service = (SystemForegroundService)this.payload;
                ((android.app.NotificationManager)service.getSystemService("notification")).cancel(this.value);
                break;
            }
            case 4: {
                ArrayList arrayList = (ArrayList)this.payload;
                int size = arrayList.size();
                // Only value 1 calls b(); every other value, 0 included, calls a(). For example,
                // value 1 with three elements runs b() three times and never a().
                if (this.value != 1) {
                    for (int i = 0; i < size; ++i) {
                        ((androidx.emoji2.text.g)arrayList.get(i)).a();
                    }
                    break;
                }
                for (int i = 0; i < size; ++i) {
                    ((androidx.emoji2.text.g)arrayList.get(i)).b();
                }
                break;
            }
            default: {
                ((com.google.android.material.datepicker.j_2)this.payload).u0.e0(this.value);
            }
        }
    }

    /**
     * kind is the last argument here, while the two other constructors fix kind themselves.
     */
    public ArgTaskRunnable(Object payload, int value, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.value = value;
    }

    public ArgTaskRunnable(int value, K0.m_2 payload) {
        this.kind = 2;
        this.value = value;
        this.payload = payload;
    }

    public ArgTaskRunnable(List list, int value, Throwable error) {
        this.kind = 4;
        androidx.core.util.Preconditions.checkNotNull(list, "initCallbacks cannot be null");
        // The list is copied into a new ArrayList, so later changes to the caller's list do not
        // change which elements run visits.
        this.payload = new ArrayList<>(list);
        this.value = value;
    }
}
