/*
 * Shows a month-filtered, paged list of point records, plus a points total header outside sign-in
 * mode. onCreate styles the title bar for the chosen mode, binds the RecyclerView to an adapter
 * over the shared `list`, and starts a refresh. The refresh and load-more callbacks reset or
 * advance `page` and then call getIntegralList. getIntegralList posts the month start, type, page
 * and page size, and appends the parsed records to `list`. Picking a month in the dialog rewrites
 * `month` and the label and refreshes again, so `page`, `month` and `list` are state shared by all
 * these callbacks.
 */
package com.tencent.qcloud.tim.demo.main

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.bean.IntegralRecord
import com.tencent.qcloud.tim.demo.main.dialog.SelectRecordTimeDialog
import com.tencent.qcloud.tim.demo.utils.BaseCallBack
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout
import com.tencent.qcloud.tuikit.timcommon.http.CallBackListener
import com.tencent.qcloud.tuikit.timcommon.http.HttpApi
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.HashMap

class IntegralRecordActivity : AppCompatActivity(), OnRefreshLoadMoreListener {

    //是否是签到积分明细
    private val isSign: Boolean by lazy {
        // Read once, on first access, from the launching Intent's "isSign" extra; a missing extra
        // means the normal points view.
        intent.getBooleanExtra("isSign", false)
    }

    /**
     * One-based page number sent with each list request; onRefresh sets it back to 1 and
     * onLoadMore increments it.
     */
    private var page = 1
    /**
     * A "yyyy-MM" month. onCreate replaces this initial value with the current month.
     */
    private var month = "2023-01"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorPrimary)
            .init()
        setContentView(R.layout.activity_in_rec_layout) //我的积分
        findViewById<TitleBarLayout>(R.id.titleBarLayout).setOnLeftClickListener { finish() }

        // Sign-in mode hides the total panel and never calls getIntegralInfo, so tvJifen stays
        // unfilled.
        if (isSign) {
            // Sign-in mode uses a white content background and its own title, and has no
            // right-side action.
            findViewById<LinearLayout>(R.id.contentLayout).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            findViewById<FrameLayout>(R.id.totalLayout).visibility = View.GONE
            findViewById<TitleBarLayout>(R.id.titleBarLayout).setTitle(
                "签到积分明细",
                ITitleBarLayout.Position.MIDDLE
            )
        } else {
            findViewById<TitleBarLayout>(R.id.titleBarLayout).setTitle(
                "我的积分",
                ITitleBarLayout.Position.MIDDLE
            )
            findViewById<TitleBarLayout>(R.id.titleBarLayout).rightTitle.text = "积分说明"
            findViewById<TitleBarLayout>(R.id.titleBarLayout).rightTitle.setTextColor(
                resources.getColor(R.color.white))

            findViewById<TitleBarLayout>(R.id.titleBarLayout).rightTitle.setPadding(0,0,0,0)
            // The right title opens the points rule page in BaseWebKitActivity, passing the page
            // title and address as extras.
            findViewById<TitleBarLayout>(R.id.titleBarLayout).setOnRightClickListener {
                val mIntent = Intent(this, BaseWebKitActivity::class.java)
                mIntent.putExtra("title", "积分规则")
                mIntent.putExtra("url", "https://im.app.example/Public/getSystemSet/name/integral_rule")
                startActivity(mIntent)
            }


            getIntegralInfo()
        }

        // The styling from here on applies in both modes, after the mode-specific branch has set
        // the titles.
        findViewById<TitleBarLayout>(R.id.titleBarLayout).rightTitle.background = null
        findViewById<TitleBarLayout>(R.id.titleBarLayout).rightIcon.visibility = View.GONE
        findViewById<TitleBarLayout>(R.id.titleBarLayout).leftIcon.setImageResource(R.drawable.nav_ico_back_w)
        findViewById<TitleBarLayout>(R.id.titleBarLayout).leftIcon.setColorFilter(Color.WHITE)
        findViewById<TitleBarLayout>(R.id.titleBarLayout).leftTitle.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
        findViewById<TitleBarLayout>(R.id.titleBarLayout).setTitleBackground(R.color.colorPrimary)

        // Tapping the month label opens the month picker; its result drives the next refresh.
        findViewById<TextView>(R.id.tvYear).setOnClickListener { selectMonth() }


        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        // The activity itself receives both pull-to-refresh and load-more events from the layout.
        findViewById<SmartRefreshLayout>(R.id.mSwipeRefreshLayout).setOnRefreshLoadMoreListener(this)


        // Starts the header refresh programmatically, which ends up in onRefresh and the first
        // page request.
        findViewById<SmartRefreshLayout>(R.id.mSwipeRefreshLayout).autoRefresh()

        // Sets the current month from the clock, e.g. a timestamp in May 2024 gives "2024-05", and
        // shows it on the label.
        month = dateString(System.currentTimeMillis())
        findViewById<TextView>(R.id.tvYear).text = month
    }

    /**
     * Shows SelectRecordTimeDialog in an XPopup. The picked value becomes `month` through
     * toString, so it has to be "yyyy-MM"; otherwise getMonthTime cannot parse it on the refresh
     * that follows.
     */
    private fun selectMonth() {
        XPopup.Builder(this).asCustom(
            SelectRecordTimeDialog(this, object : BaseCallBack {
                override fun callBack(value: Any) {
                    month = value.toString()
                    findViewById<TextView>(R.id.tvYear).text = month

                    findViewById<SmartRefreshLayout>(R.id.mSwipeRefreshLayout).autoRefresh()
                }
            }, true)
        ).show()
    }


    private fun showData(list: List<IntegralRecord>) {


    }

    private val list = mutableListOf<IntegralRecord>()
    /**
     * The adapter wraps the same `list` instance, so every change to `list` must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private val adapter = object : BaseQuickAdapter<IntegralRecord, BaseViewHolder>(
        R.layout.red_re_item_layout2, list
    ) {
        override fun convert(holder: BaseViewHolder, listEntity: IntegralRecord) {
            val username_tv = holder.getView<TextView>(R.id.username_tv)
            val money_tv = holder.getView<TextView>(R.id.money_tv)

            val amount = listEntity.amount

            // The amount is a string; any "-" in it marks a deduction shown in dark grey,
            // otherwise green, e.g. "-10" is grey and "5" is green.
            if (amount.contains("-")) {
                money_tv.setTextColor(resources.getColor(R.color.color_333333))
            } else {
                money_tv.setTextColor(resources.getColor(R.color.color_5bc793))
            }
            username_tv.text = listEntity.describle

            holder.getView<TextView>(R.id.opentime_tv).text = listEntity.create_time
            money_tv.text = listEntity.amount

        }
    }

    /**
     * Clears the rows and page number before requesting, so the refreshed first page replaces the
     * old rows instead of being appended after them.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        list.clear()
        adapter.notifyDataSetChanged()

        getIntegralList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request, and getIntegralList reads it when it runs.
        page++
        getIntegralList()
    }

    private fun getMonthTime(): Long {
        // For month "2024-05" this parses "2024-05-01 00:00:00" in the device time zone, giving the
        // month start in epoch seconds.
        val st = "$month-01 00:00:00"
        val dateFormat = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
        val re1 = dateFormat.parse(st)
        return re1.getTime() / 1000

    }

    /**
     * Formats a millisecond timestamp as "yyyy-MM" in the device time zone; 0 returns an empty
     * string.
     */
    private fun dateString(dateTaken: Long): String {
        if (dateTaken == 0L) {
            return ""
        }
        return DateFormat.format("yyyy-MM", dateTaken).toString()
    }

    /**
     * Builds the form for one page: month start in seconds, type "2" in sign-in mode and "0"
     * otherwise, the current page, and a fixed size of 20. The size check in the success handler
     * relies on that 20.
     */
    private fun getIntegralList() {

        val map = HashMap<String, String>()
        map.put("month", getMonthTime().toString())
        map.put("type", if (isSign) "2" else "0")
        map.put("page", page.toString() + "")
        map.put("pageSize", "20")
        HttpApi.getInstance().postWithJsonBody("https://im.app.example/Integral/lists", map, object : CallBackListener {
            override fun OnHttpSuccessful(response: String) {
                try {
                    // The body is parsed as a JSON array of IntegralRecord; any parse exception is
                    // caught and ignored, leaving `list` unchanged.
                    val ret = Gson().fromJson<List<IntegralRecord>>(response, object : TypeToken<List<IntegralRecord>>() {}.type)

                    if (ret != null) {
                        // A short page is the last one, so load more stops offering another.
                        if (ret.size < 20) {
                            findViewById<SmartRefreshLayout>(R.id.mSwipeRefreshLayout).finishLoadMoreWithNoMoreData()
                        }
                        list.addAll(ret)
                        adapter.notifyDataSetChanged()
                    } else {
                        // A null result on the first page still notifies the adapter, so the list
                        // cleared by onRefresh shows as empty.
                        if (page == 1) {

                            adapter.notifyDataSetChanged()
                        }
                    }
                } catch (e: Exception) {


                }


            }

            override fun OnHttpFailed(e: Throwable) {
                // Shows the error message; a null message appears as the text "null" because of
                // the string concatenation.
                ToastUtil.toastShortMessage(e.message + "")
            }

            override fun OnHttpComplete() {
                // Ends whichever refresh or load-more animation is running, so the layout accepts
                // the next pull.
                findViewById<SmartRefreshLayout>(R.id.mSwipeRefreshLayout).closeHeaderOrFooter()
            }

        })
    }

    /**
     * Posts an empty form. If the JSON reply has a "total" key, its value is shown in tvJifen;
     * otherwise the view keeps its layout text.
     */
    private fun getIntegralInfo() {

        val map = HashMap<String, String>()

        HttpApi.getInstance().postWithJsonBody("https://im.app.example/Integral/info", map, object : CallBackListener {
            override fun OnHttpSuccessful(response: String) {
                val jsonObject = JSONObject(response)
                if (jsonObject.has("total")) {
                    findViewById<TextView>(R.id.tvJifen).text = jsonObject.getString("total")
                }
            }

            override fun OnHttpFailed(e: Throwable) {
                ToastUtil.toastShortMessage(e.message + "")
            }

            override fun OnHttpComplete() {
            }

        })
    }
}
