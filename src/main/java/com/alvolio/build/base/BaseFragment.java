/*
 * Base fragment that logs its class name on create and destroy and keeps a main-thread Handler. It
 * also keeps the activity it was attached to, so getSafeActivity can return it when getActivity
 * returns null.
 */
package com.alvolio.build.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.alvolio.build.utils.Logger;

public abstract class BaseFragment extends Fragment {
    public String className;
    /**
     * Created with the fragment instance and bound to the main looper, so posted work runs on the
     * UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    private Activity attachedActivity;

    public BaseFragment() {
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept after detach, because nothing in this class clears it.
        attachedActivity = activity;
    }

    public Activity getSafeActivity() {
        // Prefers the live getActivity(); returns null only if the fragment was never attached.
        return super.getActivity() != null ? super.getActivity() : attachedActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, so onDestroy logs the subclass's simple name.
        className = this.getClass().getSimpleName();
        Logger.info("当前实例-----> " + this.getClass().getSimpleName());

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        Logger.info("fragment 销毁----> " + className);
        super.onDestroy();
    }
}
