/*
 * Gate that requires storage access before the compass screen. On Android R and above this means
 * all-files access, checked with Environment.isExternalStorageManager and granted in a system
 * settings page. Below R it means the WRITE_EXTERNAL_STORAGE runtime permission, requested through
 * StoragePermissionRequester. Access is checked at creation, when the grant button is pressed and
 * in the permission result, and on resume for R and above; when it is found, CompassActivity
 * starts and this screen finishes. If the runtime permission is denied without a rationale, a
 * dialog sends the user to the app's details page in settings.
 */
package com.priveno.compassvault;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import util.StoragePermissionRequester;

public class PermissionActivity extends BaseActivity implements View.OnClickListener {

    Button grantButton;
    /**
     * Called from onCreate so users who already granted access move straight on. finish does not
     * stop the rest of onCreate, so setListener still runs afterwards.
     */
    private void skipIfGranted(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                startActivity(new Intent(PermissionActivity.this,CompassActivity.class));
                finish();
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                startActivity(new Intent(PermissionActivity.this,CompassActivity.class));
                finish();
            }
        }

    }

    /**
     * Explains all-files access; Allow sends the user to the system page that grants it.
     */
    private void showAllFilesDialog(){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PermissionActivity.this, R.style.DialogTheme);


        alertDialogBuilder.setTitle("Necessary Permission");
        alertDialogBuilder.setMessage("As per google system api upgrade, you need to authorize the permission to  ACCESS TO ALL FILES." +
                " Permission required for hiding and managing your hidden files, no other use of this permission.");



        alertDialogBuilder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = null;
                try {

                    // First tries the page for this app only, using a package URI; if that launch
                    // throws, the catch opens the general all-files access settings list instead.
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
                    startActivity(intent);
                } catch (Exception ex) {
                    intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    startActivity(intent);
                }
            }
        });

        // A null listener means cancel only dismisses the dialog.
        alertDialogBuilder.setNegativeButton("cancel",null);
        alertDialogBuilder.show();
    }

   private void showSettingsDialog(){
       AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PermissionActivity.this, R.style.DialogTheme);

       alertDialogBuilder.setMessage("Without storage permission app can not work properly. Allow storage permission from your phone setting.");

       alertDialogBuilder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {

           @Override
           public void onClick(DialogInterface dialogInterface, int i) {
               openAppSettings();

           }
       });
       alertDialogBuilder.setNegativeButton("cancel",null);
       alertDialogBuilder.show();


   }
   private void showStorageDialog(){
       AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PermissionActivity.this, R.style.DialogTheme);


       alertDialogBuilder.setTitle("Storage Permission");
       alertDialogBuilder.setMessage("Allow storage permission for manage hidden files");



       alertDialogBuilder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {

           @Override
           public void onClick(DialogInterface dialogInterface, int i) {

               // The request itself is delegated; onRequestPermissionsResult below reacts only to
               // request code 123.
               new StoragePermissionRequester(PermissionActivity.this).request();


           }
       });

       alertDialogBuilder.setNegativeButton("cancel",null);
       alertDialogBuilder.show();
   }

   private void bindViews(){
       grantButton = findViewById(R.id.grant_per_button);

   }
   /**
    * Opens this app's details page in settings as a new task, then finishAndRemoveTask ends this
    * screen and its task right after the launch.
    */
   private void openAppSettings() {
       Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
               Uri.parse("package:" + getPackageName()));
       intent.addCategory(Intent.CATEGORY_DEFAULT);
       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       startActivityForResult(intent, 1112);
       finishAndRemoveTask();



   }

   private void setListener(){

       grantButton.setOnClickListener(this);

   }


    @Override
    public void onClick(View v) {
        int id  = v.getId();
        if(id == R.id.grant_per_button){

            // Same version split as skipIfGranted. When access is still missing, it shows the
            // dialog that matches the platform: all-files settings on R and above, the runtime
            // request below R.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    startActivity(new Intent(PermissionActivity.this,CompassActivity.class));
                    finish();
                } else {
                    showAllFilesDialog();
                }
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {

                    startActivity(new Intent(PermissionActivity.this,CompassActivity.class));
                    finish();
                }else {
                    showStorageDialog();

                }
            }


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        bindViews();
        skipIfGranted();
        setListener();





    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 123 is handled; every call still reaches super at the end.
        if(requestCode ==123){

            // Decides from the current permission state rather than from grantResults.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                startActivity(new Intent(PermissionActivity.this,CompassActivity.class));
                finish();
            }
            else {

               // "don't ask again" was chosen, so only the system settings can grant it
               if(!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                   showSettingsDialog();
               }
            }

        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Needed on R and above because all-files access is granted in a separate settings page,
        // and the user comes back here through onResume rather than through a permission callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                startActivity(new Intent(PermissionActivity.this,CompassActivity.class));
                finish();
            }
        }
    }
}
