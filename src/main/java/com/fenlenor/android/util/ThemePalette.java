/*
 * Holds fixed color sets for screens and features: eight palette constants, a presets array
 * listing them, and fromKey, which maps a feature key to one of them. Each palette is built once
 * at class load, its fields are final, and callers share the same instances.
 */
package com.fenlenor.android.util;

/**
 * Named color palettes, looked up by screen or feature key.
 */
public final class ThemePalette {

    /**
     * Every color field is a packed ARGB int; all presets use full alpha 0xFF.
     */
    public final String name;
    public final int strongColor;
    public final int mediumColor;
    public final int deepColor;
    /**
     * contrastColor is white in six presets and a dark value in yellow and orange.
     */
    public final int contrastColor;
    public final int tintColor;
    /**
     * shadeColor equals deepColor in teal, green, sky and blue, and differs in the other four.
     */
    public final int shadeColor;

    /** {@code secondaryColor} is accepted but not stored. */
    public ThemePalette(
        String name,
        int strongColor,
        int secondaryColor,
        int mediumColor,
        int deepColor,
        int contrastColor,
        int tintColor,
        int shadeColor
    ) {
        this.name = name;
        this.strongColor = strongColor;
        this.mediumColor = mediumColor;
        this.deepColor = deepColor;
        this.contrastColor = contrastColor;
        this.tintColor = tintColor;
        this.shadeColor = shadeColor;
    }

    /**
     * Arguments are positional: the third value in each preset is discarded, so only the second
     * and fourth through eighth values reach fields.
     */
    public static final ThemePalette teal = new ThemePalette(
        "teal",
        0xFF22C4B0,
        0xFF12A592,
        0xFF0F8F7E,
        0xFF0A6B5E,
        0xFFFFFFFF,
        0xFFDDF7F3,
        0xFF0A6B5E
    );

    public static final ThemePalette green = new ThemePalette(
        "green",
        0xFF4CC968,
        0xFF2FA84B,
        0xFF23913C,
        0xFF19702D,
        0xFFFFFFFF,
        0xFFE2F7E6,
        0xFF19702D
    );

    public static final ThemePalette sky = new ThemePalette(
        "sky",
        0xFF3DB5F5,
        0xFF1A8ED0,
        0xFF1479B5,
        0xFF0E5A88,
        0xFFFFFFFF,
        0xFFDDF1FD,
        0xFF0E5A88
    );

    public static final ThemePalette blue = new ThemePalette(
        "blue",
        0xFF5B8CFF,
        0xFF3567E8,
        0xFF3567E8,
        0xFF2448A8,
        0xFFFFFFFF,
        0xFFE3ECFF,
        0xFF2448A8
    );

    public static final ThemePalette yellow = new ThemePalette(
        "yellow",
        0xFFFFC83D,
        0xFFF0A500,
        0xFFFFC83D,
        0xFFE09B00,
        0xFF2E1B8F,
        0xFFFFF3D1,
        0xFF7A5200
    );

    public static final ThemePalette orange = new ThemePalette(
        "orange",
        0xFFFF9F43,
        0xFFF07F12,
        0xFFFF9F43,
        0xFFE07400,
        0xFF2E1B8F,
        0xFFFFEBD6,
        0xFF8A4300
    );

    public static final ThemePalette coral = new ThemePalette(
        "coral",
        0xFFFF7A6B,
        0xFFF05442,
        0xFFF05442,
        0xFFC23526,
        0xFFFFFFFF,
        0xFFFFE6E2,
        0xFFA82A1D
    );

    public static final ThemePalette pink = new ThemePalette(
        "pink",
        0xFFFF7EB9,
        0xFFEE4D97,
        0xFFEE4D97,
        0xFFBF2D72,
        0xFFFFFFFF,
        0xFFFFE5F1,
        0xFFA3245F
    );

    /**
     * Array order is fixed, so presets[0] is teal and presets[3] is blue; the entries are the same
     * instances as the constants.
     */
    public static final ThemePalette[] presets = new ThemePalette[] {
        teal,
        green,
        sky,
        blue,
        yellow,
        orange,
        coral,
        pink
    };

    /**
     * The null check is needed because switching on a null String throws NullPointerException.
     * Matching is exact and case-sensitive, so "goal" gives green but "Goal" falls to blue.
     */
    public static ThemePalette fromKey(String key) {
        if (key == null) return blue;
        // Several keys share a palette, and blue is reached only through null or an unmatched key.
        switch (key) {
            case "goal": return green;
            case "invite": return green;
            case "follow": return sky;
            case "learn": return green;
            case "bazaar": return sky;
            case "practice": return orange;
            case "review": return sky;
            case "offline_empty": return sky;
            case "competition": return coral;
            case "league": return orange;
            case "widget": return teal;
            case "resume_tea": return teal;
            case "resume_practice": return teal;
            case "resume_start": return teal;
            case "repair": return coral;
            case "reward": return yellow;
            case "notification": return yellow;
            case "entitlement": return yellow;
            case "satisfaction": return pink;
            case "profile": return pink;
            case "store_rating": return coral;
            case "replan": return pink;
            case "heart_blocked": return pink;
            default: return blue;
        }
    }
}
