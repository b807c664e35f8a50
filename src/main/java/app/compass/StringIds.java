/*
 * Holds two string resource ids, one written as a number and one read from R.
 */
package app.compass;

import com.priveno.compassvault.R;

public final class StringIds {

    // aapt resource value: 0x7F0F002B
    public static  int stringId7F0F002B = 0x7F0F002B;

    public static  int noteDateFormat = R.string.note_date_format;
}
