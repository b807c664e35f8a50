/*
 * Shows the files of the folder named by AppUtils.folderPath as a list and acts on the items the
 * user marks. reloadList reads the folder on a background thread, then sorts the result and hands
 * it to AudioListAdapter on the main thread. A selection mode, tracked by selectionMode and
 * selectedCount, changes which toolbar menu items are visible and enables share, unhide and
 * delete. The selectedItems field is a shared working list: each load fills it and then clears it,
 * and the unhide and delete confirmations refill it with every adapter item before their
 * background tasks start. Sharing strips the .lock suffix from files and onDestroy adds it back,
 * while showAudioPlayer plays one file in a dialog whose seek bar and times refresh every 100 ms.
 */
package com.priveno.compassvault.Audio;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priveno.compassvault.BaseActivity;

import app.compass.LayoutIds;
import app.compass.MenuIds;
import app.compass.StyleIds;
import app.compass.ViewIds;

import audio.AudioRecord;
import audio.AudioListAdapter;
import audio.MediaUtils;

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

/**
 * Lists the files of one hidden folder and lets the user play, share, unhide or delete them. An
 * item with state View.VISIBLE counts as selected and View.GONE as not selected.
 */
public class AudioHiddenActivity extends BaseActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;
    TextView emptyView;
    AudioListAdapter audioAdapter;
    /**
     * True between enterSelectionModeAction and exitSelectionMode; onCreateOptionsMenu and
     * onBackPressed both branch on it.
     */
    boolean selectionMode;
    /**
     * Count of selected items. It drives the toolbar title and the checks in share, unhide and
     * delete, and it is the total and the divisor of the progress displays while a task runs.
     */
    public int selectedCount = 0;


    private EditText pathEdit;
    StoragePaths storageHelper;
    /**
     * targetPath is the unhide destination: it is set from the dialog's text when Unhide is
     * pressed and read by UnhideTask on its own thread.
     */
    String folderName, targetPath;

    /**
     * Working list reused by loading, unhiding and deleting; reloadList and UnhideFinish show how
     * it is filled and emptied.
     */
    ArrayList<AudioRecord> selectedItems;
    /**
     * Destination paths of moved files, collected by UnhideTask and passed to the media scanner by
     * scanSavedFiles.
     */
    List<String> scannedPaths;

    /**
     * Orders by full path, ignoring case. Every item comes from one folder, so this sorts by file
     * name: "b.mp3" comes before "C.mp3".
     */
    public class NameComparator implements Comparator<AudioRecord> {
        public int compare(AudioRecord a, AudioRecord b) {
            return a.getPath().compareToIgnoreCase(b.getPath());
        }
    }

    /**
     * Must run before readFolderFromIntent, which calls getSupportActionBar and needs the toolbar
     * that setSupportActionBar installs here.
     */
    private void bindViews() {
        toolbar = findViewById(ViewIds.toolbar);
        recyclerView = findViewById(ViewIds.recyclerView);
        emptyView=findViewById(ViewIds.emptyText);
        setSupportActionBar(toolbar);

    }



    /**
     * Resets the count, tells the adapter to leave selection mode and restores the title;
     * invalidateOptionsMenu makes onCreateOptionsMenu show the non-selection items again.
     */
    public void exitSelectionMode() {
        selectedCount = 0;
        audioAdapter.exitSelectionMode();
        toolbar.setTitle("Audios");
        selectionMode = false;
        invalidateOptionsMenu();
    }

    /**
     * Only state-0 items are shared, capped at 10. Each one is renamed to drop its ".lock" suffix
     * so the receiving app can read it, and its new path is recorded in AppUtils.sharedAudioPaths so
     * onDestroy can add the suffix back.
     */
    private void shareSelected() {
        if (AppUtils.sharedAudioPaths == null)
            AppUtils.sharedAudioPaths = new ArrayList<String>();
        ArrayList<Uri> uris = new ArrayList<Uri>();
        if(selectedCount>0)
        {
            // Sharing needs between 1 and 10 selected items; with 11 or more a toast is shown and
            // nothing is renamed.
            if(selectedCount<11){
                for (int i = 0; i < audioAdapter.items.size(); i++) {
                    if (audioAdapter.items.get(i).getHiddenState() == View.VISIBLE) {

                        File file = new File(audioAdapter.items.get(i).getPath());
                        String tempPath = file.getParent();
                        String tempName = file.getName();
                        // The length check leaves a name that is just ".lock" unchanged, while
                        // "a.mp3.lock" becomes "a.mp3".
                        if(tempName.length() > 5 && tempName.substring(tempName.length() - 5).equalsIgnoreCase(".lock")){

                            tempName = tempName.substring(0, tempName.length() - 5);
                        }
                        File tempFile = new File(tempPath, tempName);
                        // The item follows the renamed file, so a later play, unhide or delete
                        // finds it. If the rename fails, the item keeps its path and the URI still
                        // points at the unsuffixed path.
                        if (file.renameTo(tempFile))
                            audioAdapter.items.get(i).setPath(tempFile.getAbsolutePath());
                        // A path is recorded only once, even when the same file is shared again.
                        if (!AppUtils.sharedAudioPaths.contains(tempFile.getAbsolutePath()))
                            AppUtils.sharedAudioPaths.add(tempFile.getAbsolutePath());
                        // FileUriProvider gives the URI for the renamed file, and the read and
                        // write grant flags below let the receiving app open it.
                        uris.add(new FileUriProvider().getUri(this,tempFile));
                    }
                }
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType("audio/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
            else {
                AppUtils.showToast(this, "You can share maximum 10 files");
                onResume();
            }
        }
        else {
            AppUtils.showToast(this, "Select audio first");
        }


    }

    private void confirmDelete() {

        if (selectedCount > 0) {
            AlertDialog.Builder alertBox = new AlertDialog.Builder(this,StyleIds.dialogTheme);
            alertBox.setMessage("Are you sure want to delete?");
            alertBox.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {

                    // Every adapter item, selected or not, goes into the working list before the
                    // delete task starts.
                    if (selectedItems == null)
                        selectedItems = new ArrayList<>();
                    else
                        selectedItems.clear();
                    selectedItems.addAll(audioAdapter.items);
                    runDeleteWithProgress();

                }

            });
            alertBox.setNegativeButton("cancel", null);
            alertBox.show();
        } else {
            AppUtils.showToast(this, "Select Audio first");
        }

    }

    /**
     * Shows a non-cancelable dialog whose bar runs from 0 to selectedCount, then runs DeleteTask
     * on a new single-thread executor. The main-looper handler lets the task post UI changes back,
     * and shutdown lets the thread end once the task finishes.
     */
    private void runDeleteWithProgress() {

        AlertDialog.Builder alertBox = new AlertDialog.Builder(this,StyleIds.dialogTheme);
        alertBox.setMessage("Please wait..");
        View convertView = getLayoutInflater().inflate(LayoutIds.progressDialog, null);
        alertBox.setView(convertView);
        ProgressBar bar=convertView.findViewById(ViewIds.progressBar);
        TextView countTV = convertView.findViewById(ViewIds.progressCount);
        TextView percentTV = convertView.findViewById(ViewIds.progressPercent);
        countTV.setText("0/" + selectedCount);
        percentTV.setText("0%");
        bar.setMax(selectedCount);
        AlertDialog dialog = alertBox.create();
        dialog.setCancelable(false);
        dialog.show();
        ExecutorService ex = Executors.newSingleThreadExecutor();
        Handler handler=new Handler(Looper.getMainLooper());
        ex.execute(new DeleteTask(this,handler,bar,countTV,percentTV,dialog));
        ex.shutdown();
    }





    /**
     * The title becomes "selected/total" through updateTitle, and the menu is rebuilt for
     * selection mode.
     */
    public void enterSelectionModeAction() {

        audioAdapter.enterSelectionMode();
        updateTitle();
        selectionMode = true;
        invalidateOptionsMenu();
    }

    /**
     * Opens the unhide dialog. The default target is the chosen storage root plus the current
     * folder's name, and the folder picker may replace it.
     */
    private void showUnhideDialog() {

        if (selectedCount > 0) {
            storageHelper = new StoragePaths();
            // AppUtils.useSecondaryStorage picks the storage root. For a folder named Music the
            // default target is the root followed by "/Music".
            if (AppUtils.useSecondaryStorage)

                targetPath = storageHelper.getExternalPath() + "/" + folderName;

            else
                targetPath = storageHelper.getInternalPath() + "/" + folderName;
            AlertDialog.Builder alertBox = new AlertDialog.Builder(this,StyleIds.dialogTheme);
            alertBox.setMessage("Select the folder where you want to unhide?");
            View convertView = getLayoutInflater().inflate(LayoutIds.unhideDialog, null);
            pathEdit = convertView.findViewById(ViewIds.folderPath);
            ImageView browseIMG = convertView.findViewById(ViewIds.browseFolder);
            pathEdit.setText(targetPath);
            // Puts the cursor at the end of the path.
            pathEdit.setSelection(pathEdit.getText().toString().length());
            alertBox.setView(convertView);
            alertBox.setPositiveButton("Unhide", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {

                    if (selectedItems == null)
                        selectedItems = new ArrayList<>();
                    else
                        selectedItems.clear();
                    // UnhideTask removes each item it moves from this list, so UnhideFinish is
                    // left with only the items that stayed.
                    selectedItems.addAll(audioAdapter.items);
                    // The edited text, not the earlier default, becomes the target.
                    targetPath = pathEdit.getText().toString();
                    runUnhideWithProgress();
                }

            });
            alertBox.setNegativeButton("cancel", null);
            alertBox.show();
            browseIMG.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    FolderPicker folderPicker = new FolderPicker();
                    folderPicker.setCallback(new FolderPicker.FolderPickerCallback() {

                        @Override
                        public String onFolderSelected(String Path) {
                            // An empty choice from the picker leaves the field and the target as
                            // they were.
                            if (!Path.equalsIgnoreCase("")) {
                                pathEdit.setText(Path);
                                pathEdit.setSelection(pathEdit.getText().toString().length());
                                targetPath = Path;
                            }
                            return null;
                        }
                    });
                    folderPicker.show(AudioHiddenActivity.this);

                }
            });

        } else {
            AppUtils.showToast(this, "Select Audio first");
        }


    }

    /**
     * Uses the same dialog and executor pattern as runDeleteWithProgress, with UnhideTask as the
     * worker; scannedPaths is renewed first so it only holds paths from this run.
     */
    private void runUnhideWithProgress() {

        scannedPaths = new ArrayList<String>();

        AlertDialog.Builder alertBox = new AlertDialog.Builder(this,StyleIds.dialogTheme);
        alertBox.setMessage("Please wait..");
        View convertView = getLayoutInflater().inflate(LayoutIds.progressDialog, null);
        alertBox.setView(convertView);
        ProgressBar bar=convertView.findViewById(ViewIds.progressBar);
        TextView countTV = convertView.findViewById(ViewIds.progressCount);
        TextView percentTV = convertView.findViewById(ViewIds.progressPercent);
        countTV.setText("0/" + selectedCount);
        percentTV.setText("0%");
        bar.setMax(selectedCount);
        AlertDialog dialog = alertBox.create();
        dialog.setCancelable(false);
        dialog.show();
        ExecutorService ex = Executors.newSingleThreadExecutor();
        Handler handler=new Handler(Looper.getMainLooper());
        ex.execute(new UnhideTask(this,handler,bar,countTV,percentTV,dialog));
        ex.shutdown();
    }


    /**
     * With 3 of 12 items selected, the title reads "3/12"; the total comes from the adapter's
     * countItems.
     */
    public void updateTitle() {
        toolbar.setTitle("" + selectedCount + "/" + audioAdapter.countItems());
    }

    private void deselectAll() {
        // Setting View.GONE on every item deselects them all. The count is reset inside the loop,
        // so with an empty list it keeps its value.
        for (AudioRecord item : audioAdapter.items) {
            item.setHiddenState(View.GONE);
            selectedCount = 0;
        }
        updateTitle();
        audioAdapter.notifyDataSetChanged();

    }

    private void selectAll() {
        // Setting View.VISIBLE on every item selects them all, and the count becomes the list size.
        for (AudioRecord item : audioAdapter.items) {
            item.setHiddenState(View.VISIBLE);
            selectedCount = audioAdapter.items.size();
        }
        updateTitle();
        audioAdapter.notifyDataSetChanged();

    }

    /**
     * A "folderPath" extra replaces AppUtils.folderPath. The title is the last path segment, so
     * "a/b/Music" gives "Music", and because String.split drops trailing empty strings,
     * "a/b/Music/" also gives "Music".
     */
    private void readFolderFromIntent() {
        if (getIntent().getExtras() != null) {
            AppUtils.folderPath = getIntent().getExtras().getString("folderPath");
        }
        String temp[] = AppUtils.folderPath.split("/");
        folderName = temp[temp.length - 1];
        getSupportActionBar().setTitle(folderName);
    }

    private void setupPlaceholder() {

    }

    /**
     * Every entry in the folder becomes an unselected item (View.GONE). This includes
     * subdirectories. listFiles returns null for a missing or unreadable folder, which leaves the
     * list empty.
     */
    private void loadFilesFromFolder() {
        // Runs on reloadList's background thread, so it only fills selectedItems and touches no
        // views.
        File dir = new File(AppUtils.folderPath);
        File audioFile[] = dir.listFiles();

        if (audioFile != null && audioFile.length > 0) {
            for (File file : audioFile) {
                selectedItems.add(new AudioRecord(file.getAbsolutePath(),View.GONE));
            }
        }

    }

    /**
     * Loads the folder off the main thread behind a non-cancelable loading dialog. The posted
     * Runnable then sorts the list, fills the adapter, sets the empty text and rebuilds the menu
     * on the main thread.
     */
    private void reloadList() {

        if (selectedItems == null)
            selectedItems = new ArrayList<>();
        else
            selectedItems.clear();
        AlertDialog.Builder alertBox = new AlertDialog.Builder(this, StyleIds.loadingDialogTheme);
        alertBox.setView(getLayoutInflater().inflate(LayoutIds.loadingDialog,null));
        AlertDialog loadingDialog = alertBox.create();
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        ExecutorService ex = Executors.newSingleThreadExecutor();
        Handler handler=new Handler(Looper.getMainLooper());
        ex.execute(new Runnable(){

            @Override
            public void run() {
                loadFilesFromFolder();


                handler.post(new Runnable() {
                    @Override
                    public void run()
                    {

                        try{
                            // The dialog is dismissed first, and a failing dismiss is ignored so
                            // the list still gets filled.
                            if(loadingDialog!=null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }catch (Exception e){}


                        try{
                            // Sorting is skipped for 0 or 1 items; an exception while sorting is
                            // ignored and the list keeps folder order.
                            if(selectedItems.size()>1) {
                                Collections.sort(selectedItems, new NameComparator());
                            }}catch(Exception e){

                        }

                        // The layout manager, the divider and the adapter are set up only on the
                        // first load, so later reloads do not stack another divider decoration.
                        if(audioAdapter==null){
                            audioAdapter=new AudioListAdapter(AudioHiddenActivity.this);
                            recyclerView.setLayoutManager(new LinearLayoutManager(AudioHiddenActivity.this));
                            DividerItemDecoration itemDecoration = new DividerItemDecoration(AudioHiddenActivity.this, new LinearLayoutManager(AudioHiddenActivity.this).getOrientation());
                            recyclerView.addItemDecoration(itemDecoration);
                            recyclerView.setAdapter(audioAdapter);
                            audioAdapter.setItems(selectedItems);
                        }else{
                            audioAdapter.setItems(selectedItems);
                        }



                        // The working list is emptied once the adapter has it, and the emptiness
                        // check below reads audioAdapter.items instead.
                        selectedItems.clear();



                        if(audioAdapter.items.size()>0)
                            emptyView.setVisibility(View.GONE);
                        else
                            emptyView.setVisibility(View.VISIBLE);

                        // Rebuilt because the visibility of menu item 4 depends on the list being
                        // non-empty.
                        invalidateOptionsMenu();


                    }
                });
            }
        });
        // shutdown lets the executor's thread end after the single load runs.
        ex.shutdown();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before the title is set from the folder path, and the path is read
        // before reloadList lists that folder.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityAudioHidden);
        // A VmPolicy built with no detections replaces any VM policy set earlier, turning its
        // checks off.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        bindViews();
        readFolderFromIntent();
        setupPlaceholder();
        reloadList();

    }

    @Override
    public void onBackPressed() {
        try{
            // In selection mode, back clears every mark and leaves the mode; only outside it does
            // back close the activity, and any exception also closes it.
            if(selectionMode){
                deselectAll();
                exitSelectionMode();
            }else{
                finish();
            }

        }
        catch(Exception e){
            finish();
        }

    }


    @Override
    protected void onDestroy() {
        // The player is released if one was created, then ".lock" is added back to every path
        // recorded by shareSelected, so "a.mp3" becomes "a.mp3.lock".
        try{
            if(mediaPlayer!=null)
                mediaPlayer.release();}catch(Exception e){}
        if(AppUtils.sharedAudioPaths!=null && AppUtils.sharedAudioPaths.size()>0){
            for(String path:AppUtils.sharedAudioPaths){
                File file=new File(path);
                String tempPath=file.getParent();
                String tempName=file.getName();
                File tempFile=new File(tempPath,tempName+".lock");
                file.renameTo(tempFile);
            }
            // The shared list is emptied and set to null, so the next share starts a new list.
            AppUtils.sharedAudioPaths.clear();
            AppUtils.sharedAudioPaths=null;
        }
        super.onDestroy();
    }

    /**
     * Builds a player dialog for one file and starts playback at once, with progressUpdater
     * refreshing the views; dismissing the dialog stops the updates and releases the player.
     */
    public void showAudioPlayer(String audioPath) {


        AlertDialog.Builder alertBox = new AlertDialog.Builder(this,StyleIds.dialogTheme);

        View convertView = getLayoutInflater().inflate(LayoutIds.audioPlayerDialog, null);
        alertBox.setView(convertView);

        nameView = convertView.findViewById(ViewIds.audioName);
        totalTimeView = convertView.findViewById(ViewIds.totalTime);
        currentTimeView = convertView.findViewById(ViewIds.currentTime);
        playButton = convertView.findViewById(ViewIds.playButton);
        pauseButton = convertView.findViewById(ViewIds.pauseButton);
        seekBar = convertView.findViewById(ViewIds.seekBar);

        String temp = new File(audioPath).getName();
        // The suffix is stripped only from the displayed name; the player still opens audioPath.
        if(temp.length() > 5 && temp.substring(temp.length() - 5).equalsIgnoreCase(".lock")){

            temp = temp.substring(0, temp.length() - 5);
        }
        nameView.setText(temp);


        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }

            }
        });


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Pending updates were removed when dragging began so they don't move the thumb
                // under the finger. On release, MediaUtils.scaleValue turns the progress and the
                // duration into the seek position, and updates start again.
                handler.removeCallbacks(progressUpdater);
                int duration = mediaPlayer.getDuration();
                int pos = MediaUtils.scaleValue(seekBar.getProgress(), duration);
                mediaPlayer.seekTo(pos);
                startProgressUpdates();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                handler.removeCallbacks(progressUpdater);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });

        playerDialog = alertBox.create();
        // A touch outside does not close the player; back still can, which runs the dismiss
        // listener below.
        playerDialog.setCanceledOnTouchOutside(false);
        playerDialog.show();

        playerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                ExecutorService ex = Executors.newSingleThreadExecutor();
                // This submits the updater to a new executor and cancels that copy, then removes
                // the 100 ms updater already posted on the main handler.
                ex.submit(progressUpdater).cancel(true);
                ex.shutdown();
                handler.removeCallbacks(progressUpdater);
                // After release the player can no longer be used, so a pending updater run would
                // throw and end its chain.
                mediaPlayer.release();
            }
        });
        // A new player is made for each dialog; the field holds the latest one, which the buttons
        // and progressUpdater use.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            seekBar.setProgress(0);
            // The bar runs from 0 to 100, and progressUpdater and the seek listener map that range
            // to the player's position through MediaUtils.
            seekBar.setMax(100);
            startProgressUpdates();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When playback ends, the play button comes back so the user can start again.
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            // A file that cannot be opened or prepared closes the player, which releases it.
            playerDialog.dismiss();
            AppUtils.showToast(this, "Can't play this file");
        }


    }

    /**
     * Player and views of the currently open player dialog; each showAudioPlayer call replaces
     * them.
     */
    AlertDialog playerDialog;
    MediaPlayer mediaPlayer;
    TextView nameView, totalTimeView, currentTimeView;
    ImageButton pauseButton, playButton;
    SeekBar seekBar;

    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper.
     */
    private Handler handler = new Handler();
    /**
     * Shows the duration, the position and the bar progress, then posts itself again 100 ms later.
     * Any exception, such as from a released player, skips that repost and ends the chain.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                long totalMs = mediaPlayer.getDuration();
                long currentMs = mediaPlayer.getCurrentPosition();
                totalTimeView.setText(MediaUtils.formatDuration(totalMs));
                currentTimeView.setText(MediaUtils.formatDuration(currentMs));
                int percent = MediaUtils.percent(currentMs, totalMs);
                seekBar.setProgress(percent);
                handler.postDelayed(this, 100);
            } catch (Exception e) {
            }

        }
    };

    /**
     * Each call starts another chain, so the seek listener first removes pending posts before
     * calling it.
     */
    public void startProgressUpdates() {
        handler.postDelayed(progressUpdater, 100);
    }


    /**
     * Registered as a field, before the activity starts. Any return from the list screen reloads
     * the folder, whatever the result.
     */
    ActivityResultLauncher<Intent> listLauncher=registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult activityResult) {
            reloadList();
        }
    });

    /**
     * Copies in chunks of up to 1024 bytes and deletes the source after the copy loop ends. An
     * IOException while reading or writing propagates before the delete, and both streams are
     * closed in finally blocks.
     */
    public void copyFile(String inputPath, String outputPath)
            throws IOException {
        InputStream in = new FileInputStream(inputPath);
        try {
            OutputStream out = new FileOutputStream(outputPath);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, which ends the loop.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                (new File(inputPath)).delete();
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Files handled in the current unhide run; UnhideTask writes it on its thread and
     * UnhideProgressUpdate reads it on the main thread.
     */
    int processedCount = 0;

    /**
     * Used by UnhideTask when a move throws; any exception here is caught and ignored.
     */
    final void copyAndDelete(File src, File dest) {
        try {
            copyFile(src.getAbsolutePath(), dest.getAbsolutePath());
        } catch (Exception e) {
        }
    }

    final void scanSavedFiles() {
        // Takes a snapshot of the paths and empties the list before scanning. With null MIME
        // types, the scanner infers each type from the file extension.
        String[] paths = scannedPaths.toArray(new String[scannedPaths.size()]);
        scannedPaths.clear();
        MediaScannerConnection.scanFile(getApplicationContext(), paths, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String p, Uri uri) {
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuIds.audioHiddenMenu, menu);
        // Visibility goes by menu position: positions 0 to 3 show only in selection mode, position
        // 4 only outside it and with a non-empty list, and position 5 only outside it.
        if (selectionMode) {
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
            if(audioAdapter!=null){
                if (audioAdapter.items.size() > 0)
                    menu.getItem(4).setVisible(true);
                else
                    menu.getItem(4).setVisible(false);
            }
            else{
                menu.getItem(4).setVisible(false);
            }
            menu.getItem(5).setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home button acts like back, so it leaves selection mode first.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == ViewIds.actionAdd) {
            // listLauncher reloads the list when that screen returns.
            Intent intent = new Intent(this, AudioListActivity.class);
            listLauncher.launch(intent);
        } else if (id == ViewIds.actionSelect) {
            enterSelectionModeAction();
        } else if (id == ViewIds.actionUnhide) {
            showUnhideDialog();
        } else if (id == ViewIds.actionDelete) {
            confirmDelete();
        } else if (id == ViewIds.actionShare) {
            shareSelected();
        } else if (id == ViewIds.actionSelectAll) {

            // Select-all works as a toggle: when every item is already selected, it clears them
            // all instead.
            if (selectedCount == audioAdapter.items.size()) {
                deselectAll();
            } else {
                selectAll();
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
