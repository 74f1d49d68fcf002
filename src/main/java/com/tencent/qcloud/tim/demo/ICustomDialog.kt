/*
 * Callback contract through which a dialog reports whether the user agreed or declined.
 */
package com.tencent.qcloud.tim.demo

interface ICustomDialog {
    fun confirm()

    fun cancel()
}
