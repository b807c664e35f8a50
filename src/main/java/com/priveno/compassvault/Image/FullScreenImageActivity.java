/*
 * Displays the files of one folder as full-screen pages in a ViewPager, with previous and next, a
 * timed slideshow, rotation, share, delete and unhide. onCreate binds views and reads the folder
 * path, start position and slide interval. It then lists the folder on a background thread and
 * builds the pager adapter back on the main thread. currentPosition, kept current by the page
 * listener, selects the item every action works on. Files carry a ".lock" suffix that titles hide;
 * sharing renames a file without it and records the path so onDestroy can rename it back.
 */
package com.priveno.compassvault.Image;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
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

import app.compass.LayoutIds;
import app.compass.StyleIds;
import app.compass.ViewIds;

import app.gallery.ImageFile;

import util.AppSettings;
import util.AppUtils;
import util.FileUriProvider;
import util.FolderPicker;
import util.StoragePaths;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FullScreenImageActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager viewPager;
	private FullScreenPagerAdapter imageAdapter;
	private Toolbar toolbar;
	/**
	 * Index of the shown item. It is set from the intent, then by the page listener, and read by
	 * share, delete and unhide.
	 */
	private int currentPosition;
	/**
	 * Destination folder for unhide. It gets a default when the dialog opens and is taken from the
	 * dialog's path field, where the folder picker also writes, when Unhide is pressed.
	 */
	private String unhideFolder;
	private EditText folderEditText;

	AppSettings settings;
	String sourcePath;
	LinearLayout menuLayout;
	RelativeLayout topBar;
	RelativeLayout bottomBar;
	ImageView slideshowButton;
	ImageView nextButton;
	ImageView menuButton;
	ImageView previousButton;
	TextView rotateView;
	TextView unhideView;
	TextView deleteView;
	TextView shareView;
	ArrayList<ImageFile> imageFiles;
	String folderName;
	/**
	 * Milliseconds between slideshow steps, resolved in readIntentData.
	 */
	int slideInterval;
	/**
	 * Set by stopSlideshow so a pending slideshow runnable stops rescheduling itself.
	 */
	boolean slideshowStopped = false;
	/**
	 * Runs the slideshow steps; stopSlideshow removes the pending one.
	 */
	final Handler slideshowHandler = new Handler(Looper.getMainLooper());
	/**
	 * True while a slideshow runs, which makes back stop the slideshow first.
	 */
	boolean slideshowActive = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installs a VM policy built with no detections enabled, replacing whatever VM policy was
		// set before.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
							 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(LayoutIds.activityFullScreenImage);
		// Order matters: readIntentData attaches a listener to bottomBar, so views must be bound
		// first. The loader then needs sourcePath and currentPosition from readIntentData.
		bindViews();
		readIntentData();
		setClickListeners();
		loadImagesAsync();
	}

	private void setClickListeners() {
		slideshowButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		rotateView.setOnClickListener(this);
		unhideView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		shareView.setOnClickListener(this);
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position,
								   float positionOffset,
								   int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			// Strips a trailing ".lock", in any case, for the title: "a.jpg.lock" shows as
			// "a.jpg". A name of exactly ".lock" is kept, because the name must be longer than the
			// suffix.
			String name = new File(imageAdapter.items.get(position).getPath()).getName();
			String itemTitle = name;
			if (name.length() > ".lock".length()) {
				if (name.substring(name.length() - ".lock".length()).equalsIgnoreCase(".lock")) {
					itemTitle = name.substring(0, name.length() - ".lock".length());
				}
			}
			toolbar.setTitle(itemTitle);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	private void bindViews() {
		toolbar = findViewById(ViewIds.toolbar);
		setSupportActionBar(toolbar);
		viewPager = findViewById(ViewIds.viewPager);
		topBar = findViewById(ViewIds.topBar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		bottomBar = findViewById(ViewIds.bottomBar);
		nextButton = findViewById(ViewIds.nextButton);
		previousButton = findViewById(ViewIds.previousButton);
		slideshowButton = findViewById(ViewIds.slideshowButton);
		menuButton = findViewById(ViewIds.menuButton);
		menuLayout = findViewById(ViewIds.menuLayout);
		rotateView = findViewById(ViewIds.rotateText);
		unhideView = findViewById(ViewIds.unhideText);
		deleteView = findViewById(ViewIds.deleteText);
		shareView = findViewById(ViewIds.shareText);
	}

	private void readIntentData() {

		settings = AppSettings.getInstance(this);
		// The setting is stored as a string. The values 2, 4, 6, 8 and 10 are taken as seconds and
		// scaled, so "6" gives 6000; the default "2", as Settings shows it, gives 2000. Any other
		// number is used as milliseconds unchanged, and a non-numeric value makes parseInt throw.
		slideInterval = Integer.parseInt(settings.getString(AppSettings.SLIDE_INTERVAL_KEY, "2"));
		if (slideInterval == 2) {
			slideInterval = 2000;
		} else if (slideInterval == 4) {
			slideInterval = 4000;
		} else if (slideInterval == 6) {
			slideInterval = 6000;
		} else if (slideInterval == 8) {
			slideInterval = 8000;
		} else if (slideInterval == 10) {
			slideInterval = 10000;
		}
		// Returning true marks every touch on the bottom bar as handled.
		bottomBar.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// getExtras must not be null here. A missing path extra falls back to
		// AppUtils.folderPath, and the folder's own name later seeds the unhide destination.
		if (getIntent().getExtras().getString("path") != null) {
			sourcePath = getIntent().getExtras().getString("path");
		} else {
			sourcePath = AppUtils.folderPath;
		}
		folderName = new File(sourcePath).getName();
		Intent i = getIntent();
		if (i != null) {
			currentPosition = i.getIntExtra("position", 0);
		} else {
			currentPosition = 0;
		}
	}

	/**
	 * Three-way toggle: an open menu is closed first. Otherwise the toolbar and bottom bar are
	 * hidden or shown together, keyed on the toolbar's visibility.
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

	public void stopSlideshow() {
		slideshowActive = false;
		slideshowStopped = true;
		slideshowHandler.removeCallbacksAndMessages(null);
		// Installs a page transformer that leaves pages unchanged.
		viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View page,
									  float position) {
			}

		});
		toolbar.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		try {
			// Back unwinds one layer at a time: stop a slideshow, restore hidden bars, close the
			// menu, and only then finish. Any exception along the way finishes instead.
			if (slideshowActive == true) {
				stopSlideshow();
			} else if (toolbar.getVisibility() == View.GONE) {
				toggleControls();
			} else if (menuLayout.getVisibility() == View.VISIBLE) {
				menuLayout.setVisibility(View.GONE);
			} else {
				finish();
			}
		} catch (Exception e) {
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The toolbar's home button follows the same layered back handling; every menu
				// item is reported as handled.
				onBackPressed();
				break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.previousButton) {
			previousImage();
		} else if (v.getId() == ViewIds.nextButton) {
			nextImage();
		} else if (v.getId() == ViewIds.slideshowButton) {
			// A slideshow can't start on the last page, since it would have nowhere to advance.
			if (viewPager.getCurrentItem() == imageAdapter.items.size() - 1) {
				AppUtils.showMessage(this, "last image");
			} else {
				menuLayout.setVisibility(View.GONE);
				startSlideshow();
			}
		} else if (v.getId() == ViewIds.menuButton) {
			if (menuLayout.getVisibility() == View.GONE) {
				menuLayout.setVisibility(View.VISIBLE);
			} else {
				menuLayout.setVisibility(View.GONE);
			}
		} else if (v.getId() == ViewIds.rotateText) {
			menuLayout.setVisibility(View.GONE);
			rotateImage();
		} else if (v.getId() == ViewIds.unhideText) {
			menuLayout.setVisibility(View.GONE);
			showUnhideDialog();
		} else if (v.getId() == ViewIds.deleteText) {
			menuLayout.setVisibility(View.GONE);
			showDeleteDialog();
		} else if (v.getId() == ViewIds.shareText) {
			menuLayout.setVisibility(View.GONE);
			shareImage();
		}
	}

	private void nextImage() {
		// ViewPager clamps the index, so stepping past either end stays on the first or last page.
		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
	}

	private void previousImage() {
		viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
	}

	private void rotateImage() {
		// The item's selected value is used as a rotation angle, cycling 0, 90, 180, 270 and back
		// to 0; any other value is left as it is.
		int rotateValue = imageAdapter.items.get(viewPager.getCurrentItem()).getRotation();
		if (rotateValue == 0) {
			imageAdapter.items.get(viewPager.getCurrentItem()).setRotation(90);
		} else if (rotateValue == 90) {
			imageAdapter.items.get(viewPager.getCurrentItem()).setRotation(180);
		} else if (rotateValue == 180) {
			imageAdapter.items.get(viewPager.getCurrentItem()).setRotation(270);
		} else if (rotateValue == 270) {
			imageAdapter.items.get(viewPager.getCurrentItem()).setRotation(0);
		}
		imageAdapter.notifyDataSetChanged();
	}

	private void setupViewPager() {
		viewPager.setAdapter(imageAdapter);
		viewPager.addOnPageChangeListener(pageChangeListener);
		viewPager.setCurrentItem(currentPosition, false);
		// This runs after loading and sorting, so currentPosition must index the sorted list; an
		// empty folder or an out-of-range position makes get throw.
		String name = new File(imageAdapter.items.get(currentPosition).getPath()).getName();
		String itemTitle = name;
		if (name.length() > ".lock".length()) {
			if (name.substring(name.length() - ".lock".length()).equalsIgnoreCase(".lock")) {
				itemTitle = name.substring(0, name.length() - ".lock".length());
			}
		}
		toolbar.setTitle(itemTitle);
	}

	private void shareImage() {
		if (AppUtils.unlockedPaths == null) {
			AppUtils.unlockedPaths = new ArrayList<String>();
		}
		String imgPath = imageAdapter.items.get(currentPosition).getPath();
		File file1 = new File(imgPath);
		String parentPath = file1.getParent();
		String name = file1.getName();
		String itemTitle = name;
		if (name.length() > ".lock".length()) {
			if (name.substring(name.length() - ".lock".length()).equalsIgnoreCase(".lock")) {
				itemTitle = name.substring(0, name.length() - ".lock".length());
			}
		}
		// Renames the file in place to its name without ".lock", for example /dir/a.jpg.lock to
		// /dir/a.jpg. The adapter item keeps the old path, which unhideImage and
		// deleteCurrentImage handle by falling back to the unsuffixed name.
		File file2 = new File(parentPath, itemTitle);
		file1.renameTo(file2);
		// Recorded in a static list so onDestroy can append ".lock" again.
		AppUtils.unlockedPaths.add(file2.getAbsolutePath());
		Uri uri = new FileUriProvider().getUri(this, file2);
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		// The chooser target gets read and write grants on the content URI.
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(shareIntent, "Share with"));
	}

	private void startSlideshow() {

		// The main thread's handler, so slideshow steps run there.
		final Handler handler = slideshowHandler;
		slideshowStopped = false;
		// Starts only while the bottom bar is visible; if a tap has hidden the bars, nothing
		// happens.
		if (bottomBar.getVisibility() == View.VISIBLE) {
			if (viewPager.getCurrentItem() == imageAdapter.items.size() - 1) {
				AppUtils.showMessage(this, "last image");
			} else {
				slideshowActive = true;
				toolbar.setVisibility(View.GONE);
				bottomBar.setVisibility(View.GONE);
				// The runnable first fires after one interval, then reposts itself after each
				// step. For example, with 4000 ms and 3 pages left, it advances at 4, 8 and 12 s.
				// On the next run at 16 s it finds the last page, ends the slideshow and restores
				// the bars.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (viewPager.getCurrentItem() == imageAdapter.items.size() - 1) {
							slideshowActive = false;
							handler.removeCallbacks(this);
							stopSlideshow();
						} else {
							// Once stopSlideshow has run, the runnable stops reposting.
							if (!slideshowStopped) {
								viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
								handler.postDelayed(this, slideInterval);
							}
						}
					}
				}, slideInterval);
			}
		}
	}

	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(FullScreenImageActivity.this,
									   StyleIds.alertDialogTheme);
		builder.setMessage("sure want to delete?");
		builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
								int which) {
				// Only the Delete choice acts; Cancel has an empty listener.
				deleteCurrentImage();
			}
		});
		builder.setNegativeButton("Cancel",
				  new DialogInterface.OnClickListener() {
					  @Override
					  public void onClick(DialogInterface dialog,
										  int which) {
					  }
				  });
		builder.show();
	}


	private void showUnhideDialog() {
		StoragePaths storagePaths = new StoragePaths();
		// The default destination is the chosen storage root plus the source folder's name, e.g.
		// root/Photos for a source ending in Photos.
		if (AppUtils.useSecondaryStorage) {
			unhideFolder = storagePaths.getExternalPath() + "/" + folderName;
		} else {
			unhideFolder = storagePaths.getInternalPath() + "/" + folderName;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(FullScreenImageActivity.this,
									   StyleIds.alertDialogTheme);
		builder.setMessage("Select the folder where you want to unhide?");
		View view = getLayoutInflater().inflate(LayoutIds.dialogUnhide, null);
		folderEditText = view.findViewById(ViewIds.folderEditText);
		ImageView folderPicker = view.findViewById(ViewIds.folderPickerButton);
		folderEditText.setText(unhideFolder);
		// Puts the cursor after the prefilled path.
		folderEditText.setSelection(folderEditText.getText().toString().length());
		builder.setView(view);
		builder.setPositiveButton("Unhide",
				  new DialogInterface.OnClickListener() {
					  @Override
					  public void onClick(DialogInterface dialog,
										  int which) {
						  unhideFolder = folderEditText.getText().toString();
						  unhideImage();
					  }
				  });
		builder.setNegativeButton("Cancel",
				  new DialogInterface.OnClickListener() {
					  @Override
					  public void onClick(DialogInterface dialog,
										  int which) {
					  }
				  });
		builder.show();
		folderPicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FolderPicker mFolderPicker = new FolderPicker();
				mFolderPicker.setCallback(new FolderPicker.FolderPickerCallback() {
					@Override
					public String onFolderSelected(String selectedFolderPath) {
						// An empty selection leaves the destination as it is; a non-empty one
						// updates both the text field and unhideFolder.
						if (!selectedFolderPath.equalsIgnoreCase("")) {
							folderEditText.setText(selectedFolderPath);
							folderEditText.setSelection(folderEditText.getText().toString().length());
							unhideFolder = selectedFolderPath;
						}
						return null;
					}
				});
				mFolderPicker.show(FullScreenImageActivity.this);
			}
		});

	}

	private void loadImagesAsync() {

		// A reused list is emptied so a reload does not duplicate entries.
		if (imageFiles == null) {
			imageFiles = new ArrayList<ImageFile>();
		} else {
			imageFiles.clear();
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(this,
									   StyleIds.progressDialogTheme);
		View mView = getLayoutInflater().inflate(LayoutIds.dialogProgress, null);
		builder.setView(mView);
		final AlertDialog progressDialog = builder.create();
		// The user can't dismiss the progress dialog; it closes only when loading finishes.
		progressDialog.setCancelable(false);
		progressDialog.show();
		ExecutorService executor = Executors.newSingleThreadExecutor();
		Handler handler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// The disk listing runs on the executor's thread; everything touching views is
				// posted back to the main looper.
				loadImageFiles();
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							if (progressDialog != null) {
								if (progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							}
						} catch (Exception e) {
						}
						try {
							if (imageFiles.size() > 1) {
								Collections.sort(imageFiles,
												 new Comparator<ImageFile>() {
													 @Override
													 public int compare(ImageFile lhs,
																		ImageFile rhs) {
														 File file1 = new File(lhs.getPath());
														 File file2 = new File(rhs.getPath());
														 // Sorts by modification time, newest first. With lhs
														 // at 100 and rhs at 200, diff is 100, so returning 1
														 // puts lhs after rhs. The long difference is reduced
														 // to its sign, since narrowing it to int could
														 // overflow.
														 long diff = file2.lastModified()
																 - file1.lastModified();
														 if (diff > 0) {
															 return 1;
														 } else if (diff == 0) {
															 return 0;
														 } else {
															 return -1;
														 }
													 }
												 });
							}
						} catch (Exception e) {
						}
						// From here the pager reads imageAdapter.items; imageFiles is emptied
						// after being handed over.
						imageAdapter = new FullScreenPagerAdapter(FullScreenImageActivity.this);
						imageAdapter.setImages(imageFiles);
						imageFiles.clear();
						setupViewPager();
					}
				});
			}
		});
		executor.shutdown();
	}

	private void loadImageFiles() {
		File sourceFolder = new File(sourcePath);
		// listFiles gives null when the path is not a readable directory, leaving the list empty.
		// Every entry is added, with no filter by file type.
		File[] sourceFiles = sourceFolder.listFiles();
		if (sourceFiles != null) {
			if (sourceFiles.length > 0) {
				for (File file : sourceFiles) {
					ImageFile image = new ImageFile(file.getAbsolutePath(), View.GONE);
					imageFiles.add(image);
				}
			}
		}
	}

	/**
	 * Swallows any failure, so the caller can't tell whether the copy happened.
	 */
	private void copyFileSafely(File source,
								File destination) {
		try {
			copyFile(source.getAbsolutePath(), destination.getAbsolutePath());
		} catch (Exception e) {
		}
	}

	public void copyFile(String in,
						 String out) throws IOException {
		InputStream fis = new FileInputStream(in);
		try {
			FileOutputStream fos = new FileOutputStream(out);
			try {
				// Copies in 1 KB chunks until read reports the end of the stream.
				byte[] buf = new byte[1024];
				int i = 0;
				while ((i = fis.read(buf)) > 0) {
					fos.write(buf, 0, i);
				}
				File file = new File(in);
				String name = file.getName();
				// Deleting the source after the copy turns it into a move.
				if (file.exists()) {
					file.delete();
				} else {
					if (name.length() > ".lock".length()) {
						if (name.substring(name.length() - ".lock".length()).equalsIgnoreCase(".lock")) {
							String name_without = name.substring(0, name.length() - ".lock".length());
							File target_file = new File(file.getParent(), name_without);
							target_file.delete();
						}
					}
				}
			} finally {
				// Each stream is closed in its own finally block, output before input, even when
				// the copy fails.
				fos.close();
			}
		} finally {
			fis.close();
		}
	}

	private void deleteCurrentImage() {
		File deleteFile = new File(imageAdapter.items.get(currentPosition).getPath());
		// A picture unlocked for sharing is deleted under its name without ".lock".
		String name = deleteFile.getName();
		if (!deleteFile.exists() && name.length() > ".lock".length()
				&& name.substring(name.length() - ".lock".length()).equalsIgnoreCase(".lock")) {
			deleteFile = new File(deleteFile.getParent(), name.substring(0, name.length() - ".lock".length()));
		}
		deleteFile.delete();
		imageAdapter.items.remove(currentPosition);
		// Scanning the removed path lets the media store drop its entry.
		MediaScannerConnection.scanFile(this,
										new String[]{deleteFile.getAbsolutePath()},
										new String[]{"image/jpeg"}, null);
		if (imageAdapter.items.size() == 0) {
			// An empty list goes through onBackPressed, which finishes unless a slideshow, hidden
			// bars or an open menu is handled first.
			onBackPressed();
		} else {
			imageAdapter.notifyDataSetChanged();
			pageChangeListener.onPageSelected(viewPager.getCurrentItem());
		}
	}

	private void unhideImage() {
		String imgPath = imageAdapter.items.get(currentPosition).getPath();
		String name = new File(imgPath).getName();
		if (name.length() > ".lock".length()) {
			if (name.substring(name.length() - ".lock".length()).equalsIgnoreCase(".lock")) {
				name = name.substring(0, name.length() - ".lock".length());
			}
		}
		File dir = new File(unhideFolder);
		if (!dir.exists()) {
			// mkdir creates only the last folder level, so the parent must already exist.
			dir.mkdir();
		}
		String destPath = dir + "/" + name;
		// Picks a free name by prefixing a counter: if a.jpg exists, it tries 1a.jpg, then 2a.jpg,
		// and so on. The 499th prefix is used without being checked.
		int i = 1;
		while (i < 500) {
			File checkFile = new File(destPath);
			if (checkFile.exists()) {
				destPath = dir + "/" + i + name;
				i++;
			} else {
				break;
			}
		}
		try {
			File file1 = new File(imageAdapter.items.get(currentPosition).getPath());
			// The stored path may point at a ".lock" file already renamed for sharing; in that
			// case the unsuffixed sibling is the source.
			if (!file1.exists()) {
				String name2 = file1.getName();
				String itemTitle = name2;
				if (name2.length() > ".lock".length()) {
					if (name2.substring(name2.length() - ".lock".length()).equalsIgnoreCase(".lock")) {
						itemTitle = name2.substring(0, name2.length() - ".lock".length());
					}
				}
				file1 = new File(file1.getParent(), itemTitle);
			}
			File file2 = new File(destPath);
			try {
				FileUtils.moveFile(file1, file2);
				imageAdapter.items.remove(currentPosition);
				MediaScannerConnection.scanFile(this,
												new String[]{destPath}, null,
												new MediaScannerConnection.OnScanCompletedListener() {
													public void onScanCompleted(String path,
																				Uri uri) {
													}
												});
			} catch (Exception e) {
				// If FileUtils.moveFile throws, copyFile is tried instead, which also deletes the
				// source once the copy completes; only then does the item leave the list.
				copyFileSafely(file1, file2);
				if (!file1.exists())
					imageAdapter.items.remove(currentPosition);
				MediaScannerConnection.scanFile(this,
												new String[]{destPath}, null,
												new MediaScannerConnection.OnScanCompletedListener() {
													public void onScanCompleted(String path,
																				Uri uri) {
													}
												});
			}
			if (imageAdapter.items.size() == 0) {
				onBackPressed();
			} else {
				imageAdapter.notifyDataSetChanged();
				pageChangeListener.onPageSelected(viewPager.getCurrentItem());
			}
		} catch (Exception e) {
		}

	}

	@Override
	protected void onDestroy() {
		// Every shared file gets ".lock" appended again, e.g. /dir/a.jpg back to /dir/a.jpg.lock,
		// and then the static list is dropped. Because the list is static, this also covers paths
		// recorded by any earlier instance.
		if (AppUtils.unlockedPaths != null) {
			if (AppUtils.unlockedPaths.size() > 0) {
				for (String strPath : AppUtils.unlockedPaths) {
					File fromFile = new File(strPath);
					String parentPath = fromFile.getParent();
					String name = fromFile.getName();
					File toFile = new File(parentPath, name + ".lock");
					fromFile.renameTo(toFile);
				}
				AppUtils.unlockedPaths.clear();
				AppUtils.unlockedPaths = null;
			}
		}
		slideshowHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
