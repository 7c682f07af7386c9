/*
 * Tests the contacts tab of MainActivity. Setup logs in, opens the main screen, taps the third
 * bottom tab and waits until the ContactFragment's list has an adapter; the three fields it fills
 * are shared by every test. The list is read as text through rows: letter headers, groups,
 * students and coaches, followed by a count line. Private helpers pick a class in the filter
 * dialog, refresh by calling the SwipeRefreshLayout listener through reflection, and start a call
 * on the server. The call tests check the tip above the list and the intent it starts.
 */
package com.alvolio.build.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.alvolio.build.R;
import com.alvolio.build.model.request.CallOperationRequest;
import com.alvolio.build.model.request.CallStartRequest;
import com.alvolio.build.model.response.RecordIdModel;
import com.alvolio.build.ui.main.CoachAddActivity;
import com.alvolio.build.ui.main.ContactGroupDialog;
import com.alvolio.build.ui.main.MainActivity;
import com.alvolio.build.ui.main.fragments.ContactFragment;
import com.alvolio.build.ui.studentdetail.VideoCallManager;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.view.MainBottomTabGroupView;
import com.alvolio.build.view.SideBarView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;

/** The contacts tab: list by letter, search, class filter, refresh, rows, adding coaches, the call tip. */
public class ContactListTest extends ContactTestBase {
    private MainActivity main;
    private ContactFragment contacts;
    private RecyclerView list;

    @Before
    public void openContacts() throws Exception {
        loginAs("13800000001", "abc123");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainBottomTabGroupView) main.findViewById(R.id.tab_group)).getChildAt(2).performClick();
        until("contacts", () -> {
            // The fragment shows up only after the tab switch settles, so each poll scans again
            // and keeps the last ContactFragment found.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                contacts = f instanceof ContactFragment ? (ContactFragment) f : contacts;
            }
            // The list stays null until the fragment's view exists, which keeps the poll from
            // failing early.
            list = contacts == null ? null : contacts.getView().findViewById(R.id.recycler_view);
            return list != null && list.getAdapter() != null;
        });
    }

    @Test
    public void listsGroupsStudentsAndCoachesByLetter() {
        // The count line reads 2 groups and 6 contacts. Groups and students are mixed within their
        // letter section.
        assertEquals("C\n陈一诺\n春季二班家长群\n春季一班家长群\nL\n李晓梅\n刘子涵\nS\n孙浩宇\nZ\n赵欣怡\n周梓萱\n2位群聊、6位联系人\n", rows(list));
    }

    @Test
    public void searchMatchesNameOrPinyinStart() {
        EditText search = contacts.getView().findViewById(R.id.search);
        search.setText("刘");
        // The count line stays at the full load, 2 and 6, whatever the search matches.
        assertEquals("L\n刘子涵\n2位群聊、6位联系人\n", rows(list));
        search.setText("zh");
        // "zh" matches the pinyin starts of 赵 and 周.
        assertEquals("Z\n赵欣怡\n周梓萱\n2位群聊、6位联系人\n", rows(list));
        search.setText("");
        assertTrue(rows(list).startsWith("C\n陈一诺\n春季二班家长群\n"));
    }

    @Test
    public void classFilterNarrowsTheListAndAllGroupsRestoresIt() {
        pickClass("春季二班");
        // The class filter keeps that class's group and its two students, and unlike search it
        // updates the count to 1 and 2.
        assertEquals("C\n春季二班家长群\nS\n孙浩宇\nZ\n周梓萱\n1位群聊、2位联系人\n", rows(list));
        pickClass("全部班组");
        assertTrue(rows(list).endsWith("2位群聊、6位联系人\n"));
    }

    @Test
    public void refreshClearsTheSearchAndKeepsTheClass() throws Exception {
        pickClass("春季二班");
        EditText search = contacts.getView().findViewById(R.id.search);
        search.setText("sun");
        // The pull clears the search box but keeps the chosen class, as the asserts below show.
        pull(contacts.getView().findViewById(R.id.srl_refresh));
        SwipeRefreshLayout refresh = contacts.getView().findViewById(R.id.srl_refresh);
        until("reload", () -> !refresh.isRefreshing());
        assertEquals("", search.getText().toString());
        assertEquals("C\n春季二班家长群\nS\n孙浩宇\nZ\n周梓萱\n1位群聊、2位联系人\n", rows(list));
    }

    @Test
    public void aFirstLoadThatFailedIsRetriedByAPull() throws Exception {
        // A stale user key makes the first load of a freshly hosted fragment fail with the
        // expired-login toast.
        PreferenceUtils.put(main, PrefKey.USER_KEY.name(), "stale");
        ContactFragment fresh = host(new ContactFragment());
        until("refused", () -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        loginAs("13800000001", "abc123");
        // After logging in again, a pull retries the load that failed.
        pull(fresh.getView().findViewById(R.id.srl_refresh));
        RecyclerView freshList = fresh.getView().findViewById(R.id.recycler_view);
        until("loaded", () -> freshList.getAdapter() != null);
        assertTrue(rows(freshList).startsWith("C\n陈一诺\n"));
    }

    @Test
    public void studentRowOpensStudentInfoAndGroupRowTheGroupChat() {
        // A student row opens StudentInfoActivity for user 2001.
        click(list, "刘子涵", 0);
        Intent info = next();
        assertEquals(".ui.studentdetail.StudentInfoActivity", screenOf(info));
        assertEquals("2001", info.getStringExtra("USER_ID"));
        click(list, "春季一班家长群", 0);
        assertEquals("rong://com.alvolio.build/conversation/group?targetId=g1&title=春季一班家长群", screenOf(next()));
        click(list, "李晓梅", 0);
        // A coach row starts no screen.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void addedCoachShowsAfterTheAddScreenReturns() {
        // The add icon starts CoachAddActivity for a result.
        tap(contacts.getView().findViewById(R.id.iv_add));
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(".ui.main.CoachAddActivity", screenOf(add));
        CoachAddActivity screen = Robolectric.buildActivity(CoachAddActivity.class, add).setup().get();
        RecyclerView coaches = screen.findViewById(R.id.recycler_view);
        until("coaches", () -> coaches.getAdapter() != null);
        click(coaches, "张伟", R.id.tv_action);
        until("added", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        screen.onBackPressed();
        assertEquals(100, shadowOf(screen).getResultCode());
        // Feeding result 100 back to the main screen makes the tab reload, so the new coach raises
        // the contact count from 6 to 7.
        shadowOf(main).receiveResult(add, 100, null);
        until("reload", () -> rows(list).contains("张伟"));
        assertTrue(rows(list).endsWith("2位群聊、7位联系人\n"));
    }

    @Test
    public void sidebarLetterJumpsToItsSection() {
        SideBarView bar = contacts.getView().findViewById(R.id.sidebar);
        // Drawing the bar once has it lay out its letters before the touch.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        float item = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, bar.getResources().getDisplayMetrics());
        // The four letters C, L, S and Z are centred vertically at item px each. The touch point
        // top + 1.5 × item falls in the middle of the second letter, L. For example, with a height
        // of 400 and an item of 33, top is (400 - 132) / 2 = 134 and the touch is at y 183, inside
        // the L slot from 167 to 200.
        float top = (bar.getHeight() - (int) (4 * item)) / 2;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, (int) (top + 1.5f * item), 0));
        TextView letter = contacts.getView().findViewById(R.id.tv_letter_show);
        assertEquals("L", letter.getText().toString());
        assertTrue(letter.isShown());
        // settle lets the list finish scrolling to the section before the first visible row is
        // read.
        settle();
        RecyclerView.ViewHolder first = list.findViewHolderForLayoutPosition(
                ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertTrue(screen(first.itemView).startsWith("L\n李晓梅\n"));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, (int) (top + 1.5f * item), 0));
        // Lifting the finger hides the letter overlay.
        assertFalse(letter.isShown());
    }

    @Test
    public void callTipReopensTheRunningCall() throws Exception {
        // The call starts out marked as joined on this device.
        PreferenceUtils.put(main, PrefKey.IS_ALIED.name(), true);
        // The singleton's call state would carry over to other tests, so it is released in
        // finally.
        VideoCallManager.getInstance().joinVideoRoom(startCall());
        try {
            pull(contacts.getView().findViewById(R.id.srl_refresh));
            TextView tip = contacts.getView().findViewById(R.id.tv_call_tip);
            until("tip", () -> tip.isShown());
            tip.performClick();
            Intent call = next();
            assertEquals(".ui.studentdetail.MultiCallActivity", screenOf(call));
            // A call this device has already joined reopens with CALL_TYPE 3.
            assertEquals(3, call.getIntExtra("CALL_TYPE", 0));
        } finally {
            VideoCallManager.getInstance().release();
        }
    }

    @Test
    public void callTipCountsTheCallAndOpensIt() throws Exception {
        String callId = startCall().getCallId();
        // The tip appears only after the pull reloads the tab.
        pull(contacts.getView().findViewById(R.id.srl_refresh));
        TextView tip = contacts.getView().findViewById(R.id.tv_call_tip);
        until("tip", () -> tip.isShown());
        // Two invited users plus the caller make 3 people in the call.
        assertEquals("3人正在语音通话", tip.getText().toString());
        tip.performClick();
        // The call screen starts asynchronously after the tap.
        until("call screen", () -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        Intent call = next();
        assertEquals(".ui.studentdetail.MultiCallActivity", screenOf(call));
        // A call not yet joined opens with CALL_TYPE 1, carrying the call id in CALL_INFO. The tap
        // also sets IS_ALIED to true.
        assertEquals(1, call.getIntExtra("CALL_TYPE", 0));
        assertEquals(callId, ((RecordIdModel) call.getSerializableExtra("CALL_INFO")).getCallId());
        assertTrue((boolean) PreferenceUtils.get(main, PrefKey.IS_ALIED.name(), false));
    }

    @Test
    public void callTipOfAnEndedCallSaysSoAndHides() throws Exception {
        String callId = startCall().getCallId();
        pull(contacts.getView().findViewById(R.id.srl_refresh));
        TextView tip = contacts.getView().findViewById(R.id.tv_call_tip);
        until("tip", () -> tip.isShown());
        // the IM connection drops, so the CallOver of the hang-up does not arrive
        RongIMClient.getInstance().logout();
        CallOperationRequest hangUp = new CallOperationRequest();
        hangUp.setCallId(callId);
        // Status 2 hangs the call up, and the server answers with status 1.
        hangUp.setStatus(2);
        assertEquals(1, ask(hangUp).getStatus());
        tip.performClick();
        // Tapping a tip whose call has ended hides the tip, shows a toast and starts nothing.
        until("ended", () -> !tip.isShown());
        assertEquals("通话已结束", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main.getApplication()).getNextStartedActivity());
    }

    private static RecordIdModel startCall() {
        CallStartRequest start = new CallStartRequest();
        // Two invited user ids, which the tip counts together with the caller.
        start.setCallUserIds("2001,2002");
        return ask(start).getData();
    }

    private void pickClass(String name) {
        // The class row opens ContactGroupDialog. Its class list loads asynchronously, so the wait
        // covers the dialog, its view and the adapter.
        contacts.getView().findViewById(R.id.tv_group).performClick();
        until("classes", () -> dialog() != null && dialog().getView() != null
                && ((RecyclerView) dialog().getView().findViewById(R.id.rv_content)).getAdapter() != null);
        ContactGroupDialog dialog = dialog();
        RecyclerView classes = dialog.getView().findViewById(R.id.rv_content);
        click(classes, name, 0);
        // Picking a class dismisses the dialog; the wait lasts until the list shows rows again,
        // and settle then lets pending work finish.
        until("filtered list", () -> !dialog.isAdded() && rows(list).length() > 0);
        settle();
    }

    private ContactGroupDialog dialog() {
        return (ContactGroupDialog) main.getSupportFragmentManager().findFragmentByTag("");
    }

    /** the pull gesture ends in the layout's refresh listener (the host draws no spinner to finish it) */
    private static void pull(SwipeRefreshLayout refresh) throws Exception {
        // mListener is private, so reflection reaches the listener the fragment registered.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is switched on first so tests can wait for the fragment to switch it off once
        // the reload ends.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }
}
