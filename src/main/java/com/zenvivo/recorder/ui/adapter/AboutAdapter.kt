/*
 * Lists about-screen rows with the shared menu row binding and adds a footer that shows the app
 * name resource followed by a fixed version label.
 */
package com.zenvivo.recorder.ui.adapter

import android.content.Context
import android.widget.TextView

import com.zenvivo.recorder.R
import com.zenvivo.recorder.base.BaseRecycler
import com.zenvivo.recorder.entity.MenuItem

class AboutAdapter(mDataSource: MutableList<MenuItem>, mContext: Context) : MenuAdapter(mDataSource, mContext, R.layout.item_setting_layout, R.layout.fragment_version_info) {
    override fun initFootView(viewHolder: BaseRecycler.ViewHolder) {
        val tv_version = viewHolder.itemView.findViewById<TextView>(R.id.tv_app_name_version)
        // The !! makes binding fail at once if the footer layout has no version view.
        tv_version!!.text = "${mContext.getText(R.string.app_name)} V2.1.0"
    }
}
