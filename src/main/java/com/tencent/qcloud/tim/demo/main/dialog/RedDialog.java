/*
 * Shows a red-packet message, passed in the intent under "msg", as a dialog-like activity and lets
 * the user try to claim it. onCreate reads the message first, because initView, initData and
 * initEvent all use the shared msg field. initData picks between an already-taken state and the
 * packet's greeting. Tapping open posts the packet id to the receive endpoint while a flip
 * animation plays. On success it moves to the detail screen and closes; on a failure with a
 * message it locks into the same view as a taken packet.
 */
package com.tencent.qcloud.tim.demo.main.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.qcloud.tim.demo.R;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.tencent.qcloud.tuikit.timcommon.EventConfig;
import com.tencent.qcloud.tuikit.timcommon.component.RoundCornerImageView;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.http.CallBackListener;
import com.tencent.qcloud.tuikit.timcommon.http.HttpApi;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomRedMessageBean;

import java.util.HashMap;

public class RedDialog extends AppCompatActivity {

    private RoundCornerImageView mAvatarIv;
    private RelativeLayout mRedRl;
    private TextView mNameTv,mContentTv,tvPrice,tvDetail;
    private ImageView mOpenIv;
    private ImageView mCloseIv;
    private LinearLayout llDesc;
    private CustomRedMessageBean msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background leaves only the layout's own card visible, so the
        // activity looks like a floating dialog.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_red_packet);
        // This must run before initView and initData, which both dereference msg; a missing extra
        // would make them throw.
        msg = (CustomRedMessageBean) getIntent().getSerializableExtra("msg");
        initView();
        initData();
        initEvent();
    }

    private void initView(){
        mAvatarIv = findViewById(R.id.iv_avatar);
        mRedRl = findViewById(R.id.rl_red);
        mNameTv = findViewById(R.id.tv_name);
        mContentTv = findViewById(R.id.tv_msg);
        tvPrice = findViewById(R.id.tv_price);
        mOpenIv = findViewById(R.id.iv_open);
        mCloseIv = findViewById(R.id.iv_close);
        tvDetail = findViewById(R.id.tvDetail);
        llDesc = findViewById(R.id.ll_desc);

        // The corner radius is given as 10dp converted to pixels for the current screen density.
        GlideEngine.loadUserIcon(mAvatarIv, msg.getV2TIMMessage().getFaceUrl(), ScreenUtil.dip2px(10));
    }

    private void initData(){
        String name = msg.getV2TIMMessage().getNickName();
        // Nicknames longer than 8 characters are cut to their first 8 plus "...", so a
        // 10-character name shows as 11 characters. The nickname must not be null here.
        if (name.length()>8){
            name = name.substring(0,8)+"...";
        }
        mNameTv.setText(name);

        // State 2 is treated as already claimed: a fixed notice replaces the greeting, the details
        // link appears, and the open button is hidden and made unclickable so no receive request
        // can be sent.
        if(msg.getCustomRedMessage().state==2){
            mContentTv.setText("来晚一步，抢完啦～");
            tvDetail.setVisibility(View.VISIBLE);
            mOpenIv.setVisibility(View.GONE);
            mOpenIv.setClickable(false);
        }else{
            mContentTv.setText(msg.getCustomRedMessage().text);
        }
    }

    private void initEvent(){
        // The request and the animation start together; the animation does not wait for the
        // server's reply.
        mOpenIv.setOnClickListener(view -> {
            openRed();
            rotateAnimHorizon();
        });

        mCloseIv.setOnClickListener(view -> {
            finish();
        });

        tvDetail.setOnClickListener(view -> {
            startDetail();
        });
    }

    //水平旋转
    private void rotateAnimHorizon(){
        // The scaleX keyframes 1, 0, 1, 0, 1 over 300 ms shrink the button to zero width and back
        // twice, so it appears to flip horizontally. The listener below reacts to none of the
        // animation events.
        ObjectAnimator animation=ObjectAnimator.ofFloat(mOpenIv,"scaleX",1f,0f,1f,0f,1f);
        animation.setDuration(300);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }
            @Override
            public void onAnimationEnd(Animator animator) {
            }
            @Override
            public void onAnimationCancel(Animator animator) {
            }
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animation.start();
    }

    /**
     * The same message bean is handed to the detail screen, which TUICore resolves by name. An
     * empty string is then posted on the UPDATE_USER channel for any observers of that event.
     */
    private void startDetail(){
        Bundle bundle = new Bundle();
        bundle.putSerializable("msg",msg);
        TUICore.startActivity(this, "RedDetailsActivity",bundle);
        LiveEventBus.get(EventConfig.UPDATE_USER).post("");
    }

    /**
     * The body holds only the packet id, taken from the custom red-packet payload.
     */
    private void openRed(){
        HashMap<String, String> map = new HashMap<>();
        map.put("id", msg.getCustomRedMessage().id);

        HttpApi.getInstance().postWithJsonBody("https://im.example/RedPacket/receive", map, new CallBackListener() {
            @Override
            public void OnHttpSuccessful(String res) {
                // The detail screen opens before this dialog finishes, so the dialog is not left
                // behind on the back stack.
                startDetail();
                finish();
            }

            @Override
            public void OnHttpFailed(Throwable e) {
                // If the failure has no message, the dialog stays unchanged and open can be tapped
                // again. Otherwise the server's text is shown and the view locks as for a claimed
                // packet.
                if (!TextUtils.isEmpty(e.getMessage())){
                    mContentTv.setText(e.getMessage());
                    tvDetail.setVisibility(View.VISIBLE);
                    mOpenIv.setVisibility(View.GONE);
                    mOpenIv.setClickable(false);

                }
            }

            @Override
            public void OnHttpComplete() {

            }
        });
    }
}
