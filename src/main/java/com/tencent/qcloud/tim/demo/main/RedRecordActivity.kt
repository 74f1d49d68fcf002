/*
 * Shows a paged list of red packet records for one year, either received or sent, under a header
 * with user info and totals. Pull-to-refresh resets page to 1 and empties the shared list, while
 * load-more advances the page. Both then call getRedRecord, which posts year, page and pageSize to
 * one of two endpoints chosen by type. Its response goes through showData, which fills the header
 * and appends records to the list the adapter wraps. Changing type or year only updates fields and
 * calls autoRefresh, so the new values take effect through onRefresh, and any request failure or
 * null parse result closes the activity.
 */
package com.tencent.qcloud.tim.demo.main

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.bean.RedRecordVo
import com.tencent.qcloud.tim.demo.main.dialog.SelectRecordTimeDialog
import com.tencent.qcloud.tim.demo.utils.BaseCallBack
import com.tencent.qcloud.tuicore.util.ScreenUtil
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout
import com.tencent.qcloud.tuikit.timcommon.http.CallBackListener
import com.tencent.qcloud.tuikit.timcommon.http.HttpApi
import com.tencent.qcloud.tuikit.tuigroup.component.BottomSelectSheet
import kotlinx.android.synthetic.main.activity_red_record_layout.*

class RedRecordActivity: AppCompatActivity(), OnRefreshLoadMoreListener {

    private lateinit var mRedAdapter: RedRecordAdapter
    private var type = 0; //0 收到的 1 发出的
    // Page numbers start at 1; onRefresh resets this and onLoadMore increments it.
    private var page = 1;
    private var year = "2023"
    // The adapter holds this same list object, so onRefresh's clear and showData's addAll are what
    // it displays once notifyDataSetChanged runs.
    private val list = ArrayList<RedRecordVo.UserRecord>()

    // Built in init, so the adapter exists before onCreate attaches it to the RecyclerView.
    init {
        mRedAdapter = RedRecordAdapter(list)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true).statusBarColor(R.color.color_e76753).init()
        setContentView(R.layout.activity_red_record_layout)
        titleBarLayout.setOnLeftClickListener { finish() }
        titleBarLayout.setTitle("收到的红包", ITitleBarLayout.Position.MIDDLE)
        titleBarLayout.rightTitle.background = null
        titleBarLayout.leftIcon.setImageResource(R.drawable.nav_ico_back_w)
        titleBarLayout.leftIcon.setColorFilter(Color.WHITE);

        titleBarLayout.rightIcon.setImageResource(R.drawable.red_more_icon)
        titleBarLayout.rightIcon.visibility = View.VISIBLE
        titleBarLayout.rightTitle.setPadding(0,0,0,0)
        titleBarLayout.leftTitle.setTextColor(ContextCompat.getColor(this,R.color.white))
        titleBarLayout.setTitleBackground(R.color.color_e76753)
        titleBarLayout.setOnRightClickListener {
            selectType()
        }
        tvYear.setOnClickListener {
            selectYear()
        }
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mRedAdapter
        mSwipeRefreshLayout.setOnRefreshLoadMoreListener(this)
        // autoRefresh leads to onRefresh, which loads the first page, so onCreate never calls
        // getRedRecord itself.
        mSwipeRefreshLayout.autoRefresh()

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        // Clearing before the request keeps records from a previous type or year from mixing with
        // the new first page.
        list.clear()
        mRedAdapter.notifyDataSetChanged()
        getRedRecord()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number is advanced before the request, because getRedRecord reads it when
        // building the body.
        page ++
        getRedRecord()
    }

    private fun selectYear() {
        val mRecordTimeDialog = SelectRecordTimeDialog(this,object :BaseCallBack {
            override fun callBack(value: Any) {
                // The dialog value is turned into text, e.g. 2022 becomes "2022" and tvYear then
                // shows "2022年".
                year = value.toString()
                tvYear.text = "$year"+"年"
                // Refreshing instead of calling getRedRecord directly resets page to 1 and clears
                // the old list.
                mSwipeRefreshLayout.autoRefresh()
            }
        },false)
        XPopup.Builder(this).asCustom(mRecordTimeDialog)
            .show()
    }
    private fun selectType(){
        var  dialog = BottomSelectSheet(this)
        val selectList = ArrayList<String>()
        selectList.add("收到的红包")
        selectList.add("发出的红包")
        dialog.selectList = selectList
        dialog.onClickListener =object : BottomSelectSheet.OnClickListener{
            override fun onClick(position: Int) {
                // Positions follow selectList order: 0 is received, 1 is sent, and any value other
                // than 1 is treated as received.
                type = position
                if (position == 1){
                    titleBarLayout.setTitle("发出的红包", ITitleBarLayout.Position.MIDDLE)
                    tvReceiveRedLabel.text = "发出的红包"
                }else{
                    titleBarLayout.setTitle("收到的红包", ITitleBarLayout.Position.MIDDLE)
                    tvReceiveRedLabel.text = "收到的红包"
                }
                mSwipeRefreshLayout.autoRefresh()
            }
        }
        dialog.show()
    }

    private fun getRedRecord(){
        var map = HashMap<String,String>()
        map.put("year",year)
        map.put("page",page.toString())
        // The page size of 20 must match the check in showData, where a shorter page ends
        // load-more.
        map.put("pageSize","20")
        var url = ""
        // Only type 1 picks the sent endpoint; every other value picks the received one.
        if (type == 1){
            url = "https://im.server.example/RedPacket/sendPacket";//发出的红包
        }else{
            url = "https://im.server.example/RedPacket/receivePacket";//收到的红包
        }
        HttpApi.getInstance().postWithJsonBody(url,map, object :CallBackListener{
            override fun OnHttpSuccessful(data: String) {
                // Gson returns null for an empty body, which takes the else branch and closes the
                // screen.
                var vo = Gson().fromJson(data,RedRecordVo::class.java)
                if (vo!= null){
                    showData(vo)
                }else{
                    ToastUtil.toastShortMessage("数据异常")
                    finish()
                }
            }

            override fun OnHttpFailed(e: Throwable) {
                // A null message concatenated with "" shows the text "null".
                ToastUtil.toastShortMessage(e.message + "")
                finish()
            }

            override fun OnHttpComplete() {
                // Ends whichever refresh or load-more animation started this request.
                mSwipeRefreshLayout.closeHeaderOrFooter()
            }

        })

    }

    private fun showData(mRedRecordVo: RedRecordVo){
        mRedRecordVo.user_info?.let {
            GlideEngine.loadUserIcon(ivHeader, it.headimgurl, ScreenUtil.dip2px(10f))
            // The suffix follows the current type, e.g. a nickname X with type 1 shows "X共发出".
            tvReceive.text = it.nick_name+(if (type ==1)"共发出" else "共收到")
        }
        // These totals are overwritten on every page load, not only the first.
        mRedRecordVo.sta?.let {
            tvJifen1.text = it.receive_num
            tvJifen2.text = it.receive_best
            get_money_tv.text = it.total_amount

        }
        mRedRecordVo.record_list?.let {
            // A short page such as 13 of 20 marks the end and stops further load-more, but a final
            // page of exactly 20 leaves load-more on. A null record_list changes neither the list
            // nor this state.
            if (it.size < 20){
                mSwipeRefreshLayout.finishLoadMoreWithNoMoreData()
            }
           list.addAll(it)
        }
        // Runs even when record_list is null, so the header updates still go with a redraw.
        mRedAdapter.notifyDataSetChanged()
        
    }
}
