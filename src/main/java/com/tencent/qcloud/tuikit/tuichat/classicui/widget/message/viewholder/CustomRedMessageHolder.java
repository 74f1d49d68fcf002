/*
 * Chat-list row for a red packet message that shows its text and reacts to taps. Binding strips
 * the text, breaks it after four characters and installs a click handler. A tap posts the packet
 * id to a status endpoint through HttpApi, and the reply picks the screen: TUICore opens
 * "RedDialog" or "RedDetailsActivity", each with the bean under the Bundle key "msg". Failed
 * requests and unreadable replies also open "RedDialog".
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.http.CallBackListener;
import com.tencent.qcloud.tuikit.timcommon.http.HttpApi;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomRedMessageBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息展示
 */
public class CustomRedMessageHolder extends MessageContentHolder {

    public static final String TAG = CustomRedMessageHolder.class.getSimpleName();
    private TextView textView;
    public CustomRedMessageHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.tvText);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.red_custom_message_layout1;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {

        // Clears the message area's background so only the inflated layout's own drawing shows.
        msgArea.setBackground(null);
        String text = "";
        if (msg instanceof CustomRedMessageBean) {
            CustomRedMessageBean redMessageBean = (CustomRedMessageBean) msg;
            text = redMessageBean.getText();
            // Spaces and commas are removed before splitting, so "Best wishes, all" becomes
            // "Bestwishesall".
            text = text.replace(" ","").replace(",","");
        }
        String text2;
        // Texts longer than four characters get a line break after the fourth: "Bestwishesall"
        // shows as "Best" over "wishesall"; four or fewer characters stay on one line.
        if (text.length() > 4){
            text2 = text.substring(0,4) +"\n"+ text.substring(4);
        }else{
            text2 = text;
        }
        textView.setText(text2);

        msgContentFrame.setClickable(true);
        // The listener is replaced on every bind so a recycled holder taps through to its current
        // message.
        msgContentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRedDetail((CustomRedMessageBean)msg);
            }
        });
    }


    private void openRedPacket(CustomRedMessageBean msg) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("msg",msg);
        TUICore.startActivity(mContentLayout.getContext(),"RedDialog",bundle);
    }

    /**
     * Empty override: this row sets no message-area padding of its own.
     */
    @Override
    protected void setMessageAreaPadding() {

    }

    /**
     * Queries the red packet state: state 4 opens the red packet dialog, any other state shows the details page.
     */
    private void getRedDetail(CustomRedMessageBean msg) {
        // Without a readable payload the row keeps its "not supported" text and the tap does nothing.
        if (msg.getCustomRedMessage() == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("id", msg.getCustomRedMessage().id);
        HttpApi.getInstance().postWithJsonBody("https://im.example/RedPacket/getPacketStatus", map, new CallBackListener() {
            @Override
            public void OnHttpComplete() {

            }

            @Override
            public void OnHttpSuccessful(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply without a "state" key opens nothing.
                    if (jsonObject.has("state")) {
                        int state = jsonObject.getInt("state");
                        if (state == 4) {
                            openRedPacket(msg);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("msg",msg);
                            TUICore.startActivity(this,"RedDetailsActivity",bundle);
                        }
                    }
                } catch (JSONException e) {
                    // An unparsable reply falls back to the dialog, as does a transport failure
                    // below.
                    e.printStackTrace();
                    openRedPacket(msg);
                }
            }

            @Override
            public void OnHttpFailed(Throwable e) {
                openRedPacket(msg);
            }
        });
    }

}
