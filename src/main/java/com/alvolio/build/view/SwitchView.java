/*
 * Renders a questionnaire: a vertical list of questions, each with a grid of options, inside a
 * scroll view. Options already selected are collected into a map keyed by question id. Setting new
 * questions clears the collected answers and the scroll target, then rebuilds every row, and
 * building each row's adapter records its preselected options. After rendering, if a question with
 * no selected option was found, the scroll view moves to it once layout has run.
 */
package com.alvolio.build.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvolio.build.R;
import com.alvolio.build.model.YFSSubmitShowBean;
import com.alvolio.build.model.YFSSubmitShowOptionBean;
import com.alvolio.build.model.YSFSSubmitAnswerBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwitchView extends FrameLayout {
    private LinearLayout rootLayout;
    private List<YFSSubmitShowBean> questionDatas;
    /**
     * Holds one adapter per question, keyed by the question's index in questionDatas.
     */
    private SparseArrayCompat<OptionAdapter> optionAdapters;

    private View firstUnansweredView;
    private NestedScrollView scrollView;

    public Map<String, YSFSSubmitAnswerBean> getAnswerDatas() {
        return answerDatas;
    }

    /**
     * Holds one answer per question id; a later selected option of the same question overwrites an
     * earlier one.
     */
    private Map<String, YSFSSubmitAnswerBean> answerDatas;


    public SwitchView(@NonNull Context context) {
        this(context, null);
    }

    public SwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.questionDatas = new ArrayList<>();
        this.optionAdapters = new SparseArrayCompat<>();
        this.answerDatas = new HashMap<>();
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_switch_view, this, true);
        rootLayout = (LinearLayout) findViewById(R.id.ll_switch_root);
        scrollView = (NestedScrollView) findViewById(R.id.nsv_date_root);
        // The list is reset here, so the first render from the constructor produces an empty
        // layout.
        this.questionDatas = new ArrayList<>();
        renderQuestions();
    }

    public void setQuestionDatas(List<YFSSubmitShowBean> questions) {
        this.questionDatas = questions;
        // Cleared before rendering because the new adapters add answers again from the new data's
        // selected options.
        answerDatas.clear();
        firstUnansweredView = null;
        renderQuestions();
    }

    private void renderQuestions() {
        rootLayout.removeAllViews();
        YFSSubmitShowBean question;
        View questionView;
        TextView questionTv;
        AutoHeightGridView optionGv;
        OptionAdapter optionAdapter;
        List<YFSSubmitShowOptionBean> optionList;
        YFSSubmitShowOptionBean option;
        for (int i = 0; i < questionDatas.size(); i++) {
            question = questionDatas.get(i);
            optionList = question.getOptionList();
            questionView = View.inflate(getContext(), R.layout.item_switch, null);
            questionTv = (TextView) questionView.findViewById(R.id.tv_title);
            questionTv.setText((i + 1) + "." + question.getName());
            optionGv = (AutoHeightGridView) questionView.findViewById(R.id.gv_grid);
            optionAdapter = new OptionAdapter(getContext(), questionDatas.get(i).getQuestionId(), optionList);
            optionGv.setAdapter(optionAdapter);
            optionAdapters.put(i, optionAdapter);
            rootLayout.addView(questionView);
            // A question becomes the scroll target only if every option has status 0. For example,
            // statuses [0,0,1] first set it, then clear it at the 1 and stop the loop. A question
            // with no options is never chosen, and once a target is set later questions are not
            // checked.
            if (null == firstUnansweredView) {
                for (int j = 0; j < optionList.size(); j++) {
                    option = optionList.get(j);
                    if (option.getSelectedStatus() == 0) {
                        if (null == firstUnansweredView) {
                            firstUnansweredView = questionView;
                        }
                    } else {
                        if (null != firstUnansweredView) {
                            firstUnansweredView = null;
                        }
                        break;
                    }
                }
            }
        }
        if (null != firstUnansweredView) {
            // Posted so that getTop is read after layout has positioned the row.
            rootLayout.post(new Runnable() {
                @Override
                public void run() {
                    // Adds the root layout's offset inside the scroll view to the row's offset
                    // inside the root.
                    scrollView.scrollTo(0, rootLayout.getTop() + firstUnansweredView.getTop());
                }
            });
        }
    }

    public void setSelectListener(SelectListener selectListener) {

    }

    public interface SelectListener {

    }

    public class OptionAdapter extends BaseAdapter {
        private List<YFSSubmitShowOptionBean> optionList;
        private Map<String, Boolean> selectedStates;

        public OptionAdapter(Context context, String questionId, List<YFSSubmitShowOptionBean> optionList) {
            // The list is copied, but the option objects themselves are shared with the caller.
            this.optionList = new ArrayList<>();
            this.selectedStates = new HashMap<>();
            this.optionList.clear();
            this.optionList.addAll(optionList);
            for (YFSSubmitShowOptionBean option : this.optionList) {
                // Only a status of exactly 1 counts as selected here, while the render loop treats
                // any non-zero status as answered.
                this.selectedStates.put(option.getOptionId(), option.getSelectedStatus() == 1);
                if (option.getSelectedStatus() == 1) {
                    answerDatas.put(questionId, new YSFSSubmitAnswerBean(questionId, option.getOptionId()));
                }
            }
        }

        @Override
        public int getCount() {
            return optionList.size();
        }

        @Override
        public YFSSubmitShowOptionBean getItem(int i) {
            return optionList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Only a missing resource is caught; the view is still returned, possibly without its
            // text set.
            try {
                OptionViewHolder holder;
                if (view == null) {
                    holder = new OptionViewHolder();
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_switch_view, viewGroup, false);
                    holder.optionText = (TextView) view.findViewById(R.id.tv_item);
                    view.setTag(holder);
                } else {
                    holder = (OptionViewHolder) view.getTag();
                }
                final YFSSubmitShowOptionBean item = getItem(i);
                // Null when no state was stored for this option id, which is treated as
                // unselected.
                final Boolean selectedState = selectedStates.get(item.getOptionId());

                holder.optionText.setText(item.getName());
                // 按选中状态设置文字颜色
                holder.optionText.setSelected(selectedState == null ? false : selectedState);
                // Selected options get white text and all others dark text.
                holder.optionText.setTextColor(Color.parseColor(selectedState != null && selectedState ? "#FFFFFF" : "#1D1D1F"));
                if (selectedState != null) {
                    selectedState.booleanValue();
                }
            } catch (Resources.NotFoundException exception) {
                exception.printStackTrace();
            }
            return view;
        }

        private class OptionViewHolder {
            TextView optionText;
        }
    }
}
