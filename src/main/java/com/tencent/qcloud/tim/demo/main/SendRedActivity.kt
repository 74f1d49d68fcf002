/*
 * Lets the user set up a points red packet for a chat, and after confirmation and a
 * payment-password step creates it on the server and passes the resulting custom message to other
 * screens through LiveEventBus. The ChatInfo passed in the intent decides the path: when its type
 * is 2 the screen loads the member count through the IM group manager and asks for a packet count,
 * otherwise it takes only an amount. A send click parses the fields into the shared money field,
 * then the confirm dialog, checkPayPass, PayDialog and sendRedApi run in that order, each reading
 * money. getInfo refreshes the UserInfo singleton that checkPayPass reads the payment password
 * from.
 */
package com.tencent.qcloud.tim.demo.main

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.bean.UserInfo
import com.tencent.qcloud.tim.demo.profile.ChangePwdActivity
import com.tencent.qcloud.tim.demo.utils.BaseCallBack
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.timcommon.EventConfig
import com.tencent.qcloud.tuikit.timcommon.TIMCommonConfig
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity
import com.tencent.qcloud.tuikit.timcommon.component.dialog.TUIKitDialog
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout
import com.tencent.qcloud.tuikit.timcommon.http.CallBackListener
import com.tencent.qcloud.tuikit.timcommon.http.HttpApi
import com.tencent.qcloud.tuikit.tuichat.TUIChatConstants
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.bean.CustomRedMessage
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder
import com.tencent.qcloud.tuikit.tuigroup.component.BottomSelectSheet

import org.json.JSONException
import org.json.JSONObject

class SendRedActivity: BaseLightActivity() {
    /**
     * Read lazily from the "mChatInfo" extra on first access; the cast throws if the extra is
     * absent or of another type, so the launching screen must supply it. Its type picks the group
     * path (2) or the single-receiver path, and its id serves both as the group id for the member
     * lookup and as the receiver sent to the server.
     */
    private val mChatInfo by lazy { intent.getSerializableExtra("mChatInfo")as ChatInfo }
    /**
     * Packet mode sent as receive_type: 1 after picking the second sheet entry, where the entered
     * points are the total, and 2 (the default) for the other entry, where the entered points are
     * per packet.
     */
    private var type = 2
    /**
     * Total points computed by the send click and reused unchanged by the confirm title, PayDialog
     * and the create request, so these must run after that click has set it.
     */
    private var money = 0
    /**
     * Member count from loadGroupInfo; stays 0 until that callback succeeds.
     */
    private var groupCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.msg_send_red_layout)
        findViewById<TitleBarLayout>(R.id.titleBarLayout).setOnLeftClickListener { finish() }
        findViewById<TitleBarLayout>(R.id.titleBarLayout).setTitle("星聊积分红包",ITitleBarLayout.Position.MIDDLE)
        findViewById<TitleBarLayout>(R.id.titleBarLayout).rightTitle.background = null
        findViewById<TitleBarLayout>(R.id.titleBarLayout).rightTitle.text = "红包记录"
        findViewById<TitleBarLayout>(R.id.titleBarLayout).rightIcon.visibility = View.GONE
        findViewById<TitleBarLayout>(R.id.titleBarLayout).rightTitle.setPadding(0,0,0,0)
        findViewById<TitleBarLayout>(R.id.titleBarLayout).rightTitle.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary))
        findViewById<TitleBarLayout>(R.id.titleBarLayout).setOnRightClickListener {
            startActivity(Intent(this,RedRecordActivity::class.java))
        }
        // The sheet choice changes type and the amount label, which changes how the send click
        // reads the points field.
        findViewById<TextView>(R.id.tvSelectType).setOnClickListener { selectType() }
        // Type 2 shows the count and member rows and fetches the member count; other chats keep
        // those rows hidden and only relabel the amount field.
        if(mChatInfo.type == 2){
            findViewById<LinearLayout>(R.id.groupLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.countLayout).visibility = View.VISIBLE
            if(groupCount == 0){
                loadGroupInfo()
            }else{
                findViewById<TextView>(R.id.tvCount).setText("本群共${groupCount}人")
            }

        }else{
            findViewById<TextView>(R.id.tvPriceType).setText("红包金额")
        }
        // Both watchers call checkSend after every edit so the send button follows whether the
        // required fields are filled.
        findViewById<EditText>(R.id.etCount).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                checkSend()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<EditText>(R.id.etJiFen).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                checkSend()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<TextView>(R.id.tvSend).setOnClickListener {
            val count = findViewById<EditText>(R.id.etCount).text.toString()
            val jifen = findViewById<EditText>(R.id.etJiFen).text.toString()
            try {
                // Worked example with points 10 and count 3: in mode 2 money becomes 10 * 3 = 30;
                // in mode 1 money stays 10 and the per-packet share 10 / 3 is integer division,
                // giving 3, which is then compared with RED_PACKET_MIN.
                if(mChatInfo.type == 2){
                    money = jifen.toInt()
                    if(type == 2){
                        money = jifen.toInt() * count.toInt()
                    }
                    if(type == 1 && (money/count.toInt()).toDouble() < TIMCommonConfig.RED_PACKET_MIN){
                        ToastUtil.toastShortMessage("单个红包金额不可低于${TIMCommonConfig.RED_PACKET_MIN}积分")
                        return@setOnClickListener
                    }
                    // If the member count has not loaded yet, groupCount is 0, so every positive
                    // count is refused here.
                    if(count.toInt() > groupCount){
                        ToastUtil.toastShortMessage("红包个数不可超过当前群聊人数")
                        return@setOnClickListener
                    }
                }else{
                    // Outside the group path the count field is not read; sendRedApi later sends
                    // "1" when it is empty.
                    money = jifen.toInt()
                }
            }catch (e:Exception){
                // A count of 0 or a number too large to read stops here, before any confirmation.
                ToastUtil.toastShortMessage("请输入正确的积分和个数")
                return@setOnClickListener
            }
            // Confirming only opens the password step; nothing is sent until PayDialog reports
            // back.
            TUIKitDialog(this)
                .builder()
                .setCancelable(true)
                .setCancelOutside(true)
                .setTitle("确定要发送${money}积分红包吗？")
                .setDialogWidth(0.75f)
                .setPositiveButton(getString(com.fangying.fangyou.R.string.sure)) {
                    checkPayPass()
                }
                .setNegativeButton(getString(com.fangying.fangyou.R.string.cancel)) {
                }
                .show()
        }
        // Runs on every creation so the payment password checked later reflects the server; a
        // reply that arrives after the user confirms is not waited for.
        getInfo()
    }

    private fun getInfo() {
        // On success the JSON body replaces the UserInfo fields; a body that is not JSON is only
        // printed, and failures are ignored, leaving the earlier UserInfo values in place.
        HttpApi.getInstance().postWithJsonBody("https://im.app.example/Member/info",HashMap(),object : CallBackListener{
            override fun OnHttpSuccessful(result: String) {
                try {
                    UserInfo.getInstance().update(JSONObject(result))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            override fun OnHttpFailed(e: Throwable) {
            }

            override fun OnHttpComplete() {

            }

        })
    }

    private fun checkPayPass() {
        // A blank value or the literal text "null" in any letter case counts as no password and
        // routes the user to ChangePwdActivity with isAuth set instead of paying.
        if(UserInfo.getInstance().getPay_pwd().isNullOrBlank() || UserInfo.getInstance().getPay_pwd().lowercase() == "null"){
            TUIKitDialog(this)
                .builder()
                .setCancelable(true)
                .setCancelOutside(true)
                .setTitle("您还未设置支付密码，请设置支付密码后再来发红包。")
                .setDialogWidth(0.75f)
                .setPositiveButton("去设置") {
                    val intent = Intent(this, ChangePwdActivity::class.java)
                    intent.putExtra("isAuth",true)
                    startActivity(intent)
                }
                .setNegativeButton(getString(com.fangying.fangyou.R.string.cancel)) {
                }
                .show()
        }else{
            // PayDialog shows money and calls back once the payment step completes; the callback's
            // data argument is ignored and sendRedApi makes the request.
            XPopup.Builder(this).asCustom(PayDialog(this, money.toString(), object : BaseCallBack{
                override fun callBack(data: Any) {
                    sendRedApi()
                }
            })).show()
        }
    }

    private fun loadGroupInfo() {
        // Requests one group by id and reads only the first result; a nonzero result code leaves
        // groupCount and the label unchanged, and errors only show the SDK description.
        V2TIMManager.getGroupManager().getGroupsInfo(arrayListOf<String>(mChatInfo.id),object : V2TIMValueCallback<List<V2TIMGroupInfoResult>>{
            override fun onSuccess(v2TIMGroupInfoResults: List<V2TIMGroupInfoResult>) {
                val result = v2TIMGroupInfoResults.get(0)
                if (result.resultCode == 0) {
                    val groupInfo = result.groupInfo
                    groupCount = groupInfo.memberCount
                    findViewById<TextView>(R.id.tvCount).setText("本群共${groupCount}人")
                }
            }

            override fun onError(code: Int, desc: String) {
                ToastUtil.toastShortMessage(desc)
            }

        })
    }

    /**
     * Sends the packet request built from the current fields and money; the server reply must be
     * JSON carrying an id.
     */
    private fun sendRedApi() {
        var count = findViewById<EditText>(R.id.etCount).text.toString()
        if(count.isEmpty()) count = "1"
        val map = HashMap<String,String>()
        // "2" for the group path, "1" otherwise; num falls back to "1" when the count field is
        // empty, as on the single-receiver path.
        map.put("type",if (mChatInfo.type == 2) "2" else "1")
        map.put("receive_type",type.toString())
        map.put("amount",money.toString())
        map.put("num",count)
        map.put("receiver",mChatInfo.id.toString())
        HttpApi.getInstance().postWithJsonBody("https://im.app.example/RedPacket/create",map,object : CallBackListener{
            override fun OnHttpSuccessful(result: String?) {
                if (result.isNullOrBlank()) {
                    ToastUtil.toastShortMessage("数据异常")
                    return
                }
                // An empty message field falls back to the field's hint text, so the packet always
                // carries some text.
                var content = findViewById<EditText>(R.id.etContent).text.toString()
                if(content.isNullOrBlank()){
                    content =
                        findViewById<EditText>(R.id.etContent).hint.toString()
                }
                val obj = JSONObject(result)
                if(obj.has("id")){
                    val id = obj.getString("id")

                    // The server id and text are wrapped in a CustomRedMessage serialized with
                    // Gson, with "[红包]" as description and extension bytes, and built into a
                    // custom chat message.
                    val gson = Gson()
                    val bean = CustomRedMessage()
                    bean.version = TUIChatConstants.version
                    bean.text = content
                    bean.id = id
                    val data = gson.toJson(bean)
                    val messageInfo = ChatMessageBuilder.buildCustomMessage(data,"[红包]","[红包]".toByteArray())

                    // UPDATE_USER is posted with an empty payload as a refresh signal, and
                    // SEND_RED carries the built message to whichever observer sends it into the
                    // chat; the screen then closes.
                    LiveEventBus.get(EventConfig.UPDATE_USER).post("")
                    LiveEventBus.get(EventConfig.SEND_RED).post(messageInfo)

                    finish()
                }else{
                    ToastUtil.toastShortMessage("数据异常2")
                }
            }

            // Shows the failure message only when the throwable has one.
            override fun OnHttpFailed(e: Throwable?) {
                if (e != null) {
                    e.message?.let { ToastUtil.toastShortMessage(it) }
                }
            }

            override fun OnHttpComplete() {

            }

        })
    }

    /**
     * Only checks that fields are not blank; numeric validity is left to the send click.
     */
    private fun checkSend() {
        if(mChatInfo.type == 2){
            findViewById<TextView>(R.id.tvSend).isEnabled = !findViewById<EditText>(R.id.etCount).text.isNullOrBlank() && !findViewById<EditText>(R.id.etJiFen).text.isNullOrBlank()
        }else{
            findViewById<TextView>(R.id.tvSend).isEnabled = !findViewById<EditText>(R.id.etJiFen).text.isNullOrBlank()
        }
    }

    private fun selectType() {
        val sheetView = BottomSelectSheet(this)
        val selectList = ArrayList<String>()
        selectList.add("普通红包")
        selectList.add("拼手气红包")
        sheetView.setSelectList(selectList)
        // Index 1 selects mode 1 with the total-amount label and icon; any other index selects
        // mode 2 with the per-packet label and clears the icon.
        sheetView.setOnClickListener { index ->
            type = if (index == 1) 1 else 2
            if (index == 1) {
                findViewById<TextView>(R.id.tvSelectType).text = "拼手气红包"
                findViewById<TextView>(R.id.tvPriceType).text = "总金额"
                findViewById<TextView>(R.id.tvPriceType).setCompoundDrawablesWithIntrinsicBounds(R.drawable.pin_red_icon,0,0,0)
            } else {
                findViewById<TextView>(R.id.tvSelectType).text = "普通红包"
                findViewById<TextView>(R.id.tvPriceType).text = "单个金额"
                findViewById<TextView>(R.id.tvPriceType).setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
            }
        }
        sheetView.show()
    }
}
