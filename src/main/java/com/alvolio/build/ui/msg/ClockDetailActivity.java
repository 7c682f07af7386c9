/*
 * Shows one group check-in entry, identified by the "clockId" intent extra, and the members who
 * did or did not check in on a chosen day. initData configures the views and calls loadDetail; its
 * response goes to showDetail, which fills the header, text and media grid and then calls
 * loadClockUsers, whose response goes to showUserTabs to build two counted tabs and a member grid.
 * The text of tv_clock_time holds the selected day in the dateFormat pattern: the arrow buttons
 * parse it, shift it by one day and reload the members. EventBus events can trigger a reload or
 * close the screen, and lifecycle callbacks are forwarded to PicAdapter for its video players.
 */
package com.alvolio.build.ui.msg;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.base.BaseTitleBar;
import com.alvolio.build.config.App;
import com.alvolio.build.model.ClockListItemModel;
import com.alvolio.build.model.ClockOperationModel;
import com.alvolio.build.model.ClockUserInfoModel;
import com.alvolio.build.model.ClockUserItemModel;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.ClockDetailRequest;
import com.alvolio.build.model.request.ClockUserListRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.recyclertview.listener.OnItemClickListener;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommItemDecoration;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.ui.live.VideoActivity;
import com.alvolio.build.ui.pic.PictureDetailsActivity;
import com.alvolio.build.utils.AppManager;
import com.alvolio.build.utils.DensityUtils;
import com.alvolio.build.utils.LogUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.SpUtils;
import com.alvolio.build.utils.ToastUtils;
import com.alvolio.build.video.CustomOrientationUtils;
import com.alvolio.build.video.StandardLayoutVideo;
import com.alvolio.build.video.custom.MyGSYVideoPlayer;
import com.alvolio.build.view.CircleImageView;
import com.alvolio.build.view.CustomCircleProgressBar;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fields marked with BindView are views looked up by id in the layout returned by getLayoutId,
 * and initData uses them directly.
 */
public class ClockDetailActivity extends BaseActivity {
    @BindView(R.id.baseTitleBar)
    BaseTitleBar baseTitleBar;
    @BindView(R.id.rl_choose_time)
    RelativeLayout rl_choose_time;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    /**
     * Read from the intent and sent with both the detail and member requests; it is also passed on
     * to ClockEditActivity.
     */
    private String clockId;
    /**
     * Stays null until showDetail finds at least one non-empty media URL, so every lifecycle
     * callback checks it first.
     */
    private PicAdapter picAdapter;
    /**
     * Writes and parses tv_clock_time in the pattern yyyy年MM月dd日; if the text were written in any
     * other pattern, the arrow handlers' parse would throw and the click would do nothing.
     */
    private SimpleDateFormat dateFormat;
    @BindView(R.id.rv_pic_content)
    RecyclerView rv_pic_content;
    @BindView(R.id.rv_user_view)
    RecyclerView rv_user_view;
    @BindView(R.id.ll_img)
    LinearLayout ll_img;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_set_time)
    TextView tv_set_time;
    @BindView(R.id.tv_clock_time)
    TextView tv_clock_time;
    @BindView(R.id.tv_teacher_name)
    TextView tv_teacher_name;
    /**
     * Maps a video URL to its player, in insertion order; PicAdapter reads it through
     * currentVideoUrl.
     */
    private HashMap<String, StandardLayoutVideo> videoPlayers;
    @BindView(R.id.civ_user_head)
    CircleImageView civ_user_head;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    /**
     * Read from the "isClose" extra, which defaults to false; when it is true, the title bar's
     * edit action is hidden.
     */
    private boolean isClosed;
    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_detail;
    }

    @Override
    protected void initData() {
        clockId = getIntent().getStringExtra("clockId");
        isClosed = getIntent().getBooleanExtra("isClose",false);
        baseTitleBar.setTitle("群打卡");
        // A closed entry can't be edited; an open one gets a right-hand text action that opens
        // ClockEditActivity for the same clockId.
        if (isClosed){
            baseTitleBar.setRightViewVisible(false);
        }else {
            baseTitleBar.setRightViewVisible(true);
            baseTitleBar.setRightTextStyled("编辑", getResources().getColor(R.color.blue_57), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ClockDetailActivity.this,ClockEditActivity.class);
                    intent.putExtra("clockId",clockId);
                    startActivity(intent);
                }
            });
        }
        dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        videoPlayers = new LinkedHashMap<>();
        // The media grid has 3 columns, with 16dp of left padding and the same 16dp used as item
        // spacing.
        int space = DensityUtils.dp2px(this, 16);
        rv_pic_content.setPadding(space, 0, 0, 0);
        rv_pic_content.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false));
        rv_pic_content.addItemDecoration(new CommItemDecoration(getApplicationContext(), 0, getResources().getColor(R.color.transparent),space));

        // The member grid has 5 columns, with 16dp on the left and 7dp on the right, and 16dp
        // between items.
        int space2 = DensityUtils.dp2px(this, 16);
        int space3 = DensityUtils.dp2px(this, 7);
        rv_user_view.setPadding(space2, 0, space3, 0);
        rv_user_view.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5, GridLayoutManager.VERTICAL, false));
        rv_user_view.addItemDecoration(new CommItemDecoration(getApplicationContext(), 0, getResources().getColor(R.color.transparent),space2));
        // Registration happens before the first load so that update events are not missed;
        // onDestroy removes it, so the bus doesn't keep calling a destroyed activity.
        EventBus.getDefault().register(ClockDetailActivity.this);
        loadDetail();
    }

    /**
     * Sends the stored user id (an empty string if none is saved) with clockId; a null response or
     * any status other than 1 is dropped silently. updateUI calls it again, and each call rebuilds
     * the whole screen.
     */
    public void loadDetail(){
        ClockDetailRequest request =  new ClockDetailRequest();
        request.setUserId((String)SpUtils.get(App.getAppContext(),PrefKey.USER_ID.name(),""));
        request.setId(clockId);

        RequestSender.getInstance(App.getInstance()).send(request,new ResponseCallback<ResultObjectResponse<ClockListItemModel>>(this,"详情获取打卡详情信息") {
            @Override
            public void onResponse(ResultObjectResponse<ClockListItemModel> response, int id) {
                if (response == null || response.getStatus() != 1) {
                    return;
                }
                LogUtils.d(tag,response.getMessage());
                ClockListItemModel data = response.getData();
                showDetail(data);

            }
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged, so the screen keeps whatever it showed before.
                LogUtils.d(tag, "打卡详情 出错了!!!" + (e == null ? "" : e.getMessage()));
            }
        });

    }
    /**
     * These three fields are shared with PicAdapter; isPaused is set by pauseVideo and stops
     * handleConfigurationChanged from resizing a paused player.
     */
    private CustomOrientationUtils orientationUtils;
    private boolean isVideoMode;
    private boolean isPaused;
    /**
     * Asks the adapter to return a video to portrait before the default back handling closes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (picAdapter != null) {
            picAdapter.backToPortrait();
        }
        super.onBackPressed();
    }

    /**
     * Passes rotation changes on to the media adapter, which acts on them only in video mode.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (picAdapter != null) {
            picAdapter.handleConfigurationChanged(newConfig);
        }
    }

    /**
     * Video resources are released before unregistering from the bus and before the base class
     * tears down.
     */
    @Override
    protected void onDestroy() {
        if (picAdapter!=null){
            picAdapter.releaseVideo();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Pauses any playing video whenever the activity leaves the foreground.
     */
    @Override
    public void onPause() {
        if (picAdapter!=null){
            picAdapter.onHostPause();
        }
        super.onPause();
    }

    /**
     * Runs each time the activity becomes visible, so the floating bar stays hidden after the user
     * returns from another screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        floatActionBarManager.hideView();
    }



    /**
     * Receives every posted event type on the main thread and acts only on ClockOperationModel.
     * Type 3 reloads the detail and posts type 1, while type 2 posts type 1 and closes this
     * screen. Other types are ignored, and that includes the type-1 event this method posts
     * itself, so a repost can't loop back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object object) {
        if (object instanceof ClockOperationModel){
            ClockOperationModel model = (ClockOperationModel) object;
            if (model.getOpearatuonType() == 3){
                loadDetail();
                ClockOperationModel model1 = new ClockOperationModel();
                model1.setOpearatuonType(1);
                EventBus.getDefault().post(model1);
            }else if (model.getOpearatuonType() == 2){
                ClockOperationModel model1 = new ClockOperationModel();
                model1.setOpearatuonType(1);
                EventBus.getDefault().post(model1);
                AppManager.getInstance().finishActivity(ClockDetailActivity.this);
            }
        }
    }
    //获取打卡人员
    private void loadClockUsers(String date){
        ClockUserListRequest userListRequest = new ClockUserListRequest();
        userListRequest.setUserId((String)SpUtils.get(App.getAppContext(),PrefKey.USER_ID.name(),""));
        userListRequest.setId(clockId);
        // Turns the display pattern into a dash-separated date, so YYYY年MM月DD日 becomes YYYY-MM-DD,
        // and cuts at the first space to drop a time part. For example "YYYY-MM-DD 08:30" is sent
        // as "YYYY-MM-DD".
        String replace = date.replace("年", "-").replace("月", "-").replace("日", "");
        if (replace.contains(" ")){
            String result = replace.substring(0, replace.indexOf(" "));
            userListRequest.setClockDate(result);
        }else {
            userListRequest.setClockDate(replace);
        }

        // On status 1, the member data replaces the tabs and the grid; failures are only logged.
        RequestSender.getInstance(App.getInstance()).send(userListRequest,new ResponseCallback<ResultObjectResponse<ClockUserItemModel>>(this,"获取打卡用户信息") {
            @Override
            public void onResponse(ResultObjectResponse<ClockUserItemModel> response, int id) {
                if (response == null || response.getStatus() != 1) {
                    return;
                }
                LogUtils.d(tag,response.getMessage());
                ClockUserItemModel data = response.getData();
                showUserTabs(data);

            }
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.d(tag, "打卡用户 出错了!!!" + (e == null ? "" : e.getMessage()));
            }
        });
    }
    /**
     * A null detail leaves the screen as it is.
     */
    private void showDetail(ClockListItemModel data){
        if (data == null){
            return;
        }
        Glide.with(App.getAppContext()).load(data.getUserImage()).placeholder(R.drawable.img_default_user_head).into(civ_user_head);
        tv_teacher_name.setText(data.getUserName());
        //时间；
        if (data.getRepeatType() == 1){
            tv_set_time.setText(data.getStartTime());
        }else {
            String startTime = data.getStartTime();
            tv_set_time.setText("每日"+startTime.substring(startTime.indexOf(" ")));
        }

        tv_title.setText(data.getTitle());
        tv_content.setText(data.getContent());
        //图片或者视频
        if (TextUtils.isEmpty(data.getImageList())) {
            ll_img.setVisibility(View.GONE);
        } else {
            String str = data.getImageList();
            String[] imgs = str.split(",");
            List<String> list = new ArrayList<>();
            if (imgs != null) {
                for (int i = 0; i < imgs.length; i++) {
                    if (!TextUtils.isEmpty(imgs[i])) {
                        list.add(imgs[i]);
                    }
                }
            }
            if (list.size() == 0) {
                ll_img.setVisibility(View.GONE);
            } else {
                picAdapter = new PicAdapter(ClockDetailActivity.this,list,true);
                rv_pic_content.setAdapter(picAdapter);
                ll_img.setVisibility(View.VISIBLE);
            }
        }
        //显示用户；
        if (data.getRepeatType() == 1){
            rl_choose_time.setVisibility(View.GONE);
            loadClockUsers(data.getStartTime());
        }else {
            rl_choose_time.setVisibility(View.VISIBLE);
            tv_clock_time.setText(dateFormat.format(new Date(System.currentTimeMillis())));
            // 每日重复
            loadClockUsers(tv_clock_time.getText().toString().trim());
        }
    }

    /**
     * Rebuilds both tabs on every response, and a null list counts as 0. The arrow listeners are
     * set again here so that their date bounds come from this response's userItem.
     */
    private void showUserTabs(ClockUserItemModel userItem){
        if (userItem == null){
            return;
        }
        tab_layout.removeAllTabs();
        TabLayout.Tab tab = tab_layout.newTab();
        tab.setText("已打卡"+(userItem.getFinishList()==null?0:userItem.getFinishList().size()));
        tab_layout.addTab(tab,0);
        TabLayout.Tab tab2 = tab_layout.newTab();
        tab2.setText("未打卡"+(userItem.getUnList()==null?0:userItem.getUnList().size()));
        tab_layout.addTab(tab2,1);

        // Moves forward one day unless the shown day is already on or after endDate (yyyy-MM-dd);
        // Calendar carries month and year, so the last day of a month plus 1 becomes the 1st of
        // the next. If either date fails to parse, the stack trace is printed and nothing changes.
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    Date endDate = format.parse(userItem.getEndDate());
                    Date date = dateFormat.parse(tv_clock_time.getText().toString().trim());

                    if (date.getTime()>=endDate.getTime()){
                        ToastUtils.show(App.getAppContext(),"已到打卡最后日期");
                        return;
                    }

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calendar.add(Calendar.DATE,1);

                    tv_clock_time.setText(dateFormat.format(calendar.getTime()));

                    loadClockUsers(tv_clock_time.getText().toString().trim());

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Mirrors the right arrow: it moves back one day unless the shown day is on or before
        // startDate.
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    Date endDate = format.parse(userItem.getStartDate());
                    Date date = dateFormat.parse(tv_clock_time.getText().toString().trim());

                    if (date.getTime()<=endDate.getTime()){
                        ToastUtils.show(App.getAppContext(),"已到打卡最早日期");
                        return;
                    }

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calendar.add(Calendar.DATE,-1);

                    tv_clock_time.setText(dateFormat.format(calendar.getTime()));

                    loadClockUsers(tv_clock_time.getText().toString().trim());

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // The tab listener is attached only after the tabs are added, so the first tab's initial
        // selection doesn't fire it; that is why the finished list is set here directly.
        final CommonBaseAdapter commonBaseAdapter = new ClockUserAdapter(ClockDetailActivity.this,userItem.getFinishList(),false);
        commonBaseAdapter.setOnItemClickListener(new OnItemClickListener<ClockUserInfoModel>() {
            @Override
            public void onItemClick(BaseViewHolder holder, ClockUserInfoModel item, int position) {
                Intent intent = new Intent(ClockDetailActivity.this,UserClockDetailActivity.class);
                intent.putExtra("user",item);
                startActivity(intent);
            }
        });
        rv_user_view.setAdapter(commonBaseAdapter);

        // Removes the listeners from earlier responses, so only one listener, holding the newest
        // userItem, reacts to tab changes.
        tab_layout.clearOnTabSelectedListeners();
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 shows the finished list, and tapping a member opens
                // UserClockDetailActivity with that member's model. The unfinished list has no
                // click handler.
                if (tab.getPosition() == 0){
                    LogUtils.print("已打卡："+(userItem.getFinishList()==null?0:userItem.getFinishList().size()));
                    CommonBaseAdapter adapter = new ClockUserAdapter(ClockDetailActivity.this,userItem.getFinishList(),false);
                    adapter.setOnItemClickListener(new OnItemClickListener<ClockUserInfoModel>() {
                        @Override
                        public void onItemClick(BaseViewHolder holder, ClockUserInfoModel item, int position) {
                            Intent intent = new Intent(ClockDetailActivity.this,UserClockDetailActivity.class);
                            intent.putExtra("user",item);
                            startActivity(intent);
                        }
                    });
                    rv_user_view.setAdapter(adapter);

                }else {
                    //未打卡
                    LogUtils.print("未打卡："+(userItem.getUnList()==null?0:userItem.getUnList().size()));
                    ClockUserAdapter undisturbMemberAdapter = new ClockUserAdapter(ClockDetailActivity.this,userItem.getUnList(),false);
                    rv_user_view.setAdapter(undisturbMemberAdapter);
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    /**
     * Shows each media URL as a thumbnail in the grid; its video-control methods act on the
     * videoPlayers entry for currentVideoUrl.
     */
    class PicAdapter extends CommonBaseAdapter<String> {

        public PicAdapter(Context context, List<String> mDatas,boolean isUploading) {
            super(context, mDatas,isUploading);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.rv_item_clock_pic;
        }
        /**
         * Used as the lookup key in videoPlayers; a null key is allowed in a LinkedHashMap and
         * simply finds no entry unless one was stored under null.
         */
        private String currentVideoUrl = null;

        /**
         * Prefers the full-window player of the current entry when one exists, falls back to the
         * entry itself, and returns null when the map is empty or has no entry for the key.
         */
        private MyGSYVideoPlayer getActivePlayer() {
            if (videoPlayers == null || videoPlayers.size() == 0) {
                return null;
            }
            if (videoPlayers.get(currentVideoUrl) != null) {
                if (videoPlayers.get(currentVideoUrl).getFullWindowPlayer() != null) {
                    return videoPlayers.get(currentVideoUrl).getFullWindowPlayer();
                }
            }
            return videoPlayers.get(currentVideoUrl);
        }
        /**
         * Marks the screen as paused even when there is no player, so later rotations are ignored
         * until isPaused is cleared.
         */
        private void pauseVideo() {
            if (getActivePlayer() != null) {
                getActivePlayer().onVideoPause();
            }
            isPaused = true;
        }
        public void backToPortrait() {
            if (orientationUtils != null) {
                orientationUtils.backToProtVideo();
            }
        }
        /**
         * Resizes the current player only in video mode, only when not paused, and only if a
         * player exists for a non-empty currentVideoUrl.
         */
        public void handleConfigurationChanged(Configuration newConfig) {
            if (isVideoMode) {
                if (!isPaused) {
                    if (!TextUtils.isEmpty(currentVideoUrl) && videoPlayers.get(currentVideoUrl) != null) {
                        videoPlayers.get(currentVideoUrl).onConfigurationChanged(ClockDetailActivity.this, newConfig, orientationUtils, true, true);
                    }
                }
            }
        }

        /**
         * Releases the active player in video mode and always detaches the orientation listener
         * when one is present.
         */
        public void releaseVideo() {
            if (isVideoMode) {
                if (getActivePlayer() != null) {
                    getActivePlayer().release();
                }
            }
            if (orientationUtils != null) {
                orientationUtils.releaseListener();
            }
        }

        public void onHostPause() {
            pauseVideo();
        }

        /**
         * Every item is display-only, so the delete, upload label and progress views are hidden. A
         * URL containing "/image" is treated as a picture and any other URL as a video.
         */
        @Override
        protected void convert(BaseViewHolder holder, final String imageUrl, final int position) {
            TextView tv_upload = (TextView) holder.getView(R.id.tv_upload);
            ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
            CustomCircleProgressBar upload_progress = (CustomCircleProgressBar) holder.getView(R.id.upload_progress);
            ImageView iv_play = (ImageView) holder.getView(R.id.iv_play);
            ImageView iv_delete = (ImageView) holder.getView(R.id.iv_delete);
            iv_delete.setVisibility(View.GONE);
            tv_upload.setVisibility(View.GONE);
            upload_progress.setVisibility(View.GONE);
            if (imageUrl.contains("/image")) {
                iv_play.setVisibility(View.GONE);
                iv_img.setVisibility(View.VISIBLE);
                // Tapping a picture opens PictureDetailsActivity for that URL, with IS_CHANGE set
                // to false.
                Glide.with(ClockDetailActivity.this).load(imageUrl).placeholder(R.drawable.img_msg_default).into(iv_img);
                iv_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ClockDetailActivity.this, PictureDetailsActivity.class);
                        intent.putExtra(PrefKey.IMG_URL.name(), imageUrl);
                        intent.putExtra(PrefKey.IS_CHANGE.name(), false);
                        startActivity(intent);

                    }
                });
            } else {//视频
                iv_play.setVisibility(View.VISIBLE);
                iv_img.setVisibility(View.VISIBLE);

                // A video gets a frame from its URL as the thumbnail plus a play icon; nothing
                // plays inside the grid.
                Glide.with(ClockDetailActivity.this).load(imageUrl).frame(200L).placeholder(R.drawable.img_msg_default).into(iv_img);
                iv_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Playback happens in VideoActivity: the URL goes under LIVE_ID, LIVE_DATA
                        // is empty and auto_play is on.
                        Intent intent = new Intent(App.getAppContext(), VideoActivity.class);
                        intent.putExtra(PrefKey.LIVE_ID.name(), imageUrl);
                        intent.putExtra(PrefKey.LIVE_DATA.name(), "");
                        intent.putExtra("auto_play", true);
                        startActivity(intent);
                    }
                });
            }
        }

    }
    /**
     * Fills one cell of the 5-column member grid with an avatar and a name; the same class serves
     * both the finished and the unfinished tab.
     */
    class ClockUserAdapter extends CommonBaseAdapter<ClockUserInfoModel>{

        public ClockUserAdapter(Context context, List<ClockUserInfoModel> mDatas, boolean isUploading) {
            super(context, mDatas, isUploading);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.grid_item_group_member;
        }

        @Override
        protected void convert(BaseViewHolder holder, ClockUserInfoModel item, int position) {
            CircleImageView civ_user_head = (CircleImageView)holder.getView(R.id.civ_user_head);
            TextView tv_user_name = (TextView)holder.getView(R.id.tv_user_name);
            if (!TextUtils.isEmpty(item.getUserName())){
                // A name longer than 4 characters is cut to its first 4 plus "..", so a
                // 6-character name shows 4 characters and "..". A null or empty name sets blank
                // text, which also clears the old name from a reused cell.
                tv_user_name.setText(item.getUserName().length()>4?item.getUserName().substring(0,4)+"..":item.getUserName());
            }else{
                tv_user_name.setText("");
            }
            Glide.with(ClockDetailActivity.this).load(item.getUserImage()).placeholder(R.drawable.img_default_user_head).into(civ_user_head);

        }
    }
}
