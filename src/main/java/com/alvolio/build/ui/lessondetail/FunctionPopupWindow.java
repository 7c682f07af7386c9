/*
 * Builds a content-sized popup with three tappable text rows and turns each tap into the matching
 * FunctionPopupCallback call. The constructor inflates the layout and registers the window itself
 * as the click listener on each row. It also stores the callback that onClick dispatches to.
 */
package com.alvolio.build.ui.lessondetail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.alvolio.build.R;

public class FunctionPopupWindow extends RelativePopupWindow implements
        View.OnClickListener {

    /**
     * This may be null, and onClick then ignores every tap.
     */
    private FunctionPopupCallback listener;

    public FunctionPopupWindow(Context context, FunctionPopupCallback l) {

        View view = LayoutInflater.from(context).inflate(R.layout.popup_function, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvUploadPic = (TextView) view.findViewById(R.id.tv_upload_pic);
        TextView tvTakePic = (TextView) view.findViewById(R.id.tv_take_pic);
        TextView tvUploadVideo = (TextView) view.findViewById(R.id.tv_upload_video);
        tvUploadPic.setOnClickListener(this);
        tvTakePic.setOnClickListener(this);
        tvUploadVideo.setOnClickListener(this);
        setFocusable(true);
        // 允许点击外部
        setOutsideTouchable(true);
        // A background drawable must be set for outside touches to dismiss the popup on older
        // platform versions; a transparent one keeps it invisible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        listener = l;

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Animation style 0 turns off the show and dismiss animation.
            setAnimationStyle(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener == null) return;
        // Views with any other id fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_upload_pic:
                listener.onUploadPic();
                break;
            case R.id.tv_take_pic:
                listener.onTakePic();
                break;
            case R.id.tv_upload_video:
                listener.onUploadVideo();
                break;
        }
    }


}
