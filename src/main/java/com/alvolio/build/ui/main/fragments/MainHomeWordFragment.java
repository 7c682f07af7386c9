/*
 * Builds the home screen: three tabbed child pages in a ViewPager, and a header showing the
 * signed-in user's avatar and name. onCreateView binds the views, sends the contact-info request
 * for the stored user id and wires the create-live button. onActivityCreated then builds the
 * pager, so the child list stays null until that point and the button click checks for it. The
 * create-live button is shown only while the second page is selected, and it forwards clicks to
 * that page's LiveFragment. The header request also refreshes the RongIM user cache with the
 * returned name and image.
 */
package com.alvolio.build.ui.main.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alvolio.build.R;
import com.alvolio.build.base.BaseFragment;
import com.alvolio.build.config.App;
import com.alvolio.build.model.UserTokenModel;
import com.alvolio.build.model.base.ResultObjectResponse;
import com.alvolio.build.model.request.ContactInfoRequest;
import com.alvolio.build.net.RequestSender;
import com.alvolio.build.net.ResponseCallback;
import com.alvolio.build.ui.main.LessonPlanFragment;
import com.alvolio.build.utils.ClickThrottle;
import com.alvolio.build.utils.Logger;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.TabLayoutUtils;
import com.alvolio.build.view.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MainHomeWordFragment extends BaseFragment {

    @BindView(R.id.tab_layout)
    TabLayout tabMenu;

    @BindView(R.id.vp_pager)
    ViewPager vp_pager;

    @BindView(R.id.civ_user_head)
    CircleImageView civ_user_head;

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;

    @BindView(R.id.tv_create_live)
    TextView tv_create_live;

    /**
     * Titles are read by page position, so they must keep the same length and order as the child
     * fragments added in setupViewPager; getPageTitle reads titles[position] for every position
     * below getCount.
     */
    private String[] tabTitles = {"批改作业", "案例直播", "课程教案"};

    private FrgPagerAdapter pagerAdapter;
    /**
     * This is the same list object as the adapter's fragments field. When instantiateItem replaces
     * an entry with the instance actually shown, this list sees the change too.
     */
    private List<BaseFragment> childFragments;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_home_word, container, false);
        ButterKnife.bind(this, view);

        // The stored user id defaults to an empty string. When it is empty no request is sent, and
        // the header keeps its layout defaults.
        String userId = (String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), "");
        if (!TextUtils.isEmpty(userId)) {
            loadContactInfo(userId,1);
        }

        tv_create_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }

                // Index 1 is the LiveFragment added in setupViewPager. The size check covers
                // clicks that arrive before onActivityCreated has built the list.
                if(childFragments != null && childFragments.size() > 1){
                    ((LiveFragment)childFragments.get(1)).startLiveCreate();
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViewPager();
    }

    /**
     * The request carries the stored current user id as userId and the passed id as id, and
     * forwards type unchanged. The only caller passes the current user's own id, so the header
     * shows that user.
     */
    private void loadContactInfo(String id,int type) {
        ContactInfoRequest request = new ContactInfoRequest();

        String currentUserId = (String) PreferenceUtils.get(App.getAppContext(), PrefKey.USER_ID.name(), "");
        request.setUserId(currentUserId);
        request.setId(id);
        request.setType(type);
        RequestSender.getInstance(App.getInstance()).send(request, new ResponseCallback<ResultObjectResponse<UserTokenModel>>(App.getAppContext(), "获取其他联系人或群组信息") {
            @Override
            public void onResponse(ResultObjectResponse<UserTokenModel> result, int id) {
                handleContactInfoResponse((ResultObjectResponse<UserTokenModel>) result, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(tag, "mainactivity 出错了!!!" + (e == null ? "" : e.getMessage()));
            }

            public void handleContactInfoResponse(ResultObjectResponse<UserTokenModel> response, int id) {
                // A null response, a status other than 1 or missing data leaves the header
                // untouched and shows no message.
                if (response == null || response.getStatus() != 1 || response.getData() == null) {
                    return;
                }

                Logger.error(tag, response.getMessage());

                UserTokenModel model = response.getData();

                // A missing image becomes an empty string so that Uri.parse never receives null.
                String userImg = TextUtils.isEmpty(model.getUserImage()) ? "" : model.getUserImage();
                UserInfo info = new UserInfo(model.getId(), model.getName(), Uri.parse(userImg));
                // The user is cached under the id returned by the server, so RongIM views that
                // show this id pick up the new name and avatar.
                RongIM.getInstance().refreshUserInfoCache(info);
                Glide.with(App.getAppContext())
                        .load(response.getData().getUserImage())
                        .placeholder(R.drawable.img_default_user_head).into(civ_user_head);
                tv_user_name.setText(response.getData().getName());

            }
        });
    }

    /**
     * Child fragments are created here, after the activity exists. They are handed to an adapter
     * on the child fragment manager, so their lifecycle follows this fragment.
     */
    private void setupViewPager() {

        pagerAdapter = new FrgPagerAdapter(getChildFragmentManager());
        childFragments = new ArrayList<>();
        childFragments.add(new HomeworkFragment());
        childFragments.add(new LiveFragment());
        childFragments.add(new LessonPlanFragment());
        pagerAdapter.setTitles(tabTitles);
        pagerAdapter.setFragments(childFragments);

        vp_pager.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps every page alive, so the LiveFragment at index 1 is
        // not torn down while another tab is shown.
        vp_pager.setOffscreenPageLimit(3);
        tabMenu.setupWithViewPager(vp_pager);
        tabMenu.setTabMode(TabLayout.MODE_FIXED);
        // This listener and the page-change listener below both set the create-live button from
        // the selected position, so tab taps and swipes give the same result. For example,
        // position 1 shows the button, and positions 0 and 2 hide it.
        tabMenu.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Logger.error("tab position:"+tab.getPosition());
                if(tab.getPosition() == 1){
                    tv_create_live.setVisibility(View.VISIBLE);
                }else{
                    tv_create_live.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        vp_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position==1){
                    tv_create_live.setVisibility(View.VISIBLE);
                }else{
                    tv_create_live.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        TabLayoutUtils.adjustTabPadding(tabMenu);
    }

    /**
     * 首页各标签页使用的FragmentStatePager,Fragment填充
     */
    public class FrgPagerAdapter extends FragmentStatePagerAdapter {

        private String[] titles;
        /**
         * Null until setFragments is called. getCount, getItem and instantiateItem all read it, so
         * setFragments must run before the adapter is attached to the pager.
         */
        private List<BaseFragment> fragments = null;

        public FrgPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setTitles(String[] titles) {
            this.titles = titles;
        }

        public void setFragments(List<BaseFragment> fragments) {
            this.fragments = fragments;
        }

        /**
         * Returns the page instances, which instantiateItem swaps for any restored pages. getItem
         * hands out these same objects and does not create new ones.
         */
        public BaseFragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Writing the returned object back into the shared list makes the create-live click
            // call startLiveCreate on the LiveFragment the pager is really showing, not on a
            // detached copy.
            Object item = super.instantiateItem(container, position);
            fragments.set(position, (BaseFragment) item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Throws if titles is shorter than the fragment list. With three titles and three
            // pages, positions 0 to 2 map one to one.
            return titles[position];
        }

    }
}
