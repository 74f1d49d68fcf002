/*
 * Stand-in for TIMCommon's message row holder: the chat list's item view, with the holder's own
 * layout (getVariableLayout) inflated into its content frame.
 */
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public abstract class MessageBaseHolder extends RecyclerView.ViewHolder {
    public FrameLayout msgContentFrame;

    public MessageBaseHolder(View itemView) {
        super(itemView);
        msgContentFrame = itemView.findViewById(R.id.msg_content_fl);
        if (getVariableLayout() != 0) {
            LayoutInflater.from(itemView.getContext()).inflate(getVariableLayout(), msgContentFrame, true);
        }
    }

    public abstract int getVariableLayout();

    public abstract void layoutViews(TUIMessageBean msg, int position);
}
