/* Stand-in for TIMCommon's bubble message holder: the message area around the content frame. */
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.view.View;

import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public abstract class MessageContentHolder extends MessageBaseHolder {
    public View msgArea;
    public View mContentLayout;

    public MessageContentHolder(View itemView) {
        super(itemView);
        msgArea = itemView.findViewById(R.id.msg_area);
        mContentLayout = itemView.findViewById(R.id.m_content_layout);
    }

    /**
     * This stub only pads the area and lays out the variable views, while TIMCommon also lays out
     * the avatar, name and status.
     */
    @Override
    public void layoutViews(TUIMessageBean msg, int position) {
        setMessageAreaPadding();
        layoutVariableViews(msg, position);
    }

    protected void setMessageAreaPadding() {
        msgArea.setPadding(24, 16, 24, 16);
    }

    public abstract void layoutVariableViews(TUIMessageBean msg, int position);
}
