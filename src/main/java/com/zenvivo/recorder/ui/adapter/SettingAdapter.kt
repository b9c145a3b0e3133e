/*
 * Binds the settings screen on top of MenuAdapter. Before the shared row binding, it sets each
 * row's background from the item type, fills the right-hand text for some clickIds, and loads a
 * stored auto-upload preference into one switch. After the shared binding, every row's switch
 * reports changes to checkedChangeListener with that item's clickId. The footer shows a logout
 * action only when logged in. Confirming logout stops the playback service and posts a
 * LogoutEvent.
 */
package com.zenvivo.recorder.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Switch
import android.widget.TextView

import com.zenvivo.recorder.R
import com.zenvivo.recorder.base.AppStateProvider
import com.zenvivo.recorder.base.BaseRecycler
import com.zenvivo.recorder.entity.MenuItem
import com.zenvivo.recorder.event.LogoutEvent
import com.zenvivo.recorder.service.PlayRecordService
import com.zenvivo.recorder.sp.HexinSp
import com.zenvivo.recorder.ui.widget.CommonDialog

import org.greenrobot.eventbus.EventBus

class SettingAdapter(mDataSource: MutableList<MenuItem>, mContext: Context) : MenuAdapter(mDataSource, mContext, R.layout.item_setting_layout, R.layout.view_foot_setting) {

    companion object {
        const val QQ = "100000001"
        const val WEB_URL = "http://www.recorder.example/"
    }

    var checkedChangeListener: ISwitchCheckedChangeListener? = null

    override fun initView(holder: BaseRecycler.ViewHolder, position: Int) {
        val menuItem = mDataSource[position]
        // Type 0 rows get a light gray background and all other types get white, which resets
        // recycled holders too.
        if (menuItem.type==0){
            holder.contentView.setBackgroundColor(mContext.resources.getColor(R.color.light_gray))
        }else{
            holder.contentView.setBackgroundColor(mContext.resources.getColor(R.color.white))
        }
        // These branches write into the MenuItem itself, so the text stays in the data source and
        // super.initView shows it as the right-hand text.
        if (menuItem.clickId == 105) {
            menuItem.rightContent = "V 2.1.0"
        } else if (menuItem.clickId == 101) {
            menuItem.rightContent = WEB_URL
            val tvSpan = holder.getView(R.id.tv_right_content) as TextView
            tvSpan.setTextColor(mContext.resources.getColor(R.color.light_blue))
        } else if (menuItem.clickId == 103){
            menuItem.rightContent = "QQ群号:$QQ"
        } else if (menuItem.clickId==109){
            val switchView = holder.getView(R.id.switch_set) as Switch
            // The listener is cleared before isChecked is set, so restoring the stored value does
            // not fire a listener left from an earlier bind. The stored value defaults to true
            // when nothing is saved.
            switchView.setOnCheckedChangeListener(null)
            switchView.isChecked = HexinSp.getData("AUTO_UPLOAD_WITH_WIFI", true)
        }
        super.initView(holder, position)
        // This is attached after super.initView, so every row gets a listener tied to its own
        // clickId, even rows whose switch is hidden.
        val switch = holder.getView(R.id.switch_set) as Switch
        switch.setOnCheckedChangeListener { switchView, b ->
            checkedChangeListener?.notifyCheckChanged(menuItem.clickId, b)
        }

    }

    override fun initFootView(viewHolder: BaseRecycler.ViewHolder) {
        val tvLogout = viewHolder.itemView.findViewById<TextView>(R.id.tv_logout)
        if (AppStateProvider.instance.isLogin) {
            tvLogout!!.visibility = View.VISIBLE
        } else {
            tvLogout!!.visibility = View.GONE
        }
        tvLogout!!.setOnClickListener {
            CommonDialog.showTwoBtn(mContext)
                    .setCancelText("取消")
                    .setOkText("确认退出")
                    .setTitleText("退出登录，您的录音将无法同步到云空间，是否退出?")
                    .setTwoBtnListener { dialog, i ->
                        if (i == R.id.tv_ok) {
                            //退出登录
                            mContext.stopService(Intent(mContext, PlayRecordService::class.java))
                            // Subscribers to this event handle the rest of logout; the adapter
                            // itself changes no login state.
                            EventBus.getDefault().post(LogoutEvent())
                        }
                        // Either button closes the dialog.
                        dialog.dismiss()
                    }
        }
    }


    interface ISwitchCheckedChangeListener {
        fun notifyCheckChanged(clickId: Int, isChecked: Boolean)
    }

}
