/*
 * Real-name verification form. It checks the entered name and ID number, then posts them as a JSON
 * body. On success it marks the cached UserInfo as verified and closes. The account security
 * screen reads that flag in onResume to show the verified state. A loading indicator is shown
 * before the request and dismissed in the callbacks.
 */
package com.tencent.qcloud.tim.demo.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qcloud.tim.demo.R;
import com.tencent.qcloud.tim.demo.bean.UserInfo;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.http.CallBackListener;
import com.tencent.qcloud.tuikit.timcommon.http.HttpApi;

import java.util.HashMap;

public class AuthActivity extends BaseLightActivity implements View.OnClickListener {

    private TitleBarLayout titleBarLayout;
    private EditText etCard, etName;
    private TextView nextBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        titleBarLayout = findViewById(R.id.about_im_title_bar);
        setupViews();
    }

    private void setupViews() {
        titleBarLayout.getRightGroup().setVisibility(View.VISIBLE);
        titleBarLayout.setTitle("实名认证", ITitleBarLayout.Position.LEFT);
        titleBarLayout.getRightGroup().setVisibility(View.GONE);
        titleBarLayout.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etCard = findViewById(R.id.etCard);
        etName = findViewById(R.id.etName);
        nextBtn = findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idCard = etCard.getText().toString();
                String name = etName.getText().toString();

                // The name is checked first, so when both fields are empty only the name prompt
                // appears.
                if (TextUtils.isEmpty(name)){
                    ToastUtil.toastShortMessage("请输入真实姓名");
                    return;
                }

                // Only a minimum length of 18 is enforced: 17 characters are rejected, while 19
                // characters or any non-digit characters pass.
                if (TextUtils.isEmpty(idCard) || idCard.length()<18){
                    ToastUtil.toastShortMessage("请输入18位身份证号码");
                    return;
                }

                showLoading();
                HashMap<String, String> map = new HashMap<>();
                map.put("real_name", name);
                map.put("id_card", idCard);

                HttpApi.getInstance().postWithJsonBody("https://im.example/Member/auth", map, new CallBackListener() {
                    @Override
                    public void OnHttpSuccessful(String res) {
                        dismissLoading();
                        // The flag is stored as the string "1", the value AnQuanActivity compares
                        // against.
                        UserInfo.getInstance().setIs_auth("1");
                        ToastUtil.toastShortMessage("认证成功");
                        finish();
                    }

                    @Override
                    public void OnHttpFailed(Throwable e) {
                        // Concatenating with "" turns a null exception message into the text
                        // "null" before it is shown.
                        ToastUtil.toastShortMessage(e.getMessage() + "");
                        dismissLoading();
                    }

                    @Override
                    public void OnHttpComplete() {
                        dismissLoading();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
