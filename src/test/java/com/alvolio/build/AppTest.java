package com.alvolio.build;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvolio.build.api.ApiServer;
import com.alvolio.build.config.App;
import com.alvolio.build.model.base.RequestBase;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.response.RecordIdModel;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.ClickThrottle;
import com.alvolio.build.utils.GsonUtil;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.SignUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alvolio.build.ui.service.AudioPlayer2;
import com.alvolio.build.ui.service.AudioPlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Base of the app's tests: the API stand-in runs in this JVM with a fresh store for each test,
 * and the helpers wait for its answers, which arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer api;

    @Before
    public void startApi() throws Exception {
        api = ApiServer.start();
        // The activity stack is static: drop the screens of earlier tests. So is the IM
        // connection, which the server's pushes reach: each test starts disconnected.
        ActivityManager2.getInstance().removeOtherActivities(Void.class);
        RongIMClient.getInstance().logout();
        // So are ButterKnife's click debouncing and FileProvider's roots, while the host gives
        // each test new directories.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The host binds services: hand the activities the audio service that Android would create.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPlayerService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                intent.getComponent(), Robolectric.buildService(AudioPlayerService.class).create().get().onBind(intent));
    }

    /**
     * A request still on its way would reach the next test's server, which knows its key no more,
     * and a test's screens stay attached, where a late answer would lay one out: wait for the
     * answers, then take the screens down.
     */
    @After
    public void closeWindows() throws Exception {
        Field client = OkHttpUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher requests = ((OkHttpClient) client.get(OkHttpUtils.getInstance())).dispatcher();
        until("requests answered", () -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (View view : windows.getWindowViews()) {
            windows.removeView(view, true);
        }
        // The audio player outlives the test as a singleton: release it, and its receiver, as the
        // end of the app's process would.
        AudioPlayer2.get().release();
    }

    /** Logs in with a seed user the way LoginActivity does, and stores what it stores. */
    public void loginAs(String phone, String password) throws Exception {
        JsonObject data = post("/api/login", "{\"phone\":\"" + phone + "\",\"password\":\"" + password + "\"}").getAsJsonObject("data");
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.put(context, PrefKey.IS_LOGIN.name(), true);
        PreferenceUtils.put(context, PrefKey.PRIVATE_READ.name(), true);
        PreferenceUtils.put(context, PrefKey.USER_ID.name(), data.get("userId").getAsString());
        PreferenceUtils.put(context, PrefKey.USER_KEY.name(), data.get("userKey").getAsString());
    }

    /**
     * Sends a request as the app of another seed user (password abc123) would: logged in there and
     * signed with that user's key. This app stays logged in as it is. Returns the answer's data.
     */
    public JsonObject askAs(String phone, RequestBase request) throws Exception {
        JsonObject login = post("/api/login", "{\"phone\":\"" + phone + "\",\"password\":\"abc123\"}").getAsJsonObject("data");
        request.setUserId(login.get("userId").getAsString());
        String body = GsonUtil.getInstance().toJson2(request);
        JsonObject answer = post(request.getUrl() + "?sign=" + SignUtils.sign(body + ",key=" + login.get("userKey").getAsString()), body);
        if (answer.get("status").getAsInt() != 1) {
            throw new AssertionError(answer.get("message").getAsString());
        }
        return answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : null;
    }

    private JsonObject post(String path, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(api.baseUrl() + path).openConnection();
        conn.setDoOutput(true);
        conn.getOutputStream().write(body.getBytes("UTF-8"));
        return JsonParser.parseReader(new InputStreamReader(conn.getInputStream(), "UTF-8")).getAsJsonObject();
    }

    /** Connects the IM with a token, as the main screen does once it has one. */
    public static void connectIm(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    /** Sends a request as the logged-in user would and returns the answer. */
    public static ResultObjectResponse<RecordIdModel> ask(RequestBase request) {
        request.setUserId((String) PreferenceUtils.get(RuntimeEnvironment.getApplication(), PrefKey.USER_ID.name(), ""));
        final List<ResultObjectResponse<RecordIdModel>> answer = new ArrayList<>();
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<RecordIdModel>>(App.getAppContext(), "test") {
            @Override
            public void onResponse(ResultObjectResponse<RecordIdModel> response, int id) {
                answer.add(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                throw new AssertionError(e);
            }
        });
        until("answer", () -> !answer.isEmpty());
        return answer.get(0);
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A tap as a user makes it: past the app's 800 ms guard against double taps (ClickThrottle,
     * on the wall clock) and after ButterKnife's debouncing of the last tap; then lets it settle.
     */
    public static void tap(View view) {
        try {
            Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        settle();
    }

    /** Runs the main looper for a while, so that answers already on their way arrive. */
    public static void settle() {
        long end = System.currentTimeMillis() + 700;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The popup window shown last (the screens' PopupWindowManager builds them). */
    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The activity the app started last, created and resumed like the system would. */
    public static <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Every text shown on the screen, one per line. */
    public static String screen(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
