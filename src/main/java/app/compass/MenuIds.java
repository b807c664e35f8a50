package app.compass;

import com.priveno.compassvault.R;

/**
 * Menu resource ids; each field holds exactly its own value and must keep it in step with the
 * resources.
 */
public final class MenuIds {

    // aapt resource value: 0x7F0D0000
    public static  int menuId7F0D0000 = 0x7F0D0000;

    // aapt resource value: 0x7F0D0001
    public static  int menuId7F0D0001 = 0x7F0D0001;

    // aapt resource value: 0x7F0D0002
    public static  int menuId7F0D0002 = 0x7F0D0002;

    // aapt resource value: 0x7F0D0003
    public static  int menuId7F0D0003 = 0x7F0D0003;

    // aapt resource value: 0x7F0D0004
    public static  int menuId7F0D0004 = 0x7F0D0004;

    // aapt resource value: 0x7F0D0005
    public static  int menuId7F0D0005 = 0x7F0D0005;

    // aapt resource value: 0x7F0D0006
    public static  int menuId7F0D0006 = 0x7F0D0006;

    // aapt resource value: 0x7F0D0007
    public static  int menuId7F0D0007 = 0x7F0D0007;

    public static  int vaultMenu = R.menu.vault_menu;

    public static  int noteListMenu = R.menu.note_list_menu;

    public static  int createNoteMenu = R.menu.create_note_menu;

    public static  int viewNoteMenu = R.menu.view_note_menu;
    public static  int audioHiddenMenu = R.menu.menu_audio_hidden;
    public static  int albumsMenu = R.menu.menu_albums;
    public static  int menuIdVideoAlbums = R.menu.video_albums_menu;
}
