/*
 * Tests the password screens against the API at api.baseUrl(). ChangePwActivity and
 * ChangePasswordActivity change the password given the old one, and ResetPwActivity and
 * ResetPasswordActivity set a new one after an SMS code. Each outcome is proved with canLogin,
 * which posts a real login. Most tests log in as PHONE with abc123 and open a change screen with
 * changeIntent's extras. type fills the three password fields, and title reads the step label that
 * the reset screens switch between.
 */
package com.alvolio.build.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvolio.build.AppTest;
import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.R;
import com.alvolio.build.api.ApiServer;
import com.alvolio.build.model.response.LiveRoomDetailContent;
import com.alvolio.build.ui.login.LoginActivity;
import com.alvolio.build.ui.main.MainActivity;
import com.alvolio.build.ui.resetpw.ChangePasswordActivity;
import com.alvolio.build.ui.resetpw.ChangePwActivity;
import com.alvolio.build.ui.resetpw.ResetPasswordActivity;
import com.alvolio.build.ui.resetpw.ResetPwActivity;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** Changing the password, and resetting it by SMS code. */
public class PasswordTest extends AppTest {
    /**
     * The seed account's phone, shared by every test here; the tests that log in first start from
     * password abc123.
     */
    private static final String PHONE = "13800000001";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Enters through the mine tab, so the change screen must show the phone from that session;
     * after saving abc456, only the new password still logs in.
     */
    @Test
    public void changePasswordFromMineSavesTheNewOne() throws Exception {
        View mine = MineTest.mineTab(this);
        tap(mine.findViewById(R.id.tv_reset_passwd));
        ChangePwActivity change = started(ChangePwActivity.class);
        assertTrue(screen(change.getWindow().getDecorView()).contains(PHONE));
        type(change, "abc123", "abc456", "abc456");
        tap(change.findViewById(R.id.tool_right_txt));
        // Finishing is the success signal; the toast is read only after it.
        until("saved", change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // canLogin goes straight to the server, so this proves the change was stored, not just
        // reported.
        assertTrue(canLogin("abc456"));
        assertFalse(canLogin("abc123"));
    }

    /**
     * Save follows only local checks: a five-character old password (abc12) or mismatched new
     * fields (abc456 and abc457) keep it disabled, while wrong1 with matching fields enables it
     * because only the server knows the old password is wrong.
     */
    @Test
    public void saveEnablesOnlyWhenTheChecksPassAndAWrongOldPasswordShowsTheServerMessage() throws Exception {
        loginAs(PHONE, "abc123");
        ChangePwActivity change = Robolectric.buildActivity(ChangePwActivity.class, changeIntent(ChangePwActivity.class)).setup().get();
        View save = change.findViewById(R.id.tool_right_txt);
        assertFalse(save.isEnabled());
        type(change, "abc12", "abc456", "abc456");
        assertFalse(save.isEnabled());
        type(change, "abc123", "abc456", "abc457");
        assertFalse(save.isEnabled());
        type(change, "wrong1", "abc456", "abc456");
        assertTrue(save.isEnabled());

        EditText old = change.findViewById(R.id.et_old_password);
        // The old-password field starts masked; the eye button removes the masking, and the clear
        // button empties the field, hides itself and disables Save again.
        assertTrue(old.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(change.findViewById(R.id.iv_old_password_see));
        assertFalse(old.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(change.findViewById(R.id.iv_old_password_clear));
        assertEquals("", old.getText().toString());
        assertEquals(View.GONE, change.findViewById(R.id.iv_old_password_clear).getVisibility());
        assertFalse(save.isEnabled());

        // Retyped because clearing emptied the old field; the server's refusal arrives as a toast,
        // the screen stays open, and abc123 still logs in.
        type(change, "wrong1", "abc456", "abc456");
        tap(save);
        until("answer", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        assertTrue(canLogin("abc123"));
    }

    /**
     * The second change screen follows the same flow: wrong1 is refused by toast, then abc123 with
     * matching abc456 finishes it and the new password logs in.
     */
    @Test
    public void changePasswordActivityChangesItToo() throws Exception {
        loginAs(PHONE, "abc123");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                changeIntent(ChangePasswordActivity.class)).setup().get();
        type(change, "wrong1", "abc456", "abc456");
        tap(change.findViewById(R.id.tool_right_txt));
        until("refused", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(change, "abc123", "abc456", "abc456");
        tap(change.findViewById(R.id.tool_right_txt));
        until("saved", change::isFinishing);
        assertTrue(canLogin("abc456"));
    }

    /**
     * While the float window shows, the forget link toasts and starts nothing (the peek is null);
     * once the window is dismissed, it opens ResetPwActivity with PHONE filled in and Next already
     * enabled.
     */
    @Test
    public void forgotIsRefusedWhileTheFloatWindowShows() throws Exception {
        loginAs(PHONE, "abc123");
        ChangePwActivity change = Robolectric.buildActivity(ChangePwActivity.class, changeIntent(ChangePwActivity.class)).setup().get();
        FloatWindowManager.getInstance().show(app, new LiveRoomDetailContent());
        tap(change.findViewById(R.id.tv_forget_password));
        assertEquals("正在直播中", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedActivity());
        FloatWindowManager.getInstance().dismiss(app);
        tap(change.findViewById(R.id.tv_forget_password));
        ResetPwActivity reset = started(ResetPwActivity.class);
        assertEquals(PHONE, ((TextView) reset.findViewById(R.id.et_phone)).getText().toString());
        assertTrue(reset.findViewById(R.id.btn_next).isEnabled());
    }

    /**
     * Starts logged out on LoginActivity and runs the whole reset: request a code, enter a wrong
     * one, enter the right one, set new123, then log in with it and reach MainActivity.
     */
    @Test
    public void resetBySmsCodeFromLoginThenLogInWithTheNewPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.tv_forget_password));
        ResetPwActivity reset = started(ResetPwActivity.class);
        ((EditText) reset.findViewById(R.id.et_phone)).setText(PHONE);
        tap(reset.findViewById(R.id.btn_next));
        until("code sent", () -> title(reset).equals("验证码已发送"));
        // The countdown reads 60 or 59 depending on whether its first tick has run when the text
        // is read.
        assertTrue(screen(reset.findViewById(R.id.rl_veri)).matches("(?s).*重新发送\\((60|59)\\)秒.*"));

        // ApiServer.codeFor gives the code issued for PHONE; the wrong code is whichever of 000000
        // and 111111 differs from it, so the test never types the right one by chance.
        String code = ApiServer.codeFor(PHONE);
        ((EditText) reset.findViewById(R.id.wiv_sms)).setText(code.equals("000000") ? "111111" : "000000");
        settle();
        // After settling, the wrong code still leaves the title on the code-sent step.
        assertEquals("验证码已发送", title(reset));
        ((EditText) reset.findViewById(R.id.wiv_sms)).setText(code);
        until("verified", () -> title(reset).equals("请重新设置密码"));

        ((EditText) reset.findViewById(R.id.et_new_password)).setText("new123");
        ((EditText) reset.findViewById(R.id.et_vali_password)).setText("new123");
        tap(reset.findViewById(R.id.btn_reset));
        until("saved", reset::isFinishing);
        // The reset leaves no stored USER_ID, so the login below starts from no session.
        assertEquals("", PreferenceUtils.get(app, PrefKey.USER_ID.name(), ""));

        ((EditText) login.findViewById(R.id.edit_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.edit_password)).setText("new123");
        tap(login.findViewById(R.id.btn_login));
        // Any started activity is taken as the login's outcome; started then checks that it is
        // MainActivity.
        until("main", () -> shadowOf(app).peekNextStartedActivity() != null);
        started(MainActivity.class);
    }

    @Test
    public void codeStepRefusesUnknownPhonesAndAllowsAResendAfter60Seconds() throws Exception {
        ResetPwActivity reset = Robolectric.buildActivity(ResetPwActivity.class).setup().get();
        EditText phone = reset.findViewById(R.id.et_phone);
        // Ten digits keep Next disabled. The eleven-digit number below enables Next, but the
        // server refuses it as unregistered and the title stays on the first step.
        phone.setText("1380000000");
        assertFalse(reset.findViewById(R.id.btn_next).isEnabled());
        phone.setText("13900000000");
        tap(reset.findViewById(R.id.btn_next));
        until("refused", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("忘记密码", title(reset));

        phone.setText(PHONE);
        tap(reset.findViewById(R.id.btn_next));
        until("code sent", () -> title(reset).equals("验证码已发送"));
        TextView resend = reset.findViewById(R.id.tv_vali_code);
        assertFalse(resend.isEnabled());
        // Advancing the main looper's clock by 60 seconds runs the countdown out, leaving the bare
        // resend label; tapping it restarts the countdown and disables the button again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", resend.getText().toString());
        tap(resend);
        until("sent again", () -> !resend.isEnabled());
        assertTrue(resend.getText().toString().matches("重新发送\\((60|59)\\)秒"));
    }

    /**
     * ResetPasswordActivity is reached from ChangePasswordActivity's forget link. Next is tapped
     * with no phone typed, yet the code for PHONE is accepted. abcdef is refused with a toast
     * asking for letters and digits, while abc789 is saved and logs in.
     */
    @Test
    public void resetPasswordActivityWantsLettersAndDigits() throws Exception {
        loginAs(PHONE, "abc123");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                changeIntent(ChangePasswordActivity.class)).setup().get();
        tap(change.findViewById(R.id.tv_forget_password));
        ResetPasswordActivity reset = started(ResetPasswordActivity.class);
        tap(reset.findViewById(R.id.btn_next));
        until("code sent", () -> title(reset).equals("验证码已发送"));
        ((EditText) reset.findViewById(R.id.wiv_sms)).setText(ApiServer.codeFor(PHONE));
        until("verified", () -> title(reset).equals("请重新设置密码"));
        ((EditText) reset.findViewById(R.id.et_new_password)).setText("abcdef");
        ((EditText) reset.findViewById(R.id.et_vali_password)).setText("abcdef");
        tap(reset.findViewById(R.id.btn_reset));
        assertEquals("新密码需同时包含字母和数字", ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.et_new_password)).setText("abc789");
        ((EditText) reset.findViewById(R.id.et_vali_password)).setText("abc789");
        tap(reset.findViewById(R.id.btn_reset));
        until("saved", reset::isFinishing);
        assertTrue(canLogin("abc789"));
    }

    /**
     * Marks the intent as logged in and carries PHONE under USER_PHONE, the extras these tests
     * open the change screens with.
     */
    private Intent changeIntent(Class<? extends Activity> type) {
        return new Intent(app, type).putExtra(PrefKey.IS_LOGIN.name(), true).putExtra(PrefKey.USER_PHONE.name(), PHONE);
    }

    /**
     * Fills old, new and repeat; the repeat field here is et_veri_password, whereas the reset
     * screens use et_vali_password.
     */
    private static void type(Activity screen, String old, String password, String repeat) {
        ((EditText) screen.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_veri_password)).setText(repeat);
    }

    /**
     * Reads tv_title_tip, which the reset screens change at each step, so tests wait on it to know
     * which step is showing.
     */
    private static String title(Activity reset) {
        return ((TextView) reset.findViewById(R.id.tv_title_tip)).getText().toString();
    }

    /** Whether the stand-in takes this password for the seed user at login. */
    private boolean canLogin(String password) throws Exception {
        // setDoOutput(true) makes HttpURLConnection send a POST; the JSON body carries the phone
        // and password.
        HttpURLConnection conn = (HttpURLConnection) new URL(api.baseUrl() + "/api/login").openConnection();
        conn.setDoOutput(true);
        conn.getOutputStream().write(("{\"phone\":\"" + PHONE + "\",\"password\":\"" + password + "\"}").getBytes("UTF-8"));
        // The password is concatenated into the JSON as is, so test passwords must not contain
        // quotes; a reply containing status 1 counts as accepted.
        return new String(conn.getInputStream().readAllBytes(), "UTF-8").contains("\"status\":1");
    }
}
