package app.compass;

import com.priveno.compassvault.R;

/**
 * Layout id table. The audioListItem field is the one that the adapter inflates for every row. Its
 * value must name a layout that contains all five ids the view holder looks up; a layout that
 * lacks any of them leaves a null field and fails as soon as the holder is created, since the
 * locked label is hidden in its constructor. The hexadecimal-named entries must keep their exact
 * values to match the resources.
 */
public final class LayoutIds {

    // aapt resource value: 0x7F0C0049
    public static  int layoutId7F0C0049 = 0x7F0C0049;

    // aapt resource value: 0x7F0C004A
    public static  int layoutId7F0C004A = 0x7F0C004A;

    // aapt resource value: 0x7F0C004B
    public static  int layoutId7F0C004B = 0x7F0C004B;

    // aapt resource value: 0x7F0C004C
    public static  int layoutId7F0C004C = 0x7F0C004C;

    // aapt resource value: 0x7F0C004D
    public static  int audioListItem = 0x7F0C004D;

    // aapt resource value: 0x7F0C004E
    public static  int layoutId7F0C004E = 0x7F0C004E;

    // aapt resource value: 0x7F0C004F
    public static  int layoutId7F0C004F = 0x7F0C004F;

    // aapt resource value: 0x7F0C0050
    public static  int layoutId7F0C0050 = 0x7F0C0050;

    // aapt resource value: 0x7F0C0051
    public static  int layoutId7F0C0051 = 0x7F0C0051;

    // aapt resource value: 0x7F0C0052
    public static  int layoutId7F0C0052 = 0x7F0C0052;

    // aapt resource value: 0x7F0C0056
    public static  int layoutId7F0C0056 = 0x7F0C0056;

    // aapt resource value: 0x7F0C0058
    public static  int layoutId7F0C0058 = 0x7F0C0058;

    // aapt resource value: 0x7F0C001C
    public static  int layoutId7F0C001C = 0x7F0C001C;

    // aapt resource value: 0x7F0C001D
    public static  int layoutId7F0C001D = 0x7F0C001D;

    // aapt resource value: 0x7F0C001E
    public static  int layoutId7F0C001E = 0x7F0C001E;

    // aapt resource value: 0x7F0C001F
    public static  int layoutId7F0C001F = 0x7F0C001F;

    // aapt resource value: 0x7F0C0020
    public static  int layoutId7F0C0020 = 0x7F0C0020;

    // aapt resource value: 0x7F0C0021
    public static  int layoutId7F0C0021 = 0x7F0C0021;

    // aapt resource value: 0x7F0C0022
    public static  int layoutId7F0C0022 = 0x7F0C0022;

    // aapt resource value: 0x7F0C0023
    public static  int layoutId7F0C0023 = 0x7F0C0023;

    // aapt resource value: 0x7F0C0024
    public static  int layoutId7F0C0024 = 0x7F0C0024;

    // aapt resource value: 0x7F0C0025
    public static  int layoutId7F0C0025 = 0x7F0C0025;

    // aapt resource value: 0x7F0C0026
    public static  int layoutId7F0C0026 = 0x7F0C0026;

    // aapt resource value: 0x7F0C0027
    public static  int layoutId7F0C0027 = 0x7F0C0027;

    // aapt resource value: 0x7F0C0028
    public static  int layoutId7F0C0028 = 0x7F0C0028;

    // aapt resource value: 0x7F0C0029
    public static  int layoutId7F0C0029 = 0x7F0C0029;

    // aapt resource value: 0x7F0C002A
    public static  int layoutId7F0C002A = 0x7F0C002A;

    // aapt resource value: 0x7F0C002B
    public static  int layoutId7F0C002B = 0x7F0C002B;

    // aapt resource value: 0x7F0C002C
    public static  int layoutId7F0C002C = 0x7F0C002C;

    // aapt resource value: 0x7F0C002E
    public static  int layoutId7F0C002E = 0x7F0C002E;

    // aapt resource value: 0x7F0C002F
    public static  int layoutId7F0C002F = 0x7F0C002F;

    // aapt resource value: 0x7F0C0030
    public static  int layoutId7F0C0030 = 0x7F0C0030;

    // aapt resource value: 0x7F0C0031
    public static  int layoutId7F0C0031 = 0x7F0C0031;

    // aapt resource value: 0x7F0C0033
    public static  int layoutId7F0C0033 = 0x7F0C0033;

    // aapt resource value: 0x7F0C0036
    public static  int layoutId7F0C0036 = 0x7F0C0036;

    // aapt resource value: 0x7F0C0037
    public static  int layoutId7F0C0037 = 0x7F0C0037;

    // aapt resource value: 0x7F0C0047
    public static  int layoutId7F0C0047 = 0x7F0C0047;

    // aapt resource value: 0x7F0C0048
    public static  int layoutId7F0C0048 = 0x7F0C0048;

    public static  int activitySettings = R.layout.activity_settings;

    public static  int securityQuestionDialog = R.layout.security_question_dialog;

    public static  int spinnerItem = R.layout.spinner_item;

    public static  int activitySignup = R.layout.activity_signup;

    public static  int activityVault = R.layout.activity_vault;

    public static  int rateDialog = R.layout.rate_dialog;
    public static  int noteListActivity = R.layout.activity_note_list;

    public static  int createNoteActivity = R.layout.activity_create_note;

    public static  int viewNoteActivity = R.layout.activity_view_note;

    public static  int noteRow = R.layout.note_row;

    public static  int deleteProgressDialog = R.layout.delete_progress_dialog;
    public static  int activityAudioHidden = R.layout.activity_audio_hidden;

    public static  int audioItem = R.layout.audio_item;

    public static  int audioPlayerDialog = R.layout.audio_player_dialog;

    public static  int loadingDialog = R.layout.loading;

    public static  int progressDialog = R.layout.progress_layout;
    public static  int folderItem = R.layout.folder_item;

    public static  int unhideDialog = R.layout.browse_directory;

    public static  int renameDialog = R.layout.dialog_rename_item;

    public static  int activityImageAlbums = R.layout.activity_image_albums;

    public static  int dialogLoading = R.layout.loading_layout;

    public static  int dialogProgress = R.layout.progress_layout;

    public static  int albumItem = R.layout.album_item;

    public static  int hiddenImageItem = R.layout.hidden_image_item;

    public static  int activityFullScreenImage = R.layout.activity_full_screen_image;

    public static  int dialogUnhide = R.layout.browse_directory;
    public static  int layoutIdVideoAlbums = R.layout.activity_video_albums;

    public static  int layoutIdProgressDialog = R.layout.progress_popup;

    public static  int layoutIdLoadingDialog = R.layout.loading_popup;

    public static  int activityVideoView = R.layout.activity_video_view;
}
