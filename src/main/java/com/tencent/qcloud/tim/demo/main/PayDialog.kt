/*
 * Bottom popup that asks for the payment password before a points payment goes ahead. onCreate
 * shows the price and the user's current points balance, then listens to the split password input.
 * When every box is filled, checkPass posts the password; on success it fires `callBack` with an
 * empty string and closes, while a failure only toasts and leaves the popup open.
 */
package com.tencent.qcloud.tim.demo.main

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.bean.UserInfo
import com.tencent.qcloud.tim.demo.utils.BaseCallBack
import com.tencent.qcloud.tim.demo.utils.SplitEditText
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.timcommon.http.CallBackListener
import com.tencent.qcloud.tuikit.timcommon.http.HttpApi
import java.util.HashMap

/**
 * `price` is only displayed here; the caller's `callBack` is invoked after a successful password
 * check.
 */
class PayDialog(context: Context, val price: String,val callBack: BaseCallBack) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.pop_pay_pass_layout

    override fun onCreate() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }

        findViewById<TextView>(R.id.tvJiFen).setText(price)
        // The balance comes from the UserInfo singleton's integral_points as it stands when the
        // popup is created.
        findViewById<TextView>(R.id.tvMoney).setText("方友积分余额("+UserInfo.getInstance().integral_points+"个)")

        findViewById<SplitEditText>(com.fangying.fangyou.R.id.tvCode).setOnTextInputListener(object :SplitEditText.OnTextInputListener{
            override fun onTextInputChanged(text: String?, length: Int) {

            }

            // Called once every box is filled; `content` is the whole entered password.
            override fun onTextInputCompleted(content: String) {
                checkPass(content)
            }
        })
    }

    private fun checkPass(content:String) {
        val map = HashMap<String, String>()
        map.put("pay_pwd",content)
        HttpApi.getInstance().postWithJsonBody("https://im.app.example/Member/checkPayPass", map, object : CallBackListener {
            override fun OnHttpSuccessful(response: String) {
                // The callback fires before dismissal, with an empty string as its value.
                callBack.callBack("")
                dismiss()
            }

            override fun OnHttpFailed(e: Throwable) {
                // The popup stays open on failure, so the user can enter the password again.
                ToastUtil.toastShortMessage(e.message + "")
            }

            override fun OnHttpComplete() {
            }
        })


    }

}
