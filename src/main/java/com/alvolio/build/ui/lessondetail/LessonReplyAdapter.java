/*
 * Shows a lesson's job list in a RecyclerView with the same content-type dispatch and the same
 * LessonTaskItemRenderer calls as LessonDetailAdapter. It differs by inflating the lesson_reply_*
 * layouts for types 21, 23, 24, 31, 33 and 34. getItemViewType supplies the content type,
 * getItemLayout maps it to a layout, and bindItem hands the row to the renderer built from the
 * same LessonItemModel.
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

public class LessonReplyAdapter extends CommonBaseAdapter<TaskDetailModel> {
    /**
     * One renderer is shared by every row and does all the binding; getHelper exposes it.
     */
    private LessonTaskItemRenderer helper;
    /**
     * The same job list is kept here so that view types and replacement work on it directly.
     */
    private List<TaskDetailModel> jobs;

    public LessonReplyAdapter(Activity context, LessonItemModel model) {
        super(context, model.getJobList(), false);

        jobs = model.getJobList();
        Logger.info("size: " + jobs.size());

        helper = new LessonTaskItemRenderer(context, model);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, TaskDetailModel data, int position) {
        Logger.error("position: " + position);
        // Paired types share a routine; for example, 21 and 31 both go to bindReplyTextItem.
        // Unlisted types leave the row unbound.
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
        // For example, 24 or 34 yields lesson_reply_item_student_video, while types 1 to 5 reuse
        // the lesson_detail task layouts. Any other value falls back to the live layout.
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
                return R.layout.lesson_reply_item_coach_reply;
            case 24:
            case 34:
                return R.layout.lesson_reply_item_student_video;
            case 31:
            case 33:
                return R.layout.lesson_reply_item_student_reply;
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
        // Refills the held list in place and then redraws every row.
        jobs.clear();
        jobs.addAll(items);
        notifyDataSetChanged();
    }

    public LessonTaskItemRenderer getHelper() {
        return helper;
    }
}
