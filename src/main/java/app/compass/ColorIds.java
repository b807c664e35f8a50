package app.compass;

import com.priveno.compassvault.R;

/**
 * Colour resource ids, read at runtime.
 */
public final class ColorIds {

    // aapt resource value: 0x7F060025
    public static  int colorId7F060025 = 0x7F060025;

    // aapt resource value: 0x7F060067
    public static  int colorId7F060067 = 0x7F060067;

    public static  int navigationBar = R.color.navigation_bar;
}
