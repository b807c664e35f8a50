/*
 * Robolectric tests of the image screens: the folder list, hiding gallery images through the
 * albums screen, the hidden-image grid and FullScreenImageActivity. Static helpers build vault
 * paths under external storage and write files of a chosen size and modification time. Other
 * helpers force RecyclerView layout so rows exist, and press dialog buttons and then idle the main
 * looper; ImageFullTest reuses them. await polls because lists fill through background executors
 * whose results reach the main looper. Before each test, setUp clears the file provider roots
 * through TestSupport.
 */
package com.priveno.compassvault.Image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.priveno.compassvault.R;
import com.priveno.compassvault.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import host.MediaStoreProvider;

/** Jobs 11-14: image folders, hiding from the gallery, the hidden grid and the full-screen viewer. */
@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    /**
     * Runs before every test, so each test begins after TestSupport.clearFileProviderRoots.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.clearFileProviderRoots();
    }

    /**
     * Every path in these tests hangs off Robolectric's external storage directory.
     */
    static File root() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Vault folders sit under .CompassVault/Images in the storage root. The tests expect hidden
     * files there to carry a ".lock" suffix.
     */
    static File vault(String folder) {
        return new File(root(), ".CompassVault/Images/" + folder);
    }

    /**
     * Writes the given count of zero bytes, after creating parent folders, and sets the
     * modification time in milliseconds. Sizes let tests tell files apart after renaming, and
     * times fix the newest-first order the screens show.
     */
    static File write(File file, int bytes, long modified) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        file.setLastModified(modified);
        return file;
    }

    /** Lets background executors and the main looper run until the condition holds. */
    static void await(BooleanSupplier condition) throws Exception {
        // At most 1000 rounds of idling the main looper and sleeping 10 ms, about ten seconds.
        // After that the final assert fails the test if the condition still doesn't hold.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Measures and lays out the list at 1080 by 4000 pixels so the adapter binds view holders. A
     * position outside that area has no holder, and itemView then throws a NullPointerException.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Casts the most recently shown dialog, so callers must have just opened an AlertDialog.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks a button on the newest dialog.
     */
    static void press(int button) {
        press(dialog(), button);
    }

    /**
     * Takes an explicit dialog for one that is no longer the newest, such as the unhide dialog
     * once a folder picker has opened above it. Idling after the click lets posted work run before
     * the caller asserts.
     */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In the open unhide dialog, picks a sub-folder of the shared root and unhides there. */
    static void unhideToPicked(int index) {
        // Keeps a handle on the unhide dialog, opens the folder browser and clicks entry index.
        // After confirming, the path field must read root/Pictures; callers create Pictures first
        // and pass 1. Only then is the unhide dialog itself confirmed.
        AlertDialog unhide = dialog();
        unhide.findViewById(R.id.browse_icon).performClick();
        TestSupport.findList(dialog().getWindow().getDecorView()).performItemClick(null, index, index);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(new File(root(), "Pictures").getAbsolutePath(), text(unhide.getWindow().getDecorView(), R.id.path_input));
        press(unhide, DialogInterface.BUTTON_POSITIVE);
    }

    /** In the open unhide dialog, types a sub-folder of the shared root as the target and unhides. */
    static void unhideToTyped(int field, String folder) {
        ((EditText) dialog().findViewById(field)).setText(new File(root(), folder).getAbsolutePath());
        // The field id differs by screen: path_input in the grid and folder list,
        // edtEdittextDialogFolderPath in ImageFullActivity.
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Long-pressing a folder thumbnail opens a list dialog, and choice picks an entry. In these
     * tests 0 renames, 1 unhides, 2 deletes and 3 shows details.
     */
    static void folderMenu(RecyclerView list, int position, int choice) {
        row(list, position).findViewById(R.id.folder_thumbnail).performLongClick();
        dialog().getListView().performItemClick(null, choice, choice);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Uses the new-folder menu item, types the name into the rename field and confirms.
     */
    static void newFolder(ImageFoldersActivity a, String name) {
        shadowOf(a).clickMenuItem(R.id.action_new_folder);
        ((EditText) dialog().findViewById(R.id.rename)).setText(name);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Sets up the screen and waits until the asynchronously filled adapter holds count items.
     */
    static ImageHiddenActivity hidden(ActivityController<ImageHiddenActivity> c, int count) throws Exception {
        ImageHiddenActivity h = c.setup().get();
        await(() -> h.adapter != null && h.adapter.getItemCount() == count);
        return h;
    }

    /**
     * Returns an unstarted controller so a test can drive the lifecycle itself, as with pause,
     * stop and destroy.
     */
    static ActivityController<ImageHiddenActivity> hiddenScreen(File folder) {
        return Robolectric.buildActivity(ImageHiddenActivity.class,
                new Intent().putExtra("folderPath", folder.getAbsolutePath()));
    }

    /**
     * A long press selects an image. A short tap toggles selection once one exists, and otherwise
     * opens the full-screen viewer, as the tests below show.
     */
    static void tap(ImageHiddenActivity h, int position, boolean longPress) {
        View thumb = row(h.recyclerView, position).findViewById(R.id.hidden_thumbnail);
        if (longPress) thumb.performLongClick(); else thumb.performClick();
    }

    @Test
    public void imageFoldersCreateRenameDetailsDeleteUnhide() throws Exception {
        // Creates Trip and Work, writes two locked files into Trip, then pauses and resumes the
        // screen. Rows then read "name • count", so 2 for Trip and 0 for Work.
        ActivityController<ImageFoldersActivity> c = Robolectric.buildActivity(ImageFoldersActivity.class).setup();
        ImageFoldersActivity a = c.get();
        newFolder(a, "Trip");
        newFolder(a, "Work");
        assertTrue(vault("Trip").isDirectory() && vault("Work").isDirectory());
        write(new File(vault("Trip"), "a.jpg.lock"), 1024, 2000);
        write(new File(vault("Trip"), "b.png.lock"), 512, 1000);
        c.pause().resume();
        assertEquals("Trip • 2", text(row(a.folderList, 0), R.id.folder_name));
        assertEquals("Work • 0", text(row(a.folderList, 1), R.id.folder_name));

        // Rename moves the folder together with its files.
        folderMenu(a.folderList, 0, 0);
        ((EditText) dialog().findViewById(R.id.rename)).setText("Trips");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(vault("Trips"), "a.jpg.lock").exists());
        assertEquals("Trips • 2", text(row(a.folderList, 0), R.id.folder_name));

        // Details add 1024 and 512 bytes to 1536, shown as 1.5 KB.
        folderMenu(a.folderList, 0, 3);
        assertEquals("Files:  2\n\nSize:   1.5 KB", text(dialog().getWindow().getDecorView(), android.R.id.message));

        // Delete asks for a second confirmation before Work is removed.
        folderMenu(a.folderList, 1, 2);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(vault("Work").exists());

        // Unhide proposes root/Trips. Picking Pictures moves both files there without the lock
        // suffix, removes the emptied vault folder and leaves no rows.
        folderMenu(a.folderList, 0, 1);
        assertEquals(new File(root(), "Trips").getAbsolutePath(), text(dialog().getWindow().getDecorView(), R.id.path_input));
        new File(root(), "Pictures").mkdirs();
        unhideToPicked(1);
        assertTrue(new File(root(), "Pictures/a.jpg").exists() && new File(root(), "Pictures/b.png").exists());
        assertFalse(vault("Trips").exists());
        assertEquals(0, a.adapter.getItemCount());
    }

    @Test
    public void hideFromGalleryMovesSelectedIntoOpenFolder() throws Exception {
        // Registers host.MediaStoreProvider under the media authority so the albums screen can
        // query the gallery files written next.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        write(new File(root(), "DCIM/Camera/a.jpg"), 10, 3000_000);
        write(new File(root(), "DCIM/Camera/b.jpg"), 10, 2000_000);
        write(new File(root(), "Pictures/c.png"), 10, 1000_000);
        vault("Trip").mkdirs();
        // An empty folder gives no items and the hint text.
        ImageHiddenActivity h = hidden(hiddenScreen(vault("Trip")), 0);
        assertEquals("Tap on (+) icon to hide images", h.emptyText.getText().toString());

        // The add menu starts the albums screen. The test builds that activity from the captured
        // intent itself.
        shadowOf(h).clickMenuItem(R.id.action_add);
        Intent albumsIntent = shadowOf(h).getNextStartedActivity();
        ImageAlbumsActivity al = Robolectric.buildActivity(ImageAlbumsActivity.class, albumsIntent).setup().get();
        await(() -> al.albumAdapter != null);
        assertEquals("Image albums", al.toolbar.getTitle().toString());
        // Albums group images by parent folder: Camera holds two and Pictures one.
        assertEquals(2, al.albumAdapter.getItemCount());
        assertEquals("Camera", text(row(al.albumsList, 0), R.id.album_title));
        assertEquals("2 photo(s)", text(row(al.albumsList, 0), R.id.album_count));
        assertEquals("Pictures", text(row(al.albumsList, 1), R.id.album_title));
        assertEquals("1 photo(s)", text(row(al.albumsList, 1), R.id.album_count));

        // Opening an album shows its images. Two thumbnail clicks select both, and the title
        // becomes selected over total, 2/2.
        row(al.albumsList, 0).performClick();
        assertEquals(View.VISIBLE, al.imagesLayout.getVisibility());
        row(al.imagesList, 0).findViewById(R.id.album_thumbnail).performClick();
        row(al.imagesList, 1).findViewById(R.id.album_thumbnail).performClick();
        assertEquals("2/2", al.toolbar.getTitle().toString());
        // The progress dialog is captured before waiting, while it is still the newest. It must
        // read 2/2 and 100% by the time the albums screen finishes. The camera files move into the
        // vault as .lock files, and the unselected Pictures image stays.
        shadowOf(al).clickMenuItem(R.id.action_hide);
        AlertDialog progress = dialog();
        await(al::isFinishing);
        assertEquals("2/2", text(progress.getWindow().getDecorView(), R.id.progress_count));
        assertEquals("100%", text(progress.getWindow().getDecorView(), R.id.progress_percent));
        assertFalse(new File(root(), "DCIM/Camera/a.jpg").exists());
        assertTrue(new File(vault("Trip"), "a.jpg.lock").exists() && new File(vault("Trip"), "b.jpg.lock").exists());
        assertTrue(new File(root(), "Pictures/c.png").exists());

        // Even a canceled result makes the grid reload, now with two items and the hint hidden.
        shadowOf(h).receiveResult(albumsIntent, Activity.RESULT_CANCELED, null);
        await(() -> h.adapter.getItemCount() == 2);
        assertEquals(View.GONE, h.emptyText.getVisibility());
    }

    @Test
    public void hiddenGridSelectShareUnhideDelete() throws Exception {
        // Write times order the grid x, y, z.
        write(new File(vault("Trip"), "x.jpg.lock"), 10, 3000_000);
        write(new File(vault("Trip"), "y.jpg.lock"), 10, 2000_000);
        write(new File(vault("Trip"), "z.jpg.lock"), 10, 1000_000);
        ActivityController<ImageHiddenActivity> c = hiddenScreen(vault("Trip"));
        ImageHiddenActivity h = hidden(c, 3);
        // Sharing the long-pressed y sends a chooser wrapping one content URI and leaves a plain
        // y.jpg in the vault. After the screen is destroyed, y.jpg.lock still exists.
        tap(h, 1, true);
        shadowOf(h).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(h).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        assertEquals("content", uris.get(0).getScheme());
        assertTrue(new File(vault("Trip"), "y.jpg").exists());
        c.pause().stop().destroy();
        assertTrue(new File(vault("Trip"), "y.jpg.lock").exists());

        // A fresh screen shows the folder name as title, and each selection raises the count.
        // Select all picks every item, and a second press clears them all.
        h = hidden(hiddenScreen(vault("Trip")), 3);
        assertEquals("Trip", h.toolbar.getTitle().toString());
        tap(h, 0, true);
        assertEquals("1/3", h.toolbar.getTitle().toString());
        tap(h, 2, false);
        assertEquals("2/3", h.toolbar.getTitle().toString());
        shadowOf(h).clickMenuItem(R.id.action_select_all);
        assertEquals("3/3", h.toolbar.getTitle().toString());
        shadowOf(h).clickMenuItem(R.id.action_select_all);
        assertEquals("0/3", h.toolbar.getTitle().toString());

        // Unhiding x into the typed folder shrinks the grid to two.
        tap(h, 0, true);
        shadowOf(h).clickMenuItem(R.id.action_unhide);
        assertEquals(new File(root(), "Trip").getAbsolutePath(), text(dialog().getWindow().getDecorView(), R.id.path_input));
        unhideToTyped(R.id.path_input, "Typed");
        // h is reassigned above, so the lambdas need this final copy.
        ImageHiddenActivity h1 = h;
        await(() -> h1.adapter.getItemCount() == 2);
        assertTrue(new File(root(), "Typed/x.jpg").exists());
        assertFalse(new File(vault("Trip"), "x.jpg.lock").exists());

        // Pictures must exist so picker entry 1 finds it for y.
        new File(root(), "Pictures").mkdirs();
        tap(h, 0, true);
        shadowOf(h).clickMenuItem(R.id.action_unhide);
        unhideToPicked(1);
        await(() -> h1.adapter.getItemCount() == 1);
        assertTrue(new File(root(), "Pictures/y.jpg").exists());

        // Deleting z after confirmation empties the folder and shows the hint again.
        tap(h, 0, true);
        shadowOf(h).clickMenuItem(R.id.action_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        await(() -> h1.adapter.getItemCount() == 0);
        assertFalse(new File(vault("Trip"), "z.jpg.lock").exists());
        assertEquals(View.VISIBLE, h.emptyText.getVisibility());
    }

    static String title(Activity v) {
        return ((Toolbar) v.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /**
     * Clicks each id in order, then idles the main looper once. One call can therefore open the
     * menu and press an entry in it.
     */
    static void click(Activity v, int... ids) {
        for (int id : ids) v.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fullScreenViewerPagesRotatesSlidesDeletesUnhides() throws Exception {
        write(new File(vault("Trip"), "p1.jpg.lock"), 10, 3000_000);
        write(new File(vault("Trip"), "p2.jpg.lock"), 10, 2000_000);
        write(new File(vault("Trip"), "p3.jpg.lock"), 10, 1000_000);
        // A short tap with nothing selected starts the viewer at p2. The test builds it from the
        // captured intent.
        ImageHiddenActivity h = hidden(hiddenScreen(vault("Trip")), 3);
        tap(h, 1, false);
        Intent open = shadowOf(h).getNextStartedActivity();
        FullScreenImageActivity v = Robolectric.buildActivity(FullScreenImageActivity.class, open).setup().get();
        ViewPager pager = v.findViewById(R.id.viewpagerImageSlide);
        await(() -> pager.getAdapter() != null);
        FullScreenPagerAdapter adapter = (FullScreenPagerAdapter) pager.getAdapter();
        assertEquals("p2.jpg", title(v));
        click(v, R.id.ivActivityImagePreviewRight);
        assertEquals("p3.jpg", title(v));
        // Two lefts move from p3 back to p1.
        click(v, R.id.ivActivityImagePreviewLeft, R.id.ivActivityImagePreviewLeft);
        assertEquals("p1.jpg", title(v));

        click(v, R.id.ivActivityImagePreviewMenu, R.id.tvFullImageMenuRotate);
        assertEquals(90, adapter.items.get(0).getRotation());

        // The toolbar is hidden while the slideshow plays. Starting at page 0, the checks expect
        // page 1 after two seconds, page 2 after four, and the slideshow ended with the toolbar
        // back two seconds later.
        click(v, R.id.ivActivityImagePreviewPlay);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        pager.getChildAt(0).performClick();
        assertFalse(v.slideshowActive);
        click(v, R.id.ivActivityImagePreviewPlay);
        assertEquals(View.GONE, v.findViewById(R.id.toolbar).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(2, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, v.findViewById(R.id.toolbar).getVisibility());
        assertFalse(v.slideshowActive);

        // The slideshow ended on p3. Share leaves a plain p3.jpg, and delete removes both files,
        // leaving two pages.
        click(v, R.id.ivActivityImagePreviewMenu, R.id.tvFullImageMenuShare);
        assertTrue(new File(vault("Trip"), "p3.jpg").exists());
        click(v, R.id.ivActivityImagePreviewMenu, R.id.tvFullImageMenuDelete);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(vault("Trip"), "p3.jpg.lock").exists() || new File(vault("Trip"), "p3.jpg").exists());
        assertEquals(2, adapter.getCount());

        // Left then unhide acts on p1, so after the move only p2 remains.
        click(v, R.id.ivActivityImagePreviewLeft, R.id.ivActivityImagePreviewMenu, R.id.tvFullImageMenuUnhide);
        assertEquals(new File(root(), "Trip").getAbsolutePath(), text(dialog().getWindow().getDecorView(), R.id.path_input));
        unhideToTyped(R.id.path_input, "Typed");
        assertTrue(new File(root(), "Typed/p1.jpg").exists());
        assertEquals(1, adapter.getCount());
        assertEquals("p2.jpg", title(v));
    }

    @Test
    public void folderNamesThatAreTakenAreRefusedOrPrefixed() throws Exception {
        // A blank name and a second Trip are both refused; the duplicate shows a toast. Only Trip
        // and Work are listed.
        ImageFoldersActivity a = Robolectric.buildActivity(ImageFoldersActivity.class).setup().get();
        newFolder(a, "Trip");
        newFolder(a, "Work");
        newFolder(a, "  ");
        newFolder(a, "Trip");
        assertEquals("folder already exists", ShadowToast.getTextOfLatestToast());
        assertEquals(2, a.adapter.getItemCount());
        write(new File(vault("Trip"), "a.jpg.lock"), 10, 1000);
        // Renaming Trip to a taken name is refused, and its file stays.
        folderMenu(a.folderList, 0, 0);
        ((EditText) dialog().findViewById(R.id.rename)).setText("Work");
        ShadowToast.reset();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("folder already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(vault("Trip"), "a.jpg.lock").exists());

        // Unhiding into Typed, where a 3-byte a.jpg already sits, keeps that file. The 10-byte
        // image arrives as 1a.jpg.
        write(new File(root(), "Typed/a.jpg"), 3, 1000);
        folderMenu(a.folderList, 0, 1);
        unhideToTyped(R.id.path_input, "Typed");
        assertEquals(3, new File(root(), "Typed/a.jpg").length());
        assertEquals(10, new File(root(), "Typed/1a.jpg").length());
    }

    @Test
    public void hidingAndUnhidingNeverOverwriteAndNeedASelection() throws Exception {
        // Share, unhide and delete each show a toast while nothing is selected.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        write(new File(root(), "DCIM/a.jpg"), 3, 1000_000);
        write(new File(vault("Trip"), "a.jpg.lock"), 10, 2000_000);
        ImageHiddenActivity h = hidden(hiddenScreen(vault("Trip")), 1);
        for (int item : new int[] {R.id.action_share, R.id.action_unhide, R.id.action_delete}) {
            ShadowToast.reset();
            shadowOf(h).clickMenuItem(item);
            assertEquals("Select photo first", ShadowToast.getTextOfLatestToast());
        }

        // Opened without an intent, the first album is DCIM. Hide with nothing selected shows a
        // toast. Select all toggles between 1/1 and the album name. The vault already has a
        // 10-byte a.jpg.lock, so the 3-byte image is hidden as 1a.jpg.lock.
        ImageAlbumsActivity al = Robolectric.buildActivity(ImageAlbumsActivity.class).setup().get();
        await(() -> al.albumAdapter != null);
        row(al.albumsList, 0).performClick();
        shadowOf(al).clickMenuItem(R.id.action_hide);
        assertEquals("Select image first", ShadowToast.getTextOfLatestToast());
        shadowOf(al).clickMenuItem(R.id.action_select_all);
        assertEquals("1/1", al.toolbar.getTitle().toString());
        shadowOf(al).clickMenuItem(R.id.action_select_all);
        assertEquals("DCIM", al.toolbar.getTitle().toString());
        shadowOf(al).clickMenuItem(R.id.action_select_all);
        shadowOf(al).clickMenuItem(R.id.action_hide);
        await(al::isFinishing);
        assertEquals(10, new File(vault("Trip"), "a.jpg.lock").length());
        assertEquals(3, new File(vault("Trip"), "1a.jpg.lock").length());

        // Unhiding both into root/Trip keeps its 5-byte a.jpg. The arrivals get a 1 prefix per
        // clash, giving 1a.jpg and 11a.jpg.
        write(new File(root(), "Trip/a.jpg"), 5, 1000);
        h = hidden(hiddenScreen(vault("Trip")), 2);
        shadowOf(h).clickMenuItem(R.id.action_select_all);
        shadowOf(h).clickMenuItem(R.id.action_unhide);
        press(DialogInterface.BUTTON_POSITIVE);
        ImageHiddenActivity h1 = h;
        await(() -> h1.adapter.getItemCount() == 0);
        assertEquals(5, new File(root(), "Trip/a.jpg").length());
        assertTrue(new File(root(), "Trip/1a.jpg").exists() && new File(root(), "Trip/11a.jpg").exists());
    }

    @Test
    public void shareTakesAtMostTenFiles() throws Exception {
        // Eleven files with distinct times, all selected. Share is refused with a toast, starts no
        // activity and leaves the locked files in place.
        for (int i = 0; i < 11; i++) write(new File(vault("Trip"), i + ".jpg.lock"), 1, 1000_000 + i);
        ImageHiddenActivity h = hidden(hiddenScreen(vault("Trip")), 11);
        shadowOf(h).clickMenuItem(R.id.action_select_all);
        shadowOf(h).clickMenuItem(R.id.action_share);
        assertEquals("You can share maximum 10 files", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(h).getNextStartedActivity());
        assertTrue(new File(vault("Trip"), "0.jpg.lock").exists());
    }

    @Test
    public void viewerSlideshowNeedsANextImageAndBackUnwindsLayers() throws Exception {
        // Position 1 is the older p2 and the last page, so play only shows a toast. After a left,
        // play starts. Back then unwinds one layer per press: the slideshow, the hidden bottom bar
        // after a page tap, then the open menu. Only the next back finishes the activity.
        write(new File(vault("Trip"), "p1.jpg.lock"), 10, 2000_000);
        write(new File(vault("Trip"), "p2.jpg.lock"), 10, 1000_000);
        FullScreenImageActivity v = Robolectric.buildActivity(FullScreenImageActivity.class, new Intent()
                .putExtra("path", vault("Trip").getAbsolutePath()).putExtra("position", 1)).setup().get();
        await(() -> ((ViewPager) v.findViewById(R.id.viewpagerImageSlide)).getAdapter() != null);
        click(v, R.id.ivActivityImagePreviewPlay);
        assertEquals("last image", ShadowToast.getTextOfLatestToast());
        assertFalse(v.slideshowActive);
        click(v, R.id.ivActivityImagePreviewLeft, R.id.ivActivityImagePreviewPlay);
        assertTrue(v.slideshowActive);
        v.onBackPressed();
        assertFalse(v.slideshowActive);
        ((ViewPager) v.findViewById(R.id.viewpagerImageSlide)).getChildAt(0).performClick();
        assertEquals(View.GONE, v.findViewById(R.id.rlActivityImagePreviewBottomBar).getVisibility());
        v.onBackPressed();
        assertEquals(View.VISIBLE, v.findViewById(R.id.rlActivityImagePreviewBottomBar).getVisibility());
        click(v, R.id.ivActivityImagePreviewMenu);
        v.onBackPressed();
        assertEquals(View.GONE, v.findViewById(R.id.llFullImageMenus).getVisibility());
        assertFalse(v.isFinishing());
        v.onBackPressed();
        assertTrue(v.isFinishing());
    }
}
