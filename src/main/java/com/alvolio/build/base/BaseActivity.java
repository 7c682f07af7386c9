/*
 * Base class for the app's screens: onCreate sets the subclass layout, then runs initActivity,
 * initTitleBar and initData in that order, and finally binds AudioPlayerService. initActivity
 * registers the screen with ActivityManager2 and builds the floating audio bar through
 * initFloatBar. onStart, finish and onDestroy all use that bar manager, so it must exist once
 * onCreate returns. onDestroy unbinds the service, clears the fragment list and releases the bar.
 */
package com.alvolio.build.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;

import butterknife.ButterKnife;

import com.alvolio.build.ui.service.AudioFloatActionBarManager;
import com.alvolio.build.ui.service.AudioPlayerService;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.ViewFinder;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";

    static {
        // Runs once, when the class loads and before any subclass inflates a layout, so AppCompat
        // can load vector drawables from resources for every screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public String className;
    public Handler handler;
    private List<BaseFragment> fragments;
    protected BaseTitleBar titleBar;
    protected AudioFloatActionBarManager floatActionBarManager;
    /**
     * Starts true and is set back to true in onRestart; setRestartEnabled lets a subclass change
     * it in between.
     */
    private boolean restartEnabled = true;
    public boolean flagged = false;
    private AudioServiceConnection audioServiceConnection;
    /**
     * Stays null until onServiceConnected runs, which happens asynchronously after bindService, so
     * it is still null during initData.
     */
    private AudioPlayerService audioPlayerService;

    public BaseActivity() {
    }


    public void setRestartEnabled(boolean restartEnabled) {
        this.restartEnabled = restartEnabled;
    }

    /**
     * 获取布局
     */
    public abstract int getLayoutId();


    /**
     * 是否需要FloatActionBar
     *
     * @return 是否启用 FloatActionBar
     */
    public boolean isFloatBarEnabled() {
        // Subclasses return false to opt out; BaseActivityGestureListener then ignores flings for
        // that screen.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initActivity, because ButterKnife.bind and the title bar
        // lookup both search the inflated views.
        setContentView(getLayoutId());

        initActivity();

        // Runs after initActivity, so a title bar bound by ButterKnife is already in the view tree
        // when it is searched for.
        initTitleBar();

        // Subclass hook that runs after the views, title bar and float bar are ready, but before
        // the audio service is bound.
        initData();
        // Called last in onCreate; audioServiceConnection stays null until this line, and
        // onDestroy unbinds only when it is set.
        bindAudioService();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // floatActionBarManager is assigned only in initFloatBar during onCreate. A subclass that
        // overrides initFloatBar must still assign it, or this call, finish() and onDestroy throw.
        floatActionBarManager.onStart();
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; App.onCreate also starts it, so
     * the service can outlive this binding.
     */
    private void bindAudioService() {
        Intent intent1 = new Intent(this, AudioPlayerService.class);
        audioServiceConnection = new AudioServiceConnection();
        bindService(intent1, audioServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private class AudioServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.info(TAG, "bind_connected_AudioPlayer2Service");
            // The binder must be an AudioPlayerService.AudioPlayerBinder, or this cast throws
            // ClassCastException.
            audioPlayerService = ((AudioPlayerService.AudioPlayerBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only logs; audioPlayerService keeps its last value after a disconnect.
            Logger.info(TAG, "disconnected_AudioPlayer2Service");
        }
    }

    /**
     * 初始化标题
     */
    protected void initTitleBar() {
        try {
            List<?> titleBars = ViewFinder.findTitleBars(getWindow().getDecorView());
            // If the decor view holds no title bar, get(0) throws and the catch below logs it, so
            // screens without a title bar still open.
            titleBar = (BaseTitleBar) titleBars.get(0);
            if (null != titleBar) {
                // 标题
                titleBar.setTitle(getTitle().toString());
                // 左侧返回图标
                titleBar.setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The back arrow goes through ActivityManager2, the same path
                        // onBackPressed uses.
                        ActivityManager2.getInstance().removeActivity(BaseActivity.this);
                    }
                });
            }

        } catch (Exception e) {
            // Catches the empty-list and cast failures above; titleBar then stays null, or keeps a
            // value that failed a cast.
            Logger.error(BaseTitleBar.class.getName(), e.getMessage());
        }
    }

    /**
     * 初始化 一些必要的工作，如：初始化FloatActionBar，添加Activity到管理器等
     */
    private void initActivity() {
        // 是否需要透明状态栏
        if (!getIntent().getBooleanExtra(PrefKey.NO_STATUS_TRANSLUCENT.name(), false)) {

            // Runs unless the launching intent sets NO_STATUS_TRANSLUCENT to true; the extra
            // defaults to false, so callers must opt out explicitly.
            com.c.a.b_2.b(this);
            com.c.a.b_2.a(this);
        }

        // Binding here works because onCreate has already called setContentView.
        ButterKnife.bind(this);


        // Registering here lets App and other code ask ActivityManager2 whether this screen type
        // is open, or for the current activity.
        ActivityManager2.getInstance().addActivity(this);
        className = getClass().getSimpleName();
        Logger.info("当前类名----> " + className);
        // Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
        handler = new Handler(Looper.getMainLooper());

        // Called last in initActivity, so the bar exists before onStart and before the subclass's
        // initData.
        initFloatBar();

    }

    /**
     * Overrides must still assign floatActionBarManager, since onStart, finish and onDestroy call
     * it without a null check.
     */
    protected void initFloatBar() {
        floatActionBarManager = AudioFloatActionBarManager
                .get()
                .init(this,0,80)
                .setPosition(0, 0, true);
    }

    /**
     * 初始化数据
     */
    protected abstract void initData();


    /**
     * 活动被重新初始化时调用。在活动已停止， 但是再次被启动之前，发生这种情况。此后总是跟着onStart()
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Resets the flag every time the activity returns from the stopped state.
        setRestartEnabled(true);
    }

    /**
     * Activity获取焦点时被调用
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 当系统将要启动另一个Activity时调用
     */
    @Override
    public void onPause() {
        super.onPause();

        boolean isRestart = restartEnabled;

    }

    /**
     * 当点击返回按钮时 调用。
     */
    @Override
    public void onBackPressed() {
        // Does not call super, so default back handling does not run; what happens to the screen
        // is left to ActivityManager2.removeActivity.
        ActivityManager2.getInstance().removeActivity(this);
    }

    /**
     * 当Activity被终结进调用，移除悬浮栏
     */
    @Override
    public void finish() {
        // The floating bar's view is removed before the activity finishes.
        floatActionBarManager.removeView();
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Activity被终结前调用，解绑音频服务并清理资源
     */
    @Override
    protected void onDestroy() {

        // Null only if bindAudioService never ran; unbinding a connection that was never bound
        // would throw.
        if (audioServiceConnection != null) {
            unbindService(audioServiceConnection);
        }
        // 清理 fragments
        clearFragments();
        // Runs after the unbind and before super.onDestroy, while the activity is still a valid
        // context.
        floatActionBarManager.release();


        Logger.info("Activity 销毁----> " + className);
        super.onDestroy();

    }

    /**
     * 清除fragment相关资源
     */
    public void clearFragments() {
        // Safe to call more than once: the list is set to null after clearing, and later calls
        // skip it.
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
    }
}
