// Stand-in reaching RequestManager's lifecycle (package-private in Glide 4.12): adds a request
// manager to its lifecycle.
package com.bumptech.glide;

public final class r_2 {
    public final R2Lifecycle c;

    public r_2(RequestManager manager) {
        this.c = new R2Lifecycle(manager);
    }

    public static final class R2Lifecycle {
        private final RequestManager manager;

        R2Lifecycle(RequestManager manager) {
            this.manager = manager;
        }

        public void k(r_2 unused) {
            manager.lifecycle.addListener(manager);
        }
    }
}
