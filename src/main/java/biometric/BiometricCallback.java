package biometric;

import androidx.biometric.BiometricPrompt;

/**
 * What BiometricHelper reports back to the screen that started the prompt.
 */
public interface BiometricCallback {

    void onSdkVersionNotSupported();

    void onBiometricAuthenticationNotSupported();

    void onAuthenticationSuccessful(BiometricPrompt.AuthenticationResult result);

    void onAuthenticationFailed();

    void onAuthenticationError(int errorCode, CharSequence errString);

    void onAuthenticationCancelled();
}
