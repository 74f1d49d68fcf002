/*
 * Transfers points in two chained POST requests after checking that the amount field is not empty.
 * The first request sends the user's phone and the amount; only when it succeeds does the second
 * request send the same amount to the points-transfer endpoint. The loading indicator stays up
 * across both requests until the second succeeds or either one fails.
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

public class JifenTranActivity extends BaseLightActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_jifen_tran_layout);
    TitleBarLayout titleBarLayout = findViewById(com.fangying.fangyou.R.id.titleBarLayout);
    titleBarLayout.setTitle("转移积分", ITitleBarLayout.Position.MIDDLE);
    titleBarLayout.getRightGroup().setVisibility(View.GONE);
    titleBarLayout.setOnLeftClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        JifenTranActivity.this.finish();
      }
    });
    EditText etJifen = findViewById(R.id.etJifen);
    TextView tvOk = findViewById(R.id.tvOk);
    // Only emptiness is checked; any non-empty text, numeric or not, is sent as it is.
    tvOk.setOnClickListener(v -> {
      String price = etJifen.getText().toString();
      if (TextUtils.isEmpty(price)) {
        ToastUtil.toastLongMessage("请输入积分");
        return;
      }
      tranJifen(price);
    });
  }

  /**
   * Starts the chain. Its failure path hides loading and shows a generic failure toast, while its
   * success path leaves loading up for kouJifen.
   */
  public void tranJifen(final String price) {
    showLoading();
    HashMap<String, String> postParams = new HashMap<String, String>();
    // The user's phone comes from the UserInfo singleton and is sent under the key rechar_id.
    postParams.put("rechar_id", UserInfo.getInstance().getPhone());
    postParams.put("price", price);
    HttpApi.getInstance().postWithJsonBody("https://app.server.example/imrecharge.php",
        postParams,
        new CallBackListener() {
          @Override
          public void OnHttpSuccessful(String response) {
            kouJifen(price);
          }

          @Override
          public void OnHttpFailed(Throwable e) {
            dismissLoading();
            ToastUtil.toastShortMessage("操作失败");
          }

          @Override
          public void OnHttpComplete() {
          }
        });
  }

  /**
   * Second step of the chain, reached only after tranJifen succeeds. Success hides loading, shows
   * a success toast and closes the screen; failure only hides loading, with no message.
   */
  private void kouJifen(String price) {
    HashMap<String, String> postParams = new HashMap<String, String>();
    postParams.put("amount", price);
    HttpApi.getInstance().postWithJsonBody("https://im.server.example/Integral/transfer",
        postParams,
        new CallBackListener() {
          @Override
          public void OnHttpSuccessful(String response) {
            dismissLoading();
            ToastUtil.toastShortMessage("操作成功");
            finish();
          }

          @Override
          public void OnHttpFailed(Throwable e) {
            dismissLoading();
          }

          @Override
          public void OnHttpComplete() {
          }
        });
  }
}
