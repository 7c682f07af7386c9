/*
 * Starts hidden; toggling shows it and passes its current height to listeners, or hides it and
 * calls each listener's OnFuncClose.
 */
package sj.keyboard.widget;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XhsEmoticonsKeyboard's FuncLayout: a plain LinearLayout holding the function views;
 * it shows and hides them and tells its listeners.
 */
public class FuncLayout extends LinearLayout {

    private final List<OnFuncKeyBoardListener> listeners = new ArrayList<>();

    public FuncLayout(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        listeners.add(listener);
    }

    public void toggleFuncView() {
        if (getVisibility() == VISIBLE) {
            hideAllFuncView();
            return;
        }
        setVisibility(VISIBLE);
        for (OnFuncKeyBoardListener listener : new ArrayList<>(listeners)) {
            listener.OnFuncPop(getHeight());
        }
    }

    public void hideAllFuncView() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        setVisibility(GONE);
        for (OnFuncKeyBoardListener listener : new ArrayList<>(listeners)) {
            listener.OnFuncClose();
        }
    }

    public interface OnFuncKeyBoardListener {
        void OnFuncPop(int height);

        void OnFuncClose();
    }

    /** The shown function view changed. */
    public interface OnFuncChangeListener {
        void onFuncChange(int key);
    }
}
