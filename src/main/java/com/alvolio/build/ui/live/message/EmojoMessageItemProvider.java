/*
 * Renders a sticker message in a chat as a plain TextView holding the sticker's name in square
 * brackets, and gives the conversation list a fixed summary instead of the name.
 */
package com.alvolio.build.ui.live.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Draws a sticker message in a chat by its name; "[表情]" in the conversation list.
 */
@ProviderTag(messageContent = EmojoMessage.class)
public class EmojoMessageItemProvider extends IContainerItemProvider.MessageProvider<EmojoMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // bindView casts the view back to TextView, so this must stay a TextView.
        return new TextView(context);
    }

    @Override
    public void bindView(View view, int position, EmojoMessage content, UIMessage message) {
        ((TextView) view).setText("[" + content.getEmojiName() + "]");
    }

    @Override
    public Spannable getContentSummary(EmojoMessage content) {
        return new SpannableString("[表情]");
    }
}
