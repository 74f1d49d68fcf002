/*
 * Exercises red packets end to end against the in-process backend. send logs in as the sender,
 * creates the packet through the API and wraps its id in a red_packet custom message. The tests
 * then log in as other users and drive the real message holders, RedDialog, RedDetailsActivity and
 * RedRecordActivity. Each tap is followed by waiting for a started activity, which is then taken
 * from the queue of either the host activity or the application. The backend keeps its state
 * across calls, and the tests rely on its rules: a packet is gone once every share has a taker,
 * and a second open by the same user is refused.
 */
package com.tencent.qcloud.tuikit.tuichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fangying.fangyou.AppTest;
import com.fangying.fangyou.R;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import androidx.appcompat.app.AppCompatActivity;
import com.tencent.qcloud.tim.demo.main.RedDetailsActivity;
import com.tencent.qcloud.tim.demo.main.RedRecordActivity;
import com.tencent.qcloud.tim.demo.main.dialog.RedDialog;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomOpenRedMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomRedMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomRedMessageBean;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * Jobs 11–14: a packet that one seeded user sends and another opens. Each test plays the chat
 * list (TUIChat's, not in this build): it makes the holder for a message and binds it.
 */
public class RedPacketTest extends AppTest {

    /** 李四 sends a packet to a user or a group; the message as the chat delivers it. */
    private TUIMessageBean send(String receiver, boolean group, String amount, String num) {
        // The sender's token must be current when create is called, because the backend charges
        // the packet to whichever user the token maps to.
        login("13800000002", "123456");
        // On the backend, type "2" makes a group packet checked against the group's members, and
        // any other type forces a single share. receive_type "2" gives equal shares of amount/num,
        // while "1" makes random ones.
        String answer = call("https://x.example/RedPacket/create", "type", group ? "2" : "1", "receive_type", "2",
                "amount", amount, "num", num, "receiver", receiver);
        // Only the digits of the answer are kept and placed into the message's id. The holder and
        // the dialog use that id to ask the backend about this packet.
        String id = answer.replaceAll("\\D", "");
        // The space in text is expected back as a line break in tvText, as the first test asserts.
        TUIMessageBean bean = ChatMessageBuilder.buildCustomMessage(
                "{\"businessID\":\"red_packet\",\"version\":4,\"text\":\"恭喜发财 大吉大利\",\"id\":\"" + id + "\"}", "[红包]", null);
        // A one-to-one packet is sent to a user id and a group packet to a group id, with the
        // other argument null. Both callbacks are empty, so the bean is returned without waiting
        // for or checking delivery.
        V2TIMManager.getMessageManager().sendMessage(bean.getV2TIMMessage(), group ? null : receiver, group ? receiver : null,
                new com.tencent.imsdk.v2.V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage m) {
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
        return bean;
    }

    private static <H extends MessageBaseHolder> H bind(H holder, TUIMessageBean bean) {
        // Binds the message at position 0, as the chat list would, so the holder fills its views
        // and sets its click handler.
        holder.layoutViews(bean, 0);
        return holder;
    }

    private static View row(Activity chat) {
        // Inflates the chat row layout with no parent for one holder to use.
        return LayoutInflater.from(chat).inflate(R.layout.message_adapter_item_content, null);
    }

    /** The chat screen hosting the list; what it started before is dropped. */
    private static Activity chat() {
        // Empties the application's started-activity queue. Later peeks then only see what the
        // test's own tap starts.
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        return Robolectric.setupActivity(AppCompatActivity.class);
    }

    private static RedDialog openDialog(TUIMessageBean bean) {
        Activity host = chat();
        // A new host and a new holder are used on every call, so earlier starts from other hosts
        // cannot satisfy the wait below.
        CustomRedMessageHolder holder = bind(new CustomRedMessageHolder(row(host)), bean);
        holder.msgContentFrame.performClick();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        return next(host, RedDialog.class);
    }

    @Test
    public void messageShowsAndTapOpensTheDialogThenDetails() {
        // A one-share packet of 30 is sent to the receiver's IM id. The next login switches to
        // that receiver.
        TUIMessageBean bean = send("fy_10001", false, "30", "1");
        login("13800000001", "123456");
        Activity chat = chat();
        CustomRedMessageHolder holder = bind(new CustomRedMessageHolder(row(chat)), bean);
        assertEquals("恭喜发财\n大吉大利", ((TextView) holder.itemView.findViewById(R.id.tvText)).getText().toString());

        RedDialog dialog = openDialog(bean);
        assertEquals("李四", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        // Opening calls receive, which gives this user the only share. The awaits below expect the
        // dialog to finish and the details screen to open.
        click(dialog, R.id.iv_open);
        await(dialog::isFinishing);
        RedDetailsActivity details = next(dialog, RedDetailsActivity.class);
        TextView result = details.findViewById(R.id.red_resultmsg_tv);
        await(() -> result.getText().length() > 0);
        // The backend's detail reports receive_num 1 of total_num 1 and receive_amount 30 of
        // total_amount 30. These are the two fractions in this text.
        assertEquals("已领取1/1个，共30/30积分", result.getText().toString());
        // This is detail's user_receive, the share recorded for the logged-in user, which is the
        // whole 30 here.
        assertEquals("30", ((TextView) details.findViewById(R.id.get_money_tv)).getText().toString());
        assertEquals("李四 的红包", ((TextView) details.findViewById(R.id.red_nickname_tv)).getText().toString());
        ListView receivers = details.findViewById(R.id.red_details_lsv);
        // Row 0 comes from detail's lists, which holds one entry per taker in the order they took,
        // with the taker's nickname and share.
        View first = receivers.getAdapter().getView(0, null, receivers);
        assertEquals("张三", ((TextView) first.findViewById(R.id.username_tv)).getText().toString());
        assertEquals("30积分", ((TextView) first.findViewById(R.id.money_tv)).getText().toString());

        // opened already: the tap goes to the details, started from outside an activity
        holder.msgContentFrame.performClick();
        await(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        nextFromApp(RedDetailsActivity.class);
        // The first dialog's intent is reused to start a new dialog. Its open now reaches receive
        // for a user already among the takers, and the backend refuses with "您已领取过该红包".
        RedDialog again = start(RedDialog.class, dialog.getIntent());
        click(again, R.id.iv_open);
        TextView msg = again.findViewById(R.id.tv_msg);
        await(() -> "您已领取过该红包".equals(msg.getText().toString()));
        assertEquals(View.GONE, again.findViewById(R.id.iv_open).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tvDetail).getVisibility());
    }

    @Test
    public void goneGroupPacketAndAFailedTap() {
        // A one-share group packet of 10. One user takes it with a direct receive call, and then a
        // third user logs in and views it.
        TUIMessageBean bean = send("@TGS#fangyou01", true, "10", "1");
        login("13800000001", "123456");
        call("https://x.example/RedPacket/receive", "id", bean.getId());
        login("13800000003", "123456");
        Activity chat = chat();
        CustomRedMessageHolder holder = bind(new CustomRedMessageHolder(row(chat)), bean);
        holder.msgContentFrame.performClick();
        // For this third user, state returns 2 (all shares gone) before any membership check. The
        // tap is expected to lead straight to the details screen, started from the application.
        await(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        RedDetailsActivity details = nextFromApp(RedDetailsActivity.class);
        TextView result = details.findViewById(R.id.red_resultmsg_tv);
        await(() -> "已领取1/1个，共10/10积分".equals(result.getText().toString()));
        // detail only fills user_receive for a user who holds a share. This viewer holds none, and
        // the points block is expected to stay hidden.
        assertEquals(View.GONE, details.findViewById(R.id.layoutJiFen).getVisibility());
        // Opening from the details intent calls receive, which throws "来晚一步，红包已抢完" in state 2.
        RedDialog dialog = start(RedDialog.class, details.getIntent());
        click(dialog, R.id.iv_open);
        await(() -> "来晚一步，红包已抢完".equals(((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString()));

        // With the backend stopped, the status lookup cannot be answered. The tap is still
        // expected to start RedDialog from the chat activity.
        server.stop();
        bind(new CustomRedMessageHolder(row(chat)), bean).msgContentFrame.performClick();
        await(() -> shadowOf(chat).peekNextStartedActivity() != null);
        next(chat, RedDialog.class);

        // a packet message whose payload is empty: it reads as not supported, and a tap opens nothing
        V2TIMMessage empty = V2TIMManager.getMessageManager().createCustomMessage(new byte[0], "", null);
        // The bean is built by hand so that onProcessMessage runs on a message whose custom
        // payload is empty.
        CustomRedMessageBean unreadable = new CustomRedMessageBean();
        unreadable.setCommonAttribute(empty);
        unreadable.onProcessMessage(empty);
        CustomRedMessageHolder holder2 = bind(new CustomRedMessageHolder(row(chat)), unreadable);
        assertEquals("[不支持\n的消息]", ((TextView) holder2.itemView.findViewById(R.id.tvText)).getText().toString());
        holder2.msgContentFrame.performClick();
        // Runs the work the click posted on the main looper, so the null check below is not just
        // early.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void longSenderNameIsCutAndAGoneStateOffersOnlyTheDetails() {
        login("13800000004", "123456");
        // The message itself carries state 2 and id "1". The backend numbers packets from 100000,
        // so it has no packet with this id. The message text expected below also differs from the
        // backend's own "gone" message.
        TUIMessageBean bean = ChatMessageBuilder.buildCustomMessage(
                "{\"businessID\":\"red_packet\",\"text\":\"x\",\"state\":2,\"id\":\"1\"}", "", null);
        // The dialog gets the message bean through the "msg" extra, the same key used when it is
        // opened from a chat row.
        RedDialog dialog = start(RedDialog.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RedDialog.class).putExtra("msg", bean));
        assertEquals("欧阳青青青青青青...", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("来晚一步，抢完啦～", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_open).getVisibility());
        click(dialog, R.id.tvDetail);
        nextFromApp(RedDetailsActivity.class);
    }

    @Test
    public void openedNoticeColoursTheLastRedPacketWord() {
        login("13800000001", "123456");
        // A receive_red_packet notice goes through CustomOpenRedMessageHolder rather than the
        // packet holder.
        TUIMessageBean notice = ChatMessageBuilder.buildCustomMessage(
                "{\"businessID\":\"receive_red_packet\",\"content\":\"张三领取了你的红包\",\"id\":\"1\"}", "", null);
        Activity chat = chat();
        CustomOpenRedMessageHolder holder = bind(new CustomOpenRedMessageHolder(row(chat)), notice);
        TextView tips = holder.itemView.findViewById(R.id.chat_tips_tv);
        // The cast requires the holder to set styled text. A plain String here would make the test
        // fail with a ClassCastException.
        Spanned text = (Spanned) tips.getText();
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("红包", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
    }

    @Test
    public void recordsByYearReceivedAndSent() {
        TUIMessageBean bean = send("fy_10001", false, "30", "1");
        login("13800000001", "123456");
        // After this direct receive, the logged-in user holds the single 30 share, with a take
        // time in the current year.
        call("https://x.example/RedPacket/receive", "id", bean.getId());
        RedRecordActivity records = Robolectric.setupActivity(RedRecordActivity.class);
        // redRecords keeps an entry only when its time string starts with the requested year. The
        // year picked must therefore be the current one.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        await(() -> ((com.scwang.smart.refresh.layout.SmartRefreshLayout) records.findViewById(R.id.mSwipeRefreshLayout))
                .getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        assertEquals("0", ((TextView) records.findViewById(R.id.tvJifen1)).getText().toString());
        pickTime(records, year, null);
        assertEquals(year + "年", ((TextView) records.findViewById(R.id.tvYear)).getText().toString());
        // With sent false, redRecords adds the 30 share to total_amount and lists one entry.
        // receive_best stays 0 because best is only counted for fully taken packets with more than
        // one share.
        await(() -> "30".equals(((TextView) records.findViewById(R.id.get_money_tv)).getText().toString()));
        assertEquals("1", ((TextView) records.findViewById(R.id.tvJifen1)).getText().toString());
        assertEquals("张三共收到", ((TextView) records.findViewById(R.id.tvReceive)).getText().toString());

        ((com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout) records.findViewById(R.id.titleBarLayout)).getRightGroup().performClick();
        // Picking "发出的红包" switches the screen to sent packets. redRecords then only counts packets
        // whose sender is this user, and this user sent none, so the total is 0.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发出的红包");
        assertEquals("发出的红包", ((TextView) records.findViewById(R.id.tvReceiveRedLabel)).getText().toString());
        await(() -> "张三共发出".equals(((TextView) records.findViewById(R.id.tvReceive)).getText().toString()));
        assertEquals("0", ((TextView) records.findViewById(R.id.get_money_tv)).getText().toString());
    }
}
