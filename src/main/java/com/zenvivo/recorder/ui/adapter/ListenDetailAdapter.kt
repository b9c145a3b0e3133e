/*
 * Binds the rows of an audio list page with the same name, time, duration, 1-based sequence,
 * selection icon and text button as the index list, but with no playback state and with an empty
 * footer layout. The selection list comes from the constructor and is held as the same list, so
 * the caller changes it and then refreshes. An empty list means normal mode with the text button
 * shown. Otherwise each row shows a selected or unselected icon and the text button is hidden.
 * Taps on either icon go to the optional listeners with the row's position.
 */
package com.zenvivo.recorder.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zenvivo.recorder.R
import com.zenvivo.recorder.base.BaseRecycler
import com.zenvivo.recorder.entity.TbRecordInfo
import com.zenvivo.recorder.util.HxUtils

/**
 * 描述：音频列表页面的适配器
 * <p>
 */

class ListenDetailAdapter(mContext: Context, mData: MutableList<TbRecordInfo>, private val mSelectedPos: MutableList<Int>)
    : BaseRecycler.Adapter<TbRecordInfo, RecyclerView.ViewHolder>(mData, mContext, R.layout.item_listen_detail, R.layout.layout_foot_view_empty) {

    var selectListener: ISelectListener? = null
    var txtListener: ITextClickListener? = null

    @SuppressLint("SetTextI18n")
    override fun initView(holder: BaseRecycler.ViewHolder, position: Int) {
        val record = mDataSource[position]
        val tvRecordName = holder.getView(R.id.tv_record_name) as TextView
        val tvCreateTime = holder.getView(R.id.tv_create_time) as TextView
        val tvRecordLength = holder.getView(R.id.tv_record_length) as TextView
        val tvSequence = holder.getView(R.id.tv_sequence) as TextView
        val ivText = holder.getView(R.id.iv_text) as ImageView
        tvCreateTime.text = HxUtils.formatTime(record.updateTime)
        tvRecordName.text = record.fileName
        tvRecordLength.text = HxUtils.formatDuration(record.timeLen)
        tvSequence.text = (position + 1).toString()
        val ivSelect = holder.getView(R.id.iv_select) as ImageView

        // With selections [0, 3], for example, rows 0 and 3 show icon_selected, every other row
        // shows icon_unseleted, and no row shows its text button.
        if (mSelectedPos.size == 0) {
            ivSelect.setImageResource(R.drawable.icon_unseleted_small)
            ivText.visibility = View.VISIBLE
        } else {
            if (mSelectedPos.contains(position)) {
                ivSelect.setImageResource(R.drawable.icon_selected)
            } else {
                ivSelect.setImageResource(R.drawable.icon_unseleted)
            }
            ivText.visibility = View.GONE
        }
        ivSelect.setOnClickListener {
            if (selectListener != null) {
                selectListener!!.notifySelected(position)
            }
        }

        ivText.setOnClickListener {
            if (txtListener != null) {
                txtListener!!.onClickTxt(position)
            }
        }
    }

    /**
     * Passes straight through to the base footer binding.
     */
    override fun initFootView(viewHolder: BaseRecycler.ViewHolder) {
        super.initFootView(viewHolder)
    }

    interface ISelectListener {
        fun notifySelected(position: Int)
    }

    interface ITextClickListener {
        fun onClickTxt(position: Int)
    }

}
