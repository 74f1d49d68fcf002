/*
 * Sends the phone and password to the login endpoint and merges the JSON answer into UserInfo.
 * Then it logs into the IM SDK with the IM id and key from that answer. The screen opens
 * MainActivity and finishes only when both steps succeed.
 */
package com.tencent.qcloud.tim.demo.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.demo.R;
import com.tencent.qcloud.tim.demo.bean.UserInfo;
import com.tencent.qcloud.tim.demo.main.MainActivity;
import com.tencent.qcloud.tim.demo.profile.ChangePwdActivity;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.http.ApiUrl;
import com.tencent.qcloud.tuikit.timcommon.http.CallBackListener;
import com.tencent.qcloud.tuikit.timcommon.http.HttpApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/** Phone and password: the app's server, then the IM as the user's IM id, then the main screen. */
public class LoginForDevActivity extends BaseLightActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EditText phone = findViewById(R.id.etPhone);
        EditText password = findViewById(R.id.etPassword);
        // The forgotten-password link reuses ChangePwdActivity, marked by the isForGet extra.
        findViewById(R.id.tvForget).setOnClickListener(v ->
                startActivity(new Intent(this, ChangePwdActivity.class).putExtra("isForGet", true)));
        findViewById(R.id.btnLogin).setOnClickListener(v -> {
            // Checked before any request, so an empty field only shows a toast and the loading
            // indicator never appears.
            if (TextUtils.isEmpty(phone.getText()) || TextUtils.isEmpty(password.getText())) {
                ToastUtil.toastShortMessage("请输入手机号和密码");
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("mobile", phone.getText().toString());
            map.put("pwd", password.getText().toString());
            // Paired with dismissLoading in OnHttpComplete, which HttpApi calls after both success
            // and failure.
            showLoading();
            HttpApi.getInstance().postWithJsonBody(ApiUrl.LOGIN, map, new CallBackListener() {
                @Override
                public void OnHttpSuccessful(String result) {
                    try {
                        // A malformed answer stops here with a toast. loginIm runs only after
                        // UserInfo holds the IM id and key.
                        UserInfo.getInstance().update(new JSONObject(result));
                    } catch (JSONException e) {
                        ToastUtil.toastShortMessage("数据异常");
                        return;
                    }
                    loginIm();
                }

                @Override
                public void OnHttpFailed(Throwable ex) {
                    // Server errors arrive with the envelope's msg, so a wrong password shows the
                    // server's text. Adding an empty string turns a null message into the text
                    // null instead of passing null.
                    ToastUtil.toastShortMessage(ex.getMessage() + "");
                }

                @Override
                public void OnHttpComplete() {
                    dismissLoading();
                }
            });
        });
    }

    private void loginIm() {
        UserInfo user = UserInfo.getInstance();
        V2TIMManager.getInstance().login(user.getUserId(), user.getImKey(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                startActivity(new Intent(LoginForDevActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onError(int code, String desc) {
                // This empties the token, so a later MainActivity sends the user back to login
                // instead of showing a half-set session.
                user.cleanUserInfo();
                ToastUtil.toastShortMessage("IM 登录失败: " + desc);
            }
        });
    }
}
