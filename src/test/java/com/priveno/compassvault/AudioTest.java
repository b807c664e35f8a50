/*
 * Robolectric tests that drive the audio screens end to end on the emulated shared storage. They
 * cover making, renaming, unhiding and deleting vault folders, hiding tracks from the music list,
 * and playing, sharing, unhiding and deleting hidden tracks, along with refusals and name clashes.
 * Each test writes real files under the shared root and the ".CompassVault/Audios" vault, clicks
 * menus, rows and dialog buttons, then checks the files on disk and the texts on screen.
 * Background work is waited on with await, which polls while idling the main looper.
 */
package com.priveno.compassvault;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.priveno.compassvault.Audio.AudioFoldersActivity;
import com.priveno.compassvault.Audio.AudioHiddenActivity;
import com.priveno.compassvault.Audio.AudioListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.MediaStoreProvider;
import util.AppUtils;

/** Jobs 16-18: audio vault folders, the hidden audio list with its player, and hiding music. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * root is the shared storage root; vault is the audio vault, where each sub-folder is one
     * vault folder.
     */
    File root, vault;

    @Before
    public void setUp() throws Exception {
        // Registers the provider under the "media" authority so that the music list's queries are
        // answered.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        root = Environment.getExternalStorageDirectory();
        vault = new File(root, ".CompassVault/Audios");
        // Static state outlives a test, so a shared list left by an earlier test is dropped.
        AppUtils.sharedAudioPaths = null;
        TestSupport.clearFileProviderRoots();
    }

    // ---- job 16 ----

    @Test
    public void audioFoldersMakeListOpenRenameDetailsUnhideDelete() throws Exception {
        // setup runs create, start and resume in order.
        ActivityController<AudioFoldersActivity> c = Robolectric.buildActivity(AudioFoldersActivity.class).setup();
        AudioFoldersActivity a = c.get();
        newFolder(a, "Music");
        newFolder(a, "Old");
        // Hidden files carry ".lock"; the sizes 1024 and 512 are summed later in the details
        // dialog.
        write(new File(vault, "Music/a.mp3.lock"), 1024);
        write(new File(vault, "Music/b.mp3.lock"), 512);
        // The test expects the rows to show the files written after start only once the screen has
        // paused and resumed.
        c.pause().resume();
        // The row text is the folder name, a bullet and the number of files in it.
        assertEquals("Music \u2022 2", ((TextView) row(a, 0).findViewById(R.id.rowTextView)).getText().toString());
        assertEquals("Old \u2022 0", ((TextView) row(a, 1).findViewById(R.id.rowTextView)).getText().toString());

        // Tapping the row's image opens the hidden list, and the folder's path travels as the
        // "folderPath" extra.
        row(a, 0).findViewById(R.id.rowSelectableImageView).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(AudioHiddenActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(new File(vault, "Music").getAbsolutePath(), open.getStringExtra("folderPath"));

        // Option 0 renames, and the folder's files move with it.
        folderOption(a, 0, 0);
        type(latest(), R.id.rename, "Songs");
        ok(latest());
        assertTrue(new File(vault, "Songs/a.mp3.lock").exists());
        assertFalse(new File(vault, "Music").exists());
        assertEquals("Songs \u2022 2", ((TextView) row(a, 0).findViewById(R.id.rowTextView)).getText().toString());

        folderOption(a, 0, 3);
        // 1024 + 512 = 1536 bytes, shown as 1.5 KB.
        assertEquals("Files:  2\n\nSize:   1.5 KB", text(latest(), android.R.id.message));

        new File(root, "Download").mkdirs();
        folderOption(a, 0, 1);
        AlertDialog unhide = latest();
        // The unhide dialog proposes <shared root>/<folder name> as the target.
        assertEquals(root.getAbsolutePath() + "/Songs", text(unhide, R.id.search));
        // The import button opens the folder picker; after Download is picked, the field holds
        // that path.
        unhide.findViewById(R.id.importButton).performClick();
        pickFolder("Download");
        assertEquals(new File(root, "Download").getAbsolutePath(), text(unhide, R.id.search));
        // A typed path replaces the picked one, and ok unhides there.
        type(unhide, R.id.search, root.getAbsolutePath() + "/Typed");
        ok(unhide);
        // The lengths show that the contents moved and the ".lock" suffix was dropped.
        assertEquals(1024, new File(root, "Typed/a.mp3").length());
        assertEquals(512, new File(root, "Typed/b.mp3").length());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(root.getAbsolutePath() + "/Typed/a.mp3"));
        assertFalse(new File(vault, "Songs").exists());

        // Old is row 0 now that Songs is gone; it gets a file so that delete has to remove a
        // folder that is not empty.
        write(new File(vault, "Old/x.mp3.lock"), 10);
        folderOption(a, 0, 2);
        ok(latest());
        assertFalse(new File(vault, "Old").exists());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    // ---- job 18 ----

    @Test
    public void hideMusicFromTheMusicList() throws Exception {
        File folder = new File(vault, "Music");
        folder.mkdirs();
        // Three tracks in two shared folders; the sizes 300, 200 and 100 tell them apart later.
        File zeta = write(new File(root, "Download/zeta_rock.mp3"), 300);
        File alpha = write(new File(root, "Music/alpha.mp3"), 200);
        File beta = write(new File(root, "Music/Beta_Rock.mp3"), 100);
        // Registered again so that the query's cursor is kept and its closing can be checked.
        Robolectric.setupContentProvider(KeptCursor.class, "media");
        // The folder starts empty: 0 rows, and the empty text is shown.
        AudioHiddenActivity h = openHidden(folder, 0);
        assertEquals(View.VISIBLE, h.findViewById(R.id.empty_text).getVisibility());

        shadowOf(h).clickMenuItem(R.id.action_add);
        // Add opens AudioListActivity for a result, and the test builds that screen from the same
        // intent.
        Intent forList = shadowOf(h).getNextStartedActivityForResult().intent;
        AudioListActivity l = Robolectric.buildActivity(AudioListActivity.class, forList).setup().get();
        // The list loads off the main thread, so the test waits until an adapter is set.
        await(() -> ((RecyclerView) l.findViewById(R.id.recyclerAL)).getAdapter() != null);
        assertEquals(Arrays.asList("zeta_rock.mp3", "alpha.mp3", "Beta_Rock.mp3"), texts(l, R.id.recyclerAL, R.id.audio_name_text));
        assertEquals(Arrays.asList("Download", "Music", "Music"), texts(l, R.id.recyclerAL, R.id.audio_folder_text));
        // The screen must close the media cursor once it has read it.
        assertTrue(KeptCursor.last.isClosed());

        Toolbar bar = l.findViewById(R.id.toolbarAL);
        SearchView search = (SearchView) bar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("rock", false);
        // The search matches "rock" in either case, so "alpha" is filtered out.
        assertEquals(Arrays.asList("zeta_rock.mp3", "Beta_Rock.mp3"), texts(l, R.id.recyclerAL, R.id.audio_name_text));
        search.setQuery("", false);
        assertEquals(3, texts(l, R.id.recyclerAL, R.id.audio_name_text).size());
        // Back clears a selection that a search hides too
        row(l, R.id.recyclerAL, 1).performClick();
        search.setQuery("rock", false);
        l.onBackPressed();
        search.setQuery("", false);
        idle();

        shadowOf(l).clickMenuItem(R.id.menu_unhide);
        assertEquals("Select Audio first", ShadowToast.getTextOfLatestToast());
        row(l, R.id.recyclerAL, 0).performClick();
        row(l, R.id.recyclerAL, 2).performClick();
        // The title reads selected count over row count.
        assertEquals("2/3", bar.getTitle().toString());
        shadowOf(l).clickMenuItem(R.id.menu_unhide);
        // Hiding runs in the background, and the list closes when it is done.
        await(l::isFinishing);
        // The two chosen tracks move into the vault with ".lock" added, and alpha stays where it
        // was.
        assertEquals(300, new File(folder, "zeta_rock.mp3.lock").length());
        assertEquals(100, new File(folder, "Beta_Rock.mp3.lock").length());
        assertFalse(zeta.exists() || beta.exists());
        assertTrue(alpha.exists());

        // back on the hidden list: names without ".lock", with sizes
        shadowOf(h).receiveResult(forList, Activity.RESULT_CANCELED, null);
        awaitDialogsClosed();
        // Names are shown without ".lock", with Beta before zeta.
        assertEquals(Arrays.asList("Beta_Rock.mp3", "zeta_rock.mp3"), texts(h, R.id.recycler_view, R.id.audio_item_title));
        // 100/1024 ≈ 0.098 shows as 0.1 KB, and 300/1024 ≈ 0.293 shows as 0.29 KB.
        assertEquals(Arrays.asList("0.1 KB", "0.29 KB"), texts(h, R.id.recycler_view, R.id.audio_item_size));
        assertEquals(View.GONE, h.findViewById(R.id.empty_text).getVisibility());
    }

    // ---- job 17 ----

    @Test
    public void hiddenAudioPlaySelectShareUnhideDelete() throws Exception {
        File folder = new File(vault, "Music");
        // Three 100-byte tracks that are only listed and selected, plus one real WAV for the
        // player.
        for (String n : new String[]{"song1", "song2", "song3"}) write(new File(folder, n + ".mp3.lock"), 100);
        File tone = wav(new File(folder, "tone.wav.lock"), 4);
        // Gives the player the WAV's length: 4 × 8000 data bytes at 8000 bytes per second is 4000
        // ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tone.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(wavMillis(tone), 0));
        AudioHiddenActivity h = openHidden(folder, 4);
        Toolbar bar = h.findViewById(R.id.toolbar);
        assertEquals("Music", bar.getTitle().toString());

        // Row 3 is tone.wav, and a tap opens the player dialog.
        row(h, R.id.recycler_view, 3).performClick();
        AlertDialog player = latest();
        assertEquals("tone.wav", text(player, R.id.audio_name));
        // Advancing the clock 1050 ms moves playback just past one second.
        idleFor(1050);
        assertEquals("0:04", text(player, R.id.total_time));
        assertEquals("0:01", text(player, R.id.current_time));
        // Pausing swaps in the play button and freezes the time, so another second later it still
        // reads 0:01.
        player.findViewById(R.id.pause_button).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.play_button).getVisibility());
        idleFor(1000);
        assertEquals("0:01", text(player, R.id.current_time));
        SeekBar seek = player.findViewById(R.id.seek_bar);
        // setProgress does not call onStopTrackingTouch, so the test calls it by hand; it expects
        // 0:02 after the seek.
        seek.setProgress(50);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        idleFor(200);
        assertEquals("0:02", text(player, R.id.current_time));
        // Resuming for about a second more gives 0:03.
        player.findViewById(R.id.play_button).performClick();
        idleFor(1050);
        assertEquals("0:03", text(player, R.id.current_time));
        player.dismiss();
        idleFor(200);

        // A long press starts selection with row 0, and a tap adds row 1, giving 2/4.
        row(h, R.id.recycler_view, 0).performLongClick();
        row(h, R.id.recycler_view, 1).performClick();
        assertEquals("2/4", bar.getTitle().toString());
        shadowOf(h).clickMenuItem(R.id.action_share);
        // The started intent is a chooser, and the send intent sits inside it under EXTRA_INTENT.
        Intent send = shadowOf(h).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        // While shared, the files exist unlocked, without ".lock".
        assertTrue(new File(folder, "song1.mp3").exists() && new File(folder, "song2.mp3").exists());

        // unhide the two to a typed target; the field shows the default <shared root>/<folder>
        shadowOf(h).clickMenuItem(R.id.action_unhide);
        assertEquals(root.getAbsolutePath() + "/Music", text(latest(), R.id.path_input));
        type(latest(), R.id.path_input, root.getAbsolutePath() + "/Typed");
        ok(latest());
        awaitDialogsClosed();
        assertEquals(100, new File(root, "Typed/song1.mp3").length());
        assertEquals(100, new File(root, "Typed/song2.mp3").length());
        // The two unhidden tracks leave the list, and the other two remain.
        assertEquals(Arrays.asList("song3.mp3", "tone.wav"), texts(h, R.id.recycler_view, R.id.audio_item_title));

        // song3 is now row 0; a long press selects it, and delete removes it after the
        // confirmation.
        row(h, R.id.recycler_view, 0).performLongClick();
        shadowOf(h).clickMenuItem(R.id.action_delete);
        ok(latest());
        awaitDialogsClosed();
        assertFalse(new File(folder, "song3.mp3.lock").exists());
        assertEquals(Arrays.asList("tone.wav"), texts(h, R.id.recycler_view, R.id.audio_item_title));

        // select all, unhide to a picked folder
        new File(root, "Download").mkdirs();
        // Select mode, then select all; only tone.wav is left, so the title reads 1/1.
        shadowOf(h).clickMenuItem(R.id.action_select);
        shadowOf(h).clickMenuItem(R.id.action_select_all);
        assertEquals("1/1", bar.getTitle().toString());
        shadowOf(h).clickMenuItem(R.id.action_unhide);
        AlertDialog unhide = latest();
        unhide.findViewById(R.id.browse_icon).performClick();
        pickFolder("Download");
        ok(unhide);
        awaitDialogsClosed();
        // A 44-byte header plus 32000 data bytes: the whole WAV moved intact.
        assertEquals(44 + 4 * 8000, new File(root, "Download/tone.wav").length());
        assertEquals(0, folder.list().length);
        assertEquals(View.VISIBLE, h.findViewById(R.id.empty_text).getVisibility());
    }

    // ---- rules and error paths ----

    @Test
    public void hiddenListRefusalsShareCapBackAndRelockOnLeaving() throws Exception {
        File folder = new File(vault, "Music");
        // Eleven files, one over the share cap, named f10 to f20. With two-digit numbers, name
        // order matches number order, so row 1 is f11.
        for (int i = 0; i < 11; i++) write(new File(folder, "f" + (10 + i) + ".mp3.lock"), 10);
        ActivityController<AudioHiddenActivity> c = Robolectric.buildActivity(AudioHiddenActivity.class,
                new Intent().putExtra("folderPath", folder.getAbsolutePath())).setup();
        AudioHiddenActivity h = c.get();
        awaitDialogsClosed();
        Toolbar bar = h.findViewById(R.id.toolbar);

        shadowOf(h).clickMenuItem(R.id.action_select);
        assertEquals("0/11", bar.getTitle().toString());
        shadowOf(h).clickMenuItem(R.id.action_share);
        // Share's toast spells "audio" in lower case, while unhide and delete use "Audio".
        assertEquals("Select audio first", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.action_unhide, R.id.action_delete}) {
            // Reset so that each pass checks its own toast.
            ShadowToast.reset();
            shadowOf(h).clickMenuItem(id);
            assertEquals("Select Audio first", ShadowToast.getTextOfLatestToast());
        }
        shadowOf(h).clickMenuItem(R.id.action_select_all);
        assertEquals("11/11", bar.getTitle().toString());
        shadowOf(h).clickMenuItem(R.id.action_share);
        // Eleven files exceed the cap of 10, so nothing is shared or unlocked and the folder still
        // holds 11 files.
        assertEquals("You can share maximum 10 files", ShadowToast.getTextOfLatestToast());
        assertEquals(11, folder.list().length);
        // Select all acts as a toggle, so a second press clears every row.
        shadowOf(h).clickMenuItem(R.id.action_select_all);
        assertEquals("0/11", bar.getTitle().toString());

        // a tap that clears the last selection leaves selection mode
        row(h, R.id.recycler_view, 0).performLongClick();
        // A tap on the only selected row clears it, and the screen leaves selection mode.
        row(h, R.id.recycler_view, 0).performClick();
        assertEquals("Audios", bar.getTitle().toString());

        // a shared file is unlocked while shared; Back first clears the selection, then closes,
        // and leaving locks the file again
        row(h, R.id.recycler_view, 1).performLongClick();
        shadowOf(h).clickMenuItem(R.id.action_share);
        assertTrue(new File(folder, "f11.mp3").exists());
        // The first Back only clears the selection and keeps the screen open.
        h.onBackPressed();
        assertEquals("Audios", bar.getTitle().toString());
        assertFalse(h.isFinishing());
        // the shared row plays from the unlocked file
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(folder, "f11.mp3").getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        row(h, R.id.recycler_view, 1).performClick();
        idleFor(150);
        assertEquals("0:04", text(latest(), R.id.total_time));
        latest().dismiss();
        h.onBackPressed();
        assertTrue(h.isFinishing());
        // Destroying the screen locks f11 again: ".lock" is back, and the unlocked name is gone.
        c.pause().stop().destroy();
        assertTrue(new File(folder, "f11.mp3.lock").exists());
        assertFalse(new File(folder, "f11.mp3").exists());
    }

    @Test
    public void nameClashesGetNumberedAndFolderNamesAreChecked() throws Exception {
        File folder = new File(vault, "Music");
        // The vault already holds song.mp3.lock, 10 bytes, so the incoming song.mp3 clashes.
        write(new File(folder, "song.mp3.lock"), 10);
        File source = write(new File(root, "Music/song.mp3"), 20);
        // The list is started with no extras, so the target folder is given through
        // AppUtils.folderPath.
        AppUtils.folderPath = folder.getAbsolutePath();
        AudioListActivity l = Robolectric.buildActivity(AudioListActivity.class).setup().get();
        await(() -> ((RecyclerView) l.findViewById(R.id.recyclerAL)).getAdapter() != null);
        row(l, R.id.recyclerAL, 0).performClick();
        shadowOf(l).clickMenuItem(R.id.menu_unhide);
        await(l::isFinishing);
        // The incoming 20-byte file becomes 1song.mp3.lock, and the existing 10-byte file is
        // untouched.
        assertEquals(20, new File(folder, "1song.mp3.lock").length());
        assertEquals(10, new File(folder, "song.mp3.lock").length());

        // unhiding next to a file of the same name numbers the newcomer
        write(source, 30);
        AudioHiddenActivity h = openHidden(folder, 2);
        // Row 1 is song.mp3, the 10-byte file, since "1song" sorts first.
        row(h, R.id.recycler_view, 1).performLongClick();
        shadowOf(h).clickMenuItem(R.id.action_unhide);
        ok(latest());
        awaitDialogsClosed();
        assertEquals(30, source.length());
        // The default target <root>/Music already holds song.mp3, so the newcomer becomes
        // 1song.mp3 and the 30-byte original is kept.
        assertEquals(10, new File(root, "Music/1song.mp3").length());

        // folder names: blank and existing names make nothing; rename onto an existing one is refused
        AudioFoldersActivity a = Robolectric.buildActivity(AudioFoldersActivity.class).setup().get();
        // A blank name trims to empty and makes nothing; "Music" is refused with a toast.
        newFolder(a, "  ");
        newFolder(a, "Music");
        assertEquals("folder already exists", ShadowToast.getTextOfLatestToast());
        newFolder(a, "Pop");
        String[] names = vault.list();
        // Sorted because File.list returns names in no set order.
        Arrays.sort(names);
        assertEquals(Arrays.asList("Music", "Pop"), Arrays.asList(names));
        ShadowToast.reset();
        // Row 1 is Pop, and renaming it onto Music is refused.
        folderOption(a, 1, 0);
        type(latest(), R.id.rename, "Music");
        ok(latest());
        assertEquals("folder already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(vault, "Pop").isDirectory());
        // Music keeps only 1song.mp3.lock; song.mp3.lock was unhidden above.
        assertEquals(1, new File(vault, "Music").list().length);
    }

    // ---- helpers ----

    private AudioHiddenActivity openHidden(File folder, int rows) {
        AudioHiddenActivity h = Robolectric.buildActivity(AudioHiddenActivity.class,
                new Intent().putExtra("folderPath", folder.getAbsolutePath())).setup().get();
        // Waits for the loading dialog to close before counting rows.
        awaitDialogsClosed();
        assertEquals(rows, ((RecyclerView) h.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        return h;
    }

    private void newFolder(Activity a, String name) {
        shadowOf(a).clickMenuItem(R.id.action_new_folder);
        type(latest(), R.id.rename, name);
        ok(latest());
    }

    /** Long press on a folder row, choose an option (0 rename, 1 unhide, 2 delete, 3 details), ok. */
    private void folderOption(Activity a, int position, int option) {
        row(a, position).findViewById(R.id.rowSelectableImageView).performLongClick();
        AlertDialog d = latest();
        // Clicks the option at that position in the dialog's item list.
        d.getListView().performItemClick(null, option, option);
        ok(d);
    }

    private void pickFolder(String name) {
        AlertDialog picker = latest();
        // The picker passes its ListView through setView, so it sits as the only child of the
        // AppCompat custom panel.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Row 0 is "..", so rows are matched by name.
            if (name.equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
        }
        ok(picker);
    }

    /** Taps the dialog's positive button; its click goes through the main looper. */
    private static void ok(AlertDialog d) {
        d.getButton(BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The media store stand-in, keeping the last cursor it hands out. */
    public static class KeptCursor extends MediaStoreProvider {
        /**
         * Static so that the test can read the cursor after the screen's query has run.
         */
        static Cursor last;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return last = super.query(uri, projection, selection, args, order);
        }
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void type(AlertDialog d, int id, String s) {
        ((EditText) d.findViewById(id)).setText(s);
    }

    private static String text(AlertDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static View row(Activity a, int position) {
        return row(a, R.id.recycler_view, position);
    }

    private static View row(Activity a, int listId, int position) {
        RecyclerView rv = a.findViewById(listId);
        // Measuring at a fixed 1080×5000 and laying out lets the RecyclerView bind rows without a
        // window; findViewByPosition returns null for rows that fall outside this height.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static List<String> texts(Activity a, int listId, int viewId) {
        List<String> out = new ArrayList<>();
        // Reads every row, so every row must fit inside the laid-out height.
        int n = ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount();
        for (int i = 0; i < n; i++) out.add(((TextView) row(a, listId, i).findViewById(viewId)).getText().toString());
        return out;
    }

    private static void idle() {
        // Runs every task posted to the main looper that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        // Moves the looper's clock forward, running timed posts such as player progress along the
        // way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The screens work on their own executor threads and report back through the main looper. */
    private static void await(BooleanSupplier done) {
        // Up to 500 rounds of 10 ms, about 5 s, idling the looper between them so posted results
        // land; if the condition is still false, the assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void awaitDialogsClosed() {
        // Assumes some dialog has already been shown; only the latest one is checked.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static File write(File f, int size) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Zero-filled bytes; only the length matters to the tests.
            out.write(new byte[size]);
        }
        return f;
    }

    /** A valid 8 kHz, 8-bit mono PCM WAV file of the given length in seconds (a quiet tone). */
    private static File wav(File f, int seconds) throws IOException {
        // 8000 one-byte samples per second.
        int data = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // Standard WAV header: RIFF size 36 + data, that is, file length minus 8; a 16-byte fmt
        // chunk; PCM format 1; one channel; 8000 Hz; 8000 bytes per second; block align 1; 8 bits;
        // then the data size.
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(data);
        // Unsigned 8-bit samples centred on 128 with amplitude 40, following a 440 Hz sine.
        for (int i = 0; i < data; i++) b.put((byte) (128 + 40 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        return f;
    }

    /** Playing time from the WAV header: data bytes over the byte rate. */
    private static int wavMillis(File f) throws IOException {
        byte[] head = java.nio.file.Files.readAllBytes(f.toPath());
        ByteBuffer b = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
        // Offset 40 holds the data size and offset 28 the byte rate; the long multiply avoids
        // overflow. Example: 32000 × 1000 / 8000 = 4000 ms.
        return (int) (b.getInt(40) * 1000L / b.getInt(28));
    }
}
