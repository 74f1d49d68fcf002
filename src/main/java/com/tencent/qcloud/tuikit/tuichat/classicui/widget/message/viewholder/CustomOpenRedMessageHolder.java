/*
 * Chat-list row for the opened-packet notice: it shows the bean's text and passes the range of the
 * last "红包" in it, with color_ef8a1a, to KStringKt.setSpanColor.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomOpenRedMessageBean;
import com.tencent.qcloud.tuikit.tuichat.util.KStringKt;

/**
 * 自定义消息展示
 */
public class CustomOpenRedMessageHolder extends MessageBaseHolder {

    public static final String TAG = CustomOpenRedMessageHolder.class.getSimpleName();
    private TextView textView;
    public CustomOpenRedMessageHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.chat_tips_tv);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.red_custom_message_layout2;
    }

    @Override
    public void layoutViews(TUIMessageBean msg, int position) {
        String text = "";
        if (msg instanceof CustomOpenRedMessageBean) {
            CustomOpenRedMessageBean openRedMessageBean = (CustomOpenRedMessageBean) msg;
            text = openRedMessageBean.getText();
        }
        // For "You got 红包" lastIndexOf gives 8, so the range is 8 to 10 and covers both
        // characters; text without "红包" gives -1 to 1.
        int i = text.lastIndexOf("红包");
        textView.setText(text);
        KStringKt.setSpanColor(textView,i,i+2,R.color.color_ef8a1a,null);
    }

}
