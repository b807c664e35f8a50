/*
 * Shows the files of one folder full-screen in a swipeable pager, with stepping, a timed
 * slideshow, rotation, deletion, sharing and moving a file out to a chosen folder. onCreate wires
 * the views and reads the settings and intent extras. LoadImagesTask then lists the folder off the
 * main thread, sorts it newest first and hands it to ImagePagerAdapter, and setupPager opens the
 * requested page. From then on adapter.items is the list every action reads and edits, indexed by
 * currentPosition, which the page-change listener keeps in step with the pager. Names may end in
 * ".lock": titles, unhiding and sharing strip that suffix, and onDestroy puts it back on shared
 * files.
 */
package com.priveno.compassvault.Image;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.priveno.compassvault.BaseActivity;
import com.priveno.compassvault.R;

import org.apache.commons.io.FileUtils;

import app.gallery.ImageFile;
import util.AppSettings;
import util.AppUtils;
import util.FolderPicker;
import util.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Every button and menu entry is routed through the single onClick switch below, so adding a
 * control means adding both a listener and a case.
 */
public class ImageFullActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout menuLayout;
    TextView menuRotate, menuUnhide, menuDelete, menuShare;
    ImageView prevButton, nextButton, playButton, menuButton;
    RelativeLayout bottomBar;
    String folderName;
    AppSettings prefs;
    /**
     * Milliseconds between slideshow steps, derived by loadSettings from a setting stored in
     * seconds.
     */
    int slideInterval;
    String folderPath;
    ArrayList<ImageFile> images;
    private ImagePagerAdapter adapter;
    private Toolbar toolbar;
    /**
     * Index into adapter.items of the page on screen; seeded from the "position" extra, then
     * updated by onPageSelected, including the direct calls made after a removal.
     */
    private int currentPosition;
    private ViewPager viewPager;
    /**
     * Set by delete and unhide and sent back as the "modify" extra when the activity finishes, so
     * the caller can tell whether the folder changed.
     */
    boolean modified = false;
    /**
     * Checked by an already queued slideshow runnable so that it does nothing after stopSlideshow.
     */
    boolean slideshowStopped = false;
    boolean slideshowPlaying = false;
    /**
     * Built with no looper argument, so it posts to the thread that constructs the activity, the
     * main thread, which lets the slideshow runnable touch views.
     */
    final Handler slideshowHandler = new Handler();
    private EditText folderPathEdit;
    /**
     * Destination folder for unhideImage, filled by showUnhideDialog from the default path, the
     * text field or the folder picker.
     */
    private String unhideFolder;

    /**
     * Must run after initViews, because until then these fields are null.
     */
    private void setClickListeners() {
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        menuRotate.setOnClickListener(this);
        menuUnhide.setOnClickListener(this);
        menuDelete.setOnClickListener(this);
        menuShare.setOnClickListener(this);
    }

    /**
     * getSupportActionBar returns the toolbar only after setSupportActionBar has run, so the two
     * display calls depend on that order.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        viewPager = findViewById(R.id.viewpagerImageSlide);
        RelativeLayout relativeLayout = findViewById(R.id.rlActivityImagePreview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        bottomBar = findViewById(R.id.rlActivityImagePreviewBottomBar);
        nextButton = findViewById(R.id.ivActivityImagePreviewRight);
        prevButton = findViewById(R.id.ivActivityImagePreviewLeft);
        playButton = findViewById(R.id.ivActivityImagePreviewPlay);
        menuButton = findViewById(R.id.ivActivityImagePreviewMenu);
        menuLayout = findViewById(R.id.llFullImageMenus);
        menuRotate = findViewById(R.id.tvFullImageMenuRotate);
        menuUnhide = findViewById(R.id.tvFullImageMenuUnhide);
        menuDelete = findViewById(R.id.tvFullImageMenuDelete);
        menuShare = findViewById(R.id.tvFullImageMenuShare);
    }

    /**
     * copyFile deletes the source only after a full copy, and any exception is swallowed here, so
     * callers learn the outcome only by checking whether the source still exists.
     */
    private void copyAndDelete(File sourceFile, File destFile) {
        try {
            copyFile(sourceFile.getAbsolutePath(), destFile.getAbsolutePath());
        } catch (Exception ignored) {
        }
    }

    /**
     * Deletes the file behind currentPosition and drops it from the list; the media scan on the
     * deleted path lets the system index forget it.
     */
    private void deleteCurrentImage() {
        modified = true;
        File currentFile = new File(adapter.items.get(currentPosition).getPath());
        String name = currentFile.getName();
        // A locked entry may have been renamed by sharing, so if "a.jpg.lock" is missing the code
        // falls back to "a.jpg". The length check keeps the substring valid and leaves a name of
        // just ".lock" alone.
        if (!currentFile.exists() && name.length() > 5 && name.substring(name.length() - 5).equalsIgnoreCase(".lock"))
            currentFile = new File(currentFile.getParent(), name.substring(0, name.length() - 5));
        currentFile.delete();
        adapter.items.remove(currentPosition);
        MediaScannerConnection.scanFile(this, new String[]{currentFile.getAbsolutePath()},
                new String[]{"image/jpeg"}, null);

        // An empty list ends the activity. Otherwise onPageSelected is called by hand, because
        // removing a page need not fire a page change, yet currentPosition and the title must
        // follow the item now shown.
        if (adapter.items.size() == 0)
            onBackPressed();
        else {
            adapter.notifyDataSetChanged();
            pageChangeListener.onPageSelected(viewPager.getCurrentItem());
        }
    }

    /**
     * Only the positive button deletes; the Cancel button has no listener and just dismisses the
     * dialog.
     */
    private void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialog);
        builder.setMessage("sure want to delete?");
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteCurrentImage();
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    private void loadSettings() {
        prefs = AppSettings.getInstance(this);
        // Integer.parseInt throws on a value that is not a number; "2" is used when the key is
        // unset.
        int interval = Integer.parseInt(prefs.getString(AppSettings.SLIDE_INTERVAL_KEY, "2"));

        slideInterval = interval;
        // The listed values map from seconds to milliseconds, so "4" gives 4000. Any other number
        // is kept as is and then read as milliseconds, so "3" gives a 3 ms step.
        if (interval == 2) slideInterval = 2000;
        else if (interval == 4) slideInterval = 4000;
        else if (interval == 6) slideInterval = 6000;
        else if (interval == 8) slideInterval = 8000;
        else if (interval == 10) slideInterval = 10000;

        // Consumes every touch on the bar, so taps between its buttons are not passed to the views
        // behind it.
        bottomBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        Bundle arguments = getIntent().getExtras();
        // A "path" extra takes priority; without one the shared AppUtils.folderPath is shown.
        if (arguments.getString("path") != null) {
            folderPath = getIntent().getExtras().getString("path");
        } else {
            folderPath = AppUtils.folderPath;
        }
        // The folder's last path segment, used later as the default subfolder name for unhiding.
        folderName = new File(folderPath).getName();
        Intent starter = getIntent();
        if (starter != null) {
            currentPosition = starter.getIntExtra("position", 0);
        } else {
            currentPosition = 0;
        }
    }

    /**
     * Runs on the background thread from doInBackground and relies on onPreExecute having prepared
     * images. listFiles returns null for a missing or unreadable folder, which leaves the list
     * empty.
     */
    private void loadImageFiles() {
        File folder = new File(folderPath);
        File[] files = folder.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                ImageFile imageItem = new ImageFile(file.getAbsolutePath(), View.GONE);
                images.add(imageItem);
            }
        }
    }

    /**
     * ViewPager clamps the index to its item range, so pressing next on the last page or previous
     * on the first does nothing.
     */
    private void showNextImage() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    private void showPreviousImage() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    /**
     * Cycles the item's stored angle 0, 90, 180, 270, back to 0; any other value is left
     * unchanged. Only the in-memory item is modified here, and the adapter is asked to redraw it.
     */
    private void rotateCurrentImage() {
        int rotation = adapter.items.get(viewPager.getCurrentItem()).getRotation();

        if (rotation == 0) {
            adapter.items.get(viewPager.getCurrentItem()).setRotation(90);
        } else if (rotation == 90) {
            adapter.items.get(viewPager.getCurrentItem()).setRotation(180);
        } else if (rotation == 180) {
            adapter.items.get(viewPager.getCurrentItem()).setRotation(270);
        } else if (rotation == 270) {
            adapter.items.get(viewPager.getCurrentItem()).setRotation(0);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Must run only once the adapter holds the sorted items. setCurrentItem with false jumps
     * without animation, and the title is set here directly because opening on the current page,
     * for example position 0, fires no page change.
     */
    private void setupPager() {
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(currentPosition, false);
        File currentFile = new File(adapter.items.get(currentPosition).getPath());
        String fileName = currentFile.getName();
        String originalName = fileName;
        if (originalName.length() > 5) {
            String extension = originalName.substring(originalName.length() - 5);
            if (extension.equalsIgnoreCase(".lock"))
                originalName = originalName.substring(0, originalName.length() - 5);
        }
        toolbar.setTitle(originalName);
    }

    /**
     * Strips ".lock" and renames the file to the plain name so the receiving app sees a normal
     * image, for example "a.jpg.lock" becomes "a.jpg". The path is recorded in
     * AppUtils.sharedFiles so onDestroy can lock it again.
     */
    private void shareCurrentImage() {
        if (AppUtils.sharedFiles == null) AppUtils.sharedFiles = new ArrayList<>();
        Uri imageUri;
        String imagePath = adapter.items.get(currentPosition).getPath();
        File imageFile = new File(imagePath);
        String parent = imageFile.getParent();
        String name = imageFile.getName();
        if (name.length() > 5) {
            String extension = name.substring(name.length() - 5);
            if (extension.equalsIgnoreCase(".lock"))
                name = name.substring(0, name.length() - 5);
        }
        File sharableFile = new File(parent, name);
        imageFile.renameTo(sharableFile);
        AppUtils.sharedFiles.add(sharableFile.getAbsolutePath());
        imageUri = Uri.fromFile(sharableFile);
        imageFile.renameTo(sharableFile);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share with"));
    }

    /**
     * Starts only while the bottom bar is visible. It hides both bars, then posts a runnable that
     * moves one page per interval and posts itself again. With five images, starting at 0 and a
     * 2000 ms step, pages 1 to 4 appear at 2, 4, 6 and 8 s, and at 10 s the run sees the last page
     * and calls stopSlideshow.
     */
    private void startSlideshow() {
        final Handler h = slideshowHandler;
        slideshowStopped = false;
        if (bottomBar.getVisibility() == View.VISIBLE) {
            if (viewPager.getCurrentItem() == adapter.items.size() - 1) {
                AppUtils.showToast(ImageFullActivity.this, "last image");
            } else {
                slideshowPlaying = true;
                toolbar.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (viewPager.getCurrentItem() == adapter.items.size() - 1) {
                            slideshowPlaying = false;
                            h.removeCallbacks(this);
                            stopSlideshow();
                        } else {
                            if (!slideshowStopped) {
                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                                h.postDelayed(this, slideInterval);
                            }
                        }
                    }
                }, slideInterval);
            }
        }
    }

    /**
     * Moves the current file into unhideFolder under its name without ".lock", removes it from the
     * list and refreshes the pager the same way deleteCurrentImage does.
     */
    private void unhideImage() {
        modified = true;
        String currentFilePath = adapter.items.get(currentPosition).getPath();
        String unhideFile = new File(currentFilePath).getName();
        String originalName = unhideFile;
        if (originalName.length() > 5) {
            String extension = originalName.substring(originalName.length() - 5);
            if (extension.equalsIgnoreCase(".lock"))
                originalName = originalName.substring(0, originalName.length() - 5);
        }
        String destinationFolder = unhideFolder;
        File f = new File(destinationFolder);
        // File.mkdir creates only the last folder of the path and fails if its parent is missing.
        if (!f.exists()) {
            f.mkdir();
        }
        String destFile = f + "/" + originalName;
        int index = 1;
        // Prefix a counter until the name is free, trying at most 499 alternatives
        while (index < 500 && (new File(destFile)).exists()) {
            // With "a.jpg" and "1a.jpg" already present, the loop settles on "2a.jpg".
            destFile = f + "/" + index + originalName;
            index++;
        }
        try {
            File file = new File(adapter.items.get(currentPosition).getPath());
            // Falls back to the unsuffixed name when the locked path is missing, as happens after
            // shareCurrentImage renamed it.
            if (!file.exists()) {
                String fileName = file.getName();
                String originalName2 = fileName;
                if (originalName2.length() > 5) {
                    String extension = originalName2.substring(originalName2.length() - 5);
                    if (extension.equalsIgnoreCase(".lock"))
                        originalName2 = originalName2.substring(0, originalName2.length() - 5);
                    file = new File(file.getParent(), originalName2);
                }
            }
            File destinationFile = new File(destFile);
            try {
                // Commons IO moveFile throws if the destination exists or the move fails, which
                // sends control to the copy fallback below.
                FileUtils.moveFile(file, destinationFile);
                adapter.items.remove(currentPosition);
                // Scans the new visible path so the system media index picks the image up.
                MediaScannerConnection.scanFile(ImageFullActivity.this, new String[]{destFile}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
            } catch (Exception e) {
                copyAndDelete(file, destinationFile);
                // The copy deletes the source only when it completes.
                if (!file.exists())
                    adapter.items.remove(currentPosition);
                MediaScannerConnection.scanFile(ImageFullActivity.this, new String[]{destFile}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
            }
            // Runs after either branch; it ends the activity when nothing is left, otherwise it
            // resyncs currentPosition and the title.
            if (adapter.items.size() == 0)
                onBackPressed();
            else {
                adapter.notifyDataSetChanged();
                pageChangeListener.onPageSelected(viewPager.getCurrentItem());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The default destination is the storage root chosen by AppUtils.useSecondaryStorage plus the
     * current folder's name. The positive button reads the text field at click time, so typed
     * edits override both the default and a picked folder.
     */
    private void showUnhideDialog() {
        StoragePaths storageHelper = new StoragePaths();
        if (AppUtils.useSecondaryStorage) {
            unhideFolder = storageHelper.getExternalPath() + "/" + folderName;
        } else {
            unhideFolder = storageHelper.getInternalPath() + "/" + folderName;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialog);
        builder.setMessage("Select the folder where you want to unhide?");
        LayoutInflater inflater = getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.dialog_unhide, null);
        folderPathEdit = dialogLayout.findViewById(R.id.edtEdittextDialogFolderPath);
        ImageView selectFolderButton = dialogLayout.findViewById(R.id.ivSelectFolder);
        folderPathEdit.setText(unhideFolder);
        folderPathEdit.setSelection(folderPathEdit.getText().toString().length());
        builder.setView(dialogLayout);
        builder.setPositiveButton("Unhide", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                unhideFolder = folderPathEdit.getText().toString();
                unhideImage();
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
        selectFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FolderPicker folderPicker = new FolderPicker();
                folderPicker.setCallback(new FolderPicker.FolderPickerCallback() {
                    @Override
                    public String onFolderSelected(String folderPath) {
                        // An empty selection leaves the field and unhideFolder unchanged; the
                        // callback's return value is always null.
                        if (!folderPath.equalsIgnoreCase("")) {
                            folderPathEdit.setText(folderPath);
                            folderPathEdit.setSelection(folderPathEdit.getText().toString().length());
                            unhideFolder = folderPath;
                        }
                        return null;
                    }
                });
                folderPicker.show(ImageFullActivity.this);
            }
        });
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker. A
     * non-cancelable spinner therefore covers the listing until the pager is built.
     */
    private class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        AlertDialog.Builder progressBuilder;
        AlertDialog progressDialog;

        @Override
        protected Void doInBackground(Void... params) {
            loadImageFiles();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reuses the list if one exists, so a second run starts from empty rather than
            // appending duplicates.
            if (images == null)
                images = new ArrayList<>();
            else
                images.clear();
            progressBuilder = new AlertDialog.Builder(ImageFullActivity.this, R.style.AlphaDialog);
            View dialogLayout = getLayoutInflater().inflate(R.layout.loading_progress, null);
            progressBuilder.setView(dialogLayout);
            progressDialog = progressBuilder.create();
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {    }

            try {
                if (images.size() > 1) {
                    // Sorts newest first by comparing b to a. Only the sign of the long difference
                    // is returned, so large gaps are never truncated into an int. For example, a
                    // at 1000 and b at 2000 gives res 1000, returns 1 and puts a after b.
                    Collections.sort(images, new Comparator<ImageFile>() {
                        @Override
                        public int compare(ImageFile a, ImageFile b) {
                            File fa = new File(a.getPath());
                            File fb = new File(b.getPath());
                            long res = fb.lastModified() - fa.lastModified();
                            if (res > 0)
                                return 1;
                            else if (res == 0)
                                return 0;
                            else
                                return -1;
                        }
                    });
                }
            } catch (Exception ingnoree) {
            }
            adapter = new ImagePagerAdapter(ImageFullActivity.this);
            adapter.setItems(images);
            images.clear();
            setupPager();
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            File currentFile = new File(adapter.items.get(position).getPath());
            String fileName = currentFile.getName();
            String originalName = fileName;
            if (originalName.length() > 5) {
                String extension = originalName.substring(originalName.length() - 5);
                if (extension.equalsIgnoreCase(".lock"))
                    originalName = originalName.substring(0, originalName.length() - 5);
            }
            toolbar.setTitle(originalName);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Copies in 1 KB chunks; read returns -1 at end of file, which ends the loop. The nested
     * finally blocks close the output and then the input even when a step throws.
     */
    public void copyFile(String inputPath, String outputPath) throws IOException {
        InputStream in = new FileInputStream(inputPath);
        try {
            OutputStream out = new FileOutputStream(outputPath);
            try {
                // Transfer bytes from in to out
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                // An IOException from read or write jumps straight to the finally blocks and skips
                // this step. If the path has vanished, the unsuffixed name is tried instead.
                File fdelete = new File(inputPath);
                String fileName = fdelete.getName();
                if (fdelete.exists()) {
                    fdelete.delete();
                } else {
                    String originalName = fileName;
                    if (originalName.length() > 5) {
                        String extension = originalName.substring(originalName.length() - 5);
                        if (extension.equalsIgnoreCase(".lock"))
                            originalName = originalName.substring(0, originalName.length() - 5);
                        fdelete = new File(fdelete.getParent(), originalName);
                        fdelete.delete();
                    }
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * The order matters: loadSettings needs bottomBar from initViews, and the listeners need every
     * view. Loading starts last, and adapter stays null until it finishes. Fullscreen and
     * keep-screen-on suit viewing and slideshows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_image_preview);
        initViews();
        loadSettings();
        setClickListeners();
        LoadImagesTask loadImagesTask = new LoadImagesTask();
        loadImagesTask.execute();
    }

    /**
     * Each call moves one step: an open menu only closes; otherwise visible bars hide together,
     * and hidden bars show together.
     */
    public void toggleControls() {
        if (menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);
        } else if (toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * removeCallbacksAndMessages with null drops every pending post on the handler. The queued
     * runnable also sees slideshowStopped if it was already running, and the bars come back.
     */
    public void stopSlideshow() {
        slideshowPlaying = false;
        slideshowStopped = true;
        slideshowHandler.removeCallbacksAndMessages(null);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
            }
        });
        toolbar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Each press removes one layer in turn: a running slideshow, hidden bars, the open menu. Only
     * then does the activity finish with result code 1111 and the "modify" flag. Any exception
     * along the way still finishes with that result.
     */
    @Override
    public void onBackPressed() {
        try {
            if (slideshowPlaying)
                stopSlideshow();
            else if (toolbar.getVisibility() == View.GONE)
                toggleControls();
            else if (menuLayout.getVisibility() == View.VISIBLE)
                menuLayout.setVisibility(View.GONE);
            else {
                Intent outputIntent = new Intent();
                outputIntent.putExtra("modify", modified);
                setResult(1111, outputIntent);
                finish();
            }
        } catch (Exception e) {
            Intent outputIntent = new Intent();
            outputIntent.putExtra("modify", modified);
            setResult(1111, outputIntent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivActivityImagePreviewLeft:
                showPreviousImage();
                break;
            case R.id.ivActivityImagePreviewRight:
                showNextImage();
                break;
            case R.id.ivActivityImagePreviewMenu:
                if (menuLayout.getVisibility() == View.GONE)
                    menuLayout.setVisibility(View.VISIBLE);
                else
                    menuLayout.setVisibility(View.GONE);
                break;
            case R.id.ivActivityImagePreviewPlay:
                // Repeats startSlideshow's last-page check, so the menu is closed only when a
                // slideshow can actually begin.
                if (viewPager.getCurrentItem() == adapter.items.size() - 1) {
                    AppUtils.showToast(ImageFullActivity.this, "last image");
                } else {
                    menuLayout.setVisibility(View.GONE);
                    startSlideshow();
                }
                break;
            // Each menu action first hides the menu, so the later onBackPressed after a removal is
            // not taken up closing it.
            case R.id.tvFullImageMenuUnhide:
                menuLayout.setVisibility(View.GONE);
                showUnhideDialog();
                break;
            case R.id.tvFullImageMenuRotate:
                menuLayout.setVisibility(View.GONE);
                rotateCurrentImage();
                break;
            case R.id.tvFullImageMenuDelete:
                menuLayout.setVisibility(View.GONE);
                confirmDelete();
                break;
            case R.id.tvFullImageMenuShare:
                menuLayout.setVisibility(View.GONE);
                shareCurrentImage();
                break;
        }
    }

    /**
     * The toolbar's up arrow goes through onBackPressed and so removes the same layers; every item
     * is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Adds ".lock" back to each shared path, so "/x/a.jpg" becomes "/x/a.jpg.lock", then empties
     * and nulls the shared list. Pending slideshow posts are dropped so that none runs against
     * destroyed views.
     */
    @Override
    protected void onDestroy() {
        if (AppUtils.sharedFiles != null && AppUtils.sharedFiles.size() > 0) {
            for (String name: AppUtils.sharedFiles) {
                File originalFile = new File(name);
                String parent = originalFile.getParent();
                String fileName = originalFile.getName();
                File lockedFile = new File(parent, fileName + ".lock");
                originalFile.renameTo(lockedFile);
            }
            AppUtils.sharedFiles.clear();
            AppUtils.sharedFiles = null;
        }
        slideshowHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
