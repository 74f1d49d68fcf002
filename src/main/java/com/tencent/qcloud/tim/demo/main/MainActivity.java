/*
 * Acts as launcher and home screen. On the first run it shows a consent popup that cannot be
 * dismissed. Confirming stores the agreed flag and calls start, and cancelling finishes the
 * activity. start sends a user without a token to login. Otherwise it lists the entries, loads the
 * profile, reloads it on each UPDATE_USER post and runs a version check.
 */
package com.tencent.qcloud.tim.demo.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.tencent.qcloud.tim.demo.ICustomDialog;
import com.tencent.qcloud.tim.demo.PollCustomDialog;
import com.tencent.qcloud.tim.demo.R;
import com.tencent.qcloud.tim.demo.bean.UserInfo;
import com.tencent.qcloud.tim.demo.login.LoginForDevActivity;
import com.tencent.qcloud.tim.demo.profile.AnQuanActivity;
import com.tencent.qcloud.tim.demo.profile.JifenTranActivity;
import com.tencent.qcloud.tim.demo.utils.UpdateDialogKt;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.SearchActivity2;
import com.tencent.qcloud.tuikit.timcommon.EventConfig;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.http.ApiUrl;
import com.tencent.qcloud.tuikit.timcommon.http.CallBackListener;
import com.tencent.qcloud.tuikit.timcommon.http.HttpApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The launcher: the privacy consent until the user agrees, the login screen while nobody is logged
 * in, else the user's points and one entry to each screen.
 */
public class MainActivity extends BaseLightActivity {
    /**
     * Static handle for finishMainActivity, so other code can close the home screen. onDestroy
     * clears it only if it still points at this activity.
     */
    private static MainActivity instance;

    public static void finishMainActivity() {
        if (instance != null) {
            instance.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        // Preferences persist across launches, so consent is asked once until app data is cleared.
        SharedPreferences prefs = getSharedPreferences("fangyou", MODE_PRIVATE);
        if (prefs.getBoolean("agreed", false)) {
            start();
            return;
        }
        // The popup closes only through its two buttons, so nothing proceeds without an explicit
        // choice.
        new XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(new PollCustomDialog(this, new ICustomDialog() {
                    @Override
                    public void confirm() {
                        prefs.edit().putBoolean("agreed", true).apply();
                        start();
                    }

                    @Override
                    public void cancel() {
                        finish();
                    }
                })).show();
    }

    private void start() {
        // UserInfo lives only in memory and starts empty, so a new process always lands on login
        // first.
        if (TextUtils.isEmpty(UserInfo.getInstance().getToken())) {
            startActivity(new Intent(this, LoginForDevActivity.class));
            // Finishing keeps an empty home screen off the back stack. A successful login opens a
            // new MainActivity.
            finish();
            return;
        }
        LinearLayout entries = findViewById(R.id.entries);
        addEntry(entries, "我的积分", new Intent(this, IntegralRecordActivity.class));
        // Same activity as the entry above, told apart only by the isSign extra.
        addEntry(entries, "签到积分明细", new Intent(this, IntegralRecordActivity.class).putExtra("isSign", true));
        addEntry(entries, "红包记录", new Intent(this, RedRecordActivity.class));
        addEntry(entries, "转移积分", new Intent(this, JifenTranActivity.class));
        addEntry(entries, "帐号安全", new Intent(this, AnQuanActivity.class));
        addEntry(entries, "搜索", new Intent(this, SearchActivity2.class));
        refreshUser();
        // With this activity as lifecycle owner, delivery stops once it is destroyed. Any post of
        // UPDATE_USER triggers a fresh profile fetch.
        LiveEventBus.get(EventConfig.UPDATE_USER).observe(this, value -> refreshUser());
        HttpApi.getInstance().postWithJsonBody(ApiUrl.VERSION_UPDATE, new HashMap<String, String>(), new CallBackListener() {
            @Override
            public void OnHttpSuccessful(String result) {
                try {
                    JSONObject v = new JSONObject(result);
                    // If the version, content or url key is missing, getString throws and the
                    // whole check is skipped silently. force defaults to false when absent.
                    UpdateDialogKt.checkUpdateInfo(MainActivity.this, v.getString("version"), v.getString("content"),
                            v.getString("url"), v.optBoolean("force"));
                } catch (JSONException ignored) {
                }
            }

            @Override
            public void OnHttpFailed(Throwable ex) {
            }

            @Override
            public void OnHttpComplete() {
            }
        });
    }

    private void addEntry(LinearLayout entries, String label, Intent intent) {
        // Inflated without attaching and then added explicitly. The item layout's root must be a
        // TextView for the cast to hold.
        TextView entry = (TextView) getLayoutInflater().inflate(R.layout.main_entry_item, entries, false);
        entry.setText(label);
        entry.setOnClickListener(v -> startActivity(intent));
        entries.addView(entry);
    }

    private void refreshUser() {
        HttpApi.getInstance().postWithJsonBody(ApiUrl.USER_INFO, new HashMap<String, String>(), new CallBackListener() {
            @Override
            public void OnHttpSuccessful(String result) {
                try {
                    // The answer is merged into UserInfo first so the label reads fresh values.
                    // Math.round shows points of 999.5 as 1000.
                    UserInfo.getInstance().update(new JSONObject(result));
                } catch (JSONException e) {
                    // A malformed answer leaves the label as it was.
                    return;
                }
                ((TextView) findViewById(R.id.tvUser)).setText(UserInfo.getInstance().getName() + "  积分 "
                        + Math.round(UserInfo.getInstance().getIntegral_points()));
            }

            @Override
            public void OnHttpFailed(Throwable ex) {
            }

            @Override
            public void OnHttpComplete() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A newer MainActivity may already have replaced instance. Clearing only on a match keeps
        // that newer handle.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
