/*
 * Lets the user replace the real four-character passcode stored in AppSettings. onCreate binds the
 * views before showCurrentPasscode, which reads the stored value and also assigns the prefs field.
 * savePasscode needs that field, and setListeners only wires the save button after it is set. A
 * save runs a chain of checks and writes the new value only when all of them pass.
 */
package com.priveno.compassvault;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import util.AppSettings;
import util.AppUtils;

public class ChangePasscodeActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    EditText passcodeInput;
    EditText confirmInput;
    Button    saveButton;
    TextView currentPasscodeText;
    AppSettings prefs;


    /**
     * Besides filling the label, this assigns prefs, so it must run before any save click reaches
     * savePasscode.
     */
    private void showCurrentPasscode(){
        prefs = AppSettings.getInstance(this);
        String passcode  = prefs.getString(AppSettings.KEY_PASSCODE,"");
        // When no passcode is stored, the default is an empty string, and the label is hidden
        // instead of showing a blank value.
        if(!passcode.equalsIgnoreCase("")){
            currentPasscodeText.setText("Current passcode: "+passcode);
        }else {
            currentPasscodeText.setVisibility(View.GONE);
        }
        passcodeInput.requestFocus();
    }
    private void bindViews(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        passcodeInput = findViewById(R.id.new_passcode_input);
        confirmInput  = findViewById(R.id.confirm_passcode_input);
        saveButton    = findViewById(R.id.save_button);
        currentPasscodeText = findViewById(R.id.current_passcode);


    }

    /**
     * Checks run in a fixed order, and the first one that fails shows its message and saves
     * nothing: new input not empty, confirm not empty, both exactly 4 characters after trimming,
     * equal ignoring case, then different from the fake passcode. For example, "12" and "12" stop
     * at the length check, while "1234" and "1235" stop at the match check.
     */
    private void savePasscode(){

        if(!passcodeInput.getText().toString().trim().isEmpty()){
            if(!confirmInput.getText().toString().trim().isEmpty()){
                if(passcodeInput.getText().toString().trim().length() == 4  && confirmInput.getText().toString().trim().length() == 4  ){
                    if(passcodeInput.getText().toString().trim().equalsIgnoreCase(confirmInput.getText().toString().trim())){
                        //save passcode and close activity
                        String fakePasscode = prefs.getString(AppSettings.KEY_FAKE_PASSCODE,"null");
                        // Rejecting a value equal to the fake passcode keeps the two distinct,
                        // because LoginActivity compares the real passcode first and would never
                        // reach fake mode if they were equal.
                        if(passcodeInput.getText().toString().trim().equals(fakePasscode)){
                            AppUtils.showMessage(this,"Real and Fake passcode are same");
                        }else {
                            prefs.putString(AppSettings.KEY_PASSCODE,passcodeInput.getText().toString().trim());
                            AppUtils.showMessage(this,"Passcode changed");
                            // Closes the screen once the new passcode is stored.
                            onBackPressed();
                        }

                    }else {
                        AppUtils.showMessage(this,"Passcodes not match");
                    }
                }else {
                    AppUtils.showMessage(this,"Please enter 4 digit passcode");
                }
            }else {
                AppUtils.showMessage(this,"Please enter Confirm passcode");
            }
        }else {
            AppUtils.showMessage(this,"Please enter New passcode");
        }
    }
    private void setListeners(){
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id  = v.getId();
        if(id == R.id.save_button){
            savePasscode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_passcode);
        bindViews();
        showCurrentPasscode();
        setListeners();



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
