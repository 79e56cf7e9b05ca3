// Stand-in for Shimmer's Shimmer settings object (its fields are package-private in the served
// Shimmer) under the name the decompiled builder uses; defaults are Shimmer's.
package app.ui.style;

public final class HighlightStyle {
    public final float[] positions = new float[4];
    public final int[] colors = new int[4];
    public int direction = 0;
    public int highlightColor = 0xFFFFFFFF;
    public int baseColor = 0x4CFFFFFF;
    public int shape = 0;
    public int fixedWidth = 0;
    public int fixedHeight = 0;
    public float widthRatio = 1f;
    public float heightRatio = 1f;
    public float intensity = 0f;
    public float dropoff = 0.5f;
    public float tilt = 20f;
    public boolean clipToChildren = true;
    public boolean autoStart = true;
    public boolean alphaHighlight = true;
    public int repeatCount = -1;
    public int repeatMode = 1;
    public long duration = 1000L;
    public long repeatDelay = 0L;
}
