/*
 * Renders a GIF message in a chat as an ImageView sized from the message's width and height,
 * converted from dp to pixels, with Glide loading the image URL into it. The conversation list
 * shows a fixed summary instead.
 */
package com.alvolio.build.ui.live.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alvolio.build.utils.DensityUtils;
import com.bumptech.glide.Glide;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Draws a GIF message in a chat from its URL at its size; "[gif]" in the conversation list.
 */
@ProviderTag(messageContent = EmotionMessage.class)
public class EmotionMessageItemProvider extends IContainerItemProvider.MessageProvider<EmotionMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return new ImageView(context);
    }

    @Override
    public void bindView(View view, int position, EmotionMessage content, UIMessage message) {
        Context context = view.getContext();
        // Layout params are reset on every bind, so a recycled view takes the size of the message
        // now shown rather than the one it showed before.
        view.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dp2px(context, content.getWidth()), DensityUtils.dp2px(context, content.getHeight())));
        Glide.with(context).load(content.getImage()).into((ImageView) view);
    }

    @Override
    public Spannable getContentSummary(EmotionMessage content) {
        return new SpannableString("[gif]");
    }
}
