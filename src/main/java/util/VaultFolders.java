package util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.priveno.compassvault.R;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * What the image, audio and video folder screens do alike with a vault folder: make a new one and
 * unhide a whole one.
 */
public class VaultFolders {

    /**
     * Asks for a name and makes that folder under rootPath, then runs onCreated; an empty name is
     * ignored and a taken one refused.
     */
    public static void showNewFolderDialog(final Activity activity, final String rootPath, final Runnable onCreated) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_rename_item, null);
        final EditText nameInput = view.findViewById(R.id.rename);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogTheme);
        builder.setTitle("New folder");
        builder.setView(view);
        builder.setPositiveButton("create", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = nameInput.getText().toString().trim();
                if (name.equals("")) {
                    return;
                }
                File folder = new File(rootPath, name);
                if (folder.exists()) {
                    AppUtils.showToast(activity, "folder already exists");
                } else if (folder.mkdirs()) {
                    onCreated.run();
                }
            }
        });
        builder.setNegativeButton("cancel", null);
        builder.show();
    }

    /**
     * Moves every file of the folder to targetPath without its ".lock" suffix, then removes the
     * emptied folder. A taken name gets a numeric prefix, as UnhideTask does. The new paths are
     * handed to the media scanner.
     */
    public static void unhideFolder(Context context, String folderPath, String targetPath) {
        File target = new File(targetPath);
        target.mkdirs();
        ArrayList<String> moved = new ArrayList<>();
        File[] files = new File(folderPath).listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (name.length() > 5 && name.substring(name.length() - 5).equalsIgnoreCase(".lock")) {
                    name = name.substring(0, name.length() - 5);
                }
                File dest = new File(target, name);
                for (int i = 1; i < 500 && dest.exists(); i++) {
                    dest = new File(target, i + name);
                }
                try {
                    FileUtils.moveFile(file, dest);
                    moved.add(dest.getAbsolutePath());
                } catch (IOException ignored) {
                }
            }
        }
        new File(folderPath).delete();
        MediaScannerConnection.scanFile(context.getApplicationContext(), moved.toArray(new String[0]), null, null);
    }
}
