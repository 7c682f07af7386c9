package com.alvolio.build.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvolio.build.AppTest;
import com.alvolio.build.R;
import com.alvolio.build.ui.lessondetail.WebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The web page screen, opened by its intent. */
public class WebviewTest extends AppTest {

    @Test
    public void loadsTheLinkUnderItsTitleButNoAppLinks() {
        // Both extras are read by the screen: link is the page to load, link_title the text above
        // it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("link", "http://app.example/lesson.html").putExtra("link_title", "课程说明");
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("http://app.example/lesson.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(screen(page.getWindow().getDecorView()).contains("课程说明"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // true means the client handles the link itself and the view does not load it.
        assertTrue(client.shouldOverrideUrlLoading(web, "intent://open#Intent;scheme=app;end"));
        assertTrue(client.shouldOverrideUrlLoading(web, "youku://play?vid=1"));
        assertFalse(client.shouldOverrideUrlLoading(web, "http://app.example/next.html"));
    }
}
