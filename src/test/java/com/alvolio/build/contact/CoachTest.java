/*
 * Covers the coach add screen, the coach directory and the group chat list, with the test account
 * logged in before each test. Lists are read and tapped through ContactTestBase's rows and click,
 * which lay out every row and match rows by their text. Screens the app starts are read back with
 * next and screenOf. Privacy consent is switched through the PRIVATE_READ preference. A running
 * live is simulated by showing the float window, which the base class hides after each test.
 */
package com.alvolio.build.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alvolio.build.FloatWindow.FloatWindowManager;
import com.alvolio.build.R;
import com.alvolio.build.model.response.LiveRoomDetailContent;
import com.alvolio.build.ui.main.CoachAddActivity;
import com.alvolio.build.ui.main.CoachsActivity;
import com.alvolio.build.ui.main.GroupsActivity;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Adding coaches, the coach directory and the group chats. */
public class CoachTest extends ContactTestBase {

    @Before
    public void login() throws Exception {
        loginAs("13800000001", "abc123");
    }

    @Test
    public void addMarksAddedCoachesAndAddsOne() {
        CoachAddActivity add = Robolectric.buildActivity(CoachAddActivity.class).setup().get();
        RecyclerView list = list(add);
        // Each row carries its letter header, the name and the action text. Child 0 is the 李晓梅 row
        // and child 1 the 张伟 row.
        assertEquals("L\n李晓梅\n添加\nZ\n张伟\n添加\n", rows(list));
        // 李晓梅 counts as already added, so her action starts disabled even though it shows the same
        // text.
        assertFalse(action(list, 0).isEnabled());
        assertTrue(action(list, 1).isEnabled());
        click(list, "张伟", R.id.tv_action);
        // The action is disabled at the tap, before the server's reply produces the toast.
        assertFalse(action(list, 1).isEnabled());
        until("added", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        add.onBackPressed();
        // Going back after an add returns result code 100. The contacts tab reloads on that code,
        // as ContactListTest checks.
        assertEquals(100, shadowOf(add).getResultCode());
        CoachAddActivity again = Robolectric.buildActivity(CoachAddActivity.class).setup().get();
        RecyclerView list2 = list(again);
        // Called only to lay out the new list before its action is read.
        rows(list2);
        // A fresh screen loads 张伟 as added, so the add was stored on the server.
        assertFalse(action(list2, 1).isEnabled());
        again.onBackPressed();
        // When nothing was added, back returns RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    @Test
    public void addSearchesByNameOrPinyin() {
        CoachAddActivity add = Robolectric.buildActivity(CoachAddActivity.class).setup().get();
        RecyclerView list = list(add);
        ((EditText) add.findViewById(R.id.search)).setText("zhang");
        // Search matches the pinyin of a name, here "zhang".
        assertEquals("Z\n张伟\n添加\n", rows(list));
        ((EditText) add.findViewById(R.id.search)).setText("晓");
        // Search also matches a character from inside a name.
        assertEquals("L\n李晓梅\n添加\n", rows(list));
    }

    @Test
    public void directoryChatsAndCallsCoaches() {
        CoachsActivity coaches = Robolectric.buildActivity(CoachsActivity.class).setup().get();
        RecyclerView list = list(coaches);
        // Only 李晓梅 is listed, the coach whose add action starts disabled on the add screen.
        assertEquals("L\n李晓梅\n", rows(list));
        click(list, "李晓梅", R.id.iv_msg);
        // screenOf decodes the data URI: the chat opens a private conversation with targetId 1002.
        assertEquals("rong://com.alvolio.build/conversation/private?targetId=1002&title=李晓梅", screenOf(next()));
        click(list, "李晓梅", R.id.iv_call);
        Intent call = next();
        assertEquals(".ui.studentdetail.MultiConnActivity", screenOf(call));
        assertEquals("1002", call.getStringExtra("USER_ID"));
        // A call opens MultiConnActivity for user 1002 with SHOW_TYPE 1.
        assertEquals(1, call.getIntExtra("SHOW_TYPE", 0));
        ((EditText) coaches.findViewById(R.id.et_title)).setText("li");
        assertEquals("L\n李晓梅\n", rows(list));
    }

    @Test
    public void directoryRefusesWithoutConsentAndCallsDuringALive() {
        CoachsActivity coaches = Robolectric.buildActivity(CoachsActivity.class).setup().get();
        RecyclerView list = list(coaches);
        // With consent withdrawn, call and chat each show their own toast and no screen is
        // started.
        PreferenceUtils.put(coaches, PrefKey.PRIVATE_READ.name(), false);
        click(list, "李晓梅", R.id.iv_call);
        assertEquals("服务电话需要获取用户信息，请先同意隐私政策", ShadowToast.getTextOfLatestToast());
        click(list, "李晓梅", R.id.iv_msg);
        assertEquals("聊天服务需要获取用户信息，请先同意隐私政策", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(coaches.getApplication()).getNextStartedActivity());
        PreferenceUtils.put(coaches, PrefKey.PRIVATE_READ.name(), true);
        // Showing the float window with an empty live detail is enough for the call to be refused
        // with 正在直播中.
        FloatWindowManager.getInstance().show(coaches, new LiveRoomDetailContent());
        click(list, "李晓梅", R.id.iv_call);
        assertEquals("正在直播中", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(coaches.getApplication()).getNextStartedActivity());
    }

    @Test
    public void groupChatsOpenAndCloseTheList() {
        GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class).setup().get();
        RecyclerView list = list(groups);
        assertEquals("春季一班家长群\n春季二班家长群\n建构师交流群\n", rows(list));
        ((EditText) groups.findViewById(R.id.et_title)).setText("jian");
        assertEquals("建构师交流群\n", rows(list));
        PreferenceUtils.put(groups, PrefKey.PRIVATE_READ.name(), false);
        // Id 0 makes click tap the row itself.
        click(list, "建构师交流群", 0);
        assertEquals("聊天服务需要获取用户信息，请先同意隐私政策", ShadowToast.getTextOfLatestToast());
        // Without consent the list stays open.
        assertFalse(groups.isFinishing());
        PreferenceUtils.put(groups, PrefKey.PRIVATE_READ.name(), true);
        click(list, "建构师交流群", 0);
        assertEquals("rong://com.alvolio.build/conversation/group?targetId=g3&title=建构师交流群", screenOf(next()));
        // Opening a group conversation also finishes the list.
        assertTrue(groups.isFinishing());
    }

    private static RecyclerView list(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Rows load asynchronously, so the adapter is set only after the reply arrives.
        until("list", () -> list.getAdapter() != null);
        return list;
    }

    /**
     * The row index counts laid-out children, and each child holds one name row.
     */
    private static android.view.View action(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.tv_action);
    }
}
