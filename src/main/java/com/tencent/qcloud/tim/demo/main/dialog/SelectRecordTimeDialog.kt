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

    private var times = getCurData("yyyy")
    private var month = "01"

    private val listData1 = ArrayList<String>()
    private val listData2 = mutableListOf("01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12")

    override fun onCreate() {
        val curYear = getCurData("yyyy").toInt()
        for (i in 2022..curYear) {
            listData1.add(i.toString())
        }

        //第一个选择器
        initRecyclerView(0, R.id.mRecyclerView1)
        if (isMonth) {
            //第2个选择器
            initRecyclerView(1, R.id.mRecyclerView2)
            findViewById<View>(R.id.monthView).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvOk).setOnClickListener {
            callBack.callBack(if (isMonth) "$times-$month" else times)
            dismiss()
        }
    }

    private fun getCurData(format: String) = DateFormat.format(format, System.currentTimeMillis()).toString()

    private fun initRecyclerView(type: Int, id: Int) {
        val mRecyclerView = findViewById<WheelPicker>(id).apply {
            visibility = View.VISIBLE
            data = when (type) {
                0 -> listData1
                else -> listData2
            }
            val index = when (type) {
                0 -> listData1.indexOf(times)
                else -> 0
            }

            if (index >= 0) {
                setSelectedItemPosition(index)
            }
        }
        mRecyclerView.setOnWheelChangeListener(object : WheelPicker.OnWheelChangeListener {
            override fun onWheelScrolled(offset: Int) {}
            override fun onWheelScrollStateChanged(state: Int) {}

            override fun onWheelSelected(position: Int) {
                when (type) {
                    1 -> month = listData2[position]
                    else -> times = listData1[position]
                }
            }
        })
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_record_time_layout
    }
}
