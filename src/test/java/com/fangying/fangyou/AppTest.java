package com.fangying.fangyou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.fangying.fangyou.backend.BackendServer;
import com.tencent.qcloud.tim.demo.bean.UserInfo;
import com.tencent.qcloud.tim.demo.login.LoginForDevActivity;
import com.tencent.qcloud.tuikit.timcommon.http.HttpApi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Base of the app's tests: a fresh backend stand-in on loopback for each test, nobody logged in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty(HttpApi.ORIGIN, server.origin());
        UserInfo.getInstance().cleanUserInfo();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
    }

    /** Taps the view showing that text, anywhere under root. */
    public static void clickText(View root, String text) {
        View v = findText(root, text);
        assertTrue("no view shows " + text, v != null && v.performClick());
    }

    public static View findText(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Posts through HttpApi as the app does; the answer's text, or "failed: " and the message. */
    public static String call(String url, String... kv) {
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        String[] answer = new String[1];
        HttpApi.getInstance().postWithJsonBody(url, map, new com.tencent.qcloud.tuikit.timcommon.http.CallBackListener() {
            @Override
            public void OnHttpSuccessful(String result) {
                answer[0] = result;
            }

            @Override
            public void OnHttpFailed(Throwable ex) {
                answer[0] = "failed: " + ex.getMessage();
            }

            @Override
            public void OnHttpComplete() {
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }

    /** Picks a year (and a month, when given) in the record time picker that tvYear opens. */
    public static void pickTime(Activity activity, String year, String month) {
        click(activity, R.id.tvYear);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        com.itheima.wheelpicker.WheelPicker years = d.findViewById(R.id.mRecyclerView1);
        years.performItemClick(null, years.getData().indexOf(year), 0);
        if (month != null) {
            com.itheima.wheelpicker.WheelPicker months = d.findViewById(R.id.mRecyclerView2);
            months.performItemClick(null, months.getData().indexOf(month), 0);
        }
        assertTrue(d.findViewById(R.id.tvOk).performClick());
    }

    /** The activity the app started from outside an activity (TUICore by name), created and resumed. */
    public static <T extends Activity> T nextFromApp(Class<T> type) {
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return start(type, intent);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        return c.setup().get();
    }

    /** Logs in through the login screen, as a user does. */
    public static LoginForDevActivity login(String phone, String password) {
        LoginForDevActivity login = Robolectric.setupActivity(LoginForDevActivity.class);
        type(login, R.id.etPhone, phone);
        type(login, R.id.etPassword, password);
        click(login, R.id.btnLogin);
        await(login::isFinishing);
        return login;
    }

    /** The consent given, as when the user tapped 同意 once. */
    public static void agree() {
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("fangyou", android.content.Context.MODE_PRIVATE)
                .edit().putBoolean("agreed", true).commit();
    }

    /** Consent given, logged in as that seeded user: the main screen the login opens. */
    public static com.tencent.qcloud.tim.demo.main.MainActivity home(String phone) {
        agree();
        return next(login(phone, "123456"), com.tencent.qcloud.tim.demo.main.MainActivity.class);
    }

    /** The activity the given one started last, created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return start(type, intent);
    }
}
