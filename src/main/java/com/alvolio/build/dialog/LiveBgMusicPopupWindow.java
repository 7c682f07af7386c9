/*
 * Shows a PopupWindow at the bottom of the screen that lists background music tracks, marks the
 * track whose URL equals the shared selected URL, and passes a tapped track to a
 * MusicSelectListener. The usual path is create, then showMusicList. That call swaps in the list,
 * builds or reuses the content view with a fresh adapter, builds a new window through initPopup
 * and shows it. initPopup dims the whole activity window, and the window's dismiss listener
 * brightens it again.
 */
package com.alvolio.build.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvolio.build.R;
import com.alvolio.build.config.App;
import com.alvolio.build.model.LiveMusic;
import com.alvolio.build.recyclertview.ViewInflater;
import com.alvolio.build.recyclertview.recyclerviewAdapter.BaseViewHolder;
import com.alvolio.build.recyclertview.recyclerviewAdapter.CommonBaseAdapter;
import com.alvolio.build.utils.ClickUtils;
import com.alvolio.build.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveBgMusicPopupWindow {

    private RecyclerView recyclerView;
    private ConnectMikeFragmentAdapter adapter;

    /**
     * The window belongs to this instance; the selected URL is static, so all instances share it.
     * Each initPopup replaces the window, and setSelectedUrl changes the highlight in whatever list
     * is next bound.
     */
    private PopupWindow popupWindow;

    private static String selectedUrl;
    private View contentView;
    private Activity activity;

    private List<LiveMusic> musicList = new ArrayList<>();

    private TextView cancelView;
    public MusicSelectListener callback;

    private LiveBgMusicPopupWindow(Activity activity) {
        this.activity = activity;
    }


    /**
     * 展示弹窗
     */
    public void show() {
        // The decor view only supplies the window to attach to; BOTTOM gravity with zero offsets
        // pins the popup to the bottom edge.
        showPopup(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public static LiveBgMusicPopupWindow create(Activity activity) {

        return new LiveBgMusicPopupWindow(activity);
    }

    /**
     * 弹窗初始化
     */
    public LiveBgMusicPopupWindow initPopup(View contentView) {
        // A new window is built on every call. Its width fills the screen and its height follows
        // the content. The final true makes it focusable, so it takes key input and works with the
        // soft keyboard.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);//点击外部关闭。
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//导致键盘弹窗可以顶起来
        //弹出和消失的动画
        popupWindow.setAnimationStyle(R.style.popWindowSelectorSex);

        //让背景变暗
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dimming happens here, before the popup is shown. The catch in showPopup and the dismiss
        // listener below are the only places that set alpha back to 1.
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp2 = activity.getWindow().getAttributes();
                lp2.alpha = 1f;
                activity.getWindow().setAttributes(lp2);
            }
        });
        return this;
    }


    /**
     * 设置自定义布局
     */
    private View createContentView(MusicSelectListener select) {
        // The layout, the list view and the cancel handler are built on the first call only and
        // then reused. The adapter below is replaced every time so that it wraps the current list.
        if (contentView == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.pop_live_bg_music_list, null, false);
            recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_select_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setHasFixedSize(true);
            cancelView = (TextView) contentView.findViewById(R.id.tv_pop_select_cancel);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        adapter = new ConnectMikeFragmentAdapter(App.getAppContext(), musicList, false);

        // The empty view is inflated against the list's root view for layout parameters only, is
        // not attached, and is handed to the adapter.
        View emptyView = ViewInflater.inflate(activity, R.layout.view_live_empty_music_list,
                (ViewGroup) recyclerView.getRootView(), false);
        adapter.setEmptyView(emptyView);

        recyclerView.setAdapter(adapter);
        return contentView;
    }

    /**
     * 显示视图
     *
     * @param musicList             歌曲列表
     * @param selectedSongUrl       选中歌曲的下载路径
     * @param musicSelectListener   选中的回调
     */
    public void showMusicList(List<LiveMusic> musicList, String selectedSongUrl, MusicSelectListener musicSelectListener) {
        // A different list object makes the held one get emptied first. On the first call that is
        // the internal empty list; after that it is the caller's earlier list, so passing A and
        // then B leaves A cleared. Passing the same list again keeps it.
        if (this.musicList != musicList) {
            this.musicList.clear();
        }
        this.musicList = musicList;
        selectedUrl = selectedSongUrl;
        this.callback = musicSelectListener;
        // Each call rebuilds the adapter and the window, so every call shows a fresh popup bound
        // to the latest list, URL and listener.
        initPopup(createContentView(null));
        show();
    }


    /**
     * Changes only which row is highlighted at its next bind; rows already on screen keep their
     * state until the adapter rebinds them.
     */
    public void setSelectedUrl(String selectedSongUrl) {
        selectedUrl = selectedSongUrl;
    }

    /**
     * 显示视图
     *
     * @param anchor  控件View
     * @param gravity 方向
     * @param dpX     x位置偏移量
     * @param dpY     y位置偏移量
     */
    public void showPopup(View anchor, int gravity, int dpX, int dpY) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            try {
                popupWindow.showAtLocation(anchor, gravity, dpX, dpY);
            } catch (Exception e) {
                LogUtils.d("showAtLocation: " + e.getMessage());
                // A failed show never opens the window, so the dismiss listener would not undim
                // it, and the alpha is restored here instead.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * 关闭显示的PopupWindow
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public class ConnectMikeFragmentAdapter extends CommonBaseAdapter<LiveMusic> {

        public ConnectMikeFragmentAdapter(Context context, List<LiveMusic> musicList, boolean openLoadMore) {
            super(context, musicList, openLoadMore);

        }

        @Override
        protected void convert(BaseViewHolder holder, final LiveMusic music, int position) {
            LinearLayout ll_root = (LinearLayout) holder.getView(R.id.ll_root);
            ImageView iv_play = (ImageView) holder.getView(R.id.iv_play);
            TextView tv_title = (TextView) holder.getView(R.id.tv_title);
            tv_title.setText(music.getName());
            TextView tv_author = (TextView) holder.getView(R.id.tv_author);
            // An empty singer adds nothing, while singer X is shown as " - X" after the title.
            tv_author.setText(TextUtils.isEmpty(music.getSinger()) ? "" : " - " + music.getSinger());
            // TextUtils.equals treats two nulls as equal, so a null selected URL highlights any
            // track whose URL is also null.
            if (TextUtils.equals(music.getUrl(), selectedUrl)) {
                iv_play.setSelected(true);
                tv_author.setEnabled(true);
                tv_title.setEnabled(true);
            } else {
                iv_play.setSelected(false);
                tv_title.setEnabled(false);
                tv_author.setEnabled(false);
            }
            LogUtils.d("列表convert。。。");
            ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that ClickUtils.isFastClick flags are ignored completely, including the
                    // rebind below.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    LogUtils.d("点击了。。。" + callback);
                    if (callback != null) {
                        callback.onMusicSelected(music);
                    }
                    // Rebinding every row moves the highlight only if the callback has changed the
                    // selected URL, for example through setSelectedUrl. Otherwise the rows look
                    // the same.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        protected int getItemLayoutId(int position) {
            return R.layout.rv_live_music_list_item;
        }
    }

    public interface MusicSelectListener{
        void onMusicSelected(LiveMusic musicUrl);
    }
}
