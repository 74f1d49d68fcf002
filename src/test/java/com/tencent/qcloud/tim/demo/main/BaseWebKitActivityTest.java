/*
 * Drives BaseWebKitActivity through its three ways of getting a page: inline content, a url, and a
 * type endpoint plus name posted to the test server. The helpers build the intent from extras and
 * read back what the shadow WebView was asked to load.
 */
package com.tencent.qcloud.tim.demo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fangying.fangyou.AppTest;
import com.fangying.fangyou.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Job 3: the web page in its three modes. */
public class BaseWebKitActivityTest extends AppTest {

    /**
     * Extras come as key, value pairs; an odd count throws on the missing value.
     */
    private static BaseWebKitActivity open(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebKitActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(BaseWebKitActivity.class, intent);
    }

    private static ShadowWebView web(BaseWebKitActivity page) {
        return shadowOf((android.webkit.WebView) page.findViewById(R.id.webview));
    }

    @Test
    public void contentWinsOverUrl() {
        // Giving both content and url shows that content is loaded as data and no url is loaded.
        BaseWebKitActivity page = open("title", "说明", "content", "<p>你好</p>", "url", "http://x.example/a");
        assertEquals("说明", ((TextView) page.findViewById(R.id.tv_title_name)).getText().toString());
        assertEquals("<p>你好</p>", web(page).getLastLoadDataWithBaseURL().data);
        assertEquals(null, web(page).getLastLoadedUrl());
        click(page, R.id.ll_title_back_layout);
        assertTrue(page.isFinishing());
    }

    @Test
    public void urlLoadsWithAProgressBar() {
        BaseWebKitActivity page = open("url", "http://im.demo.example/xieyi/service");
        assertEquals("http://im.demo.example/xieyi/service", web(page).getLastLoadedUrl());
        // The progress bar is expected as the WebView's first child.
        View bar = ((android.webkit.WebView) page.findViewById(R.id.webview)).getChildAt(0);
        assertTrue(bar instanceof ProgressBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void typePostsTheNameAndShowsTheAnswer() {
        BaseWebKitActivity page = open("type", "https://im.app.example/Public/getSystemSet", "name", "integral_rule");
        // The posted answer arrives on another thread, so the test waits before checking the
        // loaded data.
        await(() -> web(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(web(page).getLastLoadDataWithBaseURL().data.contains("积分规则"));

        // A name the server does not know must end in the toast, not a page.
        open("type", "https://im.app.example/Public/getSystemSet", "name", "missing");
        awaitToast("没有该内容");
    }
}
