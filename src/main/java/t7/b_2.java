/*
 * Implements a bitmap pool that keeps nothing: get and getDirty allocate a new bitmap on every
 * call, and put recycles the bitmap it receives at once. The int field a, fixed at construction,
 * affects only clone, equals and toString. Value 1 gives identity-style answers, and any other
 * value falls back to Object's versions.
 */
package t7;

import android.graphics.Bitmap;

public class b_2 implements com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool {

   /**
    * Only the value 1 has its own behaviour; 0 and every other value take the same branches.
    */
   public final int a;

    public b_2(int kind) {
        this.a = kind;
    }

    @Override
    public void trimMemory(int level) { }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        // Dirty and clean requests are identical here because every bitmap is newly created.
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void put(Bitmap bitmap) {
        // A bitmap passed to put is unusable afterwards, because nothing is kept for reuse.
        bitmap.recycle();
    }

    @Override
    public void clearMemory() { }

    /** Nothing is pooled, so the pool holds no bytes and a size multiplier changes nothing. */
    @Override
    public long getMaxSize() {
        return 0;
    }

    @Override
    public void setSizeMultiplier(float sizeMultiplier) { }

    @Override
    public Object clone() throws CloneNotSupportedException {
        switch (a) {

            case 0: {
                return super.clone();
            }

            case 1: {
                // When a is 1, clone hands back this same instance instead of a copy.
                return this;
            }

            default: {
                return super.clone();
            }
        }
    }

    @Override
    public boolean equals(Object obj) {

        switch (a) {

            case 0: {
                return super.equals(obj);
            }

            case 1: {
                // When a is 1, equals is true for null as well as for this instance; for example,
                // x.equals(null) returns true.
                return obj == null || obj == this;
            }

            default: {
                return super.equals(obj);
            }
        }
    }

    @Override
    public String toString() {

        switch (a) {

            case 0: {
                return super.toString();
            }

            case 1: {
                return "null";
            }

            default: {
                return super.toString();
            }
        }
    }
    }
