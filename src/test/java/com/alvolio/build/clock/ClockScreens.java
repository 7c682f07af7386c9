package com.alvolio.build.clock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alvolio.build.AppTest;
import com.alvolio.build.R;
import com.alvolio.build.ui.msg.ClockListActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Helpers of the clock-in tests: the list of group g1 as coach 1001, taps by the text shown. */
public abstract class ClockScreens extends AppTest {

    ClockListActivity openList() throws Exception {
        loginAs("13800000001", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClockListActivity.class).putExtra("groupId", "g1");
        ClockListActivity list = Robolectric.buildActivity(ClockListActivity.class, intent).setup().get();
        until("clock list", () -> shows(list, "每日阅读打卡"));
        return list;
    }

    static boolean shows(Activity activity, String text) {
        return screen(activity.getWindow().getDecorView()).contains(text);
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the nearest clickable view around the text shown. */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps a view the way a user would: after the frame of the last tap (ButterKnife drops taps within one). */
    static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    /** Picks an entry of the bottom list popup (PopupWindowManager) that is showing. */
    static void pickPopup(Activity activity, int position) {
        ListView list = latestPopup().getContentView().findViewById(R.id.lv_select_list);
        list.performItemClick(null, position, position);
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Taps the add tile and returns a file from the picker as the host would. */
    static void pick(Activity activity, int requestCode, String name) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tile(activity, tiles(activity) - 1).findViewById(R.id.iv_img).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals(requestCode, request.requestCode);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes("UTF-8"));
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The media tile at a position, once the grid has been laid out. */
    static View tile(Activity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(R.id.rv_pic_content)).getChildAt(position);
    }

    static int tiles(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rv_pic_content)).getChildCount();
    }
}
