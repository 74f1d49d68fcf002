/*
 * Search screen over the user's conversations. onCreate builds the adapter before calling
 * loadMoreConversation, which needs that adapter to attach the tap handler. loadMoreConversation
 * then asks ConversationProvider for a batch with a count of 100 and keeps the result in listData.
 * Each edit to the search box filters listData by display name into a fresh list that replaces the
 * adapter's data, and tapping a result opens its chat.
 */
package com.tencent.qcloud.tuikit.tuiconversation.classicui.page;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuiconversation.R;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.interfaces.OnConversationAdapterListener;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.util.TUIConversationUtils;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationListAdapter;
import com.tencent.qcloud.tuikit.tuiconversation.model.ConversationProvider;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity2 extends BaseLightActivity {
    private TitleBarLayout titleBarLayout;
    private EditText mEdtSearch;
    private ImageView mImgvDelete;
    private RecyclerView mRecyclerView;
    private ConversationListAdapter adapter;
    private ConversationProvider provider;

    /**
     * Stays null until the provider's onSuccess runs; search reads it directly, so edits are
     * ignored while it is null.
     */
    private List<ConversationInfo> listData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_main_activity2);
        titleBarLayout = findViewById(R.id.search_im_title_bar);

        titleBarLayout.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBarLayout.getRightIcon().setVisibility(View.GONE);
        titleBarLayout.setTitle("搜索", ITitleBarLayout.Position.MIDDLE);


        mEdtSearch = findViewById(R.id.edt_search);
        mImgvDelete = findViewById(R.id.imgv_delete);
        mRecyclerView = findViewById(R.id.friend_rc_search);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(SearchActivity2.this));
        adapter = new ConversationListAdapter();
        adapter.setShowFoldedStyle(true);
        mRecyclerView.setAdapter(adapter);

        provider = new ConversationProvider();

        loadMoreConversation();

        mImgvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box goes through afterTextChanged, which empties the result list.
                mEdtSearch.setText("");
            }
        });

        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before the conversations arrive, or after a failed load, do nothing
                // and are not replayed once data comes in.
                if (listData!=null){
                    search(s.toString());
                }
            }
        });
    }

    /**
     * Builds matches from scratch on every call; an empty keyword yields an empty list, so the
     * screen shows nothing rather than all conversations.
     */
    private void search(String keyword){
        List<ConversationInfo> cl = new ArrayList<>();
        if (!TextUtils.isEmpty(keyword)) {
            for (int i=0;i<listData.size();i++){
                ConversationInfo c = listData.get(i);
                // Matching is a case-sensitive substring test on the display name: keyword "an"
                // matches "Daniel" but not "ANNA".
                if (c.getShowName().contains(keyword)){
                    cl.add(c);
                }
            }
        }

        if (adapter!=null){
            // Replaces the adapter's data with the matches, then redraws every row.
            adapter.onDataSourceChanged(cl);
            adapter.notifyDataSetChanged();
        }

    }


    public void loadMoreConversation() {
        adapter.setOnConversationAdapterListener(new OnConversationAdapterListener() {
            @Override
            public void onConversationChanged(List<ConversationInfo> list) {

            }
            @Override
            public void onItemClick(View view, int position, ConversationInfo messageInfo) {
                TUIConversationUtils.startChatActivity(messageInfo);
            }

            @Override
            public void OnItemLongClick(View view, ConversationInfo conversationInfo) {

            }
        });

        provider.loadMoreConversation(100, new IUIKitCallback<List<ConversationInfo>>() {
            @Override
            public void onSuccess(List<ConversationInfo> data) {
                // Only stores the data; nothing is shown until the user types.
                listData = data;
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // On failure only the adapter's loading state is cleared; listData stays null, so
                // search remains disabled.
                if (adapter != null) {
                    adapter.onLoadingStateChanged(false);
                }
            }
        });
    }


}
