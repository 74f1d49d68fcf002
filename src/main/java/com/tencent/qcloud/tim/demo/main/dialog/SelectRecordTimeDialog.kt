/*
 * A bottom popup lets the user pick a year, and optionally a month, and sends the choice to a
 * BaseCallBack when OK is tapped. onCreate fills the year list from 2022 up to the current year
 * and sets up one wheel for years. When isMonth is set, it also sets up a second wheel for months
 * and shows the month area. Each wheel's listener writes into the shared year or month field. The
 * OK handler reads those fields to send either "yyyy" or "yyyy-MM" before dismissing.
 */
package com.tencent.qcloud.tim.demo.main.dialog

import android.content.Context
import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import com.itheima.wheelpicker.WheelPicker
import com.lxj.xpopup.core.BottomPopupView
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.utils.BaseCallBack

class SelectRecordTimeDialog(context: Context, val callBack: BaseCallBack, val isMonth: Boolean = false) : BottomPopupView(context) {

    /**
     * Starts at the current year, so tapping OK without scrolling returns this year; month starts
     * at "01" to match the month wheel's initial position 0.
     */
    private var year = getCurDate("yyyy")
    private var month = "01"

    private val years = ArrayList<String>()
    private val months = mutableListOf("01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12")

    override fun onCreate() {
        val curYear = getCurDate("yyyy").toInt()
        // If the device clock reads a year before 2022, this range is empty and the year wheel
        // gets no items.
        for (i in 2022..curYear) {
            years.add(i.toString())
        }

        //第一个选择器
        initPicker(0, R.id.mRecyclerView1)
        if (isMonth) {
            //第2个选择器
            initPicker(1, R.id.mRecyclerView2)
            findViewById<View>(R.id.monthView).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvOk).setOnClickListener {
            callBack.callBack(if (isMonth) "$year-$month" else year)
            dismiss()
        }
    }

    private fun getCurDate(format: String) = DateFormat.format(format, System.currentTimeMillis()).toString()

    private fun initPicker(type: Int, id: Int) {
        val picker = findViewById<WheelPicker>(id).apply {
            visibility = View.VISIBLE
            data = when (type) {
                0 -> years
                else -> months
            }
            val index = when (type) {
                0 -> years.indexOf(year)
                else -> 0
            }

            // indexOf gives -1 when year is missing from the list, and the wheel then keeps its
            // default position.
            if (index >= 0) {
                setSelectedItemPosition(index)
            }
        }
        picker.setOnWheelChangeListener(object : WheelPicker.OnWheelChangeListener {
            override fun onWheelScrolled(offset: Int) {}
            override fun onWheelScrollStateChanged(state: Int) {}

            override fun onWheelSelected(position: Int) {
                when (type) {
                    // Type 1 writes month and any other type writes year, matching how data was
                    // chosen above.
                    1 -> month = months[position]
                    else -> year = years[position]
                }
            }
        })
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_record_time_layout
    }
}
