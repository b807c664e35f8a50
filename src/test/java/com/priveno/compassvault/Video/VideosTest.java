/*
 * Robolectric tests cover the video vault from start to end. They create and list folders with
 * counts, and move gallery videos into a folder as .lock files. They exercise the hidden grid's
 * select, share, unhide and delete actions and check their effects on disk. They also drive the
 * player's next, previous, orientation and back controls. The screens load on executor threads, so
 * waitFor pumps the main looper until a condition holds, and item() lays out a RecyclerView before
 * a row is read. Files get fixed modification times, which set the newest-first order that the
 * grid and the player use.
 */
package com.priveno.compassvault.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.priveno.compassvault.R;
import com.priveno.compassvault.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import host.MediaStoreProvider;
import util.AppUtils;
import util.StorageHelper;

/** Jobs 19-22: video folders, hiding from the gallery, the hidden grid and the player. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /**
     * root is the external storage directory; trip is the folder named Trip inside the app's
     * primary video directory.
     */
    File root, trip;

    @Before
    public void setUp() throws Exception {
        // Clears FileProvider's cached roots and the static shared-path state, so share URIs
        // resolve against this test's storage and nothing shared earlier carries over.
        TestSupport.clearFileProviderRoots();
        root = Environment.getExternalStorageDirectory();
        trip = new File(new StorageHelper(RuntimeEnvironment.getApplication()).getPrimaryVideoDir(), "Trip");
        AppUtils.sharedVideoPaths = null;
    }

    /**
     * Writes a short body naming the file, so content checks can tell files apart. The
     * modification time is set from seconds: 200 becomes 200000 ms. Parent folders are created
     * first.
     */
    static File write(File f, long seconds) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(("video " + f.getName()).getBytes());
        }
        f.setLastModified(seconds * 1000);
        return f;
    }

    /** Runs the main looper until the condition holds (the screens work on executor threads). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of 10 ms of looper time plus a 10 ms real sleep, about six seconds,
        // before it fails. The condition is checked after each idle, so results posted by worker
        // threads are seen.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    static Toolbar toolbar(Activity a) {
        // Idling 50 ms first lets posted toolbar updates, such as a new title or menu state, run
        // before the toolbar is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return a.findViewById(R.id.myToolbar);
    }

    static boolean visible(Activity a, int id) {
        return toolbar(a).getMenu().findItem(id).isVisible();
    }

    static void menu(Activity a, int id) {
        // Asserts the item is visible first, so an action hidden in the current mode fails the
        // test instead of quietly running.
        assertTrue(visible(a, id));
        toolbar(a).getMenu().performIdentifierAction(id, 0);
    }

    static View item(RecyclerView rv, int pos) {
        // A fixed 900x1600 layout binds holders for the on-screen positions; a position with no
        // bound holder makes the .itemView access throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 900, 1600);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static View thumb(RecyclerView rv, int pos) {
        return item(rv, pos).findViewById(R.id.video_thumb);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String title(Activity a) {
        return String.valueOf(toolbar(a).getTitle());
    }

    /**
     * The folder is passed as the folderPath extra. When keep is not null it receives the
     * controller, so the caller can later drive the lifecycle. The method returns once the adapter
     * exists, meaning the background load has posted.
     */
    VideosHiddenActivity openHidden(ActivityController<VideosHiddenActivity>[] keep) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideosHiddenActivity.class)
                .putExtra("folderPath", trip.getAbsolutePath());
        ActivityController<VideosHiddenActivity> c = Robolectric.buildActivity(VideosHiddenActivity.class, intent).setup();
        if (keep != null) keep[0] = c;
        final VideosHiddenActivity a = c.get();
        waitFor(() -> a.adapter != null);
        return a;
    }

    static ArrayList<String> names(VideosHiddenActivity a) {
        ArrayList<String> names = new ArrayList<>();
        // Lists the file names in adapter order, which lets a test check the newest-first order.
        for (app.gallery.ImageFile f : a.adapter.videos) names.add(new File(f.getPath()).getName());
        return names;
    }

    @Test
    public void job19FoldersMadeListedWithCountsAndOpened() throws Exception {
        ActivityController<VideoFoldersActivity> c = Robolectric.buildActivity(VideoFoldersActivity.class).setup();
        VideoFoldersActivity a = c.get();
        ListView list = a.findViewById(R.id.folderList);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_view).getVisibility());

        // Trip is entered twice and then a blank name. Only one folder results, and the last toast
        // is still the duplicate one, so the blank entry adds no newer toast.
        for (String name : new String[]{"Trip", "Trip", "  "}) {
            menu(a, R.id.new_folder);
            ((EditText) dialog().findViewById(R.id.rename)).setText(name);
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertEquals("folder already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(trip.isDirectory());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Trip (0)", list.getAdapter().getItem(0));

        // Two .lock files are written into Trip; pause and resume reloads the list, and the
        // bracketed count becomes 2.
        write(new File(trip, "a.mp4.lock"), 100);
        write(new File(trip, "b.mp4.lock"), 200);
        c.pause().resume();
        assertEquals("Trip (2)", list.getAdapter().getItem(0));
        assertEquals(View.GONE, a.findViewById(R.id.empty_view).getVisibility());

        // Opening a folder passes its path as an extra and also stores it in the static
        // AppUtils.folderPath.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideosHiddenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(trip.getAbsolutePath(), next.getStringExtra("folderPath"));
        assertEquals(trip.getAbsolutePath(), AppUtils.folderPath);
    }

    @Test
    public void job21HideFromGalleryThen20GridShowsThem() throws Exception {
        // Registers the test media provider under the "media" authority, so the albums screen has
        // the written files to list.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File a = write(new File(root, "Movies/a.mp4"), 1000);
        File b = write(new File(root, "Movies/b.mp4"), 2000);
        write(new File(root, "Camera/c.mp4"), 3000);
        // The Camera folder also holds a jpg, yet shows "1 video(s)", so only videos are counted.
        write(new File(root, "Camera/p.jpg"), 4000);
        trip.mkdirs();

        VideosHiddenActivity hidden = openHidden(null);
        assertEquals("Trip", title(hidden));
        assertEquals("Tap on (+) icon to hide videos", ((TextView) hidden.findViewById(R.id.empty_view)).getText().toString());
        assertFalse(visible(hidden, R.id.select));
        // home starts the albums screen for a result, and the recorded request is used to build
        // that screen.
        menu(hidden, R.id.home);
        Intent request = shadowOf(hidden).getNextStartedActivityForResult().intent;
        assertEquals(VideoAlbumsActivity.class.getName(), request.getComponent().getClassName());

        final VideoAlbumsActivity albums = Robolectric.buildActivity(VideoAlbumsActivity.class, request).setup().get();
        waitFor(() -> albums.albumAdapter != null);
        assertFalse(visible(albums, R.id.hide));
        RecyclerView albumList = albums.findViewById(R.id.albumsRecycler);
        assertEquals(2, albumList.getAdapter().getItemCount());
        View camera = item(albumList, 0), movies = item(albumList, 1);
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.video_album_title)).getText().toString());
        assertEquals("1 video(s)", ((TextView) camera.findViewById(R.id.video_album_count)).getText().toString());
        assertEquals("2 video(s)", ((TextView) movies.findViewById(R.id.video_album_count)).getText().toString());

        movies.performClick();
        assertEquals(View.VISIBLE, albums.findViewById(R.id.videosLayout).getVisibility());
        assertEquals("Movies", title(albums));
        RecyclerView grid = albums.findViewById(R.id.videosRecycler);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Tapping a thumbnail enters selection, with the title showing selected over total.
        thumb(grid, 0).performClick();
        assertEquals("1/2", title(albums));
        assertEquals(View.VISIBLE, item(grid, 0).findViewById(R.id.video_check).getVisibility());
        menu(albums, R.id.selunall);
        assertEquals("2/2", title(albums));
        menu(albums, R.id.hide);
        // Hiding runs in the background and finishes the albums screen. The two selected originals
        // are then gone, each reappears in Trip with .lock appended, and the unselected Camera
        // video stays.
        waitFor(albums::isFinishing);

        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(new File(trip, "a.mp4.lock").exists());
        assertTrue(new File(trip, "b.mp4.lock").exists());
        assertTrue(new File(root, "Camera/c.mp4").exists());

        // Even a RESULT_CANCELED result with no data makes the hidden grid reload and show the two
        // new videos.
        shadowOf(hidden).receiveResult(request, Activity.RESULT_CANCELED, null);
        waitFor(() -> hidden.adapter.videos.size() == 2);
        assertEquals(View.GONE, hidden.findViewById(R.id.empty_view).getVisibility());
        assertTrue(visible(hidden, R.id.select));
    }

    @Test
    public void job20SelectShareUnhideDeleteActOnDisk() throws Exception {
        write(new File(trip, "x.mp4.lock"), 100);
        write(new File(trip, "y.mp4.lock"), 200);
        write(new File(trip, "z.mp4.lock"), 300);
        File picked = new File(root, "Picked");
        picked.mkdirs();
        VideosHiddenActivity a = openHidden(null);
        // Newest first by modification time: z (300), y (200), x (100).
        assertEquals("[z.mp4.lock, y.mp4.lock, x.mp4.lock]", names(a).toString());
        RecyclerView grid = a.findViewById(R.id.videoGrid);

        menu(a, R.id.select);
        assertEquals("0/3", title(a));
        assertTrue(visible(a, R.id.share));
        assertFalse(visible(a, R.id.home));
        thumb(grid, 0).performClick();
        assertEquals("1/3", title(a));
        menu(a, R.id.selunall);
        assertEquals("3/3", title(a));
        menu(a, R.id.selunall);
        assertEquals("0/3", title(a));
        thumb(grid, 0).performClick();

        // Sharing the selected z unlocks it in Trip as z.mp4 and sends it in a chooser with
        // ACTION_SEND_MULTIPLE; the stream URI ends with the unlocked name.
        menu(a, R.id.share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        assertTrue(streams.get(0).toString().endsWith("/z.mp4"));
        assertTrue(new File(trip, "z.mp4").exists());

        // Unhide to a typed target, from the name unlocked for sharing; the field shows the
        // default <shared root>/<folder>.
        menu(a, R.id.unhide);
        EditText path = dialog().findViewById(R.id.popuppath);
        assertEquals(new File(root, "Trip").getAbsolutePath(), path.getText().toString());
        path.setText(new File(root, "Typed").getAbsolutePath());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Unhiding moves the unlocked file into the typed folder, drops it from the grid and ends
        // selection mode, so the title is "Trip" again.
        waitFor(() -> a.adapter.videos.size() == 2);
        assertTrue(new File(root, "Typed/z.mp4").exists());
        assertFalse(new File(trip, "z.mp4").exists());
        assertEquals("Trip", title(a));

        // Unhide to a folder chosen in the picker.
        thumb(grid, 0).performLongClick();
        assertEquals("1/2", title(a));
        menu(a, R.id.unhide);
        AlertDialog unhide = dialog();
        // The picker opens as a second dialog. Its list is found by walking the window's views,
        // and the Picked entry is found by its label, since its position depends on the other
        // folders under root.
        unhide.findViewById(R.id.picker).performClick();
        AlertDialog picker = dialog();
        ListView dirs = TestSupport.findList(picker.getWindow().getDecorView());
        int index = -1;
        for (int i = 0; i < dirs.getAdapter().getCount(); i++) if ("Picked".equals(dirs.getAdapter().getItem(i))) index = i;
        shadowOf(dirs).performItemClick(index);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the picker writes the chosen path back into the unhide dialog's field, which
        // the unhide then uses.
        assertEquals(picked.getAbsolutePath(), ((EditText) unhide.findViewById(R.id.popuppath)).getText().toString());
        unhide.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> a.adapter.videos.size() == 1);
        assertTrue(new File(picked, "y.mp4").exists());

        // Delete.
        thumb(grid, 0).performLongClick();
        // A confirmed delete removes the .lock file from disk, and the emptied grid shows the
        // empty view.
        menu(a, R.id.seldelete);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> a.adapter.videos.isEmpty());
        assertFalse(new File(trip, "x.mp4.lock").exists());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void job22PlayerFromTappedVideoNextPreviousOrientationBack() throws Exception {
        write(new File(trip, "a.mp4.lock"), 100);
        write(new File(trip, "b.mp4.lock"), 200);
        write(new File(trip, "c.mp4.lock"), 300);
        VideosHiddenActivity hidden = openHidden(null);
        // Tapping the second thumbnail passes its adapter position, 1, to the player.
        thumb(hidden.findViewById(R.id.videoGrid), 1).performClick();
        Intent play = shadowOf(hidden).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("position", -1));

        ActivityController<VideoViewActivity> pc = Robolectric.buildActivity(VideoViewActivity.class, play).setup();
        final VideoViewActivity p = pc.get();
        VideoView video = p.findViewById(R.id.videoView);
        final ShadowVideoView sv = shadowOf(video);
        waitFor(() -> sv.getVideoPath() != null);
        // In newest-first order c (300), b (200), a (100), position 1 is b, so the player starts
        // on b.mp4.lock.
        assertEquals(new File(trip, "b.mp4.lock").getAbsolutePath(), sv.getVideoPath());
        assertEquals(ShadowVideoView.START, sv.getCurrentVideoState());

        // The host's part: the media is prepared; the shadow has no media player, so VideoView
        // cannot anchor the controller the way it does on a device: anchor it as it would.
        sv.getOnPreparedListener().onPrepared(null);
        android.widget.MediaController controller = p.controller;
        controller.setMediaPlayer(video);
        controller.setAnchorView(video);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, p.findViewById(R.id.controlsLayout).getVisibility());
        View next = controller.findViewById(Resources.getSystem().getIdentifier("next", "id", "android"));
        View prev = controller.findViewById(Resources.getSystem().getIdentifier("prev", "id", "android"));
        // Next steps toward older files and previous toward newer ones, stopping at the ends
        // instead of wrapping: from b, next gives a, and next again stays on a; prev gives b, then
        // c, and another prev stays on c.
        String[] expected = {"a", "a", "b", "c", "c"};
        View[] taps = {next, next, prev, prev, prev};
        for (int i = 0; i < taps.length; i++) {
            taps[i].performClick();
            assertEquals(new File(trip, expected[i] + ".mp4.lock").getAbsolutePath(), sv.getVideoPath());
        }

        // Each tap on the touch area toggles the controls between GONE and VISIBLE.
        p.findViewById(R.id.controlsTouchArea).performClick();
        assertEquals(View.GONE, p.findViewById(R.id.controlsLayout).getVisibility());
        p.findViewById(R.id.controlsTouchArea).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.controlsLayout).getVisibility());

        p.findViewById(R.id.fullscreenButton).performClick();
        // 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE and 1 is SCREEN_ORIENTATION_PORTRAIT, so
        // the button switches between the two.
        assertEquals(0, p.getRequestedOrientation());
        // The turn to landscape that follows keeps the screen and its playback.
        Configuration land = new Configuration(p.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        pc.configurationChange(land);
        // assertSame shows the activity is not recreated on the change, so it keeps playing c.
        assertSame(p, pc.get());
        assertEquals(new File(trip, "c.mp4.lock").getAbsolutePath(), sv.getVideoPath());
        p.findViewById(R.id.fullscreenButton).performClick();
        assertEquals(1, p.getRequestedOrientation());
        p.findViewById(R.id.backButton).performClick();
        assertTrue(p.isFinishing());
    }

    @Test
    public void hiddenGridRefusalsSelectionExitUnhideCollisionAndRelock() throws Exception {
        // Eleven hidden files, v0 to v10, with v10 the newest. v9.mp4 already exists in root/Trip,
        // the default unhide target.
        for (int i = 0; i < 11; i++) write(new File(trip, "v" + i + ".mp4.lock"), 100 + i);
        File taken = write(new File(root, "Trip/v9.mp4"), 50);
        @SuppressWarnings("unchecked")
        ActivityController<VideosHiddenActivity>[] keep = new ActivityController[1];
        VideosHiddenActivity a = openHidden(keep);
        RecyclerView grid = a.findViewById(R.id.videoGrid);

        menu(a, R.id.select);
        // With nothing selected, share, unhide and delete each show the same toast and open no
        // dialog, three toasts in all.
        for (int id : new int[]{R.id.share, R.id.unhide, R.id.seldelete}) menu(a, id);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Select video first", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog().isShowing());

        // Deselecting the last selected item leaves selection mode.
        thumb(grid, 0).performClick();
        assertEquals("1/11", title(a));
        thumb(grid, 0).performClick();
        assertEquals("Trip", title(a));
        assertTrue(visible(a, R.id.home));

        // Back in selection mode clears the selection; the screen stays.
        thumb(grid, 0).performLongClick();
        a.onBackPressed();
        assertEquals("Trip", title(a));
        assertEquals(8, a.adapter.videos.get(0).getState());
        assertFalse(a.isFinishing());

        // At most 10 files are shared at once.
        menu(a, R.id.select);
        menu(a, R.id.selunall);
        menu(a, R.id.share);
        assertEquals("You can share maximum 10 files", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        // Share the newest, then unhide the next one onto a name already taken.
        menu(a, R.id.selunall);
        thumb(grid, 0).performClick();
        menu(a, R.id.share);
        assertTrue(new File(trip, "v10.mp4").exists());
        // Tapping v10 again deselects it and ends selection; the long press then selects v9 alone.
        thumb(grid, 0).performClick();
        thumb(grid, 1).performLongClick();
        menu(a, R.id.unhide);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Because root/Trip already has v9.mp4, the unhidden file is saved as 1v9.mp4, and the
        // existing file keeps its content.
        waitFor(() -> a.adapter.videos.size() == 10);
        assertTrue(new File(root, "Trip/1v9.mp4").exists());
        assertEquals("video v9.mp4", new String(java.nio.file.Files.readAllBytes(taken.toPath())));

        // Leaving the screen locks the shared file again.
        keep[0].pause().stop().destroy();
        assertFalse(new File(trip, "v10.mp4").exists());
        assertTrue(new File(trip, "v10.mp4.lock").exists());
    }

    @Test
    public void hideRefusesEmptySelectionBacksOutInLayersAndKeepsNamesFree() throws Exception {
        // Trip already holds a.mp4.lock, so hiding Movies/a.mp4 needs a free name.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        write(new File(root, "Movies/a.mp4"), 1000);
        File hiddenBefore = write(new File(trip, "a.mp4.lock"), 10);
        // The albums screen is built without an Intent and takes its destination from the static
        // AppUtils.folderPath.
        AppUtils.folderPath = trip.getAbsolutePath();
        final VideoAlbumsActivity al = Robolectric.setupActivity(VideoAlbumsActivity.class);
        waitFor(() -> al.albumAdapter != null);
        RecyclerView albumList = al.findViewById(R.id.albumsRecycler);
        item(albumList, 0).performClick();
        // hide with nothing selected only shows a toast.
        menu(al, R.id.hide);
        assertEquals("Select video first", ShadowToast.getTextOfLatestToast());

        RecyclerView grid = al.findViewById(R.id.videosRecycler);
        String album = title(al);
        thumb(grid, 0).performClick();
        assertEquals("1/1", title(al));
        // Back steps out one layer at a time. First the selection clears while the grid stays,
        // then the grid gives way to the album list, and the screen stays open.
        al.onBackPressed();
        assertEquals(0, al.selectedCount);
        assertEquals(album, title(al));
        assertEquals(View.VISIBLE, al.findViewById(R.id.videosLayout).getVisibility());
        al.onBackPressed();
        assertEquals(View.VISIBLE, al.findViewById(R.id.albumsLayout).getVisibility());
        assertFalse(visible(al, R.id.hide));
        assertFalse(al.isFinishing());

        item(albumList, 0).performClick();
        thumb(grid, 0).performClick();
        menu(al, R.id.hide);
        waitFor(al::isFinishing);
        // The new lock file gets a "1" prefix, 1a.mp4.lock, while the existing a.mp4.lock keeps
        // its content.
        assertTrue(new File(trip, "1a.mp4.lock").exists());
        assertEquals("video a.mp4.lock", new String(java.nio.file.Files.readAllBytes(hiddenBefore.toPath())));
    }
}
