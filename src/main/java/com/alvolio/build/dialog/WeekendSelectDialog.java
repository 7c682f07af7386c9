/*
 * Lets the user choose one week from a grid and publishes the choice on the default EventBus.
 * onStart reads the week list and the current and selected week from the arguments. It then builds
 * WeekAdapter over that list and wires the title bar's left action and the confirm text. Tapping a
 * cell records it in selectWeek and redraws the grid, and confirm posts the chosen WeekNumberModel
 * and closes. The dialog fills the screen on a white background.
 */
package com.alvolio.build.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.ui.ActivityStyleHelper;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseTitleBar;
import com.alvolio.build.model.WeekNumberModel;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WeekendSelectDialog extends DialogFragment {

    @BindView(R.id.gv_user)
    GridView classContent;
    WeekAdapter adapter;
    @BindView(R.id.baseTitleBar)
    BaseTitleBar baseTitleBar;

    private List<WeekNumberModel> weekNumbers;
    private int currentWeek;
    /**
     * The one-based index of the chosen week in weekList, with 0 meaning none. The adapter reads
     * it to highlight the selected cell.
     */
    private int selectWeek;
    private View rootView;

    @BindView(R.id.tv_confirm)
    TextView tv_confirm;

    /**
     * onStart replaces this with the argument list itself, so the adapter and the confirm handler
     * index the same list.
     */
    List<WeekNumberModel> weekList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_weekend_choose, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = this.getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
        window.setAttributes(lp);
        ActivityStyleHelper.apply(getActivity(), null);
        baseTitleBar.setTitle("筛选周");
        baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        weekNumbers = (List<WeekNumberModel>) getArguments().getSerializable(PrefKey.WEEKEND_NUM.name());
        // Both values default to 0 when missing, and currentWeek is only logged in getView.
        currentWeek = getArguments().getInt(PrefKey.CURRENT_WEEK.name(), 0);
        selectWeek = getArguments().getInt(PrefKey.SELECT_WEEK.name(), 0);
        weekList = weekNumbers;

        adapter = new WeekAdapter(getContext(), getFragmentManager(), weekList);
        classContent.setAdapter(adapter);
        classContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are zero-based and selectWeek is one-based. Tapping the third cell
                // (position 2) stores 3, and getView then highlights position 2.
                selectWeek = position + 1;
                adapter.notifyDataSetChanged();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected (0), confirm only closes. Otherwise, for example, a
                // selectWeek of 3 posts weekList.get(2) to EventBus subscribers of
                // WeekNumberModel.
                if (selectWeek > 0) {
                    EventBus.getDefault().post(weekList.get(selectWeek - 1));
                }
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * A grid adapter that holds the given list by reference and reads the dialog's selectWeek to
     * decide which cell is highlighted.
     */
    class WeekAdapter extends BaseAdapter {

        List<WeekNumberModel> weeks;
        private Context context;
        private FragmentManager fragmentManager;

        @Override
        public Object getItem(int position) {
            return getWeek(position);
        }

        public WeekAdapter(Context context, FragmentManager fragmentManager, List<WeekNumberModel> weeks) {
            this.context = context;
            this.fragmentManager = fragmentManager;
            this.weeks = weeks;
        }

        @Override
        public int getCount() {
            // A null list shows an empty grid.
            return weeks == null ? 0 : weeks.size();
        }

        public WeekNumberModel getWeek(int position) {
            return weeks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder2 = null;
            // Rows are recycled. A new view gets a ViewHolder2 stored as its tag, and a reused
            // convertView gives that holder back.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.dialog_weekend_choose_item, null);
                holder2 = new ViewHolder2(convertView);
            } else {
                holder2 = (ViewHolder2) convertView.getTag();
            }

            holder2.nameTv.setText(weeks.get(position).getWeekName());
            // The marker view is visible only for weeks whose currentStatus is 1, and INVISIBLE
            // keeps its space.
            holder2.selectView.setVisibility(weeks.get(position).getCurrentStatus() == 1 ? View.VISIBLE : View.INVISIBLE);
            // The selected state is set on every bind, so a recycled cell does not keep an old
            // highlight.
            holder2.nameTv.setSelected((selectWeek - 1 == position) ? true : false);
            Logger.info("currentWeek:" + currentWeek + " , selectWeek: " + selectWeek + " position:" + position);
            return holder2.rootView;
        }

        class ViewHolder2 {
            public TextView nameTv;
            public View rootView;
            public View selectView;

            public ViewHolder2(View rootView) {
                this.rootView = rootView;
                this.rootView.setTag(this);
                nameTv = (TextView) rootView.findViewById(R.id.tv_class_name);
                selectView = rootView.findViewById(R.id.view_select);
            }
        }
    }
}
