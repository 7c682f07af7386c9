/*
 * Feeds a lesson's job list into a RecyclerView, picking a row layout and a binding routine from
 * each job's content type. getItemViewType reports the content type, getItemLayout turns that
 * value into a layout resource, and bindItem passes the row to the matching LessonTaskItemRenderer
 * method. The renderer is built once from the same LessonItemModel and is exposed through
 * getHelper.
 */
package com.alvolio.build.ui.lessondetail;

import android.app.Activity;

import com.alvolio.build.R;
import com.alvolio.build.model.LessonItemModel;
import com.alvolio.build.model.TaskDetailModel;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.utils.Logger;

import java.util.List;

public class LessonDetailAdapter extends CommonBaseAdapter<TaskDetailModel> {
    /**
     * One renderer is shared by every row, and all binding work goes to it.
     */
    private LessonTaskItemRenderer helper;
    /**
     * Kept alongside the list given to the superclass so that getItemViewType and replaceItems can
     * read and change it directly.
     */
    private List<TaskDetailModel> jobs;

    public LessonDetailAdapter(Activity context, LessonItemModel model) {
        super(context, model.getJobList(), false);

        jobs = model.getJobList();
        Logger.info("size: " + jobs.size());

        helper = new LessonTaskItemRenderer(context, model);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, TaskDetailModel data, int position) {
        Logger.error("position: " + position);
        // Types come in pairs, so 23 and 33 both go to bindReplyImageItem. A type not listed here,
        // such as 6, leaves the inflated row unbound.
        switch (data.getJobContentType()) {
            case 1:
                helper.bindTextItem(data, holder, position);
                break;
            case 2:
                helper.bindAudioItem(data, holder, position);
                break;
            case 3:
                helper.bindImageItem(data, holder, position);
                break;
            case 4:
                helper.bindVideoItem(data, holder, position);
                break;
            case 5:
                helper.bindWebItem(data, holder, position);
                break;
            case 21:
            case 31:
                helper.bindReplyTextItem(data, holder, position);
                break;
            case 23:
            case 33:
                helper.bindReplyImageItem(data, holder, position);
                break;
            case 24:
            case 34:
                helper.bindReplyVideoItem(data, holder, position);
                break;
        }
    }

    @Override
    protected int getItemLayout(int viewType) {
        // The viewType values are the content types from getItemViewType. For example, 31 yields
        // lesson_detail_item_student_reply, and any unlisted type falls back to the live layout.
        switch (viewType) {
            case 1:
                return R.layout.lesson_detail_item_task_text;
            case 2:
                return R.layout.lesson_detail_item_task_voice;
            case 3:
                return R.layout.lesson_detail_item_task_img;
            case 4:
                return R.layout.lesson_detail_item_task_video;
            case 5:
                return R.layout.lesson_detail_item_task_live;
            case 21:
            case 23:
                return R.layout.lesson_detail_item_coach_reply;
            case 24:
            case 34:
                return R.layout.lesson_detail_item_student_video;
            case 31:
            case 33:
                return R.layout.lesson_detail_item_student_reply;
        }
        return R.layout.lesson_detail_item_task_live;
    }

    @Override
    public int getItemViewType(int position) {
        // Throws IndexOutOfBoundsException when position is outside the list.
        return jobs.get(position).getJobContentType();
    }

    @Override
    public void replaceItems(List<TaskDetailModel> items) {
        // Clears and refills the existing list in place rather than assigning a new one, so the
        // list that getItemViewType reads is the one that gets updated.
        jobs.clear();
        jobs.addAll(items);
        notifyDataSetChanged();
    }

    public LessonTaskItemRenderer getHelper() {
        return helper;
    }
}
