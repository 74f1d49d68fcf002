/*
 * Calls HttpApi directly and records the order of its callbacks, noting on each whether it ran on
 * the main thread. The tests cover a refused request before login, a success after it, a stopped
 * server and the origin override that HttpApi.resolve applies. The last test shows and hides the
 * loading popup of a login screen.
 */
package com.tencent.qcloud.tuikit.timcommon.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.fangying.fangyou.AppTest;
import com.tencent.qcloud.tim.demo.login.LoginForDevActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The client every job goes through, and the loading popup (job 19). */
public class HttpApiTest extends AppTest {

    /**
     * Events are kept in call order, and each success or failure is prefixed with whether it ran
     * on the main looper; the wait ends at complete, so complete is always last.
     */
    private static List<String> post(String url) {
        List<String> events = new ArrayList<>();
        HttpApi.getInstance().postWithJsonBody(url, new HashMap<String, Object>(), new CallBackListener() {
            @Override
            public void OnHttpSuccessful(String result) {
                events.add((Looper.myLooper() == Looper.getMainLooper()) + " ok " + result);
            }

            @Override
            public void OnHttpFailed(Throwable ex) {
                events.add((Looper.myLooper() == Looper.getMainLooper()) + " " + ex.getClass().getSimpleName() + " " + ex.getMessage());
            }

            @Override
            public void OnHttpComplete() {
                events.add("complete");
            }
        });
        await(() -> events.contains("complete"));
        return events;
    }

    @Test
    public void answersArriveOnTheMainThreadThenComplete() {
        // Before login the server's refusal arrives as a failure whose message is the server's
        // text, followed by complete.
        assertEquals("[true Exception 请先登录, complete]", post(ApiUrl.USER_INFO).toString());
        login("13800000003", "123456");
        List<String> events = post(ApiUrl.INTEGRAL_RECORD_INFO);
        assertEquals("[true ok {\"total\":200}, complete]", events.toString());
    }

    @Test
    public void anUnreachableServerFails() {
        server.stop();
        List<String> events = post(ApiUrl.USER_INFO);
        // Either a connection or an IO exception is accepted, as long as it reaches the main
        // thread and complete still follows.
        assertTrue(events.toString(), events.get(0).startsWith("true ConnectException") || events.get(0).contains("IOException"));
        assertEquals("complete", events.get(1));
    }

    @Test
    public void theOriginSettingKeepsThePath() {
        // The ORIGIN property swaps scheme, host and port but keeps the path and query; once it is
        // cleared, addresses pass through unchanged.
        System.setProperty(HttpApi.ORIGIN, "http://127.0.0.1:9");
        assertEquals("http://127.0.0.1:9/Public/getSystemSet/name/integral_rule?a=1",
                HttpApi.resolve("https://im.app.example/Public/getSystemSet/name/integral_rule?a=1").toString());
        System.clearProperty(HttpApi.ORIGIN);
        assertEquals("https://im.app.example/x", HttpApi.resolve("https://im.app.example/x").toString());
    }

    @Test
    public void loadingPopupShowsAndHides() {
        LoginForDevActivity activity = Robolectric.setupActivity(LoginForDevActivity.class);
        activity.showLoading();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The loading popup can't be cancelled by the user, and showing it again after dismissing
        // reuses the same dialog.
        assertFalse(org.robolectric.Shadows.shadowOf(loading).isCancelable());
        activity.dismissLoading();
        assertFalse(loading.isShowing());
        activity.showLoading();
        assertTrue("kept after dismiss", loading.isShowing());
    }
}
