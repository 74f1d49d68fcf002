/*
 * Drives conversation search from the home screen's "搜索" entry. Each keyword is typed into the
 * search box and checked against the ConversationListAdapter behind the result list. The delete
 * button must clear both the text and the results. A tapped result must end in a toast naming the
 * conversation.
 */
package com.tencent.qcloud.tuikit.tuiconversation;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fangying.fangyou.AppTest;
import com.fangying.fangyou.R;
import com.tencent.qcloud.tim.demo.main.MainActivity;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.SearchActivity2;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationListAdapter;

import org.junit.Test;

/** Job 15: searching the user's conversations by name. */
public class SearchActivity2Test extends AppTest {

    @Test
    public void searchByNameAndTapAResult() {
        MainActivity main = home("13800000003");
        clickText(main.findViewById(R.id.entries), "搜索");
        SearchActivity2 search = next(main, SearchActivity2.class);
        RecyclerView results = search.findViewById(R.id.friend_rc_search);
        ConversationListAdapter adapter = (ConversationListAdapter) results.getAdapter();
        EditText keyword = search.findViewById(R.id.edt_search);
        // setText runs inside the condition, so the filter is applied again on every check. The
        // wait ends once the loaded conversations give exactly one match.
        await(() -> {
            keyword.setText("方友");
            return adapter.getItemCount() == 1;
        });
        assertEquals("方友交流群", adapter.getItem(0).getShowName());
        // These later searches are asserted right away, without waiting, once the conversations
        // have loaded.
        keyword.setText("四");
        assertEquals("李四", adapter.getItem(0).getShowName());
        assertEquals(1, adapter.getItemCount());
        keyword.setText("积分");
        assertEquals("not in 王五's groups", 0, adapter.getItemCount());
        keyword.setText("张");
        click(search, R.id.imgv_delete);
        assertEquals("", keyword.getText().toString());
        assertEquals(0, adapter.getItemCount());

        keyword.setText("张");
        // Row 0 is created and bound by hand so that its click handler can be fired on the row's
        // view.
        RecyclerView.ViewHolder row = adapter.createViewHolder(results, 0);
        adapter.bindViewHolder(row, 0);
        row.itemView.performClick();
        awaitToast("聊天界面不在此版本中：张三");
    }
}
