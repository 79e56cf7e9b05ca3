package app.home;

import androidx.lifecycle.Observer;

// Ignores the observed value.
public final class NoOpObserver implements Observer<String> {
    /**
     * This observer is attached only so the LiveData has an observer; the value is never read.
     */
    @Override
    public final void onChanged(String s) {
    }
}
