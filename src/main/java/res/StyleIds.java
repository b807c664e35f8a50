package res;

import com.priveno.compassvault.R;

/**
 * Style resource ids.
 */
public final class StyleIds {

    public static  int dialogTheme = R.style.DialogTheme;

    public static  int alertDialogTheme = R.style.MyAlertDialogTheme;

    public static  int progressDialogTheme = R.style.MyAlertDialogTheme;
}
