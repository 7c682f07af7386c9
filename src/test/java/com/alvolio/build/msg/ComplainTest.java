/*
 * Opens ComplainActivity directly after logging in; a blank reason is refused with a toast while
 * the screen stays open, and a real reason is submitted, answered with a success toast, and closes
 * it.
 */
package com.alvolio.build.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alvolio.build.R;
import com.alvolio.build.ui.msg.ComplainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The complaint screen, which nothing starts: opened by its intent. */
public class ComplainTest extends ImTest {

    @Test
    public void aComplaintNeedsATextThenIsSentAndTheScreenCloses() throws Exception {
        loginAs("13800000001", "abc123");
        ComplainActivity a = Robolectric.buildActivity(ComplainActivity.class).setup().get();
        EditText text = a.findViewById(R.id.et_content);
        // Whitespace-only text counts as no reason.
        text.setText("   ");
        a.findViewById(R.id.btn_commit).performClick();
        assertEquals("请说明投诉原因", toast());
        settle();
        assertFalse(a.isFinishing());

        text.setText("老师回复太慢");
        a.findViewById(R.id.btn_commit).performClick();
        // The success toast comes from the server's answer, so the test waits for it before
        // checking that the screen finished.
        until("answer", () -> "投诉成功".equals(toast()));
        assertTrue(a.isFinishing());
    }
}
