/*
 * Plays the video files found in the app's folder as one swipe-free playlist, starting at the
 * index passed in the launch intent. onCreate binds the views, styles the window and starts
 * loadVideoList, which shows a loading dialog while LoadVideosTask lists the folder on a worker
 * thread. The task then posts back to the main thread to dismiss the dialog, sort the list newest
 * first and call startPlayback. A MediaController subclass and the controlsLayout overlay share
 * the controlsVisible flag, so the controls stay up until hideControls clears it.
 */
package com.priveno.compassvault.Video;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.priveno.compassvault.BaseActivity;

import app.compass.ColorIds;
import app.compass.LayoutIds;
import app.compass.StyleIds;
import app.compass.ViewIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.AppUtils;
import app.gallery.ImageFile;

public class VideoViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created only in startPlayback, so it is null until the video list has loaded.
     */
    VideoController controller;
    ImageView backButton;
    RelativeLayout controlsLayout;
    RelativeLayout controlsTouchArea;
    /**
     * Index into videoItems after the list has been sorted newest first.
     */
    int currentIndex;
    ImageView fullscreenButton;
    boolean landscape;
    /**
     * Created empty on the main thread, filled by loadVideos on the worker thread, then sorted and
     * read on the main thread.
     */
    ArrayList<ImageFile> videoItems;
    VideoView videoView;
    /**
     * While true, VideoController refuses hide requests and shows itself again instead.
     */
    boolean controlsVisible = true;

    /**
     * Does the file listing off the main thread and hands the result back through a Handler bound
     * to the main looper.
     */
    class LoadVideosTask implements Runnable {
        final Dialog alertDialog;
        final Handler handler;

        LoadVideosTask(Handler handler, Dialog dialog) {
            this.handler = handler;
            this.alertDialog = dialog;
        }

        @Override
        public void run() {
            VideoViewActivity.this.loadVideos();
            // Posting is needed because the dialog and the VideoView may only be touched on the
            // main thread.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A failed dismiss is swallowed so that playback still starts.
                        if (LoadVideosTask.this.alertDialog != null && LoadVideosTask.this.alertDialog.isShowing()) {
                            LoadVideosTask.this.alertDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                    if (VideoViewActivity.this.videoItems != null) {
                        try {
                            if (VideoViewActivity.this.videoItems.size() > 1) {
                                // Newest files first
                                Collections.sort(VideoViewActivity.this.videoItems, new Comparator<ImageFile>() {
                                    @Override
                                    public int compare(ImageFile lhs, ImageFile rhs) {
                                        File lhsFile = new File(lhs.getPath());
                                        // Example: rhs modified at 2000 and lhs at 1000 give diff
                                        // 1000, so 1 is returned and lhs sorts after the newer
                                        // rhs. Returning only the sign avoids casting a long
                                        // difference to int, which could overflow.
                                        long diff = new File(rhs.getPath()).lastModified() - lhsFile.lastModified();
                                        if (diff > 0) {
                                            return 1;
                                        }
                                        if (diff == 0) {
                                            return 0;
                                        }
                                        return -1;
                                    }
                                });
                            }
                        } catch (Exception e2) {
                        }
                        // Runs even when sorting threw, in which case the folder's listing order
                        // is kept.
                        VideoViewActivity.this.startPlayback();
                    }
                }
            });
        }
    }

    private class VideoController extends MediaController {
        VideoViewActivity activity;

        public VideoController(VideoViewActivity activity) {
            super(activity);
            this.activity = activity;
            // Showing in the constructor makes controlsLayout visible and sets controlsVisible
            // before any listener runs.
            show();
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // The controller window takes key focus while shown, so back presses must be forwarded
            // to the activity here, once, on the key's release.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                VideoViewActivity.this.onBackPressed();
            }
            return super.dispatchKeyEvent(event);
        }

        // Stays visible until hideControls() has cleared the visibility flag
        @Override
        public void hide() {
            // MediaController's own timeout calls hide(), and this branch turns that into a fresh
            // show while the flag is set.
            if (VideoViewActivity.this.controlsVisible) {
                show();
                return;
            }
            super.hide();
            // The overlay layout is hidden together with the controller so the two stay in step.
            VideoViewActivity.this.controlsLayout.setVisibility(View.GONE);
            VideoViewActivity.this.controlsVisible = false;
        }

        @Override
        public void show() {
            VideoViewActivity.this.controlsLayout.setVisibility(View.VISIBLE);
            VideoViewActivity.this.controlsVisible = true;
            super.show();
        }
    }

    /**
     * Does nothing on the last item, with no wrap-around. For example, with 3 items and index 2,
     * the check 2 < 2 fails.
     */
    private void playNext() {
        if (this.currentIndex < this.videoItems.size() - 1) {
            this.videoView.stopPlayback();
            this.videoView.setVideoPath(this.videoItems.get(this.currentIndex + 1).getPath());
            this.currentIndex++;
            this.videoView.start();
        }
    }

    /**
     * Does nothing on the first item, so index 0 stays put.
     */
    private void playPrevious() {
        if (this.currentIndex > 0) {
            this.videoView.stopPlayback();
            this.videoView.setVideoPath(this.videoItems.get(this.currentIndex - 1).getPath());
            this.currentIndex--;
            this.videoView.start();
        }
    }

    private void showController() {
        this.controller.show();
    }

    private void setupWindow() {
        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setNavigationBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The flag is what lets setNavigationBarColor take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, ColorIds.navigationBar));
    }

    private void setupListeners() {
        this.fullscreenButton.setOnClickListener(this);
        this.controlsTouchArea.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
    }

    /**
     * Must run before setupListeners, which calls methods on these fields, hence the order in
     * onCreate.
     */
    private void findViews() {
        this.videoView = findViewById(ViewIds.videoView);
        this.fullscreenButton = findViewById(ViewIds.fullscreenButton);
        this.controlsTouchArea = findViewById(ViewIds.controlsTouchArea);
        this.backButton = findViewById(ViewIds.backButton);
        this.controlsLayout = findViewById(ViewIds.controlsLayout);
    }

    /**
     * Clears the flag before calling controller.hide so the override goes on to super.hide instead
     * of re-showing.
     */
    private void hideControls() {
        this.controlsLayout.setVisibility(View.GONE);
        this.controlsVisible = false;
        this.controller.hide();
    }

    /**
     * Adds every entry of the folder without filtering by type. A missing folder, an empty one, or
     * a null result from listFiles leaves the list empty.
     */
    private void loadVideos() {
        File videoDir = new File(AppUtils.folderPath);
        if (videoDir.exists()) {
            File[] files = videoDir.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    this.videoItems.add(new ImageFile(f.getAbsolutePath(), View.GONE));
                }
            }
        }
    }

    /**
     * The list is created here, before the task starts, so the worker only ever appends to an
     * existing list.
     */
    private void loadVideoList() {
        this.videoItems = new ArrayList<>();
        AlertDialog.Builder alert = new AlertDialog.Builder(this, StyleIds.dialogTheme);
        View view = getLayoutInflater().inflate(LayoutIds.loadingDialog, null);
        alert.setView(view);
        final Dialog alertDialog = alert.create();
        alertDialog.show();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new LoadVideosTask(handler, alertDialog));
        // shutdown accepts no new tasks but lets the submitted one finish, so the worker thread
        // ends once loading is done.
        executor.shutdown();
    }

    /**
     * A null or empty list closes the activity, so later code can assume at least one item.
     */
    private void startPlayback() {
        if (this.videoItems == null) {
            finish();
        } else if (this.videoItems.size() > 0) {
            // Built before the listeners below, which call methods on it or capture it.
            this.controller = new VideoController(this);
            Intent intent = getIntent();
            if (intent != null) {
                // The "position" extra indexes into the newest-first list and defaults to 0.
                this.currentIndex = intent.getIntExtra("position", 0);
            } else {
                this.currentIndex = 0;
            }
            this.videoView.setVideoPath(this.videoItems.get(this.currentIndex).getPath());
            this.videoView.requestFocus();
            this.videoView.start();
            this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Advances to the next video when one ends and stops after the last one. The
                    // advance mirrors playNext.
                    if (VideoViewActivity.this.currentIndex < VideoViewActivity.this.videoItems.size() - 1) {
                        VideoViewActivity.this.videoView.stopPlayback();
                        VideoViewActivity.this.videoView.setVideoPath(VideoViewActivity.this.videoItems.get(VideoViewActivity.this.currentIndex + 1).getPath());
                        VideoViewActivity.this.currentIndex = VideoViewActivity.this.currentIndex + 1;
                        VideoViewActivity.this.videoView.start();
                        try {
                            // After an automatic advance, the controls are hidden again 3000 ms
                            // later.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    VideoViewActivity.this.hideControls();
                                }
                            }, 3000);
                        } catch (Exception e) {
                        }
                    }
                }
            });
            this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The controller is attached only once the media is prepared, and it is shown
                    // 500 ms later.
                    VideoViewActivity.this.videoView.setMediaController(VideoViewActivity.this.controller);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VideoViewActivity.this.showController();
                        }
                    }, 500);
                }
            });
            // The first listener is the "next" action and the second is "previous".
            this.controller.setPrevNextListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoViewActivity.this.playNext();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoViewActivity.this.playPrevious();
                }
            });
            try {
                // The first hide of the controls comes 3000 ms after playback starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VideoViewActivity.this.hideControls();
                    }
                }, 3000);
            } catch (Exception e2) {
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.fullscreenButton) {
            // The orientation that is requested is the opposite of the last one recorded, so each
            // tap toggles between portrait and landscape.
            if (this.landscape) {
                this.landscape = false;
                // The landscape field tracks which orientation was last requested.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                this.landscape = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (id == ViewIds.controlsTouchArea) {
            // A tap toggles the controls.
            if (this.controlsLayout.getVisibility() == View.VISIBLE) {
                hideControls();
            } else {
                showController();
            }
        } else if (id == ViewIds.backButton) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityVideoView);
        findViews();
        setupWindow();
        setupListeners();
        // Runs last because it needs the views found above. Playback starts later, once the
        // worker's result is posted back.
        loadVideoList();
    }
}
