/*
 * Gives every screen that extends it a receiver for the system "close system dialogs" broadcast.
 * Each activity registers its own receiver in onCreate and unregisters it in onDestroy, so the
 * registration lasts as long as that activity. When the broadcast's reason is the home key or
 * recent apps, the receiver clears the four shared session flags in AppUtils and ends the whole
 * task. Leaving the app by either key therefore drops any unlocked vault state.
 */
package com.priveno.compassvault;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import util.AppUtils;

public class BaseActivity extends AppCompatActivity {

    HomeKeyReceiver homeKeyReceiver;
    IntentFilter closeDialogFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeKeyReceiver =new HomeKeyReceiver();
        closeDialogFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API O and above the export flag is passed so the receiver can accept this
            // broadcast from the system; older versions use the two-argument overload.
            registerReceiver(homeKeyReceiver, closeDialogFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(homeKeyReceiver, closeDialogFilter);
        }
    }


    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered; catching it keeps
        // super.onDestroy running in every case.
        try {
            unregisterReceiver(homeKeyReceiver);
        }catch (Exception e){

        }

        super.onDestroy();
    }

    /**
     * Inner, non-static class so it can call the enclosing activity's finishAndRemoveTask.
     */
    class HomeKeyReceiver extends BroadcastReceiver {
        final String reasonKey = "reason";
        final String homeReason = "homekey";
        final String recentReason = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(reasonKey);

                // The reason extra may be missing; with no reason, or any other reason, nothing
                // happens.
                if (reason != null) {

                    if (reason.equals(homeReason) || reason.equals(recentReason)) {
                        //pressed home or recent key
                        AppUtils.isSessionOpen =false;
                        AppUtils.isRealVault =false;
                        AppUtils.isFakeVault=false;
                        AppUtils.isVaultUnlocked=false;
                        // Removes the activity's task from the recents list as well, not only this
                        // one screen.
                        finishAndRemoveTask();


                    }
                }
            }
        }
    }

}
