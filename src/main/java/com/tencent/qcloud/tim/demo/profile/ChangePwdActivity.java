/*
 * Runs a password screen in one of three modes, chosen by two boolean intent extras: changing the
 * password with the old one, a two-step forgot-password flow (verify phone and SMS code, then set
 * a new password), and phone verification. setupViews sets the title and shows the fields each
 * mode needs, then wires the buttons. The next button checks the fields for the current mode and
 * step, builds a JSON POST, and its success callback moves the screen on. The field next carries
 * the forgot-password step between clicks, and getCode sends the SMS code and starts a resend
 * countdown.
 */
package com.tencent.qcloud.tim.demo.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.demo.R;
import com.tencent.qcloud.tim.demo.bean.UserInfo;
import com.tencent.qcloud.tim.demo.main.MainActivity;
import com.tencent.qcloud.tim.demo.utils.TUIUtils;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.dialog.TUIKitDialog;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.http.CallBackListener;
import com.tencent.qcloud.tuikit.timcommon.http.HttpApi;

import java.util.HashMap;

public class ChangePwdActivity extends BaseLightActivity implements
    View.OnClickListener {

  private TitleBarLayout titleBarLayout;
  private EditText mUserAccount, smsPwd, etOldPwd, etNewPwd, etNewPwd2;
  private LinearLayout newLayout1,newLayout2,oldLayout;
  private TextView nextBtn, tvPhoneLabel;
  private Button sendSms;

  private boolean isForget;
  private boolean isAuth;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_pwd);
    titleBarLayout = findViewById(R.id.about_im_title_bar);
    // Both flags must be read before setupViews, since it branches on them. The forget extra's key
    // is spelled "isForGet".
    isForget = getIntent().getBooleanExtra("isForGet",false);
    isAuth = getIntent().getBooleanExtra("isAuth",false);
    setupViews();
  }

  private void setupViews() {
    titleBarLayout.getRightGroup().setVisibility(View.VISIBLE);
    // Title precedence is forget, then auth, then change-password, so if both flags are true the
    // forget title wins.
    if (isForget)
      titleBarLayout
              .setTitle("忘记密码", ITitleBarLayout.Position.LEFT);
    else if (isAuth)
      titleBarLayout
              .setTitle("验证手机", ITitleBarLayout.Position.LEFT);
    else
      titleBarLayout
              .setTitle("修改密码", ITitleBarLayout.Position.LEFT);
    titleBarLayout.getRightGroup().setVisibility(View.GONE);
    titleBarLayout.setOnLeftClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ChangePwdActivity.this.finish();
      }
    });

    LinearLayout phoneLayout = findViewById(R.id.phoneLayout);
    LinearLayout smsLayout = findViewById(R.id.smsLayout);
    oldLayout = findViewById(R.id.oldLayout);
    newLayout1 = findViewById(R.id.newLayout1);
    newLayout2 = findViewById(R.id.newLayout2);
    tvPhoneLabel = findViewById(R.id.tvPhoneLabel);

    smsPwd = findViewById(R.id.sms_pwd);
    sendSms = findViewById(R.id.sendSms);
    mUserAccount = findViewById(R.id.etPhone);
    // In either SMS mode the phone and code inputs replace the password inputs; in change mode the
    // layout's own default visibility stays.
    if (isAuth || isForget){
      tvPhoneLabel.setVisibility(View.VISIBLE);
      phoneLayout.setVisibility(View.VISIBLE);
      smsLayout.setVisibility(View.VISIBLE);
      oldLayout.setVisibility(View.GONE);
      newLayout1.setVisibility(View.GONE);
      newLayout2.setVisibility(View.GONE);
    }
    nextBtn = findViewById(R.id.next_btn);
    etOldPwd = findViewById(R.id.etOldPwd);
    etNewPwd = findViewById(R.id.etNewPwd);
    etNewPwd2 = findViewById(R.id.etNewPwd2);
    sendSms.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getCode();
      }
    });
    nextBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // All five fields are read on every click whatever the mode; a hidden EditText still
        // returns whatever text it holds.
        String account = mUserAccount.getText().toString();
        String smsCode = smsPwd.getText().toString();
        String new_pwd = etNewPwd.getText().toString();
        String sure_pwd = etNewPwd2.getText().toString();
        String oldPwd = etOldPwd.getText().toString();
        // These are minimum-length checks only: a 12-digit phone or a 7-digit code passes. In
        // forget mode at step 1 the phone and code checks are skipped because they were done at
        // step 0.
        if (!isForget && !isAuth) {
          if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.toastShortMessage("请输入旧密码");
            return;
          }
        } else if (next == 0) {
          if (TextUtils.isEmpty(account) || account.length() < 11) {
            ToastUtil.toastShortMessage("请输入11位手机号码");
            return;
          }
          if (TextUtils.isEmpty(smsCode) || smsCode.length() < 6) {
            ToastUtil.toastShortMessage("请输入6位验证码");
            return;
          }
        }
        // New-password rules apply in change mode and at forget step 1: at least 6 characters, and
        // both entries equal via TextUtils.equals, which also copes with null.
        if (!isForget && !isAuth || (isForget && next == 1)) {
          if (TextUtils.isEmpty(new_pwd) || new_pwd.length() < 6) {
            ToastUtil.toastShortMessage("请输入至少6位新密码");
            return;
          }
          if (!TextUtils.equals(new_pwd, sure_pwd)) {
            ToastUtil.toastShortMessage("新密码不一致，请重新输入");
            return;
          }
        }

        // Loading is shown before the request; every callback path dismisses it.
        showLoading();
        HashMap<String, String> postParams = new HashMap<String, String>();
        String url = "";
        // Endpoint choice: auth mode and forget step 0 each send mobile plus code to their own
        // authentication endpoint, while change mode sends the old password to modifyPass.
        if (isForget || isAuth ) {
          if (isAuth) {
            postParams.put("mobile", account);
            postParams.put("code", smsCode);
            url = "https://im.server.example/Member/authentication";
          } else {
            if (next == 0) {
              postParams.put("mobile", account);
              postParams.put("code", smsCode);
              url = "https://im.server.example/User/authentication";
            }
          }
        } else {
          postParams.put("pwd", oldPwd);
          url = "https://im.server.example/Member/modifyPass";
        }
        // This block adds the new-password parameters on top of the previous one. At forget step 1
        // it switches the URL to the forget endpoint, and account still holds the phone from step
        // 0 because that field was only hidden, not cleared.
        if (!isForget && !isAuth || (isForget && next == 1)) {
          postParams.put("mobile", account);
          postParams.put("new_pwd", new_pwd);
          postParams.put("sure_pwd", sure_pwd);
          if (isForget)
            url = "https://im.server.example/User/forget";
        }
        HttpApi.getInstance().postWithJsonBody(url, postParams, new CallBackListener() {
          @Override
          public void OnHttpSuccessful(String response) {
            dismissLoading();
            // Success routing: auth opens the pay-password screen, forget advances or finishes,
            // and change mode forces a fresh login.
            if (isForget || isAuth) {
              if (isAuth) {
                TUIUtils.startActivity("ChangePayPwdActivity",new Bundle());
                finish();
              } else {
                // After step 0 succeeds, the phone and code views are swapped for the new-password
                // views and next becomes 1, so the next click takes the step-1 branches above.
                if (next == 0) {
                  phoneLayout.setVisibility(View.GONE);
                  smsLayout.setVisibility(View.GONE);
                  newLayout1.setVisibility(View.VISIBLE);
                  newLayout2.setVisibility(View.VISIBLE);
                  tvPhoneLabel.setVisibility(View.GONE);
                  next = 1;
                } else {
                  ToastUtil.toastShortMessage("重置密码成功");
                  finish();
                }
              }
            } else {
              showLogoutDialog();
            }
          }

          @Override
          public void OnHttpFailed(Throwable e) {
            // Appending "" turns a null message into the text "null" instead of passing null to
            // the toast.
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

  /**
   * Checks the phone the same way as step 0, posts it, and only on success disables the send
   * button and starts a 60-second countdown, so a failed send leaves the button usable.
   */
  private void getCode() {
    String account = mUserAccount.getText().toString();
    if (TextUtils.isEmpty(account) || account.length() < 11) {
      ToastUtil.toastShortMessage("请输入11位手机号");
      return;
    }
    HashMap<String, String> postParams = new HashMap<String, String>();
    postParams.put("mobile", account);
    HttpApi.getInstance().postWithJsonBody("https://im.server.example/Public/sendMsg",
        postParams, new CallBackListener() {
          @Override
          public void OnHttpSuccessful(String response) {
            sendSms.setEnabled(false);
            startCount(60);
            ToastUtil.toastShortMessage("发送成功");
          }

          @Override
          public void OnHttpFailed(Throwable e) {
            ToastUtil.toastShortMessage(e.getMessage() + "");
          }

          @Override
          public void OnHttpComplete() {
            dismissLoading();
          }
        });
  }

  @Override
  public void onClick(View v) {
  }

  // 0: verify phone and SMS code, 1: enter the new password (forgot-password flow)
  private int next = 0;

  /**
   * Counts down by calling itself through the button's postDelayed, once every 1000 ms, with time
   * minus 1. For example, startCount(60) shows "60S", "59S" and so on; at 0 the same call
   * re-enables the button and restores its label, so "0S" never stays on screen.
   */
  private void startCount(final int time) {
    sendSms.setText(time + "S");
    if (time <= 0) {
      sendSms.setEnabled(true);
      sendSms.setText("发送验证码");
    } else {
      sendSms.postDelayed(new Runnable() {
        @Override
        public void run() {
          startCount(time - 1);
        }
      }, 1000);
    }
  }


  /**
   * The dialog cannot be dismissed, so the user must log out after a password change. On logout
   * success it clears the cached user info, opens the login screen with logout=true, and finishes
   * both MainActivity and this screen; on error it only shows the code and message.
   */
  private void showLogoutDialog() {
    TUIKitDialog dialog = new TUIKitDialog(this);
    dialog.builder()
        .setCancelable(false)
        .setCancelOutside(false)
        .setTitle("修改密码成功，请重新登录！")
        .setDialogWidth(0.75f)
        .setPositiveButton(getString(com.fangying.fangyou.R.string.sure), new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            TUILogin.logout(new TUICallback() {
              @Override
              public void onSuccess() {
                UserInfo.getInstance().cleanUserInfo();
                Bundle bundle = new Bundle();
                bundle.putBoolean("logout", true);
                TUIUtils.startActivity("LoginForDevActivity", bundle);
                MainActivity.finishMainActivity();
                ChangePwdActivity.this.finish();
              }

              @Override
              public void onError(int errorCode, String errorMsg) {
                ToastUtil.toastLongMessage("logout fail: " + errorCode + "=" + errorMsg);
              }
            });
          }
        })
        .show();
  }
}
