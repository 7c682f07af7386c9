/*
 * Hosts the main screen. initData builds four tabs, selects the first one and starts the chat
 * connection. onTabSelected creates each tab's fragment on first use, keeps it in the fragments
 * array, and hides or shows it on later switches instead of replacing it. connectIM takes the chat
 * token from preferences, or fetches it from the server and stores it, and connect opens the
 * connection. When the token is rejected, connect clears it and calls connectIM again, which then
 * fetches a fresh one.
 */
package com.alvolio.build.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.TokenRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.ui.main.fragments.ContactFragment;
import com.alvolio.build.ui.main.fragments.MainHomeWordFragment;
import com.alvolio.build.ui.main.fragments.MineFragment;
import com.alvolio.build.ui.main.fragments.MsgFragment;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.view.MainBottomTabGroupView;
import com.alvolio.build.view.TabGroupView;
import com.alvolio.build.view.TabItem;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import okhttp3.Call;

/**
 * 主页：底部四个标签（首页、消息、通讯录、我的），并连接融云
 */
public class MainActivity extends BaseActivity implements TabGroupView.TabSelectListener {
    private static final String[] TAB_NAMES = {"首页", "消息", "通讯录", "我的"};

    /**
     * Indexed by tab id; an entry stays null until its tab is first selected.
     */
    private final Fragment[] fragments = new Fragment[TAB_NAMES.length];
    private Fragment current;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        List<TabItem> tabs = new ArrayList<>();
        for (int i = 0; i < TAB_NAMES.length; i++) {
            TabItem item = new TabItem();
            // Both id and order equal the index, so onTabSelected can use the id to index
            // fragments and createFragment can map it back to a screen.
            item.id = i;
            item.order = i;
            item.title = item.name = TAB_NAMES[i];
            item.drawable = R.drawable.main_tab_icon;
            tabs.add(item);
        }
        MainBottomTabGroupView tabGroup = findViewById(R.id.tab_group);
        tabGroup.setTabs(tabs, this);
        tabGroup.setSelected(0);
        connectIM();
    }

    @Override
    public void onTabSelected(View tabView, TabItem tabItem) {
        Fragment fragment = fragments[tabItem.id];
        // Reselecting the tab already shown does nothing. The null check keeps the first
        // selection, when both are null, from being skipped.
        if (fragment != null && fragment == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (fragment == null) {
            fragment = fragments[tabItem.id] = createFragment(tabItem.id);
            transaction.add(R.id.fl_content, fragment);
        } else {
            transaction.show(fragment);
        }
        // commitAllowingStateLoss lets a switch go through even after the activity's state is
        // saved, at the cost of losing that change if the state is restored.
        transaction.commitAllowingStateLoss();
        current = fragment;
    }

    private Fragment createFragment(int tab) {
        switch (tab) {
            case 1:
                return new MsgFragment();
            case 2:
                return new ContactFragment();
            case 3:
                return new MineFragment();
            default:
                // Id 0, and any id outside 1 to 3, gives the home fragment.
                return new MainHomeWordFragment();
        }
    }

    /**
     * 融云token先取本地，没有则向服务器获取
     */
    private void connectIM() {
        String token = (String) PreferenceUtils.get(App.getAppContext(), PrefKey.RONG_TOKEN.name(), "");
        // A stored token skips the network request; when none is stored, a fetch is made using the
        // stored user id.
        if (!TextUtils.isEmpty(token)) {
            connect(token);
            return;
        }
        TokenRequest request = new TokenRequest();
        request.setUserId((String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), ""));
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<String>>(this, "获取融云token") {
            @Override
            public void onResponse(ResultObjectResponse<String> response, int id) {
                // Only a status of 1 with non-empty data counts as success. Any other response is
                // dropped without a message, leaving the app unconnected.
                if (response != null && response.getStatus() == 1 && !TextUtils.isEmpty(response.getData())) {
                    PreferenceUtils.put(App.getAppContext(), PrefKey.RONG_TOKEN.name(), response.getData());
                    connect(response.getData());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "获取token失败" + e.getMessage());
            }
        });
    }

    private void connect(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // token失效，清除后重新获取
                PreferenceUtils.remove(App.getAppContext(), PrefKey.RONG_TOKEN.name());
                connectIM();
            }

            @Override
            public void onSuccess(String userId) {
                Logger.info("融云连接成功 " + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.error("融云连接失败 " + errorCode);
            }
        });
    }
}
