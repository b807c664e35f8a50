/*
 * Holds style resource ids as static, non-final ints. Two are literal values; the rest are read
 * from the app's R.style when the class loads.
 */
package app.compass;

import com.priveno.compassvault.R;

/**
 * Style resource ids.
 */
public final class StyleIds {

    // aapt resource value: 0x7F100006
    public static  int styleId7F100006 = 0x7F100006;

    // aapt resource value: 0x7F10011C
    public static  int styleId7F10011C = 0x7F10011C;

    public static  int dialogTheme = R.style.DialogTheme;

    /**
     * Loading dialogs share DialogTheme with dialogTheme, and progressDialogTheme shares
     * MyAlertDialogTheme with alertDialogTheme.
     */
    public static  int loadingDialogTheme = R.style.DialogTheme;
    public static  int progressDialogTheme = R.style.MyAlertDialogTheme;
    public static  int alertDialogTheme = R.style.MyAlertDialogTheme;
    public static  int styleIdProgressDialog = R.style.AlertDialogTheme;

    public static  int styleIdLoadingDialog = R.style.LoaderDialogTheme;
}
