/*
 * Binds play-list rows, showing each list's name and its audio count, and marks at most one row as
 * chosen with a check icon.
 */
package com.zenvivo.recorder.ui.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zenvivo.recorder.R
import com.zenvivo.recorder.base.BaseRecycler
import com.zenvivo.recorder.entity.TbListen

/**
 * 描述：播放清单的列表适配器
 * <p>
 */

class ListenListAdapter(mContext: Context, mData: MutableList<TbListen>) : BaseRecycler.Adapter<TbListen, RecyclerView.ViewHolder>(mData, mContext, R.layout.item_listen_list) {
    /**
     * -1 matches no position, so nothing is marked until setSelectedPos is called.
     */
    private var selectedPos = -1
    override fun initView(holder: BaseRecycler.ViewHolder, position: Int) {
        val tbListen = mDataSource[position]
        val tvListName = holder.getView(R.id.tv_listen_name) as TextView
        val tvAmount = holder.getView(R.id.tv_amount) as TextView
        val ivSelect = holder.getView(R.id.iv_choose) as ImageView
        tvListName.text = tbListen.menuName
        tvAmount.text = "${tbListen.fileNum} " + "个音频"
        if (position == selectedPos)
            ivSelect.visibility = View.VISIBLE
        else
            ivSelect.visibility = View.GONE
    }

    /**
     * Only one position is stored, and the whole list refreshes so that the previously marked row
     * also loses its icon.
     */
    fun setSelectedPos(position: Int) {
        selectedPos = position
        notifyDataSetChanged()
    }
}
