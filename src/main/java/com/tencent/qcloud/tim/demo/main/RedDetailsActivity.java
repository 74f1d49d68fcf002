/*
 * Shows the details of a red-packet chat message received through the intent extra "msg". The
 * header shows the sender's avatar, nickname and text. A JSON POST with the packet id then fetches
 * receive data, which Gson parses into a ReadDetail. showData renders a summary line, the user's
 * own received value and a list of receivers. onCreate runs initView before getRedDetail because
 * the network callback writes into the views that initView looks up. The list field, which
 * RedAdapter reads, is set just before the adapter is attached.
 */
package com.tencent.qcloud.tim.demo.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.demo.R;
import com.tencent.qcloud.tim.demo.bean.ReadDetail;
import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.RoundCornerImageView;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.http.CallBackListener;
import com.tencent.qcloud.tuikit.timcommon.http.HttpApi;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomRedMessageBean;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class RedDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private RoundCornerImageView red_head_iv;
    private TextView red_nickname_tv;
    private TextView red_words_tv;
    private TextView red_money_tv;
    private TextView red_resultmsg_tv;
    private ListView red_details_lsv;
    private String resultMsg;
    DecimalFormat df = new DecimalFormat("######0.00");
    private ReadDetail mReadDetail;
    private RedAdapter mRedAdapter;
    private LinearLayout layoutJiFen;
    private CustomRedMessageBean msg;
    LayoutInflater inflater;
    private List<ReadDetail.UserRed> list;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpacket_details);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(false)
                .transparentStatusBar()
                .init();
        inflater = LayoutInflater.from(this);
        // Without a message there is nothing to show, so the activity finishes and returns before
        // any view or request touches a null msg.
        msg = (CustomRedMessageBean) this.getIntent().getSerializableExtra("msg");
        if (msg == null) {
            this.finish();
            return;
        }
        initView();
        getRedDetail();
    }

    private void getRedDetail() {
        HashMap<String, String> map = new HashMap<>();
        // The request body carries only the packet id taken from the custom message.
        map.put("id", msg.getCustomRedMessage().id);
        HttpApi.getInstance().postWithJsonBody("https://im.example/RedPacket/groupReceive", map, new CallBackListener() {
            @Override
            public void OnHttpSuccessful(String response) {
                mReadDetail = new Gson().fromJson(response, ReadDetail.class);
                // When parsing yields no object, nothing is rendered and the screen keeps only the
                // header set by initView.
                if (mReadDetail != null) {
                    showData();
                }
            }

            @Override
            public void OnHttpFailed(Throwable ex) {
                // Appending an empty string turns a null exception message into the text "null"
                // instead of passing null to the toast.
                ToastUtil.toastShortMessage(ex.getMessage() + "");
            }

            @Override
            public void OnHttpComplete() {

            }
        });
    }

    private void initView() {
        red_head_iv = findViewById(R.id.red_head_iv);
        red_nickname_tv = findViewById(R.id.red_nickname_tv);
        red_words_tv = findViewById(R.id.red_words_tv);
        red_money_tv = findViewById(com.fangying.fangyou.R.id.get_money_tv);
        layoutJiFen = findViewById(R.id.layoutJiFen);
        red_resultmsg_tv = findViewById(R.id.red_resultmsg_tv);
        red_details_lsv = findViewById(R.id.red_details_lsv);
        // The corner value passed to the image loader is 10 dp converted to pixels for the current
        // screen density.
        GlideEngine.loadUserIcon(red_head_iv, msg.getV2TIMMessage().getFaceUrl(), ScreenUtil.dip2px(10));
        red_nickname_tv.setText(msg.getV2TIMMessage().getNickName() + " 的红包");
        red_words_tv.setText(msg.getCustomRedMessage().text);
        findViewById(R.id.red_back_tv).setOnClickListener(this);
        findViewById(R.id.get_redlist_tv).setOnClickListener(this);
    }

    private void showData() {
        //没有领取
        if (msg.getV2TIMMessage().getGroupID() == null && mReadDetail.getReceive_num() == 0) {
            red_resultmsg_tv.setText("等待对方领取");
            layoutJiFen.setVisibility(View.GONE);
        } else {
            // The points row stays hidden when the user's own received value is null or empty, and
            // is shown with that value otherwise.
            if (TextUtils.isEmpty(mReadDetail.getUser_receive())) {
                layoutJiFen.setVisibility(View.GONE);
            } else {
                layoutJiFen.setVisibility(View.VISIBLE);
                red_money_tv.setText(mReadDetail.getUser_receive() + "");
            }
            // The format string gets four arguments in order: received count, total count,
            // received amount and total amount. The two counts are turned into strings first.
            red_resultmsg_tv.setText(String.format(getString(R.string.example_red_packet_remain),
                    mReadDetail.getReceive_num() + "", mReadDetail.getTotal_num() + "", mReadDetail.getReceive_amount(), mReadDetail.getTotal_amount()));
        }
        // An adapter is attached only for a non-empty list, so with no receivers the ListView
        // never gets one.
        if (mReadDetail.getLists() != null &&
                mReadDetail.getLists().size() > 0) {
            list = mReadDetail.getLists();
            mRedAdapter = new RedAdapter();
            red_details_lsv.setAdapter(mRedAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.red_back_tv) {
            finish();
        } else if (view.getId() == R.id.get_redlist_tv) {//跳转红包记录
            startActivity(new Intent(this, RedRecordActivity.class));
        }
    }

    /**
     * Rows come from the activity's shared list and inflater. getItem and getItemId return fixed
     * placeholders, so only getCount and getView carry data.
     */
    private class RedAdapter extends BaseAdapter {
        View view;
        private String lucklyUserId;

        @Override
        public int getCount() {
            // The count is zero while the list has not been assigned.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ReadDetail.UserRed item = list.get(position);
            // Each call inflates a new row, ignores convertView, and keeps the latest row in the
            // view field.
            view = inflater.inflate(R.layout.reditem_layout, null);
            RoundCornerImageView ivHeader = view.findViewById(com.fangying.fangyou.R.id.ivHeader);
            GlideEngine.loadUserIcon(ivHeader, item.headimgurl, ScreenUtil.dip2px(12));
            ((TextView) view.findViewById(R.id.username_tv)).setText(item.nick_name);
            ((TextView) view.findViewById(R.id.opentime_tv)).setText(item.create_time);
            ((TextView) view.findViewById(R.id.money_tv)).setText(item.amount + "积分");
            return view;
        }
    }
}
