package app.compass;

import com.priveno.compassvault.R;

/**
 * Drawable resource ids; values must match the packaged resources.
 */
public final class DrawableIds {

    // aapt resource value: 0x7F080050
    public static  int drawableId7F080050 = 0x7F080050;

    // aapt resource value: 0x7F080052
    public static  int drawableId7F080052 = 0x7F080052;

    // aapt resource value: 0x7F08007D
    public static  int drawableId7F08007D = 0x7F08007D;

    // aapt resource value: 0x7F08007E
    public static  int drawableId7F08007E = 0x7F08007E;

    // aapt resource value: 0x7F080097
    public static  int drawableId7F080097 = 0x7F080097;

    public static  int imagePlaceholder = R.drawable.image_placeholder;

    public static  int thumbnailPlaceholder = R.drawable.thumbnail_placeholder;
    public static  int dotFilled = R.drawable.lock_dot_filled;

    public static  int dotEmpty = R.drawable.lock_dot;
}
