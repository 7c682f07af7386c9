// Stand-in for Dongtu's sticker-aware input box: a plain EditText.
package com.dongtu.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class DTStoreEditView extends EditText {

    public DTStoreEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
