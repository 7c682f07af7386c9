/*
 * Drives the app from its launcher activity through consent and login, printing the visible text
 * of each screen it reaches. show builds and resumes the activity an intent names, lets pending
 * answers arrive, then prints the activity's window and any dialog fragment that is showing. start
 * chains show calls, each time taking the activity the previous screen started. Without the phone
 * property it stops after the first screen.
 */
package com.alvolio.build;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the app's launcher activity under Robolectric with the API stand-in
 * running, and prints what each screen shows as the app moves on. With -Dphone and -Dpassword it
 * agrees to the privacy terms and logs in with them.
 * Run: mvn -q test -Dtest=StartApp [-Dphone=13800000001 -Dpassword=abc123]
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = show(launch);
        String phone = System.getProperty("phone");
        if (phone == null) {
            return;
        }
        // Clicks the right-hand button in the view of each fragment on the first screen, which is
        // how the privacy consent is given before the app moves on.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            f.getView().findViewById(R.id.dialog_btn_right).performClick();
        }
        // The next screen starts asynchronously, so the looper runs until an intent is queued;
        // peeking leaves that intent in the queue for show to take.
        until("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        activity = show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Typing and tapping happen only if the next screen has a phone field; otherwise the run
        // ends after printing that screen.
        if (activity.findViewById(R.id.edit_phone) != null) {
            ((EditText) activity.findViewById(R.id.edit_phone)).setText(phone);
            ((EditText) activity.findViewById(R.id.edit_password)).setText(System.getProperty("password", ""));
            activity.findViewById(R.id.btn_login).performClick();
            until("the main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    private static Activity show(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        System.out.println("== " + type.getSimpleName());
        System.out.print(screen(activity.getWindow().getDecorView()));
        // Dialogs draw in their own windows, outside the activity's decor view, so each
        // DialogFragment that has a dialog is printed separately.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                System.out.println("== dialog");
                System.out.print(screen(((DialogFragment) f).getDialog().getWindow().getDecorView()));
            }
        }
        return activity;
    }
}
