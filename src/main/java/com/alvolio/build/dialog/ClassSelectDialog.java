/*
 * Full-screen dialog for picking one class, in one of two modes chosen from the arguments in
 * onStart. When SHOW_TYPE is 10, it shows a flat list of ClassModel items through GroupItemAdapter
 * and marks the current choice; a tap posts that ClassModel on the default EventBus and closes the
 * dialog. Any other value reads a list of StageContent, which buildGroupList flattens into header
 * and class rows for ClassItemAdapter. The tapped row is kept in selectedGroup, and confirm posts
 * the matching ClassModel found in the stages. Views are bound in onCreateView, so all setup waits
 * until onStart, when they exist.
 */
package com.alvolio.build.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.statusbar.utils.StatusBarUtils;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseTitleBar;
import com.alvolio.build.config.App;
import com.alvolio.build.model.ClassGroupModel;
import com.alvolio.build.model.ClassModel;
import com.alvolio.build.model.response.StageContent;
import com.alvolio.build.recyclertview.ViewInflater;
import com.alvolio.build.recyclertview.listener.OnItemClickListener;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.recyclertview.recyclerviewAdapter.GridItemDecoration;
import com.alvolio.build.utils.DensityUtils;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClassSelectDialog extends DialogFragment {
    private View rootView;

    @BindView(R.id.recycle_content)
    RecyclerView classContent;

    @BindView(R.id.baseTitleBar)
    BaseTitleBar baseTitleBar;

    /**
     * Rows of the flat list mode; in the staged mode it is only reset to an empty list.
     */
    private List<ClassModel> classModels;
    /**
     * SHOW_TYPE read from the arguments; 10 selects the flat list mode.
     */
    private int showType;

    /**
     * Flattened rows of the staged mode: each stage's header (type 1) followed by its classes
     * (type 2), indexed by adapter position.
     */
    List<ClassGroupModel> groupModels;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;

    /**
     * Receives class-row taps from ClassItemAdapter; row clicks are ignored while it is null.
     */
    private OnGroupClickListener itemClickListener;
    /**
     * Row last tapped in the staged mode, with null meaning nothing picked, in which case confirm
     * only dismisses. ClassItemAdapter compares ids against it to highlight rows.
     */
    private ClassGroupModel selectedGroup;
    ClassItemAdapter adapter;
    /**
     * Stage list from the arguments, kept so the confirm handler can look up the full ClassModel
     * behind selectedGroup.
     */
    private List<StageContent> stageList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; ButterKnife.bind then fills the @BindView fields, which are
        // null before this runs.
        rootView = inflater.inflate(R.layout.dialog_class_choose, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window setup runs each time the dialog starts: white background, centered, and both
        // dimensions MATCH_PARENT so it covers the screen.
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; //高度
        dialogWindow.setAttributes(lp);
        StatusBarUtils.setTranslucentForView(getActivity(), null);
        baseTitleBar.setTitle("筛选班组");
        // The title bar's left action closes the dialog; dismissAllowingStateLoss does not throw
        // when the host's state is already saved.
        baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // Arguments must be present or this throws; a missing SHOW_TYPE defaults to 0, which
        // chooses the staged mode.
        showType = getArguments().getInt(PrefKey.SHOW_TYPE.name(), 0);
        if (showType == 10) {
            classContent.setHasFixedSize(true);
            classContent.setLayoutManager(new LinearLayoutManager(getContext()));
            // In this mode GROUP_LIST holds ClassModel items, while the staged mode reads
            // StageContent from the same key.
            classModels = (List<ClassModel>) getArguments().getSerializable(PrefKey.GROUP_LIST.name());
            ClassModel classModel = (ClassModel) getArguments().getSerializable("selectedGroup");

            // Sets the flag only on entries whose classId equals the passed selection and clears
            // it on the rest; with no selection or no list, the flags stay as received.
            if (classModel != null && classModels != null) {
                for (ClassModel classModel1 : classModels) {
                    if (TextUtils.equals(classModel1.getClassId(), classModel.getClassId())) {
                        classModel1.setSelect(true);
                    } else {
                        classModel1.setSelect(false);
                    }
                }
            }
            GroupItemAdapter groupItemAdapter = new GroupItemAdapter(getContext(), classModels, false);
            // Empty view inflated without attaching, for the adapter to show when the list has no
            // items.
            groupItemAdapter.setEmptyView(ViewInflater.inflate(getContext(), R.layout.fragment_contact_group_empty_view, (ViewGroup) classContent.getRootView(), false));
            groupItemAdapter.setOnItemClickListener(new OnItemClickListener<ClassModel>() {
                @Override
                public void onItemClick(BaseViewHolder holder, ClassModel o, int position) {
                    // The tapped ClassModel itself is the event, posted before the dialog closes.
                    EventBus.getDefault().post(o);
                    dismissAllowingStateLoss();
                }
            });
            classContent.setAdapter(groupItemAdapter);
            // No confirm step here, since a tap already completes the choice.
            tv_confirm.setVisibility(View.GONE);
        } else {
            classContent.setHasFixedSize(true);
            // One span per row; the adapter's span lookup still gives headers the full span count,
            // which here is also 1.
            GridLayoutManager manager = new GridLayoutManager(App.getAppContext(), 1);
            classContent.setLayoutManager(manager);
            // Stores the tapped row and rebinds every row so only the one with the matching id
            // shows as selected.
            itemClickListener = new OnGroupClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    selectedGroup = groupModels.get(position);
                    adapter.notifyDataSetChanged();
                    Logger.info("select group: " + selectedGroup.getName() + selectedGroup.getId());
                }
            };

            // Rows are built only on the first start; a later onStart keeps the existing adapter,
            // stageList and selection.
            if (classContent.getAdapter() == null) {
                stageList = (List<StageContent>) getArguments().getSerializable(PrefKey.GROUP_LIST.name());
                groupModels = new ArrayList<>();
                selectedGroup = null;
                this.classModels = new ArrayList<>();
                buildGroupList(stageList);
            }
            // Confirm searches the stages in order for the first ClassModel whose classId matches
            // the picked row and posts it. With nothing picked no event is sent, and the dialog is
            // dismissed either way.
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (selectedGroup != null) {
                        Logger.info("select group: " + selectedGroup.getName() + selectedGroup.getId());


                        ClassModel classModelnew = null;

                        for (StageContent content : stageList) {
                            String classId = null;
                            if (content.getGroupList() != null) {
                                for (ClassModel classModel : content.getGroupList()) {
                                    if (TextUtils.equals(selectedGroup.getId(), classModel.getClassId())) {
                                        classId = classModel.getClassId();
                                        classModelnew = classModel;
                                        break;
                                    }
                                }
                            }

                            // A non-empty classId means the inner loop found the match, so later
                            // stages are not searched.
                            if (!TextUtils.isEmpty(classId)) {
                                break;
                            }
                        }
                        EventBus.getDefault().post(classModelnew);
                    }
                    dismissAllowingStateLoss();
                }
            });
        }
    }



    /**
     * Flattens stages into groupModels and attaches a new ClassItemAdapter. Example: stage A with
     * classes c1 and c2, then stage B with no list, yields [A header, c1, c2, B header]. A null or
     * empty list returns early, leaving the RecyclerView with no adapter and no decoration.
     */
    private void buildGroupList(List<StageContent> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        groupModels.clear();
        for (StageContent mStage : list) {
            ClassGroupModel headerModel = new ClassGroupModel();
            headerModel.setName(mStage.getStageName());
            headerModel.setType(1);
            groupModels.add(headerModel);

            if (mStage.getGroupList() != null) {
                for (ClassModel group : mStage.getGroupList()) {
                    ClassGroupModel groupModel = new ClassGroupModel();
                    groupModel.setName(group.getClassName());
                    groupModel.setId(group.getClassId());
                    groupModel.setType(2);
                    groupModels.add(groupModel);
                }
            }
        }
        // Spacing of 15dp, converted to pixels for this display.
        classContent.addItemDecoration(new GridItemDecoration(DensityUtils.dp2px(App.getAppContext(), 15)));

        adapter = new ClassItemAdapter(getActivity(), groupModels);
        // setAdapter triggers onAttachedToRecyclerView, so the GridLayoutManager set in onStart
        // must already be in place for the span lookup to be installed.
        classContent.setAdapter(adapter);
    }

    /**
     * Callback from a class row to the dialog, carrying the row's adapter position.
     */
    private interface OnGroupClickListener {
        void onItemClick(View view, int pos);
    }

    /**
     * Two-view-type adapter over groupModels: type 1 rows are stage headers and every other row is
     * a tappable class. It reads the dialog's selectedGroup and itemClickListener directly.
     */
    class ClassItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Activity activity;
        private final LayoutInflater inflater;
        private List<ClassGroupModel> groups;

        public ClassItemAdapter(Activity mActivity, List<ClassGroupModel> list) {
            activity = mActivity;
            groups = list;
            inflater = LayoutInflater.from(mActivity);
        }

        @Override
        public int getItemViewType(int position) {
            // Any type other than 1 is treated as a class row.
            if (groups.get(position).getType() == 1) {
                return 1;
            }
            return 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Headers and class rows use different item layouts.
            switch (viewType) {
                case 1:
                    return new HeaderViewHolder(inflater.inflate(R.layout.dialog_class_choose_item, parent, false));
                case 2:
                    return new ContentViewHolder(inflater.inflate(R.layout.dialog_group_choose_item, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Logger.info("position:" + position);
            if (holder instanceof ContentViewHolder) {
                bindContentItem((ContentViewHolder) holder, position);
            } else if (holder instanceof HeaderViewHolder) {
                bindHeaderItem((HeaderViewHolder) holder, position);
            }
        }

        /**
         * 给内容赋值
         */
        private void bindContentItem(final ContentViewHolder holder, final int position) {
            // The selected state drives the row's look; a row is selected only when it has a
            // non-empty id equal to selectedGroup's id.
            ClassGroupModel group = groups.get(position);
            holder.nameView.setText(group.getName());

            if (!TextUtils.isEmpty(group.getId())) {
                if (selectedGroup != null && TextUtils.equals(group.getId(), selectedGroup.getId())) {
                    holder.nameView.setSelected(true);
                } else {
                    holder.nameView.setSelected(false);
                }
            } else {
                holder.nameView.setSelected(false);
            }

            // position is captured at bind time; notifyDataSetChanged after each pick rebinds
            // every row, so the value is refreshed.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.info("setContentItemValues " + v + ", position:" + position);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        }

        /**
         * Headers only show the stage name and take no clicks.
         */
        private void bindHeaderItem(HeaderViewHolder holder, int position) {
            ClassGroupModel mStage = groups.get(position);
            holder.titleView.setText(mStage.getName());
            Logger.info("setHeaderItemValues 重新测量");
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Only a GridLayoutManager gets the lookup: header rows span the full span count and
            // class rows one cell. With spanCount 3, a header uses 3 and each class 1, so classes
            // fill rows of three under their header.
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return groups.get(position).getType() == 1 ? gridManager.getSpanCount() : 1;
                    }
                });
            }
        }

        public class MultiViewHolder extends RecyclerView.ViewHolder {

            protected MultiViewHolder() {
                super(null);
            }
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_class_name);
            }
        }

        public class ContentViewHolder extends RecyclerView.ViewHolder {
            private TextView nameView;

            public ContentViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_group_name);
            }
        }
    }

    /**
     * Adapter for the flat list mode, showing each class name and a check mark only when its
     * select flag is set.
     */
    public class GroupItemAdapter extends CommonBaseAdapter<ClassModel> {

        public GroupItemAdapter(Context context, List<ClassModel> list, boolean openLoadMore) {
            super(context, list, openLoadMore);
        }

        @Override
        protected void convert(BaseViewHolder holder, ClassModel classModel, int position) {
            if (showType == 10) {
                holder.setText(R.id.tv_group_name, classModel.getClassName());
            } else {
                holder.setText(R.id.tv_group_name, classModel.getClassName());
            }
            // For unselected rows iv_choose is GONE rather than INVISIBLE, so it takes no space.
            holder.setVisibility(R.id.iv_choose, classModel.isSelect() ? View.VISIBLE : View.GONE);
        }

        @Override
        protected int getItemLayoutId(int position) {
            return R.layout.dialog_rv_contact_group_item;
        }
    }
}
