/*
 * Shows a list of image URLs in a swipeable pager and opens it at a given index. The title carries
 * a one-based counter that is rewritten each time another page is selected. start packs the list
 * and the index into the Intent, and initData reads them back in the same order to build the
 * adapter, jump to the page and set the first title.
 */
package com.alvolio.build.ui.pic;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.PrefKey;

import java.io.Serializable;
import java.util.List;

public class PictureListActivity extends BaseActivity {


    @BindView(R.id.tool_left_lay)
    public LinearLayout common_back_ll;

    @BindView(R.id.rc_photoView)
    public PhotoViewPager mViewPager;

    @BindView(R.id.title_bar_tv)
    public TextView title_bar_tv;

    private List<String> imageUrls;

    private MyImageAdapter adapter;

    private int currentPosition;

    public static void start(Activity activity, List<String> imgUrls, int curPosition) {
        Intent intent = new Intent(activity, PictureListActivity.class);
        // The list is passed as a Serializable extra, so imgUrls must be an implementation such as
        // ArrayList; otherwise the cast throws.
        intent.putExtra(PrefKey.IMG_URL.name(), (Serializable) imgUrls);
        intent.putExtra("currentPosition", curPosition);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The cast is unchecked, and a missing extra gives null.
        imageUrls = (List<String>) intent.getSerializableExtra(PrefKey.IMG_URL.name());
        // A missing index defaults to the first page.
        currentPosition = intent.getIntExtra("currentPosition", 0);


        adapter = new MyImageAdapter(imageUrls, this);
        mViewPager.setAdapter(adapter);
        // Passing false jumps straight to the page without the scroll animation.
        mViewPager.setCurrentItem(currentPosition, false);
        // The counter is one-based; for example index 2 in a list of 5 shows (3/5).
        title_bar_tv.setText("查看大图" + "(" + (currentPosition + 1) + "/" + imageUrls.size() + ")");

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps currentPosition in step with the page the user swiped to, before the title
                // is rebuilt with the same formula.
                currentPosition = position;
                title_bar_tv.setText("查看大图" + "(" + (currentPosition + 1) + "/" + imageUrls.size() + ")");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The floatActionBarManager comes from BaseActivity and is hidden again each time this
        // screen starts.
        floatActionBarManager.hideView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Same rule as the detail screen: the back button only shows in portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            common_back_ll.setVisibility(View.VISIBLE);
        } else {
            common_back_ll.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.tool_left_lay})
    public void onClick(View view) {
        if (view.getId() == R.id.tool_left_lay) {
            ActivityManager2.getInstance().removeActivity(PictureListActivity.this);

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_list;
    }
}
