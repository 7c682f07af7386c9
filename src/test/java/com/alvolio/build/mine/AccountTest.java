/*
 * Covers the account screens that talk to the server or to other apps: changing gender, sending
 * feedback with a photo, the privacy link on the splash screen, and the app update download. Each
 * screen is built directly with Robolectric, and the test answers the app's outgoing intents
 * itself. It feeds back a camera result or reads the installer intent. Files and server bytes are
 * compared where the app writes them. The update path first marks the privacy notice as read and
 * lowers the installed version code, so the splash screen offers an update.
 */
package com.alvolio.build.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvolio.build.AppTest;
import com.alvolio.build.R;
import com.alvolio.build.dialog.PrivacyTipDialog;
import com.alvolio.build.ui.feedback.FeedbackActivity;
import com.alvolio.build.ui.pic.PictureDetailsActivity;
import com.alvolio.build.ui.policy.PrivatePolicyActivity;
import com.alvolio.build.ui.resetpw.ChangeGenderActivity;
import com.alvolio.build.ui.splash.SplashActivity;
import com.alvolio.build.utils.CameraFileHolder;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

/** Gender, feedback, the privacy policy and the update download. */
public class AccountTest extends AppTest {
    /**
     * The Robolectric application, used to grant permissions, read started activities and reach
     * the package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void genderChangeIsSentAndShownOnTheMineTab() throws Exception {
        loginAs("13800000001", "abc123");
        ChangeGenderActivity gender = Robolectric.buildActivity(ChangeGenderActivity.class,
                new Intent(app, ChangeGenderActivity.class).putExtra("sex", 1)).setup().get();
        // The screen starts with sex 1, so choosing it again shows no toast.
        tap(gender.findViewById(R.id.ll_man));
        settle();
        assertNull(ShadowToast.getLatestToast());
        tap(gender.findViewById(R.id.ll_woman));
        until("saved", gender::isFinishing);
        // Picking the other gender finishes the screen with result code 2003 and sex 2 in the
        // result, and the mine tab then shows the new gender.
        assertEquals(2003, shadowOf(gender).getResultCode());
        assertEquals(2, shadowOf(gender).getResultIntent().getIntExtra("sex", 0));
        assertTrue(screen(MineTest.mineTab(this)).contains("女"));
    }

    @Test
    public void feedbackRefusesEmptyTextThenSendsTextAndAPhoto() throws Exception {
        loginAs("13800000001", "abc123");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // an interrupted permission request hands back empty results
        feedback.onRequestPermissionsResult(1, new String[0], new int[0]);
        // With no text entered, the commit button is refused with a toast.
        tap(feedback.findViewById(R.id.btn_commit));
        assertEquals("请填写问题和意见", ShadowToast.getTextOfLatestToast());

        // The camera and storage permissions are granted before the add tile is tapped, so
        // choosing the first popup option leads straight to an image capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView pics = feedback.findViewById(R.id.rv_pic_content);
        tap(tile(pics, 0));
        ListView options = latestPopup().getContentView().findViewById(R.id.lv_select_list);
        options.performItemClick(null, 0, 0);
        // The host's camera writes the photo where the app asked.
        ShadowActivity.IntentForResult camera = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A picture is put at the file the app chose for the camera before the result comes back.
        MineTest.picture(CameraFileHolder.cameraFile);
        shadowOf(feedback).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        TextView count = feedback.findViewById(R.id.tv_pic_count);
        // The count reads 1/4 once the photo is uploaded, so the screen holds at most four
        // pictures.
        until("uploaded", () -> count.getText().toString().equals("1/4"));

        // With a photo in place, the first tile previews it from its uploaded address, and the
        // preview does not allow changing it.
        tap(tile(pics, 0));
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(PictureDetailsActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra(PrefKey.IMG_URL.name()).contains("/files/image/"));
        assertFalse(preview.getBooleanExtra(PrefKey.IS_CHANGE.name(), true));

        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        // The text has 8 characters, so the counter reads 8/200.
        assertEquals("8/200", ((TextView) feedback.findViewById(R.id.tv_feedback_count)).getText().toString());
        tap(feedback.findViewById(R.id.btn_commit));
        until("sent", feedback::isFinishing);
        assertEquals("反馈成功，感谢您", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePrivacyLinkOpensThePolicyPage() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PrivacyTipDialog dialog = (PrivacyTipDialog) splash.getSupportFragmentManager().findFragmentByTag("privacy");
        TextView message = dialog.getView().findViewById(R.id.dialog_msg);
        Thread.sleep(800);
        ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)[0].onClick(message);
        PrivatePolicyActivity policy = started(PrivatePolicyActivity.class);
        WebView page = policy.findViewById(R.id.web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/html/ysxy.html"));
    }

    @Test
    public void updateDownloadsTheAppAndHandsItToTheInstaller() throws Exception {
        SplashActivity splash = updateDialog();
        // Waits until the download finishes and the installer intent has been started.
        until("download", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is looked for in the Download folder of external storage, under the last segment
        // of the intent's URI.
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/" + install.getData().getLastPathSegment());
        URL served = new URL(api.baseUrl() + "/files/app/coach.apk");
        // The saved file must match the served APK byte for byte, and the download dialog must end
        // at 100 percent.
        assertArrayEquals(served.openStream().readAllBytes(), Files.readAllBytes(apk.toPath()));
        DialogFragment download = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("download");
        assertEquals(100, ((ProgressBar) download.getView().findViewById(R.id.progress_bar)).getProgress());
    }

    /** Starts an older version and takes the offered update. */
    private SplashActivity updateDialog() throws Exception {
        // Marking the privacy notice as read keeps its dialog away, so the first fragment on the
        // splash screen is the update offer.
        PreferenceUtils.put(app, PrefKey.PRIVATE_READ.name(), true);
        // Version code 0 makes the installed app older than the server's release, so the update is
        // offered.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        until("update dialog", () -> splash.getSupportFragmentManager().getFragments().size() > 0);
        DialogFragment offer = (DialogFragment) splash.getSupportFragmentManager().getFragments().get(0);
        // The right button of the two-button dialog accepts the update.
        tap(offer.getDialog().findViewById(R.id.dialog_two_btn_right));
        return splash;
    }

    /** The picture tile at a position, laid out as the screen shows it. */
    private static View tile(RecyclerView list, int position) {
        // Unlike the rows helper, the height is capped at 1920 with AT_MOST, and the list is laid
        // out at its own measured height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // A position that has no laid-out view holder makes this lookup fail with a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_img);
    }
}
