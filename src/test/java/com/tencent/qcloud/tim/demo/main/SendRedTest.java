/*
 * Stands in for the chat screen that launches SendRedActivity. It logs in, registers on the
 * SEND_RED channel, and starts the activity with a ChatInfo under "mChatInfo". Each test fills the
 * count and points, confirms in one popup, then types the pay password into a second one. A
 * success finishes the screen and posts a CustomRedMessageBean into sent, while a refusal shows a
 * toast and posts nothing; effects on the server are then checked through direct calls.
 */
package com.tencent.qcloud.tim.demo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fangying.fangyou.AppTest;
import com.fangying.fangyou.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.qcloud.tim.demo.profile.ChangePwdActivity;
import com.tencent.qcloud.tuikit.timcommon.EventConfig;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.http.ApiUrl;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomRedMessageBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 10: sending a red packet. Each test plays the chat screen (TUIChat's, not in this build):
 * it opens SendRedActivity with the chat's ChatInfo and takes the message posted on SEND_RED.
 */
public class SendRedTest extends AppTest {
    /**
     * Collects every object posted on SEND_RED once openChat has registered; JUnit builds a new
     * instance per test, so each test starts with an empty list.
     */
    private final List<Object> sent = new ArrayList<>();

    private SendRedActivity openChat(String phone, int type, String id) {
        login(phone, "123456");
        // observeForever needs no lifecycle owner, and registering before the activity starts
        // means the first send is caught.
        LiveEventBus.get(EventConfig.SEND_RED).observeForever(sent::add);
        ChatInfo chat = new ChatInfo();
        chat.setType(type);
        chat.setId(id);
        // The chat type decides the layout: a group shows a member total and a count field, while
        // a one-to-one chat labels the field as the packet amount.
        return start(SendRedActivity.class, new Intent(RuntimeEnvironment.getApplication(), SendRedActivity.class)
                .putExtra("mChatInfo", chat));
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void send(SendRedActivity screen, String count, String points) {
        // A null count leaves the count field untouched, as the one-to-one test does.
        if (count != null) {
            type(screen, R.id.etCount, count);
        }
        type(screen, R.id.etJiFen, points);
        click(screen, R.id.tvSend);
    }

    @Test
    public void normalGroupPacketIsPaidAndPosted() {
        SendRedActivity screen = openChat("13800000002", ChatInfo.TYPE_GROUP, "@TGS#fangyou02");
        TextView count = screen.findViewById(R.id.tvCount);
        await(() -> "本群共2人".equals(count.getText().toString()));
        // Send stays disabled until the fields are filled.
        assertFalse(screen.findViewById(R.id.tvSend).isEnabled());
        type(screen, R.id.etContent, "新年快乐");
        send(screen, "2", "10");
        // In normal mode the points are per packet, so 2 packets of 10 points ask for 20 in the
        // confirmation.
        assertTrue(findText(dialog(), "确定要发送20积分红包吗？") != null);
        clickText(dialog(), "确定");
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("20", ((TextView) pay.findViewById(R.id.tvJiFen)).getText().toString());
        assertEquals("方友积分余额(500.0个)", ((TextView) pay.findViewById(R.id.tvMoney)).getText().toString());
        ((TextView) pay.findViewById(R.id.tvCode)).setText("111111");
        // Typing the code into the field triggers the check; a wrong code shows a toast and keeps
        // the pay popup open.
        awaitToast("支付密码错误");
        assertTrue(pay.isShowing());
        ((TextView) pay.findViewById(R.id.tvCode)).setText("246810");
        await(screen::isFinishing);
        assertFalse(pay.isShowing());

        CustomRedMessageBean message = (CustomRedMessageBean) sent.get(0);
        assertEquals("新年快乐", message.getText());
        assertEquals("李四", message.getV2TIMMessage().getNickName());
        // Stripping every non-digit leaves only the balance figure: 500 minus the 20 paid is 480.
        assertEquals("480", call(ApiUrl.INTEGRAL_RECORD_INFO).replaceAll("\\D", ""));
        // The group receive call for the message id reports a total of 2 packets, the count that
        // was sent.
        assertTrue(call("https://x.example/RedPacket/groupReceive", "id", message.getId()).contains("\"total_num\":2"));
    }

    @Test
    public void groupChecksCountAndLuckyMinimumThenAsksForAPayPassword() {
        SendRedActivity screen = openChat("13800000001", ChatInfo.TYPE_GROUP, "@TGS#fangyou01");
        await(() -> "本群共3人".equals(((TextView) screen.findViewById(R.id.tvCount)).getText().toString()));
        click(screen, R.id.tvSelectType);
        clickText(dialog(), "拼手气红包");
        // In lucky mode the points field is the total for all packets.
        assertEquals("总金额", ((TextView) screen.findViewById(R.id.tvPriceType)).getText().toString());
        send(screen, "0", "30");
        awaitToast("请输入正确的积分和个数");
        send(screen, "4", "30");
        awaitToast("红包个数不可超过当前群聊人数");
        send(screen, "3", "2");
        // 2 points shared over 3 packets is about 0.67 each, below the 1-point minimum; count 0
        // and count 4 in a group of 3 were refused before it.
        awaitToast("单个红包金额不可低于1.0积分");
        send(screen, "3", "30");
        clickText(dialog(), "确定");
        // This user has no pay password, so confirming leads to a prompt whose button opens
        // ChangePwdActivity with isAuth set.
        assertTrue(findText(dialog(), "您还未设置支付密码，请设置支付密码后再来发红包。") != null);
        clickText(dialog(), "去设置");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChangePwdActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isAuth", false));
    }

    @Test
    public void oneToOnePastTheBalanceFailsAndRecordsLinkOpens() {
        SendRedActivity screen = openChat("13800000002", ChatInfo.TYPE_C2C, "fy_10001");
        assertEquals("红包金额", ((TextView) screen.findViewById(R.id.tvPriceType)).getText().toString());
        // 600 is above the 500 balance, so the refusal comes after the correct password: the
        // screen stays open and nothing is posted.
        send(screen, null, "600");
        clickText(dialog(), "确定");
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvCode)).setText("246810");
        awaitToast("积分余额不足");
        assertFalse(screen.isFinishing());
        assertTrue(sent.isEmpty());
        ((TitleBarLayout) screen.findViewById(R.id.titleBarLayout)).getRightGroup().performClick();
        assertEquals(RedRecordActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
