package com.alvolio.build.lesson;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.alvolio.build.AppTest;
import com.alvolio.build.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** Helpers of the homework and lesson tests. */
abstract class LessonBase extends AppTest {

    /** Lets the posted frames run, so lists lay out their rows. */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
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

    /** The activity the app starts next, once its answer has come. */
    static <T extends Activity> T startedSoon(Class<T> type) {
        until(type.getSimpleName(), () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName());
        });
        return started(type);
    }

    /** The activity the screen started last for a result, taken off the list of started activities. */
    static ShadowActivity.IntentForResult forResult(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return request;
    }

    /** A model as the server sends it, e.g. model(JobModel.class, "jobId:'uj4'"). */
    static <T> T model(Class<T> type, String fields) {
        return new Gson().fromJson("{" + fields + "}", type);
    }

    /** An activity to start the screens from. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The replies of a student's job in the API stand-in's store. */
    JsonArray replies(String userJobId) {
        for (JsonElement e : store().getAsJsonArray("userJobs")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(userJobId)) {
                return e.getAsJsonObject().getAsJsonArray("replies");
            }
        }
        throw new AssertionError(userJobId);
    }

    /** The API stand-in's store, for rows a test needs beyond the seed. */
    JsonObject store() {
        try {
            java.lang.reflect.Field field = api.getClass().getDeclaredField("store");
            field.setAccessible(true);
            return (JsonObject) field.get(api);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
