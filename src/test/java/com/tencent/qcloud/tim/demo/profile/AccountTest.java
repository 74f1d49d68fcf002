/*
 * Walks through the account security screen and the screens it opens, using several users so each
 * test starts from a known profile. openSecurity reaches AnQuanActivity from the home entry, and
 * content reads a row's value. The tests check each field's rules in the order the screens apply
 * them: the local checks give toasts before any request, and the server's answer comes last.
 * Changes are then confirmed by opening a fresh AnQuanActivity or by logging in again, which shows
 * they were saved rather than only drawn.
 */
package com.tencent.qcloud.tim.demo.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.fangying.fangyou.AppTest;
import com.fangying.fangyou.R;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.demo.bean.UserInfo;
import com.tencent.qcloud.tim.demo.login.LoginForDevActivity;
import com.tencent.qcloud.tim.demo.main.ChangePayPwdActivity;
import com.tencent.qcloud.tim.demo.main.MainActivity;
import com.tencent.qcloud.tuikit.timcommon.component.LineControllerView;
import com.tencent.qcloud.tuikit.timcommon.component.activities.SelectionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Jobs 4–7 and log out: account security, real name, passwords, pay password. */
public class AccountTest extends AppTest {

    /**
     * The security screen is reached by the entry's visible text on a home already logged in as
     * the given phone.
     */
    private AnQuanActivity openSecurity(String phone) {
        MainActivity main = home(phone);
        clickText(main.findViewById(R.id.entries), "帐号安全");
        return next(main, AnQuanActivity.class);
    }

    private static String content(AnQuanActivity a, int id) {
        return ((LineControllerView) a.findViewById(id)).getContent();
    }

    @Test
    public void friendPolicyGoesToTheImProfile() {
        AnQuanActivity security = openSecurity("13800000001");
        // The friend policy is read from the IM profile after the screen opens, so the test waits
        // for it.
        await(() -> "需要验证".equals(content(security, R.id.modify_allow_type)));
        click(security, R.id.modify_allow_type);
        SelectionActivity selection = next(security, SelectionActivity.class);
        ListView list = (ListView) ((android.view.ViewGroup) selection.findViewById(android.R.id.content)).getChildAt(0);
        // The selection list opens with the current policy checked at index 2; clicking index 0
        // closes it and writes the choice back to the row.
        assertEquals(2, list.getCheckedItemPosition());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(selection.isFinishing());
        assertEquals("允许任何人", content(security, R.id.modify_allow_type));

        // A new instance has to load the policy again, so seeing the new value shows it was saved,
        // while the IM login is kept.
        AnQuanActivity again = start(AnQuanActivity.class, new Intent(security, AnQuanActivity.class));
        await(() -> "允许任何人".equals(content(again, R.id.modify_allow_type)));
        assertEquals("fy_10001", V2TIMManager.getInstance().getLoginUser());

        click(again, R.id.modify_pay_pwd_type);
        // The pay password row opens its screen with isAuth set, while the password row opens
        // ChangePwdActivity.
        assertTrue(shadowOf(again).getNextStartedActivity().getBooleanExtra("isAuth", false));
        click(again, R.id.modify_pwd_type);
        assertEquals(ChangePwdActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void realNameVerification() {
        AnQuanActivity security = openSecurity("13800000001");
        // An unverified user shows an empty value.
        assertEquals("", content(security, R.id.modify_auth));
        click(security, R.id.modify_auth);
        AuthActivity auth = next(security, AuthActivity.class);
        click(auth, R.id.next_btn);
        awaitToast("请输入真实姓名");
        type(auth, R.id.etName, "张三");
        type(auth, R.id.etCard, "11010119900101123");
        click(auth, R.id.next_btn);
        // A 17-character number is refused; the 18-character one ending in X passes.
        awaitToast("请输入18位身份证号码");
        type(auth, R.id.etCard, "11010119900101123X");
        click(auth, R.id.next_btn);
        awaitToast("认证成功");
        assertTrue(auth.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A freshly built screen shows the verified state and disables the row so it can't be
        // opened again.
        AnQuanActivity shown = Robolectric.setupActivity(AnQuanActivity.class);
        assertEquals("已认证", content(shown, R.id.modify_auth));
        assertFalse(shown.findViewById(R.id.modify_auth).isEnabled());
    }

    @Test
    public void changePasswordThenLogOut() {
        AnQuanActivity security = openSecurity("13800000003");
        click(security, R.id.modify_pwd_type);
        ChangePwdActivity change = next(security, ChangePwdActivity.class);
        // Changing with the old password hides the phone fields.
        assertEquals(View.GONE, change.findViewById(R.id.phoneLayout).getVisibility());
        click(change, R.id.next_btn);
        awaitToast("请输入旧密码");
        type(change, R.id.etOldPwd, "000000");
        type(change, R.id.etNewPwd, "abcdef");
        type(change, R.id.etNewPwd2, "abcdeg");
        click(change, R.id.next_btn);
        // A new-password mismatch is caught locally before the server gets to check the old
        // password.
        awaitToast("新密码不一致，请重新输入");
        type(change, R.id.etNewPwd2, "abcdef");
        click(change, R.id.next_btn);
        awaitToast("旧密码错误");
        type(change, R.id.etOldPwd, "123456");
        click(change, R.id.next_btn);
        await(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修改密码成功，请重新登录！") != null);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        await(change::isFinishing);
        // Confirming the success popup clears the token, logs out of IM and opens the login screen
        // with the logout extra; logging in with "abcdef" proves the new password took effect.
        assertEquals("", UserInfo.getInstance().getToken());
        assertEquals(null, V2TIMManager.getInstance().getLoginUser());
        LoginForDevActivity login = nextFromApp(LoginForDevActivity.class);
        assertTrue(login.getIntent().getBooleanExtra("logout", false));
        login("13800000003", "abcdef");
    }

    private void sendCode(ChangePwdActivity screen, String phone) {
        // A 10-digit phone is refused locally, then the full number is sent and the code is read
        // back from the server for that phone.
        type(screen, R.id.etPhone, phone.substring(0, 10));
        click(screen, R.id.sendSms);
        awaitToast("请输入11位手机号");
        type(screen, R.id.etPhone, phone);
        click(screen, R.id.sendSms);
        awaitToast("发送成功");
        type(screen, R.id.sms_pwd, server.lastSmsCode(phone));
    }

    @Test
    public void forgotPasswordInTwoSteps() {
        LoginForDevActivity login = Robolectric.setupActivity(LoginForDevActivity.class);
        click(login, R.id.tvForget);
        ChangePwdActivity forget = next(login, ChangePwdActivity.class);
        // Step one shows only the phone and code fields.
        assertEquals(View.GONE, forget.findViewById(R.id.newLayout1).getVisibility());
        type(forget, R.id.etPhone, "13800000002");
        type(forget, R.id.sms_pwd, "12345");
        click(forget, R.id.next_btn);
        // A 5-digit code is refused before any code has been sent.
        awaitToast("请输入6位验证码");
        sendCode(forget, "13800000002");
        Button sms = forget.findViewById(R.id.sendSms);
        assertFalse(sms.isEnabled());
        // Sending starts a 60-second countdown that disables the button.
        assertEquals("60S", sms.getText().toString());
        click(forget, R.id.next_btn);
        await(() -> forget.findViewById(R.id.newLayout1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, forget.findViewById(R.id.phoneLayout).getVisibility());
        type(forget, R.id.etNewPwd, "newpass");
        type(forget, R.id.etNewPwd2, "newpass");
        click(forget, R.id.next_btn);
        awaitToast("重置密码成功");
        assertTrue(forget.isFinishing());
        // Running the main looper on by 60 seconds ends the countdown, which resets the button
        // even after the screen has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(sms.isEnabled());
        assertEquals("发送验证码", sms.getText().toString());
        login("13800000002", "newpass");
    }

    @Test
    public void verifyPhoneThenSetPayPassword() {
        AnQuanActivity security = openSecurity("13800000001");
        click(security, R.id.modify_pay_pwd_type);
        ChangePwdActivity verify = next(security, ChangePwdActivity.class);
        sendCode(verify, "13800000001");
        click(verify, R.id.next_btn);
        await(verify::isFinishing);
        // The verification screen finishes and the pay password screen is started outside it, so
        // it is looked up from the application.
        ChangePayPwdActivity pay = nextFromApp(ChangePayPwdActivity.class);
        type(pay, R.id.tvCode, "123456");
        // The first six digits clear the field and ask for them again; a different second entry is
        // refused, and a matching one is saved.
        assertEquals("请再次填写以确认", ((android.widget.TextView) pay.findViewById(R.id.tvTip)).getText().toString());
        assertEquals("", ((android.widget.TextView) pay.findViewById(R.id.tvCode)).getText().toString());
        type(pay, R.id.tvCode, "654321");
        awaitToast("两次密码输入不一致");
        type(pay, R.id.tvCode, "123456");
        awaitToast("设置成功");
        assertTrue(pay.isFinishing());
        assertEquals("123456", UserInfo.getInstance().getPay_pwd());
        AnQuanActivity shown = Robolectric.setupActivity(AnQuanActivity.class);
        assertEquals("已设置", content(shown, R.id.modify_pay_pwd_type));
    }
}
