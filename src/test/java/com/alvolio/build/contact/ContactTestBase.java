package com.alvolio.build.contact;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvolio.build.AppTest;
import com.alvolio.build.FloatWindow.FloatWindowManager;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;



/** Helpers of the contact and student tests: rows of a list by their text, the intent started last. */
abstract class ContactTestBase extends AppTest {


    @After
    public void hideFloatWindow() {
        FloatWindowManager.getInstance().hide(RuntimeEnvironment.getApplication());
    }


    /** Shows a fragment that no screen of the app hosts, in a plain activity. */
    static <T extends Fragment> T host(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The texts of every row of a list, laid out in full. */
    static String rows(RecyclerView list) {
        layout(list);
        return screen(list);
    }

    /** Clicks the view with the id (the row itself when 0) in the first row showing the text. */
    static void click(RecyclerView list, String text, int id) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (screen(row).contains(text)) {
                (id == 0 ? row : row.findViewById(id)).performClick();
                return;
            }
        }
        throw new AssertionError("no row with " + text + " in\n" + screen(list));
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /** The intent of the screen the app started last, without starting it. */
    static Intent next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen started");
        }
        return intent;
    }


    static String screenOf(Intent intent) {
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : android.net.Uri.decode(String.valueOf(intent.getData()));
    }
}
