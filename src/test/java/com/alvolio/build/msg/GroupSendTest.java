/*
 * Robolectric tests of the group-send helper opened from the messages tab. GroupHistoryActivity
 * lists past batches, ChooseMemberActivity picks recipients, and MultiMsgSendActivity sends text
 * or pictures through its emoticons keyboard. history() opens the helper and keeps its
 * ActivityController in a field. historyAgain() then cycles that same activity through stop and
 * restart and returns the reloaded list, so history() or a direct build must come first. Expected
 * texts rely on the seeded contacts and history: two groups and five friends, plus batches with
 * one and two recipients. The last test adds ten batches through RequestSender to check paging.
 */
package com.alvolio.build.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvolio.build.R;
import com.alvolio.build.config.App;
import com.alvolio.build.model.base.ResponseBase;
import com.alvolio.build.model.request.SendTxtRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.emoticonskeyboard.SimpleUserdefEmoticonsKeyBoard;
import com.alvolio.build.ui.main.MainActivity;
import com.alvolio.build.ui.main.fragments.MsgFragment;
import com.alvolio.build.ui.msg.ChooseMemberActivity;
import com.alvolio.build.ui.msg.GroupHistoryActivity;
import com.alvolio.build.ui.msg.HistoryMultiClearActivity;
import com.alvolio.build.ui.msg.MultiMsgSendActivity;
import com.alvolio.build.ui.pic.PictureDetailsActivity;
import com.alvolio.build.utils.PrefKey;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import okhttp3.Call;

import java.io.File;
import java.time.Duration;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The group-send helper: history, choosing members, sending text and pictures, resending, clearing. */
public class GroupSendTest extends ImTest {
    /**
     * Shared by history() and historyAgain(). The paging test assigns it directly.
     */
    private ActivityController<GroupHistoryActivity> history;

    /** The helper's history, opened from the messages tab. */
    private GroupHistoryActivity history() throws Exception {
        // Tab 1 is expected to be the messages tab holding MsgFragment.
        MainActivity main = main(1);
        fragment(main, MsgFragment.class).getView().findViewById(R.id.tv_assist).performClick();
        // The launch is only recorded by Robolectric, so its intent is checked and built into the
        // activity by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupHistoryActivity.class.getName(), intent.getComponent().getClassName());
        history = Robolectric.buildActivity(GroupHistoryActivity.class, intent).setup();
        settle();
        return history.get();
    }

    /** Comes back to the history, which reloads. */
    private String historyAgain() {
        // The full pause-to-resume cycle passes through restart, which is where the list is
        // expected to reload.
        history.pause().stop().restart().start().resume();
        settle();
        return screen(history.get().findViewById(R.id.rv_content));
    }

    private static SimpleUserdefEmoticonsKeyBoard bar(MultiMsgSendActivity send) {
        return send.findViewById(R.id.ek_bar);
    }

    /** Opens the function panel and taps one of its entries (图片, 拍照). */
    private static void function(MultiMsgSendActivity send, String name) {
        ViewGroup keyboard = bar(send);
        // Child 1 of the keyboard holds the function panel as its first child. The first child of
        // child 0 is the button that toggles it.
        ViewGroup functions = (ViewGroup) ((ViewGroup) keyboard.getChildAt(1)).getChildAt(0);
        // The toggle is tapped only while the panel is hidden, so a second call in the same test
        // does not close it.
        if (!functions.isShown()) {
            ((ViewGroup) keyboard.getChildAt(0)).getChildAt(0).performClick();
            settle();
        }
        // Entries are found by their label, such as 图片 or 拍照.
        click(functions, name);
    }

    private static File picture(String name) throws Exception {
        // The file lives in the app's cache dir, so a second call with the same name overwrites
        // it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // The PNG format is lossless and ignores the quality of 100; the 8x8 bitmap only has
            // to be a decodable image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aNewTextGoesToAllChosenContactsAndShowsInTheHistory() throws Exception {
        GroupHistoryActivity a = history();
        // The seeded newest batch went to one group.
        assertTrue(screen(a.findViewById(R.id.rv_content)).startsWith("2026-12-15 10:00\n1位收件人:\n春季二班家长群\n"));
        a.findViewById(R.id.rl_call).performClick();
        ChooseMemberActivity choose = started(ChooseMemberActivity.class);
        settle();
        // Select-all ticks all seven contacts: two groups and five friends.
        tap(choose.findViewById(R.id.tv_all));
        assertEquals("下一步(7)", ((TextView) choose.findViewById(R.id.tv_next)).getText().toString());
        tap(choose.findViewById(R.id.rl_next));
        MultiMsgSendActivity send = started(MultiMsgSendActivity.class);
        // Groups and friends are counted apart, and all names are listed in pinyin order. 春季二班
        // (chun ji er) comes before 春季一班 (chun ji yi).
        assertTrue(screen(send.getWindow().getDecorView()).contains(
                "你将发送消息给2个群聊5位朋友:\n陈一诺/春季二班家长群/春季一班家长群/刘子涵/孙浩宇/赵欣怡/周梓萱\n"));
        bar(send).getEtChat().setText("本周作业已发布");
        bar(send).getBtnSend().performClick();
        settle();
        assertEquals("发送成功", toast());
        // A successful send finishes both the send screen and the chooser.
        assertTrue(send.isFinishing());
        assertTrue(choose.isFinishing());
        // The new batch comes first, with a time line of any text. (?s).* lets the older batches
        // follow.
        assertTrue(historyAgain().matches("[^\n]+\n7位收件人:\n陈一诺/春季二班家长群/春季一班家长群/刘子涵/孙浩宇/赵欣怡/周梓萱\n本周作业已发布\n(?s).*"));
    }

    @Test
    public void choosingSearchesByPinyinAndSendsOnlyToTheTicked() throws Exception {
        GroupHistoryActivity a = history();
        a.findViewById(R.id.rl_call).performClick();
        ChooseMemberActivity choose = started(ChooseMemberActivity.class);
        settle();
        // With nothing ticked, "next" launches nothing.
        tap(choose.findViewById(R.id.rl_next));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        ((EditText) choose.findViewById(R.id.search)).setText("zhou");
        settle();
        RecyclerView list = choose.findViewById(R.id.recycler_view);
        assertEquals("Z\n周梓萱\n", screen(list));
        // The checkbox inside the first row is clicked directly; the next button's count then
        // follows the ticks.
        list.getChildAt(0).<CheckBox>findViewById(R.id.cb_select).performClick();
        assertEquals("下一步(1)", ((TextView) choose.findViewById(R.id.tv_next)).getText().toString());
        tap(choose.findViewById(R.id.rl_next));
        MultiMsgSendActivity send = started(MultiMsgSendActivity.class);
        // With no group chosen, the header names friends only and has no 个群聊 part.
        assertTrue(screen(send.getWindow().getDecorView()).contains("你将发送消息给1位朋友:\n周梓萱\n"));
        bar(send).getEtChat().setText("周末见");
        bar(send).getBtnSend().performClick();
        settle();
        assertTrue(historyAgain().matches("[^\n]+\n1位收件人:\n周梓萱\n周末见\n(?s).*"));
    }

    @Test
    public void resendSendsAnAlbumPictureToTheSameMembersAndThePictureOpens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GroupHistoryActivity a = history();
        RecyclerView rows = a.findViewById(R.id.rv_content);
        // Scrolling lays out the second batch so its row can be found among the children.
        rows.scrollToPosition(1);
        settle();
        View m1 = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Scanning the laid-out rows, the last one with two recipients is kept. If none shows,
            // m1 stays null and the next line throws.
            if (screen(rows.getChildAt(i)).contains("2位收件人:")) {
                m1 = rows.getChildAt(i);
            }
        }
        // Resend opens the sender with the batch's own recipients, shown as one group and one
        // friend.
        m1.findViewById(R.id.tv_send).performClick();
        MultiMsgSendActivity send = started(MultiMsgSendActivity.class);
        assertTrue(screen(send.getWindow().getDecorView()).contains("你将发送消息给1个群聊1位朋友:\n春季一班家长群/孙浩宇\n"));

        function(send, "图片");
        // The album entry starts a pick for a result; its result is delivered by hand with a file
        // uri.
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("album.png"))));
        settle();
        assertEquals("发送成功", toast());
        // A picture batch to the same two recipients now heads the reloaded history.
        assertTrue(historyAgain().matches("[^\n]+\n2位收件人:\n春季一班家长群/孙浩宇\n再发一条\n(?s).*"));
        // rows still belongs to the same history activity, and click() takes the first laid-out
        // row naming these recipients.
        click(rows, "春季一班家长群/孙浩宇");
        PictureDetailsActivity picture = started(PictureDetailsActivity.class);
        // The picture URL points into the server's /files/image/ path.
        assertTrue(picture.getIntent().getStringExtra(PrefKey.IMG_URL.name()).contains("/files/image/"));
        // The default given is true, so this passes only if the extra was set to false.
        assertFalse(picture.getIntent().getBooleanExtra(PrefKey.IS_CHANGE.name(), true));
    }

    @Test
    public void theCameraNeedsItsPermissionThenItsPictureIsSent() throws Exception {
        GroupHistoryActivity a = history();
        ((RecyclerView) a.findViewById(R.id.rv_content)).getChildAt(0).findViewById(R.id.tv_send).performClick();
        MultiMsgSendActivity send = started(MultiMsgSendActivity.class);
        function(send, "拍照");
        // Without the camera permission, the tap starts Robolectric's permission-request activity
        // instead of the camera.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(send).getNextStartedActivityForResult().intent.getAction());
        // The denial is delivered by hand; request code 4 must match the one the activity checks.
        send.onRequestPermissionsResult(4, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("为保证功能完整，请允许相关权限", toast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        function(send, "拍照");
        Intent camera = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = picture("photo.png");
        // The capture intent's EXTRA_OUTPUT uri is made to read back the PNG, as if the camera had
        // written it there.
        shadowOf(send.getContentResolver()).registerInputStreamSupplier(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), () -> {
            try {
                return new FileInputStream(photo);
            } catch (IOException e) {
                // A missing file fails the test instead of yielding no picture.
                throw new AssertionError(e);
            }
        });
        // Capture returns no data intent: the picture is read from the output uri.
        shadowOf(send).receiveResult(camera, Activity.RESULT_OK, null);
        settle();
        assertEquals("发送成功", toast());
        assertTrue(send.isFinishing());
    }

    @Test
    public void settingsClearTheWholeHistory() throws Exception {
        GroupHistoryActivity a = history();
        a.findViewById(R.id.title_bar).findViewById(R.id.tool_right_img).performClick();
        HistoryMultiClearActivity clear = started(HistoryMultiClearActivity.class);
        clear.findViewById(R.id.tv_clear).performClick();
        // The clear choice opens a popup list whose first option confirms.
        ListView options = latestPopup().getContentView().findViewById(R.id.lv_select_list);
        options.performItemClick(null, 0, 0);
        settle();
        assertEquals("清空成功", toast());
        // After clearing, the reloaded list shows only its empty-state text.
        assertEquals("暂无群发记录\n", historyAgain());
    }

    @Test
    public void theHistoryLoadsTenBatchesAPageAndMoreAtTheEnd() throws Exception {
        coach();
        // An array holds the sum so the anonymous callbacks can add to it.
        int[] answered = {0};
        for (int i = 1; i <= 10; i++) {
            SendTxtRequest request = new SendTxtRequest();
            request.setUserId("1001");
            request.setSendMemberIds("2001");
            request.setContent("通知" + i);
            RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResponseBase>(App.getAppContext(), "t") {
                @Override
                public void onResponse(ResponseBase response, int id) {
                    // The server answers status 1 on success, so the sum reaches exactly 10 only
                    // if all ten sends succeed. A failure such as 4001 adds its own value instead.
                    answered[0] += response.getStatus();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                }
            });
        }
        // Sends are asynchronous, so the test waits for all ten answers before opening the
        // history.
        until("sends", () -> answered[0] == 10);
        // Built without an intent, unlike history(). The field is set so the controller lives past
        // this method.
        history = Robolectric.buildActivity(GroupHistoryActivity.class).setup();
        settle();
        RecyclerView rows = history.get().findViewById(R.id.rv_content);
        // The server pages ten at a time, so this count reflects the first page only, with the
        // older seeded batches still unloaded.
        assertEquals(11, rows.getAdapter().getItemCount());
        rows.smoothScrollToPosition(10);
        // Three seconds of looper time lets the smooth scroll reach the end and the next page
        // load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        // Reaching the end appends the next page, which raises the count from 11 to 13.
        assertEquals(13, rows.getAdapter().getItemCount());
    }
}
