package app.compass;

import com.priveno.compassvault.R;

/**
 * View id table. The ids are not in numeric order, but each value must equal the id that the
 * packaged layouts assign. Only the fields with descriptive names are used by the audio list
 * adapter below, which reads them through findViewById when it builds a view holder. Renaming or
 * renumbering one of those fields without changing the layout breaks every lookup in the holder,
 * and findViewById then returns null, so the first call on that view throws. The other fields are
 * kept under their hexadecimal names so that they stay distinct from one another, and nothing here
 * relies on what those views show.
 */
public final class ViewIds {

    // aapt resource value: 0x7F090080
    public static  int viewId7F090080 = 0x7F090080;

    // aapt resource value: 0x7F0900CD
    public static  int viewId7F0900CD = 0x7F0900CD;

    // aapt resource value: 0x7F09014C
    public static  int viewId7F09014C = 0x7F09014C;

    // aapt resource value: 0x7F090081
    public static  int viewId7F090081 = 0x7F090081;

    // aapt resource value: 0x7F0900CE
    public static  int viewId7F0900CE = 0x7F0900CE;

    // aapt resource value: 0x7F09014D
    public static  int viewId7F09014D = 0x7F09014D;

    // aapt resource value: 0x7F090082
    public static  int viewId7F090082 = 0x7F090082;

    // aapt resource value: 0x7F0900CF
    public static  int viewId7F0900CF = 0x7F0900CF;

    // aapt resource value: 0x7F09014E
    public static  int audioItemLockedLabel = 0x7F09014E;

    // aapt resource value: 0x7F090083
    public static  int viewId7F090083 = 0x7F090083;

    // aapt resource value: 0x7F0900D0
    public static  int viewId7F0900D0 = 0x7F0900D0;

    // aapt resource value: 0x7F09014F
    public static  int viewId7F09014F = 0x7F09014F;

    // aapt resource value: 0x7F090088
    public static  int viewId7F090088 = 0x7F090088;

    // aapt resource value: 0x7F0900D1
    public static  int viewId7F0900D1 = 0x7F0900D1;

    // aapt resource value: 0x7F090150
    public static  int viewId7F090150 = 0x7F090150;

    // aapt resource value: 0x7F090089
    public static  int viewId7F090089 = 0x7F090089;

    // aapt resource value: 0x7F0900D2
    public static  int viewId7F0900D2 = 0x7F0900D2;

    // aapt resource value: 0x7F090151
    public static  int audioItemTitle = 0x7F090151;

    // aapt resource value: 0x7F090092
    public static  int viewId7F090092 = 0x7F090092;

    // aapt resource value: 0x7F0900D3
    public static  int viewId7F0900D3 = 0x7F0900D3;

    // aapt resource value: 0x7F090152
    public static  int audioItemSize = 0x7F090152;

    // aapt resource value: 0x7F090093
    public static  int viewId7F090093 = 0x7F090093;

    // aapt resource value: 0x7F0900DF
    public static  int viewId7F0900DF = 0x7F0900DF;

    // aapt resource value: 0x7F090153
    public static  int viewId7F090153 = 0x7F090153;

    // aapt resource value: 0x7F090094
    public static  int viewId7F090094 = 0x7F090094;

    // aapt resource value: 0x7F0900E1
    public static  int viewId7F0900E1 = 0x7F0900E1;

    // aapt resource value: 0x7F090154
    public static  int viewId7F090154 = 0x7F090154;

    // aapt resource value: 0x7F090095
    public static  int viewId7F090095 = 0x7F090095;

    // aapt resource value: 0x7F0900EB
    public static  int viewId7F0900EB = 0x7F0900EB;

    // aapt resource value: 0x7F090157
    public static  int viewId7F090157 = 0x7F090157;

    // aapt resource value: 0x7F090096
    public static  int viewId7F090096 = 0x7F090096;

    // aapt resource value: 0x7F0900EC
    public static  int viewId7F0900EC = 0x7F0900EC;

    // aapt resource value: 0x7F090159
    public static  int viewId7F090159 = 0x7F090159;

    // aapt resource value: 0x7F090097
    public static  int viewId7F090097 = 0x7F090097;

    // aapt resource value: 0x7F0900ED
    public static  int viewId7F0900ED = 0x7F0900ED;

    // aapt resource value: 0x7F09015A
    public static  int viewId7F09015A = 0x7F09015A;

    // aapt resource value: 0x7F090098
    public static  int viewId7F090098 = 0x7F090098;

    // aapt resource value: 0x7F0900EE
    public static  int audioItemLayout = 0x7F0900EE;

    // aapt resource value: 0x7F09015B
    public static  int viewId7F09015B = 0x7F09015B;

    // aapt resource value: 0x7F090099
    public static  int viewId7F090099 = 0x7F090099;

    // aapt resource value: 0x7F0900EF
    public static  int audioItemLockIcon = 0x7F0900EF;

    // aapt resource value: 0x7F09015C
    public static  int viewId7F09015C = 0x7F09015C;

    // aapt resource value: 0x7F09009A
    public static  int viewId7F09009A = 0x7F09009A;

    // aapt resource value: 0x7F0900F0
    public static  int viewId7F0900F0 = 0x7F0900F0;

    // aapt resource value: 0x7F09015D
    public static  int viewId7F09015D = 0x7F09015D;

    // aapt resource value: 0x7F09009D
    public static  int viewId7F09009D = 0x7F09009D;

    // aapt resource value: 0x7F0900F1
    public static  int viewId7F0900F1 = 0x7F0900F1;

    // aapt resource value: 0x7F09015F
    public static  int viewId7F09015F = 0x7F09015F;

    // aapt resource value: 0x7F09009E
    public static  int viewId7F09009E = 0x7F09009E;

    // aapt resource value: 0x7F0900F2
    public static  int viewId7F0900F2 = 0x7F0900F2;

    // aapt resource value: 0x7F090160
    public static  int viewId7F090160 = 0x7F090160;

    // aapt resource value: 0x7F09009F
    public static  int viewId7F09009F = 0x7F09009F;

    // aapt resource value: 0x7F0900F3
    public static  int viewId7F0900F3 = 0x7F0900F3;

    // aapt resource value: 0x7F090161
    public static  int viewId7F090161 = 0x7F090161;

    // aapt resource value: 0x7F0900A0
    public static  int viewId7F0900A0 = 0x7F0900A0;

    // aapt resource value: 0x7F0900F4
    public static  int viewId7F0900F4 = 0x7F0900F4;

    // aapt resource value: 0x7F090162
    public static  int viewId7F090162 = 0x7F090162;

    // aapt resource value: 0x7F0900A1
    public static  int viewId7F0900A1 = 0x7F0900A1;

    // aapt resource value: 0x7F0900F5
    public static  int viewId7F0900F5 = 0x7F0900F5;

    // aapt resource value: 0x7F090163
    public static  int viewId7F090163 = 0x7F090163;

    // aapt resource value: 0x7F0900A4
    public static  int viewId7F0900A4 = 0x7F0900A4;

    // aapt resource value: 0x7F0900F6
    public static  int viewId7F0900F6 = 0x7F0900F6;

    // aapt resource value: 0x7F090164
    public static  int viewId7F090164 = 0x7F090164;

    // aapt resource value: 0x7F0900A5
    public static  int viewId7F0900A5 = 0x7F0900A5;

    // aapt resource value: 0x7F0900F7
    public static  int viewId7F0900F7 = 0x7F0900F7;

    // aapt resource value: 0x7F090165
    public static  int viewId7F090165 = 0x7F090165;

    // aapt resource value: 0x7F0900A6
    public static  int viewId7F0900A6 = 0x7F0900A6;

    // aapt resource value: 0x7F0900F8
    public static  int viewId7F0900F8 = 0x7F0900F8;

    // aapt resource value: 0x7F090166
    public static  int viewId7F090166 = 0x7F090166;

    // aapt resource value: 0x7F0900A7
    public static  int viewId7F0900A7 = 0x7F0900A7;

    // aapt resource value: 0x7F0900F9
    public static  int viewId7F0900F9 = 0x7F0900F9;

    // aapt resource value: 0x7F090167
    public static  int viewId7F090167 = 0x7F090167;

    // aapt resource value: 0x7F0900A8
    public static  int viewId7F0900A8 = 0x7F0900A8;

    // aapt resource value: 0x7F0900FA
    public static  int viewId7F0900FA = 0x7F0900FA;

    // aapt resource value: 0x7F090168
    public static  int viewId7F090168 = 0x7F090168;

    // aapt resource value: 0x7F0900A9
    public static  int viewId7F0900A9 = 0x7F0900A9;

    // aapt resource value: 0x7F0900FB
    public static  int viewId7F0900FB = 0x7F0900FB;

    // aapt resource value: 0x7F090169
    public static  int viewId7F090169 = 0x7F090169;

    // aapt resource value: 0x7F090044
    public static  int viewId7F090044 = 0x7F090044;

    // aapt resource value: 0x7F0900AA
    public static  int viewId7F0900AA = 0x7F0900AA;

    // aapt resource value: 0x7F0900FC
    public static  int viewId7F0900FC = 0x7F0900FC;

    // aapt resource value: 0x7F09016A
    public static  int viewId7F09016A = 0x7F09016A;

    // aapt resource value: 0x7F090045
    public static  int viewId7F090045 = 0x7F090045;

    // aapt resource value: 0x7F0900AB
    public static  int viewId7F0900AB = 0x7F0900AB;

    // aapt resource value: 0x7F0900FD
    public static  int viewId7F0900FD = 0x7F0900FD;

    // aapt resource value: 0x7F09016B
    public static  int viewId7F09016B = 0x7F09016B;

    // aapt resource value: 0x7F090046
    public static  int viewId7F090046 = 0x7F090046;

    // aapt resource value: 0x7F0900B3
    public static  int viewId7F0900B3 = 0x7F0900B3;

    // aapt resource value: 0x7F0900FE
    public static  int viewId7F0900FE = 0x7F0900FE;

    // aapt resource value: 0x7F09016C
    public static  int viewId7F09016C = 0x7F09016C;

    // aapt resource value: 0x7F090047
    public static  int viewId7F090047 = 0x7F090047;

    // aapt resource value: 0x7F0900B4
    public static  int viewId7F0900B4 = 0x7F0900B4;

    // aapt resource value: 0x7F0900FF
    public static  int viewId7F0900FF = 0x7F0900FF;

    // aapt resource value: 0x7F09016D
    public static  int viewId7F09016D = 0x7F09016D;

    // aapt resource value: 0x7F090048
    public static  int viewId7F090048 = 0x7F090048;

    // aapt resource value: 0x7F0900B5
    public static  int viewId7F0900B5 = 0x7F0900B5;

    // aapt resource value: 0x7F090100
    public static  int viewId7F090100 = 0x7F090100;

    // aapt resource value: 0x7F09016F
    public static  int viewId7F09016F = 0x7F09016F;

    // aapt resource value: 0x7F090049
    public static  int viewId7F090049 = 0x7F090049;

    // aapt resource value: 0x7F0900B6
    public static  int viewId7F0900B6 = 0x7F0900B6;

    // aapt resource value: 0x7F090101
    public static  int viewId7F090101 = 0x7F090101;

    // aapt resource value: 0x7F090172
    public static  int viewId7F090172 = 0x7F090172;

    // aapt resource value: 0x7F09004A
    public static  int viewId7F09004A = 0x7F09004A;

    // aapt resource value: 0x7F0900B7
    public static  int viewId7F0900B7 = 0x7F0900B7;

    // aapt resource value: 0x7F090102
    public static  int viewId7F090102 = 0x7F090102;

    // aapt resource value: 0x7F090173
    public static  int viewId7F090173 = 0x7F090173;

    // aapt resource value: 0x7F09004D
    public static  int viewId7F09004D = 0x7F09004D;

    // aapt resource value: 0x7F0900B8
    public static  int viewId7F0900B8 = 0x7F0900B8;

    // aapt resource value: 0x7F090103
    public static  int viewId7F090103 = 0x7F090103;

    // aapt resource value: 0x7F090179
    public static  int viewId7F090179 = 0x7F090179;

    // aapt resource value: 0x7F090061
    public static  int viewId7F090061 = 0x7F090061;

    // aapt resource value: 0x7F0900B9
    public static  int viewId7F0900B9 = 0x7F0900B9;

    // aapt resource value: 0x7F090104
    public static  int viewId7F090104 = 0x7F090104;

    // aapt resource value: 0x7F09017E
    public static  int viewId7F09017E = 0x7F09017E;

    // aapt resource value: 0x7F090062
    public static  int viewId7F090062 = 0x7F090062;

    // aapt resource value: 0x7F0900BA
    public static  int viewId7F0900BA = 0x7F0900BA;

    // aapt resource value: 0x7F090105
    public static  int viewId7F090105 = 0x7F090105;

    // aapt resource value: 0x7F090063
    public static  int viewId7F090063 = 0x7F090063;

    // aapt resource value: 0x7F0900BB
    public static  int viewId7F0900BB = 0x7F0900BB;

    // aapt resource value: 0x7F09011B
    public static  int viewId7F09011B = 0x7F09011B;

    // aapt resource value: 0x7F090064
    public static  int viewId7F090064 = 0x7F090064;

    // aapt resource value: 0x7F0900BC
    public static  int viewId7F0900BC = 0x7F0900BC;

    // aapt resource value: 0x7F090124
    public static  int viewId7F090124 = 0x7F090124;

    // aapt resource value: 0x7F090065
    public static  int viewId7F090065 = 0x7F090065;

    // aapt resource value: 0x7F0900BD
    public static  int viewId7F0900BD = 0x7F0900BD;

    // aapt resource value: 0x7F090137
    public static  int viewId7F090137 = 0x7F090137;

    // aapt resource value: 0x7F090066
    public static  int viewId7F090066 = 0x7F090066;

    // aapt resource value: 0x7F0900C0
    public static  int viewId7F0900C0 = 0x7F0900C0;

    // aapt resource value: 0x7F090138
    public static  int viewId7F090138 = 0x7F090138;

    // aapt resource value: 0x7F090067
    public static  int viewId7F090067 = 0x7F090067;

    // aapt resource value: 0x7F0900C1
    public static  int viewId7F0900C1 = 0x7F0900C1;

    // aapt resource value: 0x7F090139
    public static  int viewId7F090139 = 0x7F090139;

    // aapt resource value: 0x7F090068
    public static  int viewId7F090068 = 0x7F090068;

    // aapt resource value: 0x7F0900C2
    public static  int viewId7F0900C2 = 0x7F0900C2;

    // aapt resource value: 0x7F09013A
    public static  int viewId7F09013A = 0x7F09013A;

    // aapt resource value: 0x7F090069
    public static  int viewId7F090069 = 0x7F090069;

    // aapt resource value: 0x7F0900C3
    public static  int viewId7F0900C3 = 0x7F0900C3;

    // aapt resource value: 0x7F09013F
    public static  int viewId7F09013F = 0x7F09013F;

    // aapt resource value: 0x7F09006A
    public static  int viewId7F09006A = 0x7F09006A;

    // aapt resource value: 0x7F0900C4
    public static  int viewId7F0900C4 = 0x7F0900C4;

    // aapt resource value: 0x7F090140
    public static  int viewId7F090140 = 0x7F090140;

    // aapt resource value: 0x7F09006B
    public static  int viewId7F09006B = 0x7F09006B;

    // aapt resource value: 0x7F0900C5
    public static  int viewId7F0900C5 = 0x7F0900C5;

    // aapt resource value: 0x7F090141
    public static  int viewId7F090141 = 0x7F090141;

    // aapt resource value: 0x7F090079
    public static  int viewId7F090079 = 0x7F090079;

    // aapt resource value: 0x7F0900C6
    public static  int viewId7F0900C6 = 0x7F0900C6;

    // aapt resource value: 0x7F090142
    public static  int viewId7F090142 = 0x7F090142;

    // aapt resource value: 0x7F09007A
    public static  int viewId7F09007A = 0x7F09007A;

    // aapt resource value: 0x7F0900C7
    public static  int viewId7F0900C7 = 0x7F0900C7;

    // aapt resource value: 0x7F090143
    public static  int viewId7F090143 = 0x7F090143;

    // aapt resource value: 0x7F09007B
    public static  int viewId7F09007B = 0x7F09007B;

    // aapt resource value: 0x7F0900C8
    public static  int viewId7F0900C8 = 0x7F0900C8;

    // aapt resource value: 0x7F090144
    public static  int viewId7F090144 = 0x7F090144;

    // aapt resource value: 0x7F09007C
    public static  int viewId7F09007C = 0x7F09007C;

    // aapt resource value: 0x7F0900C9
    public static  int viewId7F0900C9 = 0x7F0900C9;

    // aapt resource value: 0x7F090145
    public static  int viewId7F090145 = 0x7F090145;

    // aapt resource value: 0x7F09007D
    public static  int viewId7F09007D = 0x7F09007D;

    // aapt resource value: 0x7F0900CA
    public static  int viewId7F0900CA = 0x7F0900CA;

    // aapt resource value: 0x7F090146
    public static  int viewId7F090146 = 0x7F090146;

    // aapt resource value: 0x7F09007E
    public static  int viewId7F09007E = 0x7F09007E;

    // aapt resource value: 0x7F0900CB
    public static  int viewId7F0900CB = 0x7F0900CB;

    // aapt resource value: 0x7F09014A
    public static  int viewId7F09014A = 0x7F09014A;

    // aapt resource value: 0x7F09007F
    public static  int viewId7F09007F = 0x7F09007F;

    // aapt resource value: 0x7F0900CC
    public static  int viewId7F0900CC = 0x7F0900CC;

    // aapt resource value: 0x7F09014B
    public static  int viewId7F09014B = 0x7F09014B;

    public static  int settingsToolbar = R.id.settings_toolbar;

    public static  int fingerprintRow = R.id.fingerprint_row;

    public static  int changePasscodeRow = R.id.change_passcode_row;

    public static  int fakePasscodeRow = R.id.fake_passcode_row;

    public static  int slideshowRow = R.id.slideshow_row;

    public static  int rateRow = R.id.rate_row;

    public static  int fingerprintSwitch = R.id.fingerprint_switch;

    public static  int durationText = R.id.duration_text;

    public static  int securityQuestionRow = R.id.security_question_row;

    public static  int clearRow = R.id.clear_row;

    public static  int guideRow = R.id.guide_row;

    public static  int questionSpinner = R.id.question_spinner;

    public static  int answerInput = R.id.answer_input;

    public static  int saveButton = R.id.save_question_button;

    public static  int skipButton = R.id.skip_button;

    public static  int key1 = R.id.key1_frame;

    public static  int key2 = R.id.key2_frame;

    public static  int key3 = R.id.key3_frame;

    public static  int key4 = R.id.key4_frame;

    public static  int key5 = R.id.key5_frame;

    public static  int key6 = R.id.key6_frame;

    public static  int key7 = R.id.key7_frame;

    public static  int key8 = R.id.key8_frame;

    public static  int key9 = R.id.key9_frame;

    public static  int key0 = R.id.key0_frame;

    public static  int keyBackspace = R.id.backspace_button;

    public static  int titleText = R.id.main_login_title;

    public static  int dot1 = R.id.dot_1;

    public static  int dot2 = R.id.dot_2;

    public static  int dot3 = R.id.dot_3;

    public static  int dot4 = R.id.dot_4;

    public static  int passcodeContainer = R.id.passcode_container;

    public static  int signupHiddenView = R.id.forgot_passcode_text;

    public static  int vaultToolbar = R.id.vault_toolbar;

    public static  int imageCard = R.id.image_card;

    public static  int videoCard = R.id.video_card;

    public static  int audioCard = R.id.audio_card;

    public static  int noteCard = R.id.note_card;

    public static  int adContainer = R.id.ad_container;

    public static  int dontAskAgainCheck = R.id.dont_ask_again_check;

    public static  int settingsItem = R.id.settings_item;
    public static  int noteListToolbar = R.id.note_list_toolbar;

    public static  int noteListRecycler = R.id.note_list_recycler;

    public static  int noteListEmpty = R.id.note_list_empty;

    public static  int noteListDelete = R.id.note_list_delete;

    public static  int noteListSelectAll = R.id.note_list_select_all;

    public static  int noteListSelect = R.id.note_list_select;

    public static  int noteListAdd = R.id.note_list_add;

    public static  int createNoteToolbar = R.id.create_note_toolbar;

    public static  int createNoteText = R.id.create_note_text;

    public static  int createNoteSave = R.id.create_note_save;

    public static  int viewNoteToolbar = R.id.view_note_toolbar;

    public static  int viewNoteContent = R.id.view_note_content;

    public static  int viewNoteTitle = R.id.view_note_title;

    public static  int viewNoteDate = R.id.view_note_date;

    public static  int viewNoteEditText = R.id.view_note_edit_text;

    public static  int viewNoteEdit = R.id.view_note_edit;

    public static  int viewNoteDelete = R.id.view_note_delete;

    public static  int viewNoteSave = R.id.view_note_save;

    public static  int noteRowText = R.id.note_row_text;

    public static  int noteRowDate = R.id.note_row_date;

    public static  int noteRowCheck = R.id.note_row_check;

    public static  int deleteProgressBar = R.id.delete_progress_bar;

    public static  int deleteProgressCount = R.id.delete_progress_count;

    public static  int deleteProgressPercent = R.id.delete_progress_percent;
    public static  int toolbar = R.id.toolbar;

    public static  int recyclerView = R.id.recycler_view;

    public static  int emptyText = R.id.empty_text;

    public static  int progressCount = R.id.progress_count;

    public static  int progressPercent = R.id.progress_percent;

    public static  int folderPath = R.id.path_input;

    public static  int browseFolder = R.id.browse_icon;

    public static  int audioName = R.id.audio_name;

    public static  int totalTime = R.id.total_time;

    public static  int currentTime = R.id.current_time;

    public static  int playButton = R.id.play_button;

    public static  int pauseButton = R.id.pause_button;

    public static  int seekBar = R.id.seek_bar;

    public static  int actionAdd = R.id.action_add;

    public static  int actionSelect = R.id.action_select;

    public static  int actionUnhide = R.id.action_unhide;

    public static  int actionDelete = R.id.action_delete;

    public static  int actionShare = R.id.action_share;

    public static  int actionSelectAll = R.id.action_select_all;

    public static  int audioFolderText = R.id.audio_folder_text;

    public static  int audioNameText = R.id.audio_name_text;

    public static  int audioSizeText = R.id.audio_size_text;

    public static  int audioCheckedLayout = R.id.audio_checked_layout;
    public static  int albumsLayout = R.id.albums_layout;

    public static  int imagesLayout = R.id.images_layout;

    public static  int albumsList = R.id.albums_list;

    public static  int imagesList = R.id.images_list;

    public static  int emptyView = R.id.empty_view;

    public static  int progressBar = R.id.progressBar;

    public static  int countText = R.id.progress_count;

    public static  int percentText = R.id.progress_percent;

    public static  int selectAll = R.id.action_select_all;

    public static  int hideSelected = R.id.action_hide;

    public static  int albumContainer = R.id.album_container;

    public static  int albumTitle = R.id.album_title;

    public static  int albumCount = R.id.album_count;

    public static  int albumThumbnail = R.id.album_thumbnail;

    public static  int albumCheck = R.id.album_check;

    public static  int hiddenThumbnail = R.id.hidden_thumbnail;

    public static  int hiddenCheck = R.id.hidden_check;

    public static  int hiddenVideoIcon = R.id.hidden_video_icon;

    public static  int folderThumbnail = R.id.folder_thumbnail;

    public static  int folderName = R.id.folder_name;

    public static  int unhidePathInput = R.id.path_input;

    public static  int browseFolderButton = R.id.browse_icon;

    public static  int renameInput = R.id.rename;

    public static  int viewPager = R.id.viewpagerImageSlide;

    public static  int topBar = R.id.rlActivityImagePreview;

    public static  int bottomBar = R.id.rlActivityImagePreviewBottomBar;

    public static  int nextButton = R.id.ivActivityImagePreviewRight;

    public static  int previousButton = R.id.ivActivityImagePreviewLeft;

    public static  int slideshowButton = R.id.ivActivityImagePreviewPlay;

    public static  int menuButton = R.id.ivActivityImagePreviewMenu;

    public static  int menuLayout = R.id.llFullImageMenus;

    public static  int rotateText = R.id.tvFullImageMenuRotate;

    public static  int unhideText = R.id.tvFullImageMenuUnhide;

    public static  int deleteText = R.id.tvFullImageMenuDelete;

    public static  int shareText = R.id.tvFullImageMenuShare;

    public static  int folderEditText = R.id.path_input;

    public static  int folderPickerButton = R.id.browse_icon;
    public static  int viewIdToolbar = R.id.myToolbar;

    public static  int viewIdAlbumsLayout = R.id.albumsLayout;

    public static  int viewIdVideosLayout = R.id.videosLayout;

    public static  int viewIdAlbumsRecycler = R.id.albumsRecycler;

    public static  int viewIdVideosRecycler = R.id.videosRecycler;

    public static  int viewIdStatusText = R.id.empty_view;

    public static  int viewIdSelectAll = R.id.selunall;

    public static  int viewIdHide = R.id.hide;

    public static  int viewIdProgressBar = R.id.progressBar;

    public static  int viewIdCountText = R.id.progressCount;

    public static  int viewIdPercentText = R.id.progressPercent;

    public static  int videoView = R.id.videoView;

    public static  int fullscreenButton = R.id.fullscreenButton;

    public static  int controlsTouchArea = R.id.controlsTouchArea;

    public static  int backButton = R.id.backButton;

    public static  int controlsLayout = R.id.controlsLayout;
}
