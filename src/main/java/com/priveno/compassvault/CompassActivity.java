/*
 * Start screen that shows a compass driven by CompassListener. bindViews hands the arrow and
 * degree text views to that listener, and it receives sensor updates only between onResume and
 * onPause. A long press on a hidden target opens signup or login, depending on whether setup is
 * done. On each resume before setup, a one-time intro dialog is shown. On each resume after setup,
 * the vault is locked and the session reset, so coming back to this screen always ends vault
 * access.
 */
package com.priveno.compassvault;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.compass.CompassListener;
import util.AppSettings;
import util.AppUtils;

public class CompassActivity extends BaseActivity implements View.OnLongClickListener {

    AppSettings prefs;
    private CompassListener compassHelper;

    private View secretTarget;
    AlertDialog.Builder dialogBuilder;
    AlertDialog introDialog;


    private void initState() {

    }
    private void bindViews(){
        // Views are written into CompassListener's fields, so compassHelper must already exist;
        // onCreate creates it just before calling bindViews.
        compassHelper.arrowView= findViewById(R.id.compass_view);
        compassHelper.degreesText = findViewById(R.id.rotation_text);

        secretTarget = findViewById(R.id.secret_target);
    }

    private void setupLongClick() {
        secretTarget.setOnLongClickListener(this);
    }

    /**
     * Overrides normal back navigation: clears the same session flags as the home-key receiver and
     * removes the whole task.
     */
    @Override
    public void onBackPressed() {
        AppUtils.isSessionOpen =false;
        AppUtils.isRealVault =false;
        AppUtils.isFakeVault=false;
        AppUtils.isVaultUnlocked=false;
        finishAndRemoveTask();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        prefs = AppSettings.getInstance(this);
        compassHelper = new CompassListener(this);
        bindViews();
        initState();
        setupLongClick();
    }



    @Override
    public boolean onLongClick(View v) {
        // a long press on the compass opens the hidden vault
        if (v.getId() == R.id.secret_target) {

            // Until setup is marked done in settings, the long press leads to signup; after that
            // it leads to login.
            if (!prefs.getBoolean(AppSettings.KEY_SETUP_DONE, false)) {
                startActivity(new Intent(this, SignupActivity.class));
            } else {


                startActivity(new Intent(this, LoginActivity.class));


            }
        }
        // Returning false reports the long press as not consumed.
        return false;
    }

    @Override
    protected void onPause() {
        // Stops sensor updates whenever the screen leaves the foreground; register in onResume
        // pairs with this.
        compassHelper.unregister();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        compassHelper.register();
        if (!prefs.getBoolean(AppSettings.KEY_SETUP_DONE, false)) {

            // The null check builds and shows the dialog only once per activity instance. After
            // dismissal it is not shown again on later resumes until the activity is recreated.
            if(introDialog== null) {


                dialogBuilder =   new AlertDialog.Builder(this, R.style.DialogTheme);

                View introView = getLayoutInflater().inflate(R.layout.intro_dialog, null);


                dialogBuilder.setView(introView);
                // Not cancelable, so the OK button is the only way to close the dialog.
                dialogBuilder.setCancelable(false);
                introDialog = dialogBuilder.create();

                Button okButton  = introView.findViewById(R.id.ok_close_button);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        introDialog.dismiss();
                    }
                });




                introDialog.show();
            }

        }else {
            AppUtils.lockVault(this);
            AppUtils.resetSession();
        }



    }


}
