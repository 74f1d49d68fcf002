/*
 * Shows a centered XPopup notice on user-information protection, with two agreement links in its
 * body text. onCreate sets the title and message and wires both buttons. Each button dismisses the
 * popup and then reports the choice to the ICustomDialog passed in: cancel for the negative
 * button, confirm for the positive one. setDialogMessage takes the message from a string resource.
 * It turns the text inside its first two 《》 pairs into colored links, and each link opens
 * BaseWebKitActivity with a title and a page address.
 */
package com.tencent.qcloud.tim.demo

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lxj.xpopup.core.CenterPopupView
import com.tencent.qcloud.tim.demo.main.BaseWebKitActivity

class PollCustomDialog(
    context: Context,
    val event: ICustomDialog
) : CenterPopupView(context) {

    /**
     * The layout inflated by the popup must contain the message, title and both button views that
     * onCreate looks up.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_custom_layout
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        // 文本
        var tvMessage: TextView = findViewById(R.id.tvMessage)
        setDialogMessage(tvMessage)

        // 处理标题
        findViewById<TextView>(R.id.easy_dialog_title_text_view)
            .text = "用户信息保护声明"

        // 处理按钮
        val tvNegative: TextView = findViewById(R.id.easy_dialog_negative_btn)
        val tvPositive: TextView = findViewById(R.id.easy_dialog_positive_btn)

        tvNegative.text = "不同意"
        tvNegative.setOnClickListener {
            dismiss()
            event.cancel()
        }

        tvPositive.text = "同意"
        tvPositive.setOnClickListener {
            dismiss()
            event.confirm()
        }
    }

    /** 设置隐私内容 */
    private fun setDialogMessage(tvMessage: TextView?) {
        val clickableMessage = context.getString(R.string.user_login_pool_content)
        val clickableInfo = SpannableString(clickableMessage)

        val userArgumentsClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(context, BaseWebKitActivity::class.java)
                intent.putExtra("title", context.getString(R.string.im_user_agreement))
                intent.putExtra("url", "http://im.demo.example/xieyi/service")
                context.startActivity(intent)
            }
        }

        val privacyArgumentsClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(context, BaseWebKitActivity::class.java)
                intent.putExtra("title", context.getString(R.string.im_privacy))
                intent.putExtra("url", "http://im.demo.example/xieyi/privacy")
                context.startActivity(intent)
            }
        }


        // 协议一
        var start = clickableMessage.indexOf("《", 0, false) + 1
        var end = clickableMessage.indexOf("》", 0, false)
        clickableInfo.setSpan(
            userArgumentsClick,
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 协议二
        start =
            clickableMessage.indexOf("《", end, false) + 1
        end =
            clickableMessage.indexOf("》", start, false)
        clickableInfo.setSpan(
            privacyArgumentsClick,
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // start and end now hold the second pair's range, so the first pair's range is computed
        // again here for its color span.
        clickableInfo.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.colorPrimary
                )
            ),
            clickableMessage.indexOf("《", 0, false) + 1,
            clickableMessage.indexOf("》", 0, false),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        clickableInfo.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.colorPrimary
                )
            ),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvMessage!!.text = clickableInfo
        tvMessage.gravity = Gravity.LEFT
        // LinkMovementMethod is what passes taps on the ClickableSpans through to their onClick.
        tvMessage.movementMethod = LinkMovementMethod.getInstance()
    }


}
