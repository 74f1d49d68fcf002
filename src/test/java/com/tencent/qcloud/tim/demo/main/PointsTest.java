/*
 * Drives the points screens as a user would, starting from a logged-in home screen. open clicks a
 * home entry to reach IntegralRecordActivity, rows reads the records straight from the list
 * adapter's data, describe flattens them into one comparable string, and moneyColor binds a single
 * row to read the colour of its amount. The transfer test first spends 21 points through
 * JifenTranActivity, so its later expectations for the balance and the first record come from
 * those transfers made earlier in the same test.
 */
package com.tencent.qcloud.tim.demo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fangying.fangyou.AppTest;
import com.fangying.fangyou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.qcloud.tim.demo.bean.IntegralRecord;
import com.tencent.qcloud.tim.demo.profile.JifenTranActivity;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;

import org.junit.Test;

import java.util.List;

/** Jobs 8 and 9: points records by month, sign-in records, total, transfer. */
public class PointsTest extends AppTest {

    /**
     * The entry is found by its visible text inside the entries container, and the activity that
     * the click started is returned, so the home passed in must already be on screen.
     */
    private static IntegralRecordActivity open(MainActivity home, String entry) {
        clickText(home.findViewById(R.id.entries), entry);
        return next(home, IntegralRecordActivity.class);
    }

    @SuppressWarnings("unchecked")
    private static List<IntegralRecord> rows(IntegralRecordActivity a) {
        // The cast assumes the adapter is a BaseQuickAdapter of IntegralRecord; getData is the
        // list the adapter draws from, so size checks see each load or refresh as soon as it
        // lands.
        return ((BaseQuickAdapter<IntegralRecord, ?>) ((RecyclerView) a.findViewById(R.id.mRecyclerView)).getAdapter()).getData();
    }

    private static String describe(List<IntegralRecord> rows) {
        StringBuilder b = new StringBuilder();
        for (IntegralRecord r : rows) {
            // A row with description "积分奖励" and amount "+100" gives "积分奖励+100"; rows are joined by
            // one space and the trailing space is trimmed, so an empty list gives "".
            b.append(r.describle).append(r.amount).append(' ');
        }
        return b.toString().trim();
    }

    /** The colour the row's amount is drawn in. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int moneyColor(IntegralRecordActivity a, int position) {
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating and binding a fresh holder reads the colour without the row having to be laid
        // out or visible on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.money_tv)).getCurrentTextColor();
    }

    @Test
    public void monthRecordsTotalAndRules() {
        IntegralRecordActivity records = open(home("13800000001"), "我的积分");
        // Waiting on the total first ensures the first load has finished before a month is picked.
        await(() -> "1000".equals(((TextView) records.findViewById(R.id.tvJifen)).getText().toString()));
        pickTime(records, "2026", "11");
        assertEquals("2026-11", ((TextView) records.findViewById(R.id.tvYear)).getText().toString());
        await(() -> rows(records).size() == 2);
        assertEquals("积分奖励+100 每日签到+5", describe(rows(records)));
        assertEquals(Color.parseColor("#5BC793"), moneyColor(records, 0));

        SmartRefreshLayout refresh = records.findViewById(R.id.mSwipeRefreshLayout);
        // Waiting for the idle state means a false from autoLoadMore can only come from the page
        // being short, not from a load still running.
        await(() -> refresh.getState() == RefreshState.None);
        assertFalse("a short page is the last", refresh.autoLoadMore());
        pickTime(records, "2022", "01");
        // A month without records empties the list instead of keeping the previous month's rows.
        await(() -> rows(records).isEmpty());

        ((TitleBarLayout) records.findViewById(R.id.titleBarLayout)).getRightGroup().performClick();
        // The rules button starts a web page, and only the title and url extras it passes are
        // checked.
        Intent rules = shadowOf(records).getNextStartedActivity();
        assertEquals("积分规则", rules.getStringExtra("title"));
        assertTrue(rules.getStringExtra("url").endsWith("/Public/getSystemSet/name/integral_rule"));
    }

    @Test
    public void signInRecordsOnlyWithoutTotal() {
        IntegralRecordActivity records = open(home("13800000001"), "签到积分明细");
        // This entry opens the same activity in a mode that hides the total and lists only sign-in
        // rows, so November shows one of the two rows seen in the first test.
        assertEquals(View.GONE, records.findViewById(R.id.totalLayout).getVisibility());
        pickTime(records, "2026", "11");
        await(() -> rows(records).size() == 1);
        assertEquals("每日签到+5", describe(rows(records)));
    }

    @Test
    public void transferThenPagesOfTwenty() {
        MainActivity home = home("13800000001");
        clickText(home.findViewById(R.id.entries), "转移积分");
        JifenTranActivity transfer = next(home, JifenTranActivity.class);
        // An empty amount is refused with a toast before any request is made.
        click(transfer, R.id.tvOk);
        awaitToast("请输入积分");
        type(transfer, R.id.etJifen, "2000");
        click(transfer, R.id.tvOk);
        // The loading dialog closing marks the 2000-point request as answered.
        await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertFalse("past the balance", transfer.isFinishing());
        // A success finishes the screen, but finishing only marks the activity and its views still
        // take input, so the loop keeps typing into it; ShadowToast.reset clears the last toast so
        // each awaitToast waits for a new one.
        for (int i = 0; i < 21; i++) {
            type(transfer, R.id.etJifen, "1");
            click(transfer, R.id.tvOk);
            awaitToast("操作成功");
            org.robolectric.shadows.ShadowToast.reset();
        }
        assertTrue(transfer.isFinishing());

        IntegralRecordActivity records = open(home, "我的积分");
        // 1000 minus 21 one-point transfers gives 979.
        await(() -> "979".equals(((TextView) records.findViewById(R.id.tvJifen)).getText().toString()));
        // The 21 transfer records are more than one page, so the first page holds exactly 20, with
        // a transfer on top and its negative amount drawn in the darker colour.
        await(() -> rows(records).size() == 20);
        assertEquals("积分转移-1", describe(rows(records).subList(0, 1)));
        assertEquals(Color.parseColor("#333333"), moneyColor(records, 0));
        SmartRefreshLayout refresh = records.findViewById(R.id.mSwipeRefreshLayout);
        await(() -> refresh.getState() == RefreshState.None);
        // A full page allows load more, which appends the next page and pushes the count past 20.
        assertTrue(refresh.autoLoadMore());
        await(() -> rows(records).size() > 20);

        // a pull to refresh, and the list scrolled before its answer comes
        await(() -> refresh.getState() == RefreshState.None);
        RecyclerView list = records.findViewById(R.id.mRecyclerView);
        records.onRefresh(refresh);
        list.scrollBy(0, 2000);
        // Expecting exactly 20 means the refresh's first page replaces every row, including any
        // the scroll could have added through load more.
        await(() -> rows(records).size() == 20);
    }
}
