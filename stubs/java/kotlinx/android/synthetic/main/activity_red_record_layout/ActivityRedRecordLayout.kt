/*
 * Stand-in for the code the Kotlin Android Extensions plugin generated (the plugin is gone from
 * Kotlin 2): the views of activity_red_record_layout that RedRecordActivity uses.
 */
package kotlinx.android.synthetic.main.activity_red_record_layout

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout

/**
 * Each property calls findViewById on every read, while the Kotlin Android Extensions plugin
 * caches each found view per activity.
 */
val Activity.titleBarLayout: TitleBarLayout get() = findViewById(R.id.titleBarLayout)
val Activity.tvYear: TextView get() = findViewById(R.id.tvYear)
val Activity.mRecyclerView: RecyclerView get() = findViewById(R.id.mRecyclerView)
val Activity.mSwipeRefreshLayout: SmartRefreshLayout get() = findViewById(R.id.mSwipeRefreshLayout)
val Activity.tvReceiveRedLabel: TextView get() = findViewById(R.id.tvReceiveRedLabel)
val Activity.ivHeader: ImageView get() = findViewById(R.id.ivHeader)
val Activity.tvReceive: TextView get() = findViewById(R.id.tvReceive)
val Activity.tvJifen1: TextView get() = findViewById(R.id.tvJifen1)
val Activity.tvJifen2: TextView get() = findViewById(R.id.tvJifen2)
val Activity.get_money_tv: TextView get() = findViewById(R.id.get_money_tv)
