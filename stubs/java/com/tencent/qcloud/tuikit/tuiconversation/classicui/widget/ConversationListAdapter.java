/* Stand-in for TUIConversation's list adapter: a row with each conversation's name. */
package com.tencent.qcloud.tuikit.tuiconversation.classicui.widget;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.interfaces.OnConversationAdapterListener;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ConversationInfo> data = new ArrayList<>();
    private OnConversationAdapterListener listener;

    /**
     * Folded style and loading state are ignored in this stub, while TUIConversation's adapter
     * shows them.
     */
    public void setShowFoldedStyle(boolean folded) {
    }

    public void setOnConversationAdapterListener(OnConversationAdapterListener listener) {
        this.listener = listener;
    }

    public void onDataSourceChanged(List<ConversationInfo> dataSource) {
        data = dataSource;
        if (listener != null) {
            listener.onConversationChanged(dataSource);
        }
    }

    public void onLoadingStateChanged(boolean loading) {
    }

    public ConversationInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(32, 32, 32, 32);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConversationInfo info = data.get(position);
        ((TextView) holder.itemView).setText(info.getShowName());
        // OnItemLongClick is never called here, while TUIConversation calls it on a long press.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getBindingAdapterPosition(), info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
