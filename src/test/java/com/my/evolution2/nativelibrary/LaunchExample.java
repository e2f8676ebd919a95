/*
 * A test helper and a demonstration run. start builds whichever activity the intent names, clicks
 * Accept on a showing alert dialog, and then polls the main looper until the activity finishes or
 * starts another, for at most about five seconds. launch follows the chain from the app's launcher
 * intent, passing each started intent back to start until none is started.
 */
package com.my.evolution2.nativelibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Starts the app as Android and a user would. */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    /** Starts the activity, accepts its dialog and waits for its work. */
    static Activity start(Intent intent) throws Exception {
        // The class comes from the intent's component; asSubclass throws at once if the class is
        // not an Activity.
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog left from an earlier start is skipped unless it is still showing.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog: " + shadowOf(dialog).getMessage() + " [Accept]");
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // The loop runs 50 rounds of 100 ms each, so background threads can finish; their posted
        // work runs only when idle() drains the main looper.
        for (int wait = 0; wait < 50; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            // peek leaves the intent in place, so callers can still take it with
            // getNextStartedActivity.
            if (activity.isFinishing() || shadowOf(activity).peekNextStartedActivity() != null) break;
            Thread.sleep(100);
        }
        return activity;
    }

    @Test
    public void launch() throws Exception {
        // Logs recorded so far are printed first, and later ones go straight to standard output.
        ShadowLog.getLogs().forEach(log -> System.out.println(log.tag + ": " + log.msg));
        ShadowLog.stream = System.out;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The loop ends once an activity starts nothing, such as the downloader stub, which only
        // finishes.
        while (intent != null) {
            System.out.println("== " + intent.getComponent().getClassName());
            intent = shadowOf(start(intent)).getNextStartedActivity();
        }
        System.out.println("== no activity started");
    }
}
