/*
 * Drives each audience and coach chooser through Robolectric, either for live "l4" or with no live
 * at all, using the shared LiveTest helpers to log in, tap, wait and read list rows. A chooser
 * opened with a live id saves the picks to that live and finishes. Most such tests then build a
 * second chooser for the same id and check that the saved picks load back. The chooser opened
 * without a live id returns its picks in the result intent instead. Sub-screens started by a
 * chooser hand their result back through LiveCreateTest.returnResult, so the chooser updates
 * before the next assertion.
 */
package com.alvolio.build.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvolio.build.R;
import com.alvolio.build.dialog.LiveCloseDialog;
import com.alvolio.build.ui.live.choose.AudienceChooseActivity;
import com.alvolio.build.ui.live.choose.ChooseTeacherActivity;
import com.alvolio.build.ui.live.choose.ClassListChooseActivity;
import com.alvolio.build.ui.live.choose.GroupDetailActivity;
import com.alvolio.build.ui.live.choose.StageChooseActivity;
import com.alvolio.build.ui.live.choose.StuChooseActivity;
import com.alvolio.build.ui.live.choose.StudentChooseActivity;
import com.alvolio.build.utils.PrefKey;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The choosers of a live's audience and coaches; picks come back or are saved to the live. */
public class LiveChooseTest extends LiveTest {

    /**
     * Puts the id under PrefKey.LIVE_ID's name, the key the other choosers read;
     * ChooseTeacherActivity is given a plain "liveId" extra instead.
     */
    private static Intent forLive(String id) {
        return new Intent().putExtra(PrefKey.LIVE_ID.name(), id);
    }

    @Test
    public void studentChooserPicksGroupsInTheClassTreeAndSavesThem() throws Exception {
        loginAs("13800000001", "abc123");
        // The SHOW_TYPE of 1021 comes back as the result code once the picks are saved, as the
        // assertion below checks.
        StudentChooseActivity choose = Robolectric.buildActivity(StudentChooseActivity.class,
                forLive("l4").putExtra(PrefKey.SHOW_TYPE.name(), 1021)).setup().get();
        RecyclerView stages = choose.findViewById(R.id.rv_content);
        // For l4 the bracket starts at 1/2 before anything is tapped; it reaches 2/2 once the
        // class whose groups get ticked below counts as picked.
        until("stages", () -> rows(stages).contains("启蒙阶段（1/2）"));
        // Tapping the name, not the row's own check mark, drills into the stage's class tree
        // instead of picking the whole stage.
        tap(row(stages, "启蒙阶段").findViewById(R.id.tv_name));
        ClassListChooseActivity classes = started(ClassListChooseActivity.class);
        RecyclerView tree = classes.findViewById(R.id.recycler_view);
        assertEquals("春季一班\n春季二班\n", rows(tree));
        // Tapping the class row expands it so its group rows can be found.
        tap(row(tree, "春季一班"));
        tap(row(tree, "一班A组").findViewById(R.id.cb_select));
        // A class stays unticked while only one of its two groups is ticked; ticking the second
        // group ticks the class too.
        assertFalse(((android.widget.CheckBox) row(tree, "春季一班").findViewById(R.id.cb_select)).isChecked());
        tap(row(tree, "一班B组").findViewById(R.id.cb_select));
        assertTrue(((android.widget.CheckBox) row(tree, "春季一班").findViewById(R.id.cb_select)).isChecked());
        // Leaving the class tree by its back arrow still returns the picks, so the stage count
        // moves from 1/2 to 2/2.
        tap(classes.findViewById(R.id.iv_back));
        LiveCreateTest.returnResult(choose, classes);
        assertTrue(rows(stages), rows(stages).contains("启蒙阶段（2/2）"));
        // Complete saves to l4 and finishes; the wait covers the save request.
        tap(choose.findViewById(R.id.tv_complete));
        until("saved", choose::isFinishing);
        assertEquals(1021, shadowOf(choose).getResultCode());

        // A fresh chooser for the same live shows 2/2, so the pick was saved and not only kept on
        // screen.
        StudentChooseActivity again = Robolectric.buildActivity(StudentChooseActivity.class,
                forLive("l4").putExtra(PrefKey.SHOW_TYPE.name(), 1021)).setup().get();
        RecyclerView stages2 = again.findViewById(R.id.rv_content);
        until("saved stages", () -> rows(stages2).contains("启蒙阶段（2/2）"));
    }

    @Test
    public void olderStudentChooserWalksStageClassGroupAndAsksToSave() throws Exception {
        loginAs("13800000001", "abc123");
        // Same data as above, but this chooser walks stage, class and group inside one list and
        // its back key.
        StuChooseActivity choose = Robolectric.buildActivity(StuChooseActivity.class,
                forLive("l4").putExtra(PrefKey.SHOW_TYPE.name(), 1021)).setup().get();
        RecyclerView list = choose.findViewById(R.id.rv_content);
        until("stages", () -> rows(list).contains("启蒙阶段（1/2）"));
        // Tapping the stage name shows its classes in the same list; the search box then narrows
        // them to the matching class, whose bracket counts groups, none ticked yet.
        tap(row(list, "启蒙阶段").findViewById(R.id.tv_name));
        ((EditText) choose.findViewById(R.id.search)).setText("一班");
        assertEquals("春季一班（0/2）\n", rows(list));
        tap(row(list, "春季一班").findViewById(R.id.tv_name));
        TextView complete = choose.findViewById(R.id.tv_complete);
        // At group level the complete button reads as select-all, so tapping it ticks both groups
        // of the class.
        assertEquals("全选", complete.getText().toString());
        tap(complete);
        // Two backs climb from groups to classes to stages, where the class now counts as picked.
        choose.onBackPressed();
        choose.onBackPressed();
        assertTrue(rows(list), rows(list).contains("启蒙阶段（2/2）"));
        // A third back at the top level does not leave but opens LiveCloseDialog; its right button
        // saves and finishes with the same code.
        choose.onBackPressed();
        settle();
        LiveCloseDialog dialog = fragment(choose.getSupportFragmentManager(), LiveCloseDialog.class);
        tap(dialog.getView().findViewById(R.id.dialog_btn_right));
        until("saved", choose::isFinishing);
        assertEquals(1021, shadowOf(choose).getResultCode());
    }

    @Test
    public void audienceChooserPicksStageMembersAndGroups() throws Exception {
        loginAs("13800000001", "abc123");
        // Stages show their members joined by the list separator with a trailing one; groups show
        // one row each.
        AudienceChooseActivity choose = Robolectric.buildActivity(AudienceChooseActivity.class, forLive("l4")).setup().get();
        LinearLayout stages = choose.findViewById(R.id.ll_stage_content), groups = choose.findViewById(R.id.ll_group_content);
        // Both lists load asynchronously, so both must have children before they are read.
        until("lists", () -> stages.getChildCount() > 0 && groups.getChildCount() > 0);
        assertTrue(screen(stages).contains("启蒙阶段\n刘子涵、"));
        tap(stages.getChildAt(0).findViewById(R.id.ll_choose));
        StageChooseActivity stage = started(StageChooseActivity.class);
        RecyclerView members = stage.findViewById(R.id.recycler_view);
        ((EditText) stage.findViewById(R.id.et_title)).setText("chen");
        // Typing a romanised name filters the stage members and hides the select-all row while the
        // filter is on.
        assertEquals(View.GONE, stage.findViewById(R.id.ll_all_check).getVisibility());
        tap(row(members, "陈一诺").findViewById(R.id.cb_select));
        tap(stage.findViewById(R.id.tv_complete));
        // The picked member is appended to the stage's names once the stage chooser's result is
        // delivered.
        LiveCreateTest.returnResult(choose, stage);
        assertTrue(screen(stages), screen(stages).contains("刘子涵、陈一诺、"));

        View g1 = groups.getChildAt(0);
        assertEquals("春季一班家长群", ((TextView) g1.findViewById(R.id.tv_group_name)).getText().toString());
        // The group's left part opens its member detail; only the check box ticks the group.
        tap(g1.findViewById(R.id.ll_left));
        GroupDetailActivity detail = started(GroupDetailActivity.class);
        assertTrue(rows((RecyclerView) detail.findViewById(R.id.recycler_view)).contains("赵欣怡"));
        tap(g1.findViewById(R.id.cb_select));
        tap(choose.findViewById(R.id.tv_complete));
        until("saved", choose::isFinishing);

        // On reload both groups are ticked, the first from this save and the second already picked
        // for l4.
        AudienceChooseActivity again = Robolectric.buildActivity(AudienceChooseActivity.class, forLive("l4")).setup().get();
        LinearLayout stages2 = again.findViewById(R.id.ll_stage_content), groups2 = again.findViewById(R.id.ll_group_content);
        until("saved lists", () -> stages2.getChildCount() > 0 && groups2.getChildCount() > 1);
        assertTrue(screen(stages2).contains("刘子涵、陈一诺、"));
        assertTrue(((android.widget.CheckBox) groups2.getChildAt(0).findViewById(R.id.cb_select)).isChecked());
        assertTrue(((android.widget.CheckBox) groups2.getChildAt(1).findViewById(R.id.cb_select)).isChecked());
    }

    @Test
    public void audienceChooserWithoutLiveReturnsThePicksAndNeedsOne() throws Exception {
        loginAs("13800000001", "abc123");
        // With no live id nothing can be saved, so complete must return the picks to the caller.
        AudienceChooseActivity choose = Robolectric.buildActivity(AudienceChooseActivity.class).setup().get();
        LinearLayout groups = choose.findViewById(R.id.ll_group_content);
        until("groups", () -> groups.getChildCount() > 0);
        // Completing with nothing ticked only toasts and keeps the screen open.
        tap(choose.findViewById(R.id.tv_complete));
        assertEquals("请选择成员", ShadowToast.getTextOfLatestToast());
        tap(groups.getChildAt(1).findViewById(R.id.cb_select));
        tap(choose.findViewById(R.id.tv_complete));
        assertTrue(choose.isFinishing());
        // The picks come back under the "LivGroupClassModel" extra.
        assertTrue(shadowOf(choose).getResultIntent().hasExtra("LivGroupClassModel"));
    }

    @Test
    public void teacherChooserSearchesJumpsAndSavesToTheLive() throws Exception {
        loginAs("13800000001", "abc123");
        // Coaches are listed under initial-letter headers, and rows(list) includes those headers
        // as rows of their own.
        ChooseTeacherActivity choose = Robolectric.buildActivity(ChooseTeacherActivity.class, new Intent().putExtra("liveId", "l4")).setup().get();
        RecyclerView list = choose.findViewById(R.id.recycler_view);
        until("coaches", () -> rows(list).contains("张伟"));
        assertEquals("L\n李晓梅\nZ\n张伟\n", rows(list));
        // Choosing a letter from the side index shows it in the letter overlay.
        choose.onLetterSelected("Z");
        assertEquals("Z", ((TextView) choose.findViewById(R.id.tv_letter_show)).getText().toString());
        // l4 has no coach yet, so completing now only toasts.
        tap(choose.findViewById(R.id.tv_complete));
        assertEquals("请选择建构师", ShadowToast.getTextOfLatestToast());
        ((EditText) choose.findViewById(R.id.search)).setText("zh");
        // Search matches the romanised name and keeps the header of the matching letter.
        assertEquals("Z\n张伟\n", rows(list));
        tap(row(list, "张伟").findViewById(R.id.cb_select));
        tap(choose.findViewById(R.id.tv_complete));
        until("saved", choose::isFinishing);

        // Reopening shows the saved coach ticked and the other one not.
        ChooseTeacherActivity again = Robolectric.buildActivity(ChooseTeacherActivity.class, new Intent().putExtra("liveId", "l4")).setup().get();
        RecyclerView list2 = again.findViewById(R.id.recycler_view);
        until("saved coaches", () -> rows(list2).contains("张伟"));
        assertTrue(((android.widget.CheckBox) row(list2, "张伟").findViewById(R.id.cb_select)).isChecked());
        assertFalse(((android.widget.CheckBox) row(list2, "李晓梅").findViewById(R.id.cb_select)).isChecked());
    }
}
