/*
 * Drives the main screen's mine tab under Robolectric and checks three things: the logged-in
 * coach's profile fills the tab and becomes the RongIM current user, an avatar picked from the
 * album and cropped comes back to the tab and stays on the server, and logout is refused while the
 * float window shows. mineTab logs in and switches to the tab. mine finds the tab's view once the
 * looper has idled. PasswordTest reuses mineTab, and picture writes the small PNG files handed
 * back as fake picker and cropper results.
 */
package com.alvolio.build.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.view.View;
import android.widget.ListView;

import com.alvolio.build.AppTest;
import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.R;
import com.alvolio.build.model.response.LiveRoomDetailContent;
import com.alvolio.build.ui.login.LoginActivity;
import com.alvolio.build.ui.main.MainActivity;
import com.alvolio.build.ui.main.fragments.MineFragment;
import com.alvolio.build.ui.pic.PictureDetailsActivity;
import com.alvolio.build.utils.AvatarUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.view.MainBottomTabGroupView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/** The mine tab: user info, avatar change, logout. */
public class MineTest extends AppTest {
    /**
     * The Robolectric application is used to peek started activities, grant permissions and read
     * preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Logs in as coach 1001 and opens the mine tab of the main screen; gives the tab's view. */
    static View mineTab(AppTest test) throws Exception {
        test.loginAs("13800000001", "abc123");
        // Login comes first so MainActivity opens with a session; the tab group's child at index 3
        // is then clicked to switch to the mine tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainBottomTabGroupView) main.findViewById(R.id.tab_group)).getChildAt(3).performClick();
        View mine = mine(main);
        // Waits until the user-name text is non-empty, so callers only read or tap the tab after
        // the profile has filled it.
        until("user info", () -> screen(mine.findViewById(R.id.tv_user_name)).length() > 0);
        return mine;
    }

    /**
     * Idles the main looper so the fragment work queued by the tab click runs, then returns the
     * view of the first MineFragment in the support fragment manager; throws AssertionError when
     * none is attached.
     */
    static View mine(MainActivity main) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no mine tab");
    }


    /**
     * Every expected profile string, including the phone and the version label, must appear in the
     * tab text; RongContext must then report user 1001 with the same display name as the tab.
     */
    @Test
    public void mineShowsTheUserAndMakesItTheImUser() throws Exception {
        View mine = mineTab(this);
        String shown = screen(mine);
        for (String text : new String[]{"王建国", "男", "高级建构师", "13800000001", "版本号:"}) {
            assertTrue(shown, shown.contains(text));
        }
        ImageView head = mine.findViewById(R.id.cir_user_head);
        // Waits for a BitmapDrawable specifically, meaning a decoded bitmap has been set on the
        // head view.
        until("avatar", () -> head.getDrawable() instanceof BitmapDrawable);
        assertEquals("1001", RongContext.getInstance().getCurrentUserInfo().getUserId());
        assertEquals("王建国", RongContext.getInstance().getCurrentUserInfo().getName());
    }

    @Test
    public void avatarChangesByAlbumAndShowsOnReturn() throws Exception {
        View mine = mineTab(this);
        MainActivity main = (MainActivity) mine.getContext();
        tap(mine.findViewById(R.id.cir_user_head));
        // Peeked rather than taken, so started() on the next line still finds it; the same intent
        // is kept to replay the result into MainActivity later.
        Intent open = shadowOf(app).peekNextStartedActivity();
        PictureDetailsActivity pic = started(PictureDetailsActivity.class);
        assertTrue(open.getStringExtra(PrefKey.IMG_URL.name()).endsWith("/files/image/avatar.png"));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(pic.findViewById(R.id.tool_right_lay));
        ListView options = latestPopup().getContentView().findViewById(R.id.lv_select_list);
        // Position 1 of the popup list is the album choice, as the ACTION_PICK check below
        // confirms.
        options.performItemClick(null, 1, 1);
        // The host's album hands back a picture, then its cropper writes the cropped one.
        ShadowActivity.IntentForResult pick = shadowOf(pic).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // picture() writes an 8x8 PNG into the cache dir, and its file URI is handed back as the
        // pick result, which leads the screen to start the CROP action.
        File picked = picture(new File(app.getCacheDir(), "picked.png"));
        shadowOf(pic).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(pic).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The cropped picture is written to AvatarUtils.cropFile before the crop result, an empty
        // RESULT_OK intent, is delivered.
        picture(AvatarUtils.cropFile);
        shadowOf(pic).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The picture screen reports the uploaded image by setting result code 101 with the new
        // URL under IMG_URL; the test waits for that code.
        until("upload", () -> shadowOf(pic).getResultCode() == 101);
        String url = shadowOf(pic).getResultIntent().getStringExtra(PrefKey.IMG_URL.name());
        assertTrue(url, url.contains("/files/image/"));

        tap(pic.findViewById(R.id.tool_left_lay));
        assertTrue(pic.isFinishing());
        ImageView head = mine.findViewById(R.id.cir_user_head);
        // The head image is cleared so the later BitmapDrawable check can only pass by loading the
        // new picture.
        head.setImageDrawable(null);
        // Delivers the picture screen's result to MainActivity under the original start intent, as
        // a return would; the RongIM cache for 1001 must then hold the uploaded URL as portrait.
        shadowOf(main).receiveResult(open, 101, shadowOf(pic).getResultIntent());
        assertEquals(url, RongContext.getInstance().getUserInfoFromCache("1001").getPortraitUri().toString());
        until("new avatar", () -> head.getDrawable() instanceof BitmapDrawable);
        // The server keeps it: a fresh mine tab shows the same picture.
        RongIM.getInstance().setCurrentUserInfo(new UserInfo("1001", "", Uri.EMPTY));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainBottomTabGroupView) again.findViewById(R.id.tab_group)).getChildAt(3).performClick();
        until("reload", () -> url.equals(RongContext.getInstance().getCurrentUserInfo().getPortraitUri().toString()));
    }

    /**
     * Logout first meets the float window and is refused with a toast while IS_LOGIN stays true;
     * once the window is dismissed, logout clears IS_LOGIN and RONG_TOKEN, starts LoginActivity
     * and finishes MainActivity.
     */
    @Test
    public void logoutIsRefusedDuringALiveThenReturnsToLogin() throws Exception {
        View mine = mineTab(this);
        // Waits for a non-empty IM token so the later check that logout empties it means
        // something.
        until("IM token", () -> !"".equals(PreferenceUtils.get(app, PrefKey.RONG_TOKEN.name(), "")));
        // An empty LiveRoomDetailContent is enough to show the float window that makes logout
        // refuse.
        FloatWindowManager.getInstance().show(app, new LiveRoomDetailContent());
        tap(mine.findViewById(R.id.btn_login_out));
        assertEquals("正在直播中", ShadowToast.getTextOfLatestToast());
        assertTrue((boolean) PreferenceUtils.get(app, PrefKey.IS_LOGIN.name(), false));

        FloatWindowManager.getInstance().dismiss(app);
        tap(mine.findViewById(R.id.btn_login_out));
        assertFalse((boolean) PreferenceUtils.get(app, PrefKey.IS_LOGIN.name(), false));
        assertEquals("", PreferenceUtils.get(app, PrefKey.RONG_TOKEN.name(), ""));
        started(LoginActivity.class);
        assertTrue(((Activity) mine.getContext()).isFinishing());
    }


    /**
     * Writes a blank 8x8 ARGB_8888 bitmap to the file as PNG (the quality value of 100 has no
     * effect on lossless PNG), closes the stream by try-with-resources, and returns the same file.
     */
    static File picture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
