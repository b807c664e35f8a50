/*
 * Checks, in order, that the OS level and the device's weak-biometric support allow a prompt, then
 * shows BiometricPrompt and forwards its outcome to the BiometricCallback given at construction.
 * Each failed check reports once and returns without building a prompt. The prompt field links
 * start() and stop(), so stop() can only cancel a prompt that start() actually built.
 */
package biometric;

import android.os.Build;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * Shows androidx's BiometricPrompt over a screen and passes its outcome to a BiometricCallback.
 */
public class BiometricHelper {

    FragmentActivity activity;
    BiometricCallback callback;
    BiometricPrompt prompt;

    public BiometricHelper(FragmentActivity activity, BiometricCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void start() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onSdkVersionNotSupported();
            return;
        }
        // BIOMETRIC_WEAK accepts weak or strong biometrics; any answer other than
        // BIOMETRIC_SUCCESS, such as no hardware or nothing enrolled, is reported as unsupported.
        if (BiometricManager.from(activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                != BiometricManager.BIOMETRIC_SUCCESS) {
            callback.onBiometricAuthenticationNotSupported();
            return;
        }
        // A new prompt replaces the field on every start, so stop() reaches only the latest one;
        // results arrive on the main thread through the main executor.
        prompt = new BiometricPrompt(activity, ContextCompat.getMainExecutor(activity),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        callback.onAuthenticationSuccessful(result);
                    }

                    // A rejected attempt, such as an unrecognised finger, leaves the prompt open
                    // for another try, so the screen should not treat it as final.
                    @Override
                    public void onAuthenticationFailed() {
                        callback.onAuthenticationFailed();
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        // The "Use passcode" button, a user dismissal and a system cancel all
                        // become onAuthenticationCancelled; every other code goes to
                        // onAuthenticationError with its message.
                        if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON
                                || errorCode == BiometricPrompt.ERROR_USER_CANCELED
                                || errorCode == BiometricPrompt.ERROR_CANCELED) {
                            callback.onAuthenticationCancelled();
                        } else {
                            callback.onAuthenticationError(errorCode, errString);
                        }
                    }
                });
        // With only biometrics allowed, the builder needs a negative button text; tapping that
        // button ends in ERROR_NEGATIVE_BUTTON above.
        prompt.authenticate(new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Unlock")
                .setSubtitle("Touch the fingerprint sensor")
                .setNegativeButtonText("Use passcode")
                .build());
    }

    /**
     * Does nothing before start() or after a failed check, because prompt is still null then.
     */
    public void stop() {
        if (prompt != null) {
            prompt.cancelAuthentication();
        }
    }
}
