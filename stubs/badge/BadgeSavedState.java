// Stand-in for material's BadgeState.State (package-private in the served material): a badge's
// colours, text, number limits, placement and visibility.
package badge;

import java.util.Locale;

public final class BadgeSavedState {
    public int badgeResId;
    public Integer backgroundColor;
    public Integer badgeTextColor;
    public Integer badgeTextAppearanceResId;
    public Integer badgeShapeAppearanceResId;
    public Integer badgeShapeAppearanceOverlayResId;
    public Integer badgeWithTextShapeAppearanceResId;
    public Integer badgeWithTextShapeAppearanceOverlayResId;
    public int alpha;
    public String text;
    public int number;
    public int maxCharacterCount;
    public int maxNumber;
    public String contentDescriptionForText;
    public String contentDescriptionNumberless;
    public int contentDescriptionQuantityStrings;
    public Integer badgeGravity;
    public Integer badgeHorizontalPadding;
    public Integer badgeVerticalPadding;
    public Integer horizontalOffsetWithoutText;
    public Integer verticalOffsetWithoutText;
    public Integer horizontalOffsetWithText;
    public Integer verticalOffsetWithText;
    public Integer largeFontVerticalOffsetAdjustment;
    public Integer additionalHorizontalOffset;
    public Integer additionalVerticalOffset;
    public Boolean visible;
    public Locale numberLocale;
    public Boolean autoAdjustToWithinGrandparentBounds;
    public Integer badgeFixedEdge;

    public BadgeSavedState(int badgeResId) {
        this.badgeResId = badgeResId;
    }
}
