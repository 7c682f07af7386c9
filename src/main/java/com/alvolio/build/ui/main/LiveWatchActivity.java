/*
 * Hosts two LiveCommonFragment pages in a ViewPager, one created with argument type 1 and one with
 * type 2, under two tab headers. Tapping a header moves the pager, and every page change, from a
 * tap or a swipe, goes through onPageSelected to updateTabSelection, which keeps the tab highlight
 * in sync. Taps are dropped while ClickUtils reports a fast click, and the back button finishes
 * the activity through AppManager.
 */
package com.alvolio.build.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.base.BaseFragment;
import com.alvolio.build.ui.main.fragments.LiveCommonFragment;
import com.alvolio.build.utils.AppManager;
import com.alvolio.build.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 观看直播的activity
 */
public class LiveWatchActivity extends BaseActivity {

    @BindView(R.id.tv_is_live)
    TextView tv_is_live;
    @BindView(R.id.view_is_live)
    View view_is_live;
    @BindView(R.id.tv_not_live)
    TextView tv_not_live;
    @BindView(R.id.view_not_live)
    View view_not_live;
    @BindView(R.id.vp_pager)
    ViewPager vp_pager;

    /**
     * Built once in initData and read by the pager adapter for its count and pages.
     */
    private List<BaseFragment> fragments;


    /**
     * Index 0 highlights the first tab; any other index highlights the second, so only two pages
     * are supported.
     */
    private void updateTabSelection(int index) {
        if (index == 0) {
            tv_is_live.setSelected(true);
            view_is_live.setVisibility(View.VISIBLE);
            tv_not_live.setSelected(false);
            view_not_live.setVisibility(View.INVISIBLE);

        } else {
            tv_is_live.setSelected(false);
            view_is_live.setVisibility(View.INVISIBLE);
            tv_not_live.setSelected(true);
            view_not_live.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void initData() {
        fragments = new ArrayList<>();
        BaseFragment fragment = new LiveCommonFragment();
        Bundle bunl = new Bundle();
        // The "type" argument is what makes the two otherwise identical fragments differ.
        bunl.putInt("type", 1);
        fragment.setArguments(bunl);
        fragments.add(fragment);

        fragment = new LiveCommonFragment();
        bunl = new Bundle();
        bunl.putInt("type", 2);
        fragment.setArguments(bunl);
        fragments.add(fragment);


        // The adapter returns the prebuilt instances in list order instead of creating fragments
        // itself.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        vp_pager.setAdapter(adapter);
        vp_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tab highlight changes are routed only through page changes, so header taps and
                // swipes both end here.
                updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });


    }

    @OnClick({R.id.iv_back, R.id.ll_is_live, R.id.ll_not_live})
    protected void onClick(View view) {
        // Rapid repeat taps are ignored before any action runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.ll_is_live:
                // Moving the pager fires onPageSelected when the page actually changes, which
                // updates the tabs.
                vp_pager.setCurrentItem(0);
                break;
            case R.id.ll_not_live:
                vp_pager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_watch;
    }
}
