/*
 * Account security screen with rows for the friend-request policy, the login password, the payment
 * password and real-name verification. For the policy, three labels and the IM SDK allow-type ids
 * are kept in parallel lists, and mAllowTypeIndex points into both. On open, the logged-in user's
 * allow type is fetched and mapped to an index. A pick in SelectionActivity stores a new index,
 * and updateProfile maps it back to an id and saves it with setSelfInfo. onResume refreshes the
 * verification and payment-password rows from cached UserInfo each time the screen becomes visible
 * again.
 */
package com.tencent.qcloud.tim.demo.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.demo.R;
import com.tencent.qcloud.tim.demo.bean.UserInfo;
import com.tencent.qcloud.tim.demo.utils.DemoLog;
import com.tencent.qcloud.tuicore.util.ErrorMessageConverter;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.LineControllerView;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.activities.SelectionActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;

import java.util.ArrayList;
import java.util.List;

public class AnQuanActivity extends BaseLightActivity implements View.OnClickListener {
    private static final String TAG = AnQuanActivity.class.getSimpleName();
    private LineControllerView modifyPwd,modifyAuth,modifyPayPwd;
    private LineControllerView modifyAllowTypeView;
    private TitleBarLayout titleBarLayout;

    /**
     * allowTypeTextList and allowTypeIdList are parallel: text at index i belongs to the allow-type
     * id at index i. mAllowTypeIndex indexes both.
     */
    private ArrayList<String> allowTypeTextList = new ArrayList<>();
    private ArrayList<Integer> allowTypeIdList = new ArrayList<>();

    /**
     * The starting value 2 selects the "need confirm" entry (id 1) until the server's value
     * arrives.
     */
    private int mAllowTypeIndex = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anquan_im);
        titleBarLayout = findViewById(R.id.about_im_title_bar);
        modifyAllowTypeView = findViewById(R.id.modify_allow_type);
        modifyPwd = findViewById(R.id.modify_pwd_type);
        modifyPayPwd = findViewById(R.id.modify_pay_pwd_type);
        modifyAuth = findViewById(R.id.modify_auth);
        setupViews();
    }

    /**
     * Maps the chosen index to its allow-type id, for example index 1 to id 2. It updates the row
     * before the request is sent. On error it only logs and shows a toast, so the row keeps the
     * new label.
     */
    private void updateProfile(){
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        int type = allowTypeIdList.get(mAllowTypeIndex);

        // This also rewrites mAllowTypeIndex from the id, which keeps the index and the label
        // consistent.
        setAllowTypeValue(type);
        info.setAllowType(type);

        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onError(int code, String msg) {
                DemoLog.e(TAG, "modifySelfProfile err code = " + code + ", desc = " + ErrorMessageConverter.convertIMError(code, msg));
                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + ErrorMessageConverter.convertIMError(code, msg));
            }

            @Override
            public void onSuccess() {
                DemoLog.i(TAG, "modifySelfProfile success");
            }
        });
    }

    private void setupViews() {
        titleBarLayout.getRightIcon().setVisibility(View.GONE);
        titleBarLayout.setTitle("帐号安全", ITitleBarLayout.Position.MIDDLE);
        titleBarLayout.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        modifyAllowTypeView.setCanNav(true);

        modifyAllowTypeView.setOnClickListener(this);
        modifyPwd.setOnClickListener(this);
        modifyPayPwd.setOnClickListener(this);
        modifyAuth.setOnClickListener(this);

        // The order of these adds defines the mapping: index 0 is allow-any with id 0, index 1 is
        // deny-any with id 2, and index 2 is need-confirm with id 1. setAllowTypeValue hardcodes
        // the same pairs, so both must change together.
        allowTypeTextList.add(getResources().getString(R.string.allow_type_allow_any));
        allowTypeTextList.add(getResources().getString(R.string.allow_type_deny_any));
        allowTypeTextList.add(getResources().getString(R.string.allow_type_need_confirm));
        allowTypeIdList.add(0);
        allowTypeIdList.add(2);
        allowTypeIdList.add(1);

        List<String> userIdArray = new ArrayList<>();
        // Only the logged-in user is requested, so the first element of the result is that user's
        // info.
        userIdArray.add(V2TIMManager.getInstance().getLoginUser());
        V2TIMManager.getInstance().getUsersInfo(userIdArray, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                V2TIMUserFullInfo info = v2TIMUserFullInfos.get(0);

                // The need-confirm label is set first. setAllowTypeValue then replaces it for ids
                // 0, 1 and 2 and blanks it for any other id.
                modifyAllowTypeView.setContent(getResources().getString(R.string.allow_type_need_confirm));
                int type = info.getAllowType();

                setAllowTypeValue(type);
            }

            // On error nothing changes, and the index stays at its starting value of 2.
            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reading these in onResume rather than onCreate means that returning from AuthActivity,
        // which sets is_auth to "1", shows the row as verified and disables it.
        String auth =  UserInfo.getInstance().getIs_auth();
        String paypwd =  UserInfo.getInstance().getPay_pwd();
        if (TextUtils.equals("1",auth)){
            modifyAuth.setContent("已认证");
            modifyAuth.setEnabled(false);
        }

        // The payment password counts as set unless it is empty or the text "null" in any letter
        // case, so "NULL" counts as unset.
        if (!TextUtils.isEmpty(paypwd) && !TextUtils.equals("null",paypwd.toLowerCase())){
            modifyPayPwd.setContent("已设置");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.modify_allow_type) {
            Bundle bundle = new Bundle();
            bundle.putString("title", getResources().getString(R.string.add_rule));
            bundle.putStringArrayList("list", allowTypeTextList);
            // Opens the list with the current selection highlighted.
            bundle.putInt("default_select_item_index", mAllowTypeIndex);
            SelectionActivity.startListSelection(this, bundle, new SelectionActivity.OnResultReturnListener() {
                @Override
                public void onReturn(Object text) {
                    // The selection result is an index into allowTypeTextList.
                    mAllowTypeIndex = (int) text;
                    updateProfile();
                }
            });
        }else if (view.getId() == R.id.modify_pwd_type) {
            // The login and payment password rows open the same activity; only the payment row
            // adds the "isAuth" extra set to true.
            startActivity(new Intent(this, ChangePwdActivity.class));
        }else if (view.getId() == R.id.modify_auth) {
            startActivity(new Intent(this, AuthActivity.class));
        }else if (view.getId() == R.id.modify_pay_pwd_type) {
            Intent intent = new Intent(this, ChangePwdActivity.class);
            intent.putExtra("isAuth", true);
            startActivity(intent);
        }
    }

    /**
     * Maps an allow-type id to its label and list index. For an unknown id it blanks the label and
     * leaves mAllowTypeIndex unchanged.
     */
    public void setAllowTypeValue(int type){
        if(type == 0){
            modifyAllowTypeView.setContent(getResources().getString(R.string.allow_type_allow_any));
            mAllowTypeIndex = 0;
        }else if(type == 2){
            modifyAllowTypeView.setContent(getResources().getString(R.string.allow_type_deny_any));
            mAllowTypeIndex = 1;
        }else if(type == 1){
            modifyAllowTypeView.setContent(getResources().getString(R.string.allow_type_need_confirm));
            mAllowTypeIndex = 2;
        }else {
            modifyAllowTypeView.setContent("");
        }
    }
}
