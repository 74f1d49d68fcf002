/*
 * A single-method callback passes back one value of any type, such as the picked date string.
 */
package com.tencent.qcloud.tim.demo.utils

interface BaseCallBack {
    fun callBack(value: Any)
}
