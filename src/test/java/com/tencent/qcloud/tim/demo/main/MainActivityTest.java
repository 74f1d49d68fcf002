/*
 * Covers the launch path from end to end: the consent popup and its links, declining, and the
 * login form's empty and wrong-password cases. It also covers a full login through the IM SDK to
 * the home screen, the UPDATE_USER refresh and finishMainActivity. AppTest starts each test with a
 * fresh server and an empty UserInfo.
 */
package com.tencent.qcloud.tim.demo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.fangying.fangyou.AppTest;
import com.fangying.fangyou.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.qcloud.tim.demo.bean.UserInfo;
import com.tencent.qcloud.tim.demo.login.LoginForDevActivity;
import com.tencent.qcloud.tuikit.timcommon.EventConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 and 2: start, consent, log in. */
public class MainActivityTest extends AppTest {

    /** What README's start command runs: consent, 同意, log in as a seeded user, the main screen. */
    @Test
    public void startConsentLoginMainScreen() {
        // No agreed flag is set yet, so onCreate shows the consent popup instead of calling start.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertEquals("用户信息保护声明", ((TextView) consent.findViewById(R.id.easy_dialog_title_text_view)).getText().toString());
        consent.findViewById(R.id.easy_dialog_positive_btn).performClick();
        assertFalse(consent.isShowing());
        // With no token, start opens the login screen and finishes the launcher.
        LoginForDevActivity login = next(main, LoginForDevActivity.class);
        assertTrue(main.isFinishing());

        type(login, R.id.etPhone, "13800000001");
        type(login, R.id.etPassword, "123456");
        click(login, R.id.btnLogin);
        await(login::isFinishing);
        // The IM login user comes from the login answer's txim_id. This shows loginIm read
        // UserInfo after update.
        assertEquals("fy_10001", com.tencent.imsdk.v2.V2TIMManager.getInstance().getLoginUser());

        MainActivity home = next(login, MainActivity.class);
        TextView user = home.findViewById(R.id.tvUser);
        // refreshUser's answer arrives asynchronously, so the label is awaited. The points print
        // rounded, after two spaces.
        await(() -> user.getText().toString().equals("张三  积分 1000"));
        // The latest dialog no longer carries the consent title, so the second MainActivity
        // skipped the popup.
        assertNull("agreed once, asked no more", ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_title_text_view));
    }

    @Test
    public void declineClosesTheApp() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.easy_dialog_negative_btn).performClick();
        assertTrue(main.isFinishing());
        // Cancel finishes the activity without starting any other screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void consentLinksOpenTheTwoPages() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage);
        // The links are the message's ClickableSpans. Each must open BaseWebKitActivity with its
        // own title and a url ending in the matching path, and must cover exactly its title text.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[][] expected = {{"用户协议", "/xieyi/service"}, {"隐私政策", "/xieyi/privacy"}};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(message);
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(BaseWebKitActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(expected[i][0], page.getStringExtra("title"));
            assertTrue(page.getStringExtra("url").endsWith(expected[i][1]));
            assertEquals(expected[i][0], ((Spanned) message.getText()).subSequence(
                    ((Spanned) message.getText()).getSpanStart(links[i]), ((Spanned) message.getText()).getSpanEnd(links[i])).toString());
        }
    }

    @Test
    public void wrongPasswordAndEmptyFieldsStayOnLogin() {
        LoginForDevActivity login = Robolectric.setupActivity(LoginForDevActivity.class);
        // With both fields empty, only the toast appears and no request is sent.
        click(login, R.id.btnLogin);
        awaitToast("请输入手机号和密码");
        type(login, R.id.etPhone, "13800000001");
        type(login, R.id.etPassword, "wrong1");
        click(login, R.id.btnLogin);
        awaitToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        // update is never reached on a failed login, so the token stays empty.
        assertEquals("", UserInfo.getInstance().getToken());
    }

    @Test
    public void mainScreenRefreshesOnUpdateUserAndFinishes() {
        MainActivity main = home("13800000002");
        TextView user = main.findViewById(R.id.tvUser);
        await(() -> user.getText().toString().equals("李四  积分 500"));
        // Blanking the label first makes the next wait prove that the UPDATE_USER post caused a
        // fresh fetch.
        user.setText("");
        LiveEventBus.get(EventConfig.UPDATE_USER).post("");
        await(() -> user.getText().toString().equals("李四  积分 500"));
        // Relies on the static instance set in onCreate.
        MainActivity.finishMainActivity();
        assertTrue(main.isFinishing());
    }

    @Test
    public void notLoggedInOpensLogin() {
        agree();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        next(main, LoginForDevActivity.class);
        // Because agree ran first, no dialog is ever created.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
