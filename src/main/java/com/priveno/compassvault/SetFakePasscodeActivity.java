/*
 * Lets the user set or replace the fake passcode, which makes LoginActivity open the vault in fake
 * mode. showCurrentFake loads prefs, which the save click needs, and shows either the current fake
 * value or a hint. The save click validates the input against the real passcode before storing it,
 * then closes the screen.
 */
package com.priveno.compassvault;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import util.AppSettings;
import util.AppUtils;

public class SetFakePasscodeActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    EditText fakeInput;
    Button saveButton;
    TextView currentFakeText,fakeHintText;
    AppSettings prefs;

    /**
     * Assigns prefs, so it must run before any save click. When a fake passcode is stored, its
     * value is shown and the hint hidden; otherwise the value label is hidden and the hint stays
     * visible.
     */
    private void showCurrentFake(){
        prefs = AppSettings.getInstance(this);
        String fakePasscode  = prefs.getString(AppSettings.KEY_FAKE_PASSCODE,"");
        fakeInput.requestFocus();
        if(!fakePasscode.equalsIgnoreCase("")){
            currentFakeText.setText("Current fake passcode: "+fakePasscode);
            fakeHintText.setVisibility(View.GONE);

        }else {
            currentFakeText.setVisibility(View.GONE);
        }
    }
    private void bindViews(){
        toolbar = findViewById(R.id.fake_toolbar);
        setSupportActionBar(toolbar);
        saveButton = findViewById(R.id.save_fake_button);
        fakeInput =  findViewById(R.id.fake_passcode_input);
        currentFakeText = findViewById(R.id.current_fake_passcode_text);
        fakeHintText = findViewById(R.id.fake_passcode_hint_text);

    }
    private void setListener(){
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.save_fake_button){


            // Checks run in order: trimmed text not empty, raw text at least 4 characters, then
            // different from the real passcode ignoring case. For example, "12" stops at the
            // second check, and "1234" when the real passcode is "1234" reaches the last branch.
            if(fakeInput.getText().toString().trim().length()<1){
                AppUtils.showMessage(this,"Please enter Fake passcode");
            }else if(fakeInput.getText().toString().length() < 4){
                AppUtils.showMessage(this,"Please enter 4 digit passcode");
            } else if(!prefs.getString(AppSettings.KEY_PASSCODE,"").equalsIgnoreCase(fakeInput.getText().toString())){

                // The stored value is the trimmed input; a successful save also closes the screen.
                prefs.putString(AppSettings.KEY_FAKE_PASSCODE,fakeInput.getText().toString().trim());
                AppUtils.showMessage(this,"Fake passcode set successfully");
                onBackPressed();
            }else {
                // This case uses a long toast directly instead of AppUtils.showMessage.
                Toast.makeText(this,"Fake and Real Passcode are same",Toast.LENGTH_LONG).show();
            }


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_fake_passcode);
        bindViews();
        showCurrentFake();
        setListener();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle Toolbar back arrow
        int id = item.getItemId();

        // The toolbar up arrow behaves the same as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
