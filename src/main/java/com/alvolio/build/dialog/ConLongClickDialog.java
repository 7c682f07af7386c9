/*
 * Framework DialogFragment that inflates the dialog_conver_list_long_click layout and binds it,
 * declaring no bound fields or click handlers of its own.
 */
package com.alvolio.build.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.alvolio.build.R;

public class ConLongClickDialog extends DialogFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_conver_list_long_click, null);
        ButterKnife.bind(this, view);
        return view;
    }
}
