/*
 * Shows a list of image URLs as swipeable, zoomable pages. Each page is a PhotoView that is built
 * only when the pager asks for that position, filled in the background by Glide and removed again
 * in destroyItem. The page key that instantiateItem returns is the view itself, so
 * isViewFromObject only has to compare the two by identity.
 */
package com.alvolio.build.ui.pic;

import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.alvolio.build.R;
import com.alvolio.build.config.App;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片查看适配器
 */
public class MyImageAdapter extends PagerAdapter {

    public static final String TAG = "MyImageAdapter";

    private List<String> imageUrls;

    private AppCompatActivity activity;

    public MyImageAdapter(List<String> imageUrls, AppCompatActivity activity) {
        this.imageUrls = imageUrls;
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pager only asks for positions from 0 to getCount() - 1, so this index stays inside
        // the list.
        String url = imageUrls.get(position);
        uk.co.senab.photoview.PhotoView view = new uk.co.senab.photoview.PhotoView(activity);
        // Adds pinch and double-tap zoom to the page; the attacher is not kept, because nothing
        // here needs to reach it again.
        new PhotoViewAttacher(view);
        // Glide is bound to the application context, so the load does not follow the activity's
        // lifecycle; the placeholder shows until the image arrives.
        Glide.with(App.getAppContext()).load(url).placeholder(R.drawable.img_msg_default).into(view);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages instead of failing.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page whenever
        // notifyDataSetChanged is called.
        return PagerAdapter.POSITION_NONE;
    }
}
