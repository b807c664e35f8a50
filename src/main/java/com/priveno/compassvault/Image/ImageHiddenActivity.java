/*
 * Shows the images stored in the folder at AppUtils.folderPath as a three-column grid and lets the
 * user select them to delete, unhide, or share. Loading, deleting and unhiding each run on a fresh
 * single-thread executor behind a non-cancelable dialog, and results come back through a
 * main-looper Handler. items is a scratch list shared with the task classes. loadFiles fills it
 * for the adapter. Delete and unhide copy adapter.files into it and remove the entries they
 * finish, and the finish runnables then hand it to the adapter and clear it. Sharing strips the
 * lock suffix from file names, and onDestroy puts it back.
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
import android.view.LayoutInflater;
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priveno.compassvault.BaseActivity;

import androidx.activity.result.contract.ActivityResultContracts;

import app.gallery.HiddenImageAdapter;
import app.gallery.ImageFile;

import com.priveno.compassvault.R;

import util.AppUtils;
import util.FileUriProvider;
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
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A selection is kept on each ImageFile as its state: View.VISIBLE marks a selected entry and
 * View.GONE an unselected one, and the tasks and the share code act only on VISIBLE entries.
 */
public class ImageHiddenActivity extends BaseActivity
{
	/**
	 * Does nothing but show a toast when no entry is selected; the actual deletion starts only
	 * from the dialog's positive button.
	 */
	private void showDeleteDialog()
	{
		if (selectedCount > 0)
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(this,R.style.MyAlertDialogTheme);
			alert.setMessage("sure want to delete?");
			alert.setPositiveButton("Delete", new  DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if (items == null)
							{
								items = new ArrayList<ImageFile>();
							}
							else
							{
								items.clear();
							}
							// Every entry is copied, selected or not, so items can be trimmed by
							// the background task while it indexes adapter.files, and what remains
							// is the new list.
							items.addAll(adapter.files);

							startDeleteTask();
						}
					});

			alert.setNegativeButton("cancel", null);

			alert.show();
		}
		else
		{
			AppUtils.showToast(this, "Select photo first");
		}
	}

	/**
	 * Number of selected entries; shown in the title, used as the progress bar maximum and as the
	 * divisor for the percent label.
	 */
	public int selectedCount = 0;
	/**
	 * Written by the delete or unhide task on its background thread and read by the progress
	 * runnables on the main thread.
	 */
	int processedCount = 0;

	/**
	 * Builds the progress dialog sized to selectedCount, then runs DeleteTask on a new
	 * single-thread executor. The Handler on the main looper lets that task post UI work back.
	 */
	private void startDeleteTask()
	{
		AlertDialog.Builder  alert1= new AlertDialog.Builder(ImageHiddenActivity.this,R.style.MyAlertDialogTheme);
		alert1.setMessage("Please wait..");
		View view = getLayoutInflater().inflate(R.layout.progress_layout, null);
		alert1.setView(view);

		final ProgressBar progressBar = view.findViewById(R.id.progressBar);
		final TextView countText = view.findViewById(R.id.progress_count);
		final TextView percentText = view.findViewById(R.id.progress_percent);

		countText.setText("0/" + selectedCount);
		percentText.setText("0%");

		progressBar.setMax(selectedCount);

		AlertDialog alert = alert1.create();

		// Kept open until DeleteFinish dismisses it, so the user cannot act on the list
		// mid-deletion.
		alert.setCancelable(false);
		alert.show();


		ExecutorService executor = Executors.newSingleThreadExecutor();
		final Handler handler = new Handler(Looper.getMainLooper());

		executor.execute(new DeleteTask(this, handler, progressBar, countText, percentText, alert));
		// The already submitted task still runs; shutdown only stops the executor from taking
		// more, so its thread ends afterwards.
		executor.shutdown();
	}

	/**
	 * Marks every entry unselected and refreshes the title and grid; the toggle in
	 * onOptionsItemSelected and onBackPressed use it.
	 */
	private void clearSelection()
	{
		for (ImageFile file : adapter.files)
		{
			file.setState(View.GONE);
			selectedCount = 0;

		}
		updateTitle();
		adapter.notifyDataSetChanged();
	}


	/**
	 * The order matters: findViews installs the toolbar that initFolder titles, and refreshList
	 * needs the recycler view and empty label found there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.image_hidden_layout);

		// A fresh builder with no detections enabled, so this replaces any VM policy set earlier
		// in the process with one that checks nothing.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		findViews();

		initFolder();

		initReserved1();

		initReserved2();

		refreshList();
	}

	/**
	 * Items are addressed by position in menu_image_hidden, so reordering that menu changes which
	 * actions show. Selection mode shows positions 0 to 3 and hides 4 and 5. Otherwise 0 to 3 are
	 * hidden, 5 is shown, and 4 only when the adapter exists and has files.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_image_hidden, menu);

		if (selectionMode)
		{
			menu.getItem(0).setVisible(true);
			menu.getItem(1).setVisible(true);
			menu.getItem(2).setVisible(true);
			menu.getItem(3).setVisible(true);
			menu.getItem(4).setVisible(false);
			menu.getItem(5).setVisible(false);
		}
		else
		{
			menu.getItem(0).setVisible(false);
			menu.getItem(1).setVisible(false);
			menu.getItem(2).setVisible(false);
			menu.getItem(3).setVisible(false);
			if (adapter != null)
			{
				if (adapter.files.size() > 0)
				{
					menu.getItem(4).setVisible(true);
				}
				else
				{
					menu.getItem(4).setVisible(false);
				}
			}
			else
			{
				menu.getItem(4).setVisible(false);
			}
			menu.getItem(5).setVisible(true);
		}

		return super.onCreateOptionsMenu(menu);
	}

	Toolbar toolbar;

	/**
	 * Created the first time refreshList completes, so it is null until then, which
	 * onCreateOptionsMenu checks.
	 */
	HiddenImageAdapter adapter;
	TextView emptyText;

	private void initReserved1()
	{


	}

	private void initReserved2()
	{

	}

	ArrayList<ImageFile> items;

	/**
	 * Runs on the loader's background thread and adds one unselected entry per directory entry,
	 * with no filter by type; listFiles gives null for a missing or unreadable folder, which adds
	 * nothing.
	 */
	private void loadFiles()
	{
		File dir = new File(AppUtils.folderPath);
		File[] files = dir.listFiles();
		if (files != null && files.length > 0)
		{
			for (File file : files)
			{
				ImageFile fileHolder = new ImageFile(file.getAbsolutePath(), View.GONE);
				items.add(fileHolder);
			}
		}
	}

	RecyclerView recyclerView;
	/**
	 * Registered in a field initializer, as the result API requires registration before the
	 * activity starts. Both the album picker and the full-screen viewer come back through it, and
	 * either return reloads the list.
	 */
	ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
			new ActivityResultCallback<ActivityResult>()
			{
				@Override
				public void onActivityResult(ActivityResult result)
				{
					refreshList();
				}
			});

	/**
	 * Clears items, shows a loading dialog, lists the folder off the main thread, then on the main
	 * thread sorts newest first and gives the list to the adapter. The adapter and its
	 * three-column grid are created on the first call only.
	 */
	private void refreshList()
	{
		if (items == null)
		{
			items = new ArrayList<ImageFile>();
		}
		else
		{
			items.clear();
		}


		AlertDialog.Builder alert = new AlertDialog.Builder(ImageHiddenActivity.this, R.style.MyAlertDialogTheme_Transparent);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.loading_layout, null, false);
		alert.setView(view);
		final AlertDialog progressDialog = alert.create();
		progressDialog.setCancelable(false);
		progressDialog.show();

		ExecutorService executor = Executors.newSingleThreadExecutor();
		final Handler handler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable()
				{
					@Override
					public void run()
					{
						// Do something in background

						loadFiles();

						handler.post(new Runnable()
								{
									@Override
									public void run()
									{
										try
										{
											if (progressDialog != null)
											{
												if (progressDialog.isShowing())
												{
													progressDialog.dismiss();
												}
											}
										}
										catch (Exception ex)
										{
										}

										try
										{
											// Sorting is skipped for zero or one entry, and any
											// exception from it leaves the list in folder order.
											if (items.size() > 1)
											{
												sortByDate();
											}
										}
										catch (Exception ex)
										{

										}

										if (adapter == null)
										{
											adapter = new HiddenImageAdapter(ImageHiddenActivity.this);
											adapter.setItems(items);
											recyclerView.setLayoutManager(new GridLayoutManager(ImageHiddenActivity.this, 3));
											recyclerView.setAdapter(adapter);
										}
										else
										{
											adapter.setItems(items);
										}

										// The scratch list is emptied once handed over, ready for
										// the next delete or unhide.
										items.clear();

										if (adapter.files.size() > 0)
										{
											emptyText.setVisibility(View.GONE);
										}
										else
										{
											emptyText.setVisibility(View.VISIBLE);
											emptyText.setText("Tap on (+) icon to hide images");
										}

										// Rebuilt because menu position 4 depends on whether the
										// adapter now has files.
										invalidateOptionsMenu();
									}
								});


					}
				});
		executor.shutdown();


	}

	String folderName;

	/**
	 * The intent extra "folderPath", when present, overwrites the shared AppUtils.folderPath;
	 * otherwise the value already there is used. The title is the last path segment:
	 * "/x/Vault/Trip" gives "Trip", and "/x/Vault/Trip/" gives the same, since split drops
	 * trailing empty strings.
	 */
	private void initFolder()
	{
		if (getIntent().getExtras() != null)
		{
			Intent dintent = getIntent();
			AppUtils.folderPath = dintent.getExtras().getString("folderPath");
		}

		String[] folder = AppUtils.folderPath.split("/");
		folderName = folder[folder.length - 1];
		getSupportActionBar().setTitle(folderName);
	}


	/**
	 * setSupportActionBar must run before initFolder calls getSupportActionBar.
	 */
	private void findViews()
	{
		recyclerView = findViewById(R.id.recycler_view);
		toolbar = findViewById(R.id.toolbar);
		emptyText = findViewById(R.id.empty_text);

		setSupportActionBar(toolbar);
	}

	/**
	 * Copies and then deletes the source. Any failure is swallowed; the source is still there
	 * when the move did not happen.
	 */
	final void moveFile(File source, File dest)
	{
		try
		{
			// copyFile does the delete itself once the copy completes, so no separate delete
			// follows here.
			copyFile(source.getAbsolutePath(), dest.getAbsolutePath());
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Filled with a default by showUnhideDialog, changed by the folder picker, and finally set
	 * from the text field on confirm; UnhideTask reads it on its background thread.
	 */
	String destinationPath;

	/**
	 * Newest first: with first modified at 100 and second at 200, diff is 100, so 1 is returned
	 * and first goes after second. lastModified gives 0 for a missing file, so such entries sort
	 * last.
	 */
	private void sortByDate()
	{

		Collections.sort(items, new Comparator<ImageFile>()
				{
					@Override
					public int compare(ImageFile first, ImageFile second)
					{
						if (first != null && second != null)
						{
							File f1 = new File(first.getPath());
							File f2 = new File(second.getPath());
							long diff;
							// The sign of the long difference is mapped to -1, 0 or 1 instead of
							// being cast to int, which could cut off high bits.
							diff = f2.lastModified() - f1.lastModified();

							if (diff > 0)
							{
								return 1;
							}
							else if (diff == 0)
							{
								return 0;
							}
							else
							{
								return -1;
							}
						}

						return -1;
					}
				});
	}


	StoragePaths storage;

	/**
	 * The suggested destination is the external or internal storage root, chosen by
	 * AppUtils.useSecondaryStorage, plus the folder name. The user may edit it or pick a folder
	 * through the browse icon.
	 */
	private void showUnhideDialog()
	{
		if (selectedCount > 0)
		{
			storage = new StoragePaths();
			if (AppUtils.useSecondaryStorage)
			{
				destinationPath = storage.getExternalPath() + "/" + folderName;
			}
			else
			{
				destinationPath = storage.getInternalPath() + "/" + folderName;
			}

			AlertDialog.Builder alert = new AlertDialog.Builder(ImageHiddenActivity.this, R.style.MyAlertDialogTheme);

			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.browse_directory, null, false);
			pathInput = view.findViewById(R.id.path_input);
			ImageView browseIcon = view.findViewById(R.id.browse_icon);

			pathInput.setText(destinationPath);

			// Puts the cursor after the path so it can be edited from its end.
			pathInput.setSelection(pathInput.getText().toString().length());

			alert.setView(view);

			alert.setMessage("Select the folder where you want to unhide?");

			alert.setPositiveButton("Unhide", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if (items == null)
							{
								items = new ArrayList<ImageFile>();
							}
							else
							{
								items.clear();
							}
							items.addAll(adapter.files);
							// Read when confirmed, so a manual edit made after using the picker is
							// what counts.
							destinationPath = pathInput.getText().toString();

							startUnhideTask();
						}
					});

			alert.setNegativeButton("cancel", null);


			alert.show();

			browseIcon.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							FolderPicker folderPicker = new FolderPicker();
							folderPicker.setCallback(new FolderPicker.FolderPickerCallback()
									{
										@Override
										public String onFolderSelected(String fpath)
										{
											// An empty result from the picker leaves the current
											// path in place.
											if (!fpath.equalsIgnoreCase(""))
											{
												pathInput.setText(fpath);
												pathInput.setSelection(pathInput.getText().toString().length());
												destinationPath = fpath;
											}

											return null;
										}
									});
							folderPicker.show(ImageHiddenActivity.this);
						}
					});
		}
		else
		{
			AppUtils.showToast(this, "Select photo first");
		}
	}


	EditText pathInput;

	/**
	 * Destination paths appended by UnhideTask and passed to the media scanner by scanMedia;
	 * recreated for each unhide run.
	 */
	List<String> scannedPaths;

	/**
	 * Marks every entry selected and sets the count to the list size, so a second select-all press
	 * sees them equal and clears instead.
	 */
	private void selectAll()
	{
		for (ImageFile f : adapter.files)
		{
			f.setState(View.VISIBLE);
			selectedCount = adapter.files.size();
		}
		updateTitle();
		adapter.notifyDataSetChanged();
	}


	boolean selectionMode;

	/**
	 * Called from the finish runnables and from back navigation; resets the count, restores the
	 * folder title, and rebuilds the menu for its non-selection items.
	 */
	public void exitSelectionMode()
	{
		selectedCount = 0;
		adapter.disableSelection();
		toolbar.setTitle(folderName);
		selectionMode = false;
		invalidateOptionsMenu();
	}

	/**
	 * The paths are copied out and the list cleared before the scan starts. The scanner gets no
	 * MIME types and works them out itself, and nothing is done on completion.
	 */
	final void scanMedia()
	{
		String files[] = scannedPaths.toArray(new String[scannedPaths.size()]);

		scannedPaths.clear();

		MediaScannerConnection.scanFile(getApplicationContext(),
				files,
				null,
				new MediaScannerConnection.OnScanCompletedListener()
				{
					@Override
					public void onScanCompleted(String path, Uri uri)
					{
					}
				});
	}


	/**
	 * Shares between one and ten selected images. Each file is renamed to its name without the
	 * lock suffix, and that path is recorded once in AppUtils.sharedImagePaths so onDestroy can
	 * lock it again. A URI for the unlocked file is then added to a multi-item share intent.
	 */
	private void shareSelected()
	{
		if (AppUtils.sharedImagePaths == null)
		{
			AppUtils.sharedImagePaths = new ArrayList<String>();
		}

		ArrayList<Uri> fileUris = new ArrayList<Uri>();

		if (selectedCount > 0)
		{
			// selectedCount below 11 means at most ten files per share.
			if (selectedCount < 11)
			{
				for (int i = 0; i < adapter.files.size(); i++)
				{
					if (adapter.files.get(i).getState() == View.VISIBLE)
					{
						File file = new File(adapter.files.get(i).getPath());

						String fpath = file.getParent();
						String fileName = file.getName();

						if (fileName.length() > 5)
						{
							String ext = fileName.substring(fileName.length() - 5);

							// Same five-character text as LOCK_EXT, matched case-insensitively:
							// a.jpg.lock gives a.jpg.
							if (ext.equalsIgnoreCase(".lock"))
							{
								fileName = fileName.substring(0, fileName.length() - 5);
							}
						}


						// Unlock the file for sharing; it is locked again in onDestroy
						File unlockedFile = new File(fpath, fileName);
						// If the file is already unlocked, as after an earlier share, there is
						// nothing to rename and the unlocked path is still the one used.
						file.renameTo(unlockedFile);

						if (!AppUtils.sharedImagePaths.contains(unlockedFile.getAbsolutePath()))
						{
							AppUtils.sharedImagePaths.add(unlockedFile.getAbsolutePath());
						}

						FileUriProvider fup = new FileUriProvider();
						Uri uri = fup.getUri(this, unlockedFile);

						fileUris.add(uri);
					}
				}

				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND_MULTIPLE);
				intent.setType("image/*");
				// Let the app chosen in the chooser open the shared URIs.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
				startActivity(Intent.createChooser(intent, "Share with"));
			}
			else
			{
				AppUtils.showToast(this, "You can share maximum 10 files");
			}
		}
		else
		{
			AppUtils.showToast(this, "Select photo first");
		}
	}

	/**
	 * Switches the title to the selected-of-total count and the menu to the selection actions.
	 */
	public void enterSelectionMode()
	{
		adapter.enableSelection();
		updateTitle();
		selectionMode = true;
		invalidateOptionsMenu();
	}

	/**
	 * Five characters long, which is why every suffix check elsewhere takes the last five
	 * characters of a name.
	 */
	final static String LOCK_EXT = ".lock";

	/**
	 * Launched through launcher so the list is reloaded when the viewer returns.
	 */
	public void openImage(int index, String fpath)
	{
		Intent in = new Intent(this, FullScreenImageActivity.class)
				.putExtra("position", index)
				.putExtra("path", fpath);
		launcher.launch(in);
	}

	/**
	 * For example "3/12" with three of twelve entries selected.
	 */
	public void updateTitle()
	{
		toolbar.setTitle(selectedCount + "/" + adapter.getCount());
	}

	/**
	 * Same flow as startDeleteTask with UnhideTask. scannedPaths is recreated first because the
	 * task appends to it from its own thread.
	 */
	private void startUnhideTask()
	{
		scannedPaths = new ArrayList<String>();

		AlertDialog.Builder alert = new AlertDialog.Builder(ImageHiddenActivity.this, R.style.MyAlertDialogTheme);
		alert.setMessage("Please wait..");
		View view = getLayoutInflater().inflate(R.layout.progress_layout, null);

		alert.setView(view);

		final ProgressBar progressBar = view.findViewById(R.id.progressBar);
		final TextView countText = view.findViewById(R.id.progress_count);
		final TextView percentText = view.findViewById(R.id.progress_percent);

		countText.setText("0/" + selectedCount);
		percentText.setText("0%");

		progressBar.setMax(selectedCount);

		AlertDialog dialog = alert.create();

		dialog.setCancelable(false);
		dialog.show();


		ExecutorService executor = Executors.newSingleThreadExecutor();
		final Handler handler = new Handler(Looper.getMainLooper());

		executor.execute(new UnhideTask(this, handler, progressBar, countText, percentText, dialog));
		executor.shutdown();
	}

	/**
	 * Copies in 1024-byte chunks until read reports the end. The source is deleted only after the
	 * loop finishes without throwing, while the output is still open. The nested finally blocks
	 * close the output, then the input, and the input is closed even if the output cannot be
	 * opened.
	 */
	public void copyFile(String inFile, String outFile) throws IOException
	{
		InputStream in = new FileInputStream(inFile);
		try
		{
			OutputStream out = new FileOutputStream(outFile);
			try
			{

				byte[] buffer = new byte[1024];
				int read;
				while ((read = in.read(buffer)) > 0)
				{
					out.write(buffer, 0, read);
				}

				// Once the file is moved, delete existing file
				File file = new File(inFile);
				file.delete();
			}
			finally
			{
				out.close();
			}
		}
		finally
		{
			in.close();
		}
	}

	@Override
	protected void onDestroy()
	{
		// Lock again the files that were unlocked for sharing
		if (AppUtils.sharedImagePaths != null)
		{
			if (AppUtils.sharedImagePaths.size() > 0)
			{
				for (String fpath : AppUtils.sharedImagePaths)
				{
					File file = new File(fpath);

					String parentPath = file.getParent();
					String fileName = file.getName();

					// Appends the suffix back: a.jpg becomes a.jpg.lock in the same folder.
					File lockedFile = new File(parentPath, fileName + LOCK_EXT);
					file.renameTo(lockedFile);
				}

				// The list lives on AppUtils, outside this activity, so it is emptied and dropped
				// here; shareSelected creates a new one when needed.
				AppUtils.sharedImagePaths.clear();
				AppUtils.sharedImagePaths = null;
			}
		}

		super.onDestroy();
	}

	/**
	 * Every branch falls through to the superclass call, whatever action was handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		if (id == R.id.action_add)
		{
			Intent in = new Intent(this, ImageAlbumsActivity.class);
			launcher.launch(in);
		}
		else if (id == android.R.id.home)
		{
			onBackPressed();
		}
		else if (id == R.id.action_select)
		{
			enterSelectionMode();
		}
		else if (id == R.id.action_unhide)
		{
			showUnhideDialog();
		}
		else if (id == R.id.action_delete)
		{
			showDeleteDialog();
		}
		else if (id == R.id.action_share)
		{
			shareSelected();
		}
		else if (id == R.id.action_select_all)
		{
			// Select-all toggles: when every entry is already selected it clears them all instead.
			if (selectedCount == adapter.files.size())
			{
				clearSelection();
			}
			else
			{
				selectAll();
			}
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * In selection mode, back leaves selection rather than the screen. Any exception still closes
	 * the activity, so back always has an effect.
	 */
	@Override
	public void onBackPressed()
	{
		try
		{
			if (selectionMode)
			{
				clearSelection();
				exitSelectionMode();
			}
			else
			{
				finish();
			}
		}
		catch (Exception ex)
		{
			finish();
		}
	}
}
