/*
 * Reads highlight styling into the HighlightStyle made by the parent's one-argument constructor.
 * build returns the reader itself, so readAttributes yields this for every kind.
 */
package app.ui.style;

import android.content.res.TypedArray;

public final class HighlightAttrReader extends AttrsReader {
    public final int kind;

    public HighlightAttrReader(int kind) {
        super(0);
        this.kind = kind;
        // kind 1 reads colors; every other kind builds an alpha highlight
        switch (kind) {
            case 1:
                break;
            default:
                ((HighlightStyle) this.data).alphaHighlight = true;
                return;
        }
    }

    @Override
    public AttrsReader readAttributes(TypedArray typedArray) {
        switch (this.kind) {
            case 1:
                super.readAttributes(typedArray);
                if (typedArray.hasValue(2)) {
                    HighlightStyle style = (HighlightStyle) this.data;
                    // Only the RGB of the color is taken and the alpha from attribute 1 is kept:
                    // alpha 0x4C with color 0xFF112233 gives 0x4C112233.
                    style.baseColor = (typedArray.getColor(2, style.baseColor) & 0xFFFFFF) | (style.baseColor & 0xFF000000);
                }
                if (typedArray.hasValue(12)) {
                    HighlightStyle style = (HighlightStyle) this.data;
                    // The highlight color is replaced whole, so its own alpha overrides any alpha
                    // read from attribute 11.
                    style.highlightColor = typedArray.getColor(12, style.highlightColor);
                }
                // Returns this directly; the parent already ran build, which also returns this.
                return this;
            default:
                return super.readAttributes(typedArray);
        }
    }

    @Override
    public final AttrsReader build() {
        int kind = this.kind;
        return this;
    }
}
