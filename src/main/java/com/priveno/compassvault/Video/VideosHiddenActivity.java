/*
 * Shows the files of one hidden folder as a three-column grid and lets the user select some, then
 * share, unhide (move them to a chosen folder) or delete them. Loading, unhiding and deleting each
 * run on a new single-thread executor and post UI updates back through a main-looper Handler.
 * videoItems is a shared scratch list: a reload fills it, and the unhide and delete jobs copy the
 * adapter list into it and remove the items they finish. Each job then hands videoItems to the
 * adapter and clears it. selectedCount and isSelectionMode drive the toolbar title and which menu
 * items are visible. Files renamed without ".lock" for sharing are recorded in
 * AppUtils.sharedVideoPaths and renamed back in onDestroy.
 */
package com.priveno.compassvault.Video;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priveno.compassvault.BaseActivity;
import com.priveno.compassvault.R;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.AppUtils;
import util.FileUriProvider;
import util.FolderPicker;
import util.StoragePaths;

import app.gallery.ImageFile;

public class VideosHiddenActivity
        extends BaseActivity  {

    /**
     * Null until the first reload finishes; its videos list is what every action loops over, with
     * status 0 marking a selected item and 8 an unselected one.
     */
    HiddenVideosAdapter adapter;
    RecyclerView recyclerView;
    Toolbar toolbar;
    TextView emptyView;
    /**
     * Sets the progress bar maximum and the percentage divisor in the jobs; share, unhide and
     * delete refuse to start while it is 0.
     */
    public int selectedCount = 0;

    /**
     * Last segment of the folder path; used as the normal toolbar title and as the default
     * subfolder name when unhiding.
     */
    String folderName;
    boolean isSelectionMode;
    /**
     * Destination directory read by the unhide worker; set from the storage root when the dialog
     * opens, then taken from the path field when Unhide is pressed.
     */
    String targetPath;

    /**
     * The unhide target as shown and typed; the picker writes its choice here too.
     */
    private EditText pathEditText;

    StoragePaths storagePaths;

    /**
     * Written by the worker thread and read later inside runnables posted to the main thread.
     */
    int processedCount = 0;
    ArrayList<ImageFile> videoItems;
    /**
     * Filled with destination paths by the unhide worker and emptied by scanMediaFiles; a new list
     * is created at the start of each unhide run.
     */
    List<String> pendingScanPaths; // files that must be scanned

    /**
     * Any result from the albums screen, including a cancel, triggers a reload so files hidden
     * there show up in this grid.
     */
    ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
            reloadVideos();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_hidden);

        // Installs a VM policy with no detections enabled, which replaces any VM policy set
        // earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // findViews must run first, because readFolderExtra sets the toolbar title and
        // reloadVideos needs the grid and the empty view.
        findViews();
        readFolderExtra();

        setupListeners();
        setupFooter();
        reloadVideos();
    }

    private void setupFooter() {
    }

    /**
     * Renames each selected file in place to drop a trailing ".lock" and records the new path so
     * onDestroy can add the suffix back. It then sends content Uris for all of them in one
     * ACTION_SEND_MULTIPLE chooser, allowing between 1 and 10 selected files.
     */
    private void shareSelected() {
        if(AppUtils.sharedVideoPaths==null)
            AppUtils.sharedVideoPaths =new ArrayList<>();

        ArrayList<Uri> files = new ArrayList<>();
        if(selectedCount>0) {
            if(selectedCount<11) {

                for (int i = 0; i < adapter.videos.size(); i++) {
                    if (adapter.videos.get(i).getState() == View.VISIBLE) {
                        File videoFile = new File(adapter.videos.get(i).getPath());
                        String parentPath = videoFile.getParent();
                        String name = videoFile.getName();
                        // Requiring more than 5 characters means a name that is exactly ".lock"
                        // keeps its name; "clip.mp4.lock" becomes "clip.mp4".
                        if (name.length() > 5) {
                            String extn = name.substring(name.length() - 5);
                            if (extn.equalsIgnoreCase(".lock")) {
                                name = name.substring(0, name.length() - 5);
                            }
                        }

                        File newFile = new File(parentPath, name);
                        // When the name had no ".lock" suffix, newFile is the same path as
                        // videoFile.
                        videoFile.renameTo(newFile);
                        // The contains check keeps a file shared twice in one session from being
                        // listed twice, so onDestroy renames it only once.
                        if (!AppUtils.sharedVideoPaths.contains(newFile.getAbsolutePath()))
                            AppUtils.sharedVideoPaths.add(newFile.getAbsolutePath());

                        Uri myUri = new FileUriProvider().getUri(this, newFile);
                        files.add(myUri);
                    }
                }
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType("video/*");
                // The grant flags let the receiving app open the content Uris carried in
                // EXTRA_STREAM.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }else{
                AppUtils.showToast(VideosHiddenActivity.this,"You can share maximum 10 files");
                onResume();
            }
        }else{
            AppUtils.showToast(VideosHiddenActivity.this,"Select video first");
        }
    }
    /**
     * With an empty list the loop body never runs, so selectedCount keeps its previous value.
     */
    private void selectAll() {
        for (ImageFile videoItem : adapter.videos) {
            videoItem.setState(View.VISIBLE);
            selectedCount = adapter.videos.size();
        }
        updateTitle();
        adapter.notifyDataSetChanged();
    }
    /**
     * Marks every item with status 8; as in selectAll, an empty list leaves selectedCount
     * unchanged.
     */
    private void deselectAll() {
        for (ImageFile videoItem : adapter.videos) {
            videoItem.setState(View.GONE);
            selectedCount = 0;
        }
        updateTitle();
        adapter.notifyDataSetChanged();
    }

    /**
     * The default target is the storage root plus the folder name. For folder "Trip" with
     * useSecondaryStorage true it becomes getExternalPath()+"/Trip", otherwise getInternalPath()+"/Trip".
     */
    private void showUnhideDialog() {
        if(selectedCount>0) {
            storagePaths = new StoragePaths();
            if (AppUtils.useSecondaryStorage)
                targetPath = storagePaths.getExternalPath()+"/"+folderName;
            else
                targetPath = storagePaths.getInternalPath()+"/"+folderName;

            AlertDialog.Builder builder =
                    new AlertDialog.Builder(VideosHiddenActivity.this, R.style.AlertDialogTheme);

            builder.setMessage("Select the folder where you want to unhide?");

            View popupView = getLayoutInflater().inflate(R.layout.path_picker_popup, null);
            pathEditText = popupView.findViewById(R.id.popuppath);
            ImageView imageButton = popupView.findViewById(R.id.picker);

            pathEditText.setText(targetPath);
            // Puts the cursor after the last character of the prefilled path.
            pathEditText.setSelection(pathEditText.getText().toString().length());
            builder.setView(popupView);

            // Copies the whole adapter list into videoItems before starting; the worker removes
            // each item it moves, so whatever is left becomes the grid's new list.
            builder.setPositiveButton("Unhide",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if(videoItems==null)
                        videoItems = new ArrayList<>();
                    else
                        videoItems.clear();
                    videoItems.addAll(adapter.videos);
                    targetPath = pathEditText.getText().toString();
                    runUnhideTask();
                }
            });

            builder.setNegativeButton("cancel", null);
            builder.show();
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FolderPicker mFilePicker = new FolderPicker();
                    mFilePicker.setCallback(new FolderPicker.FolderPickerCallback() {
                        @Override
                        public String onFolderSelected(String folder) {
                            // An empty result from the picker is ignored, so the field and
                            // targetPath keep their earlier values.
                            if(!folder.equalsIgnoreCase("")){
                                pathEditText.setText(folder);
                                pathEditText.setSelection(pathEditText.getText().toString().length());
                                targetPath = folder;
                            }
                            return null;
                        }
                    });
                    mFilePicker.show(VideosHiddenActivity.this);
                }
            });
        }else{
            AppUtils.showToast(VideosHiddenActivity.this,"Select video first");
        }

    }
    /**
     * For each selected item the worker strips ".lock" from the name, makes sure the target
     * directory exists and picks a free destination name. It then moves the file, falling back to
     * copy-then-delete when the move throws IOException. The dialog is not cancelable, so the user
     * waits until the final posted runnable dismisses it.
     */
    private void runUnhideTask() {
        pendingScanPaths = new ArrayList<>();
        AlertDialog.Builder progressBuilder =
                new AlertDialog.Builder(VideosHiddenActivity.this,R.style.AlertDialogTheme);

        progressBuilder.setMessage("Please wait..");
        View myView = getLayoutInflater().inflate(R.layout.progress_popup,null);
        progressBuilder.setView(myView);

        final ProgressBar progressBar = myView.findViewById(R.id.progressBar);
        final TextView countText = myView.findViewById(R.id.progressCount);
        final TextView percentText = myView.findViewById(R.id.progressPercent);


        countText.setText("0/"+selectedCount);
        percentText.setText("0%");
        progressBar.setMax(selectedCount);

        final AlertDialog dialog=progressBuilder.create();
        dialog.setCancelable(false);
        dialog.show();

        ExecutorService myExecutor = Executors.newSingleThreadExecutor();
        Handler myHandler = new Handler(Looper.getMainLooper());
        myExecutor.execute(new Runnable() {
            @Override
            public void run() {

                processedCount = 0;
                for (int i = 0; i < adapter.videos.size(); i++) {
                    if (adapter.videos.get(i).getState() == View.VISIBLE) {
                        String path = adapter.videos.get(i).getPath();
                        String extn = "";
                        File file = new File(path);

                        String name = file.getName();
                        if (name.length() > 5) {
                            extn = name.substring(name.length() - 5);
                            if (extn.equalsIgnoreCase(".lock")) {
                                name = name.substring(0, name.length() - 5);
                            }
                        }

                        File newDir = new File(targetPath);
                        if (!newDir.exists())
                            newDir.mkdir();
                        String newpath = newDir + "/" + name;
                        int retry=1;
                        // Prefixes a counter until the name is free: if "a.mp4" exists it tries
                        // "1a.mp4", then "2a.mp4", and so on up to "499a.mp4". If all of those
                        // exist, the last candidate is used anyway.
                        while(new File(newpath).exists() && retry < 500){
                            newpath = newDir + "/"+retry+ name;
                            retry++;
                        }

                        File fileToMove = new File(adapter.videos.get(i).getPath());
                        // When the stored path is missing, the file may be one that shareSelected
                        // renamed without ".lock", so the stripped name in the same folder is
                        // tried instead.
                        if(fileToMove.exists()){
                            fileToMove = new File(adapter.videos.get(i).getPath());
                        }else{
                            String unlockedName = fileToMove.getName();
                            if (unlockedName.length() > 5) {
                                extn = unlockedName.substring(unlockedName.length() - 5);
                                if (extn.equalsIgnoreCase(".lock")) {
                                    unlockedName = unlockedName.substring(0, unlockedName.length() - 5);
                                }
                            }
                            fileToMove = new File(fileToMove.getParent(),unlockedName);
                        }

                        File newFile = new File(newpath);
                        try {
                            FileUtils.moveFile(fileToMove, newFile);
                            videoItems.remove(adapter.videos.get(i));
                        }catch (IOException e){
                            moveFallback(fileToMove,newFile);
                            // The copy deletes the source only when it completes.
                            if (!fileToMove.exists())
                                videoItems.remove(adapter.videos.get(i));
                        }

                        // The destination is queued for scanning whether the move or the fallback
                        // ran.
                        pendingScanPaths.add(newpath);

                        processedCount++;
                        // processedCount is read when the runnable runs, not when it is posted, so
                        // a later count may be shown. The percentage uses integer division, so 2
                        // of 3 shows 66%.
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    progressBar.setProgress(processedCount);

                                    countText.setText(processedCount + "/" + selectedCount);
                                    // The only caller is the dialog, which opens only when
                                    // selectedCount is above 0.
                                    int percentage = (processedCount * 100) / selectedCount;
                                    percentText.setText(percentage + "%");
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }
                // Posted to the same main-thread Handler as the progress updates, so it runs after
                // all of them. It dismisses the dialog, scans the new paths, shows the remaining
                // items and leaves selection mode.
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (dialog != null)
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                        } catch (Exception e) {
                        }

                        // Must run before anything clears pendingScanPaths; it takes its own
                        // snapshot of the list and then empties it.
                        scanMediaFiles();
                        adapter.setVideos(videoItems);

                        videoItems.clear();
                        if (adapter.videos.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText("Tap on (+) icon to hide videos");
                        }
                        clearSelection();
                        invalidateOptionsMenu();
                    }
                });
            }
        });
        myExecutor.shutdown();

    }

    /**
     * Any exception from the copy is dropped, so the worker goes on to the next item.
     */
    final void moveFallback(File fileToMove,File newFile) {
        try {
            copyFile(fileToMove.getAbsolutePath(), newFile.getAbsolutePath());
        } catch (Exception e) {
        }
    }

    /**
     * Takes an array snapshot and clears the list so the next run starts empty. Passing null MIME
     * types lets the scanner infer the type from each file's extension, and the completion
     * callback ignores its results.
     */
    final void scanMediaFiles() {

        String[] files = pendingScanPaths.toArray(new String[pendingScanPaths.size()]);
        pendingScanPaths.clear();
        MediaScannerConnection.scanFile(getApplicationContext(), files, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
    }
    /**
     * Shows a non-cancelable loader while the worker lists the folder. Back on the main thread it
     * sorts newest first and creates the adapter and a three-column grid the first time, or only
     * replaces the list on later calls. It then refreshes the empty view and the menu, since menu
     * item 4 depends on the adapter's size.
     */
    private void reloadVideos() {
        if(videoItems==null)
            videoItems = new ArrayList<>();
        else
            videoItems.clear();

        AlertDialog.Builder myBuilder =
                new AlertDialog.Builder(VideosHiddenActivity.this, R.style.LoaderDialogTheme);

        View mView = getLayoutInflater().inflate(R.layout.loading_popup, null);
        myBuilder.setView(mView);

        final AlertDialog myLoader = myBuilder.create();
        myLoader.setCancelable(false);
        myLoader.show();

        ExecutorService myExecutor = Executors.newSingleThreadExecutor();
        Handler myHandler = new Handler(Looper.getMainLooper());
        myExecutor.execute(new Runnable() {
            @Override
            public void run() {
                loadHiddenVideos();
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (myLoader != null)
                                if (myLoader.isShowing()) {
                                    myLoader.dismiss();
                                }
                        } catch (Exception e) {
                        }

                        try {
                            // A list of 0 or 1 items needs no sort; an exception thrown by the
                            // sort is caught and the listing order is kept.
                            if (videoItems.size() > 1)
                                sortByDate();
                        } catch (Exception e) {
                        }

                        if (adapter == null) {
                            adapter = new HiddenVideosAdapter(VideosHiddenActivity.this);
                            adapter.setVideos(videoItems);
                            recyclerView.setLayoutManager(new GridLayoutManager(VideosHiddenActivity.this, 3));
                            recyclerView.setAdapter(adapter);
                        }else {
                            adapter.setVideos(videoItems);
                        }
                        // Clearing right after the hand-off leaves the scratch list empty for the
                        // next job.
                        videoItems.clear();
                        if (adapter.videos.size() > 0)
                            emptyView.setVisibility(View.GONE);
                        else {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText("Tap on (+) icon to hide videos");
                        }
                        invalidateOptionsMenu();
                    }
                });
            }
        });
        myExecutor.shutdown();
    }
    /**
     * Runs on the worker thread and appends one unselected item (status 8) for every entry in
     * AppUtils.folderPath, directories included. listFiles returns null when the path is
     * missing or not a directory, and then nothing is added.
     */
    private void loadHiddenVideos() {
        File dir = new File(AppUtils.folderPath);
        File[] files = dir.listFiles();
        if(files!=null)
            if (files.length > 0) {
                for (File f : files) {
                    videoItems.add(new ImageFile(f.getAbsolutePath(),View.GONE));
                }
            }
    }
    private void sortByDate() {
        Collections.sort(videoItems, new Comparator<ImageFile>() {
            public int compare(ImageFile o1, ImageFile o2) {
                if (o1 == null || o2 == null)
                    return -1;
                else {
                    File first = new File(o1.getPath());
                    File second = new File(o2.getPath());
                    // Orders newest first: with o1 modified at 100 and o2 at 200, time is 100 and
                    // the result is 1, so o2 sorts ahead. Comparing the sign avoids casting the
                    // long difference to int.
                    long time = second.lastModified() - first.lastModified();
                    if (time > 0)
                        return 1;
                    else if (time == 0)
                        return 0;
                    else
                        return -1;
                }
            }
        });
    }
    /**
     * Same pattern as the unhide dialog: on confirm it copies the adapter list into videoItems,
     * and the worker removes each deleted item.
     */
    private void confirmDelete() {
        if(selectedCount>0){
            AlertDialog.Builder confimBuilder =
                    new AlertDialog.Builder(VideosHiddenActivity.this, R.style.AlertDialogTheme);
            confimBuilder.setMessage("sure want to delete?");
            confimBuilder.setPositiveButton("Delete",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if(videoItems==null)
                                videoItems = new ArrayList<>();
                            else
                                videoItems.clear();
                            videoItems.addAll(adapter.videos);
                            runDeleteTask();
                        }
                    });

            confimBuilder.setNegativeButton("cancel", null);
            confimBuilder.show();

        }else{
            AppUtils.showToast(VideosHiddenActivity.this,"Select video first");
        }

    }
    private void runDeleteTask() {

        AlertDialog.Builder progressBuilder =
                new AlertDialog.Builder(VideosHiddenActivity.this,R.style.AlertDialogTheme);

        progressBuilder.setMessage("Please wait..");
        View myView = getLayoutInflater().inflate(R.layout.progress_popup,null);
        progressBuilder.setView(myView);

        final ProgressBar progressBar = myView.findViewById(R.id.progressBar);
        final TextView countText = myView.findViewById(R.id.progressCount);
        final TextView percentText = myView.findViewById(R.id.progressPercent);

        countText.setText("0/"+selectedCount);
        percentText.setText("0%");
        progressBar.setMax(selectedCount);

        final AlertDialog dialog=progressBuilder.create();
        dialog.setCancelable(false);
        dialog.show();

        ExecutorService myExecutor = Executors.newSingleThreadExecutor();
        Handler myHandler = new Handler(Looper.getMainLooper());
        myExecutor.execute(new Runnable() {
            @Override
            public void run() {

                processedCount = 0;
                for (int i = 0; i < adapter.videos.size(); i++) {
                    // Deletes the stored path, or the same name without ".lock" when the stored
                    // path is missing (a file unlocked for sharing).
                    if (adapter.videos.get(i).getState() == View.VISIBLE) {
                        File file = new File(adapter.videos.get(i).getPath());
                        String name = file.getName();
                        if (file.exists()) {
                            file.delete();
                        }else{
                            if (name.length() > 5) {
                                String extn = name.substring(name.length() - 5);
                                if (extn.equalsIgnoreCase(".lock")) {
                                    name = name.substring(0, name.length() - 5);
                                }
                            }
                            File unlockedFile = new File(file.getParent(),name);
                            unlockedFile.delete();
                        }

                        // The item leaves the list whichever branch ran, unless its file is still
                        // there.
                        if (!file.exists() && !new File(file.getParent(), name).exists())
                            videoItems.remove(adapter.videos.get(i));

                        processedCount++;
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    progressBar.setProgress(processedCount);

                                    countText.setText(processedCount + "/" + selectedCount);
                                    // Integer division as in the unhide job; the caller checked
                                    // that selectedCount is above 0.
                                    int percentage = (processedCount * 100) / selectedCount;
                                    percentText.setText(percentage + "%");
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }
                // Runs after every progress update that was queued on the same Handler; it shows
                // what is left and ends selection mode.
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (dialog != null)
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                        } catch (Exception e) {
                        }

                        adapter.setVideos(videoItems);

                        videoItems.clear();
                        if (adapter.videos.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setText("Tap on (+) icon to hide videos");
                        }
                        clearSelection();
                        invalidateOptionsMenu();
                    }
                });
            }
        });
        myExecutor.shutdown();

    }
    private void setupListeners() {
    }
    /**
     * A "folderPath" extra replaces the shared AppUtils.folderPath; without extras the value
     * from an earlier screen is used as is.
     */
    private void readFolderExtra() {
        if (getIntent().getExtras() != null) {
            AppUtils.folderPath = getIntent().getExtras().getString("folderPath");
        }
        // String.split drops trailing empty strings, so both "/vault/Trip" and "/vault/Trip/" give
        // "Trip".
        String[] arr = AppUtils.folderPath.split("/");
        folderName = arr[arr.length-1];
        getSupportActionBar().setTitle(folderName);
    }
    private void findViews() {
        recyclerView = findViewById(R.id.videoGrid);
        toolbar = findViewById(R.id.myToolbar);
        emptyView = findViewById(R.id.empty_view);
        // Makes the toolbar the action bar, so onCreateOptionsMenu fills it and the Up button
        // arrives as android.R.id.home.
        setSupportActionBar(toolbar);
    }


    /**
     * Resets the count, asks the adapter to leave selection mode, restores the folder title and
     * rebuilds the menu for normal mode.
     */
    public void clearSelection() {
        selectedCount = 0;
        adapter.exitSelectionMode();

        toolbar.setTitle(folderName);
        isSelectionMode = false;
        invalidateOptionsMenu();
    }
    public void enterSelectionMode() {
        adapter.enterSelectionMode();


        // Shows "selected/total", for example "0/12" right after entering the mode.
        updateTitle();
        isSelectionMode = true;
        invalidateOptionsMenu();
    }
    public void updateTitle() {
        toolbar.setTitle(selectedCount+"/"+adapter.videos.size());
    }

    // Copies the file and deletes the source afterwards
    public void copyFile(String inputPath, String outputPath) throws IOException {
        InputStream in = new FileInputStream(inputPath);
        try {
            OutputStream out = new FileOutputStream(outputPath);
            try {
                // read returns -1 at end of stream, so the loop stops there. The source is deleted
                // only after the whole copy finishes without an exception, but before either
                // stream is closed.
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                new File(inputPath).delete();
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
    @Override
    public void onBackPressed() {
        try {
            // In selection mode, Back clears the selection instead of closing the screen. Any
            // exception, such as one from a null adapter, closes the screen instead.
            if (isSelectionMode) {
                deselectAll();
                clearSelection();
            } else {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.hidden_videos_menu, menu);
        // Menu items are handled by position, so this depends on the order in hidden_videos_menu.
        // Selection mode shows items 0 to 3; otherwise item 4 appears only when the grid has
        // videos, and item 5 is always shown.
        if (isSelectionMode) {
            menu.getItem(0).setVisible(true);
            menu.getItem(1).setVisible(true);
            menu.getItem(2).setVisible(true);
            menu.getItem(3).setVisible(true);
            menu.getItem(4).setVisible(false);
            menu.getItem(5).setVisible(false);
        } else {
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
            menu.getItem(2).setVisible(false);
            menu.getItem(3).setVisible(false);
            if(adapter!=null)
                if(adapter.videos.size()>0)
                    menu.getItem(4).setVisible(true);
                else
                    menu.getItem(4).setVisible(false);
            else
                menu.getItem(4).setVisible(false);
            menu.getItem(5).setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Re-lock files that were unlocked for sharing
        if(AppUtils.sharedVideoPaths!=null){
            if(AppUtils.sharedVideoPaths.size()>0){
                for (String path:AppUtils.sharedVideoPaths) {
                    File rawFile = new File(path);
                    String parent = rawFile.getParent();
                    String name = rawFile.getName();
                    // Adds the suffix back, so "clip.mp4" becomes "clip.mp4.lock". Afterwards the
                    // list is cleared and set to null, and the next share creates a new one.
                    File lockedFile = new File(parent,name+".lock");
                    rawFile.renameTo(lockedFile);
                }
                AppUtils.sharedVideoPaths.clear();
                AppUtils.sharedVideoPaths = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // android.R.id.home is the toolbar's Up button, while R.id.home is this menu's own item
        // that opens the albums screen.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.home) {
            Intent intent = new Intent(this, VideoAlbumsActivity.class);
            resultLauncher.launch(intent);

        }  else if (id == R.id.select) {
            enterSelectionMode();
        } else if (id == R.id.unhide) {
            showUnhideDialog();
        } else if (id == R.id.seldelete) {
            confirmDelete();
        } else if (id == R.id.share) {
            shareSelected();
        }else if (id == R.id.selunall) {
            // Works as a toggle: when every item is already selected it deselects all, otherwise
            // it selects all.
            if(selectedCount==adapter.videos.size())
                deselectAll();
            else
                selectAll();
        }

        return super.onOptionsItemSelected(item);
    }
}
