/*
 * Lets the user set a payment password by typing it twice into a SplitEditText. type and pass hold
 * the state between the two entries. The first completed entry is stored and the field is cleared
 * for confirmation. setPayPass checks the second entry against the first and posts it to the
 * server only when they match.
 */
package com.tencent.qcloud.tim.demo.main

import android.os.Bundle
import android.widget.TextView

import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.bean.UserInfo
import com.tencent.qcloud.tim.demo.utils.SplitEditText
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout
import com.tencent.qcloud.tuikit.timcommon.http.CallBackListener
import com.tencent.qcloud.tuikit.timcommon.http.HttpApi

class ChangePayPwdActivity : BaseLightActivity() {
    /**
     * 0 while the first entry is being typed, 1 while the confirmation is being typed.
     */
    var type = 0
    private var pass = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_pay_pwd)
        findViewById<TitleBarLayout>(R.id.titleBarLayout).setOnLeftClickListener { finish() }
        findViewById<TitleBarLayout>(R.id.titleBarLayout).setTitle(
            "设置支付密码",
            ITitleBarLayout.Position.MIDDLE
        )
        findViewById<SplitEditText>(R.id.tvCode).setOnTextInputListener(object :
            SplitEditText.OnTextInputListener {
            override fun onTextInputChanged(text: String, length: Int) {}
            override fun onTextInputCompleted(content: String) {
                if (type == 0) {
                    pass = content
                    findViewById<TextView>(R.id.tvTip).text = "请再次填写以确认"
                    type = 1
                    // Clearing the field lets the confirmation be typed into the same boxes.
                    findViewById<SplitEditText>(R.id.tvCode).setText("")
                } else {
                    setPayPass(content)
                }
            }
        })
    }

    private fun setPayPass(content:String){
        // On a mismatch, type stays 1 and pass is kept, so the next completed entry is checked
        // against the first one again.
        if(content!=pass){
            ToastUtil.toastShortMessage("两次密码输入不一致")
            return
        }
        val map = HashMap<String,String>()
        map["pay_pwd"] = content
        HttpApi.getInstance().postWithJsonBody(
            "https://im.demo.example/Member/setPayPass",
            map,
            object : CallBackListener {
                override fun OnHttpSuccessful(response: String) {
                    //返回参数
                    ToastUtil.toastShortMessage("设置成功")
                    // The new password is stored in UserInfo only after the server accepts it.
                    UserInfo.getInstance().pay_pwd = content
                    finish()
                }

                override fun OnHttpFailed(e: Throwable) {
                    ToastUtil.toastShortMessage("" + e.message)
                    // Failure resets type, the tip and the field, so the user starts over and the
                    // next entry replaces pass.
                    type=0
                    findViewById<TextView>(R.id.tvTip).text = "请设置交易密码，建议勿与银行卡取款密码相同"
                    findViewById<SplitEditText>(R.id.tvCode).setText("")
                }

                override fun OnHttpComplete() {

                }
            })
    }
}
