package com.alvolio.build.lesson;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.alvolio.build.AppTest;
import com.alvolio.build.R;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Helpers of the homework and lesson tests. */
abstract class LessonBase extends AppTest {

    /** Lets the posted frames run, so lists lay out their rows. */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Taps a view once the click debouncing of the last tap has ended. */
    static void tap(View view) {
        frame();
        view.performClick();
    }

    /** The texts of a list's data rows (not header, footer or empty view), one row a line. */
    static String rows(RecyclerView list) {
        frame();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() > -1000) out.append(screen(list.getChildAt(i)).trim().replace('\n', ' ')).append('\n');
        }
        return out.toString();
    }

    /** Taps the first row of a list that shows the text. */
    static void tapRow(RecyclerView list, String text) {
        frame();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screen(list.getChildAt(i)).replace('\n', ' ').contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row with " + text + " in\n" + rows(list));
    }

    /** Taps the row with the text in the filter popup shown last. */
    static void pick(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapRow((RecyclerView) popup.getContentView().findViewById(R.id.rv_list), text);
    }

    /** The API stand-in's store, for rows a test needs beyond the seed. */
    JsonObject store() throws Exception {
        java.lang.reflect.Field field = api.getClass().getDeclaredField("store");
        field.setAccessible(true);
        return (JsonObject) field.get(api);
    }
}
