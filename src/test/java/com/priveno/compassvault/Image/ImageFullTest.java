/*
 * Robolectric tests of ImageFullActivity over a vault folder of three locked images. open builds
 * the activity from path and position extras and waits for the pager adapter. The test pages,
 * rotates, runs and interrupts a slideshow, shares, deletes and unhides, checking titles, files on
 * disk and page counts. assertResult presses back and checks the activity's result code and its
 * "modify" extra. The static helpers come from ImagesTest, so vault paths and file writing match
 * that class.
 */
package com.priveno.compassvault.Image;

import static com.priveno.compassvault.Image.ImagesTest.await;
import static com.priveno.compassvault.Image.ImagesTest.click;
import static com.priveno.compassvault.Image.ImagesTest.dialog;
import static com.priveno.compassvault.Image.ImagesTest.press;
import static com.priveno.compassvault.Image.ImagesTest.root;
import static com.priveno.compassvault.Image.ImagesTest.text;
import static com.priveno.compassvault.Image.ImagesTest.title;
import static com.priveno.compassvault.Image.ImagesTest.unhideToTyped;
import static com.priveno.compassvault.Image.ImagesTest.vault;
import static com.priveno.compassvault.Image.ImagesTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.priveno.compassvault.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;


/** Job 15: the second full-screen viewer, started with its path and position extras. */
@RunWith(RobolectricTestRunner.class)
public class ImageFullTest {

    /**
     * Polls with await until the ViewPager has an adapter, because pages are filled only after
     * loading. Callers can then read titles and pages as soon as this returns.
     */
    static ImageFullActivity open(int position) throws Exception {
        ImageFullActivity v = Robolectric.buildActivity(ImageFullActivity.class, new Intent()
                .putExtra("path", vault("Trip").getAbsolutePath()).putExtra("position", position)).setup().get();
        await(() -> ((ViewPager) v.findViewById(R.id.viewpagerImageSlide)).getAdapter() != null);
        return v;
    }

    /**
     * Back must finish the activity with result code 1111. The "modify" extra is read with the
     * opposite of the expected value as its default, so a missing extra fails the check either
     * way.
     */
    static void assertResult(ImageFullActivity v, boolean modified) {
        v.onBackPressed();
        assertTrue(v.isFinishing());
        assertEquals(1111, shadowOf(v).getResultCode());
        assertEquals(modified, shadowOf(v).getResultIntent().getBooleanExtra("modify", !modified));
    }

    @Test
    public void pagesRotatesSlidesDeletesUnhidesAndReportsChanges() throws Exception {
        // Modification times fall from 3000 s to 1000 s, and the titles below show p1, p2, p3 in
        // that order, so pages run newest first and position 1 opens p2.jpg.
        write(new File(vault("Trip"), "p1.jpg.lock"), 10, 3000_000);
        write(new File(vault("Trip"), "p2.jpg.lock"), 10, 2000_000);
        write(new File(vault("Trip"), "p3.jpg.lock"), 10, 1000_000);
        ImageFullActivity v = open(1);
        ViewPager pager = v.findViewById(R.id.viewpagerImageSlide);
        assertEquals("p2.jpg", title(v));
        click(v, R.id.ivActivityImagePreviewRight);
        assertEquals("p3.jpg", title(v));
        click(v, R.id.ivActivityImagePreviewLeft);
        assertEquals("p2.jpg", title(v));
        click(v, R.id.ivActivityImagePreviewMenu, R.id.tvFullImageMenuRotate);
        // Item 1 is p2, the page shown again after paging right and back. One rotate gives it a
        // rotation of 90.
        assertEquals(90, ((ImagePagerAdapter) pager.getAdapter()).items.get(1).getRotation());

        // The slideshow is stopped by tapping the page, child 0 of the pager, and then started
        // again from page 1. The checks expect page 1 still after one second, page 2 after two,
        // and the slideshow ended with the toolbar shown two seconds after reaching the last page.
        click(v, R.id.ivActivityImagePreviewPlay);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        pager.getChildAt(0).performClick();
        assertFalse(v.slideshowPlaying);
        click(v, R.id.ivActivityImagePreviewPlay);
        assertTrue(v.slideshowPlaying);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(2, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(v.slideshowPlaying);
        assertEquals(View.VISIBLE, v.findViewById(R.id.toolbar).getVisibility());
        // Paging, rotating and the slideshow leave the folder unchanged, so the result reports no
        // modification.
        assertResult(v, false);

        // Reopening at position 0 shows p1, and share leaves a plain p1.jpg beside the locked
        // file. Deleting after confirmation removes both, leaving two pages with p2 shown.
        v = open(0);
        click(v, R.id.ivActivityImagePreviewMenu, R.id.tvFullImageMenuShare);
        assertTrue(new File(vault("Trip"), "p1.jpg").exists());
        click(v, R.id.ivActivityImagePreviewMenu, R.id.tvFullImageMenuDelete);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(vault("Trip"), "p1.jpg.lock").exists() || new File(vault("Trip"), "p1.jpg").exists());
        assertEquals(2, ((ViewPager) v.findViewById(R.id.viewpagerImageSlide)).getAdapter().getCount());
        assertEquals("p2.jpg", title(v));
        click(v, R.id.ivActivityImagePreviewMenu, R.id.tvFullImageMenuUnhide);
        // The unhide dialog proposes a folder named after the vault folder under the storage root.
        // Typing Typed instead moves p2 there, shows p3 next and leaves one file in the vault.
        assertEquals(new File(root(), "Trip").getAbsolutePath(), text(dialog().getWindow().getDecorView(), R.id.edtEdittextDialogFolderPath));
        unhideToTyped(R.id.edtEdittextDialogFolderPath, "Typed");
        assertTrue(new File(root(), "Typed/p2.jpg").exists());
        assertEquals("p3.jpg", title(v));
        assertEquals(1, new File(vault("Trip").getAbsolutePath()).list().length);
        // Delete and unhide changed the folder, so the result must report a modification.
        assertResult(v, true);
    }
}
