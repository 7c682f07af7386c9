package com.alvolio.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.alvolio.build.dialog.PrivacyTipDialog;
import com.alvolio.build.dialog.update.Dialog2Btn;
import com.alvolio.build.model.UserTokenModel;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.ContactInfoRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.config.App;
import com.alvolio.build.ui.login.LoginActivity;
import com.alvolio.build.ui.main.MainActivity;
import com.alvolio.build.ui.main.fragments.ContactFragment;
import com.alvolio.build.ui.main.fragments.MainHomeWordFragment;
import com.alvolio.build.ui.main.fragments.MineFragment;
import com.alvolio.build.ui.main.fragments.MsgFragment;
import com.alvolio.build.ui.receiver.SealNotificationReceiver;
import com.alvolio.build.ui.splash.SplashActivity;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.view.MainBottomTabGroupView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Call;

/** The start: splash, privacy consent, update check, login, the main tabs, forced logout. */
public class StartTest extends AppTest {
    /**
     * The application context through which these tests read and write preferences; loginAs writes
     * through the same one.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void splashAsksConsentThenRoutesToLogin() {
        // Rotated, the splash asks again and leaves no dialog behind that no button closes.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().recreate().get();
        // settle lets the recreated splash finish its pending work, so the count below sees every
        // dialog that ends up attached.
        settle();
        assertEquals(1, splash.getSupportFragmentManager().getFragments().size());
        PrivacyTipDialog dialog = (PrivacyTipDialog) splash.getSupportFragmentManager().findFragmentByTag("privacy");
        // The right-hand button is the consent; it must store PRIVATE_READ as true before the
        // splash routes on.
        dialog.getView().findViewById(R.id.dialog_btn_right).performClick();
        assertTrue((boolean) PreferenceUtils.get(app, PrefKey.PRIVATE_READ.name(), false));
        // Routing is asynchronous, so the looper runs until a start is queued; started then checks
        // that it is LoginActivity.
        until("login", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        started(LoginActivity.class);
    }

    @Test
    public void splashRoutesToMainWhenLoggedIn() throws Exception {
        // With IS_LOGIN and the user's key stored by loginAs, the splash is expected to start
        // MainActivity instead of login.
        loginAs("13800000001", "abc123");
        Robolectric.buildActivity(SplashActivity.class).setup();
        until("main", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        started(MainActivity.class);
    }

    @Test
    public void olderVersionGetsTheUpdateDialog() throws Exception {
        // Consent is stored in advance, so the privacy dialog is not expected and the fragment
        // checked below must be the update dialog.
        PreferenceUtils.put(app, PrefKey.PRIVATE_READ.name(), true);
        // The test expects an installed version code of 0 to bring up the update dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // The version check answers asynchronously, so the looper runs until a fragment attaches.
        until("update dialog", () -> controller.get().getSupportFragmentManager().getFragments().size() > 0);
        // Rotated, the splash checks again and shows the one dialog, whose buttons answer.
        SplashActivity splash = controller.recreate().get();
        until("update dialog again", () -> splash.getSupportFragmentManager().getFragments().size() > 0);
        // This gives a duplicate dialog time to attach before the test asserts that there is just
        // one.
        settle();
        assertEquals(1, splash.getSupportFragmentManager().getFragments().size());
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().getFragments().get(0);
        assertTrue(dialog instanceof Dialog2Btn);
        // The text is read from the dialog's own window, and it must include the offered version.
        assertTrue(screen(dialog.getDialog().getWindow().getDecorView()).contains("新版本:1.0"));
        // started reads the queue without waiting, so this click must start LoginActivity before
        // it returns; no login is stored in this test.
        dialog.getDialog().findViewById(R.id.dialog_two_btn_left).performClick();
        started(LoginActivity.class);
    }

    @Test
    public void loginStoresTheUserAndOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, "13800000001", "abc123");
        login.findViewById(R.id.btn_login).performClick();
        until("main", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        started(MainActivity.class);
        assertTrue((boolean) PreferenceUtils.get(app, PrefKey.IS_LOGIN.name(), false));
        // 1001 is the id stored for seed phone 13800000001; the key's value is not fixed here, so
        // only its presence is checked.
        assertEquals("1001", PreferenceUtils.get(app, PrefKey.USER_ID.name(), ""));
        assertFalse(((String) PreferenceUtils.get(app, PrefKey.USER_KEY.name(), "")).isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndAllowsRetry() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, "13800000001", "wrong1");
        login.findViewById(R.id.btn_login).performClick();
        // The wait needs both a toast and login.flagged reading false; only then is the second
        // attempt typed and sent on the same screen.
        until("answer", () -> ShadowToast.getLatestToast() != null && !login.flagged);
        // The toast must carry the server's message text unchanged.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse((boolean) PreferenceUtils.get(app, PrefKey.IS_LOGIN.name(), false));
        type(login, "13800000001", "abc123");
        login.findViewById(R.id.btn_login).performClick();
        until("main", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        started(MainActivity.class);
    }

    @Test
    public void mainTabsSwitchAndTheImConnects() throws Exception {
        loginAs("13800000001", "abc123");
        // The login is stored before MainActivity is built, so the screen starts as that user.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainBottomTabGroupView tabs = main.findViewById(R.id.tab_group);
        settle();
        // Right after setup, the first tab's fragment must already be in the content frame.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof MainHomeWordFragment);
        Class<?>[] expected = {MainHomeWordFragment.class, MsgFragment.class, ContactFragment.class, MineFragment.class};
        // Starting at 1, each pass taps tab i and checks that its fragment shows while the
        // fragment of tab i-1 is hidden; for example, tapping child 2 must show ContactFragment
        // and hide MsgFragment.
        for (int i = 1; i < expected.length; i++) {
            tabs.getChildAt(i).performClick();
            settle();
            assertTrue(visible(main, expected[i]));
            assertFalse(visible(main, expected[i - 1]));
        }
        // The test ends once a non-empty RONG_TOKEN is stored, which the main screen must do
        // within the five-second wait.
        until("IM token", () -> !((String) PreferenceUtils.get(app, PrefKey.RONG_TOKEN.name(), "")).isEmpty());
    }

    @Test
    public void unknownKeyForcesLogout() throws Exception {
        loginAs("13800000001", "abc123");
        PreferenceUtils.put(app, PrefKey.USER_KEY.name(), "stale");
        final boolean[] answered = {false};
        ContactInfoRequest request = new ContactInfoRequest();
        request.setUserId("1001");
        request.setId("1002");
        request.setType(1);
        // The callback only records whether the status was 4001 and ignores errors, so a failed
        // call shows up as a timeout of the wait below.
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<UserTokenModel>>(app, "t") {
            @Override
            public void onResponse(ResultObjectResponse<UserTokenModel> response, int id) {
                answered[0] = response.getStatus() == 4001;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
        until("4001", () -> answered[0]);
        // After the 4001 answer, the app itself must have cleared IS_LOGIN and queued
        // LoginActivity.
        assertFalse((boolean) PreferenceUtils.get(app, PrefKey.IS_LOGIN.name(), false));
        assertNotNull(started(LoginActivity.class));
    }

    @Test
    public void aSystemNotificationClickOpensTheSplash() {
        // Sends the push-click broadcast straight to SealNotificationReceiver with a system
        // conversation as target, and expects the splash to start.
        app.sendBroadcast(new Intent("io.rong.push.intent.MESSAGE_CLICKED")
                .setClass(app, SealNotificationReceiver.class)
                .putExtra("conversationType", "system").putExtra("targetId", "system"));
        settle();
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
    }

    /**
     * Looks for the first attached fragment of the type and reports whether it is not hidden; a
     * type with no fragment yet counts as not visible.
     */
    private static boolean visible(MainActivity main, Class<?> type) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return !f.isHidden();
            }
        }
        return false;
    }

    /**
     * Only fills the two fields; the caller taps login itself.
     */
    private static void type(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
    }
}
