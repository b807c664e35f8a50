package app.compass;

import com.priveno.compassvault.R;

/**
 * Menu resource ids.
 */
public final class MenuIds {

    // aapt resource value: 0x7F100006
    public static  int menuId7F100006 = 0x7F100006;

    // aapt resource value: 0x7F10011C
    public static  int menuId7F10011C = 0x7F10011C;

    public static  int vaultMenu = R.menu.vault_menu;
    public static  int dialogTheme = R.style.DialogTheme;

    public static  int loadingDialogTheme = R.style.DialogTheme;
    public static  int progressDialogTheme = R.style.MyAlertDialogTheme;
    public static  int menuIdProgressDialog = R.style.AlertDialogTheme;

    public static  int menuIdLoadingDialog = R.style.LoaderDialogTheme;
}
