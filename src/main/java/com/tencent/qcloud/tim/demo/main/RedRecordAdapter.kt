/*
 * Binds each UserRecord to a row of red_re_item_layout, showing nickname, create time and amount
 * with "积分" appended. Records with type 1 get an icon left of the nickname; all others have it
 * removed.
 */
package com.tencent.qcloud.tim.demo.main

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.bean.RedRecordVo

class RedRecordAdapter(list: ArrayList<RedRecordVo.UserRecord>) :
    BaseQuickAdapter<RedRecordVo.UserRecord, BaseViewHolder>(R.layout.red_re_item_layout,list
    ) {
    override fun convert(holder: BaseViewHolder, listEntity: RedRecordVo.UserRecord) {
        var userNameTv = holder.getView<TextView>(R.id.username_tv)
        // Rows are recycled, so the else branch must clear a drawable left over from a type 1
        // record.
        if (listEntity.type == 1){
            userNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pin_red_icon,0,0,0);
        }else{
            userNameTv.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
        userNameTv.setText(listEntity.nick_name)
        holder.getView<TextView>(R.id.opentime_tv).setText(listEntity.create_time)
        holder.getView<TextView>(R.id.money_tv).setText(listEntity.amount+"积分")

    }
}
