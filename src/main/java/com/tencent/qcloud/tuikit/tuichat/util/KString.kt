/*
 * Colors a character range of a TextView's current text. Given a click handler, it also makes that
 * range tappable without an underline. It does this by rebuilding the text as a SpannableString
 * and setting it back.
 */
package com.tencent.qcloud.tuikit.tuichat.util

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * 设置字体颜色
 */
 fun TextView.setSpanColor(start: Int, end: Int, @ColorRes color:Int, click:(()->Unit)? = null){
    // A negative start, such as -1 from a failed indexOf, leaves the text unchanged.
    if (start<0){
        return
    }
    // toString keeps only the plain characters, so any spans already on the text are dropped.
    val msg = this.text.toString()
    val styledText = SpannableString(msg)
     if (click != null) {
         styledText.setSpan(object : ClickableSpan() {
             override fun onClick(p0: View) {
                 click.invoke()
             }

             override fun updateDrawState(ds: TextPaint) {
                 ds.isUnderlineText = false;//不显示下划线
             }
         }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
     }
    // The color resource is resolved against the view's own context.
    styledText.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    text = styledText
}
