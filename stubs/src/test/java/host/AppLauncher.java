/*
 * The host's part of starting the app (not a test of it): run with
 *   mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * It does what Android does on a tap on the launcher icon, under Robolectric on SDK 35: finds the
 * MAIN/LAUNCHER activity in the manifest and starts it, with the shared storage mounted and the
 * media-store stand-in registered. Storage access is granted the way a user grants it: the app's
 * grant button, its dialog's "Allow", the system's "All files access" switch turned on, and back
 * to the app. Each screen the user sees on the way is printed: its title and its visible texts.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.mountSharedStorage();
        Device.allFilesAccess(app, false); // freshly installed: the switch is off
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<Activity> screen = start(launch);
        print(screen.get());

        View grant = findButton(screen.get().getWindow().getDecorView());
        if (grant != null && !screen.get().isFinishing()) {
            System.out.println("> tap \"" + ((TextView) grant).getText() + "\"");
            grant.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            print(dialog);
            View allow = dialog.findViewById(android.R.id.button1);
            System.out.println("> tap \"" + ((TextView) allow).getText() + "\"");
            allow.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent settings = shadowOf(screen.get()).getNextStartedActivity();
            System.out.println("> system settings: " + settings.getAction() + " " + settings.getData()
                    + ": the user turns \"All files access\" on and comes back");
            Device.allFilesAccess(app, true);
            screen.pause().stop().restart().start().resume();
        }
        Intent next;
        while ((next = shadowOf(screen.get()).getNextStartedActivity()) != null && screen.get().isFinishing()) {
            screen = start(next);
            print(screen.get());
        }
    }

    @SuppressWarnings("unchecked")
    static ActivityController<Activity> start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ShadowDialog.reset();
        ActivityController<Activity> c = (ActivityController<Activity>) Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    static void print(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName() + " \"" + a.getTitle() + "\"");
        print(a.getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                print(d);
            }
        }
    }

    static void print(Dialog d) {
        System.out.println("  [dialog]");
        print(d.getWindow().getDecorView());
    }

    static void print(View root) {
        List<TextView> texts = new ArrayList<>();
        collect(root, texts);
        for (TextView t : texts) {
            if (t.getText().length() > 0) {
                System.out.println("  " + t.getText());
            }
        }
    }

    static void collect(View v, List<TextView> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static View findButton(View v) {
        if (v instanceof android.widget.Button && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View b = findButton(((ViewGroup) v).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
