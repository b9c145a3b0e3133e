/*
 * Binds the rows of the user's recording list. Each row shows the name, update time, duration and
 * 1-based sequence number, plus a selection icon and a text button. Two pieces of state set how
 * rows look: the selected-position list switches all rows between normal and selection mode, and
 * playingPos marks the one row that shows the beat animation. Setting playing redraws every row.
 * Taps on the icons go to selectListener and txtListener with the bound position, and the owner
 * must update the selection and refresh the adapter.
 */
package com.zenvivo.recorder.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zenvivo.recorder.R
import com.zenvivo.recorder.base.AppStateProvider
import com.zenvivo.recorder.base.BaseRecycler
import com.zenvivo.recorder.entity.TbRecordInfo
import com.zenvivo.recorder.ui.widget.RecordBeatView
import com.zenvivo.recorder.util.HxUtils

/**
 * 描述：我的录音列表的适配器
 * <p>
 */

class IndexAdapter : BaseRecycler.Adapter<TbRecordInfo, RecyclerView.ViewHolder> {

    /**
     * -1 matches no position, so no row shows as playing until playing is set.
     */
    private var playingPos = -1

    /**
     * This is reassigned on every bind, so after a layout pass it holds the beat view of the last
     * row bound, not necessarily the playing row's.
     */
    var rbvBeatVoew: RecordBeatView? = null
    var selectListener: ISelectListener? = null
    var txtListener: ITextClickListener? = null
    private var mSelectedPos: MutableList<Int> = ArrayList<Int>()

    /**
     * Stores the caller's list itself, so positions the caller adds or removes appear on the next
     * rebind.
     */
    constructor(mContext: Context, mData: MutableList<TbRecordInfo>, mSelectedPos: MutableList<Int>) : this(mContext, mData) {
        this.mSelectedPos = mSelectedPos
    }

    constructor(mContext: Context, mData: MutableList<TbRecordInfo>) : super(mData, mContext, R.layout.item_record_list) {
    }

    @SuppressLint("SetTextI18n")
    override fun initView(holder: BaseRecycler.ViewHolder, position: Int) {
        val record = mDataSource[position]
        val tvRecordName = holder.getView(R.id.tv_record_name) as TextView
        val tvCreateTime = holder.getView(R.id.tv_create_time) as TextView
        val tvRecordLength = holder.getView(R.id.tv_record_length) as TextView
        val tvSequence = holder.getView(R.id.tv_sequence) as TextView
        val ivNoLoad = holder.getView(R.id.ic_no_load) as ImageView
        rbvBeatVoew = holder.getView(R.id.play_view) as RecordBeatView
        tvCreateTime.text = HxUtils.formatTime(record.updateTime)
        tvRecordName.text = record.fileName
        tvRecordLength.text = HxUtils.formatDuration(record.timeLen)
        tvSequence.text = (position + 1).toString()
        val ivSelect = holder.getView(R.id.iv_select) as ImageView
        val ivText = holder.getView(R.id.iv_text) as ImageView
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
        // An empty selection means normal mode, with the small unselected icon and the text button
        // visible. Any selection switches every row to selection mode: with positions [2], row 2
        // gets icon_selected, the other rows get icon_unseleted, and every text button is hidden.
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

        // The playing row swaps its sequence number for the beat view; INVISIBLE keeps the
        // number's space so the row does not shift.
        if (position == playingPos) {
            rbvBeatVoew?.startPlay()
            rbvBeatVoew?.visibility = View.VISIBLE
            tvSequence.visibility = View.INVISIBLE
            tvRecordName.setTextColor(mContext.resources.getColor(R.color.record_name_playing))
        } else {
            // The else branch resets every attribute the playing branch changed, because a
            // recycled holder may still carry a previous playing row's state.
            tvSequence.text = (position + 1).toString()
            tvSequence.setTextColor(mContext.resources.getColor(R.color.text_third))
            rbvBeatVoew?.visibility = View.GONE
            tvSequence.visibility = View.VISIBLE
            tvRecordName.setTextColor(mContext.resources.getColor(R.color.record_name_unplay))
        }
        //登录后，未上传的录音显示角标
        if (AppStateProvider.instance.isLogin) {
            if (record.isLoad2Net)
                ivNoLoad.visibility = View.GONE
            else
                ivNoLoad.visibility = View.VISIBLE
        } else {
            // When logged out, the badge stays hidden whatever the upload flag says.
            ivNoLoad.visibility = View.GONE
        }
    }

    var playing: Int
        get() = playingPos
        set(value) {
            playingPos = value
            // A full refresh is needed because both the old and the new playing rows must rebind.
            notifyDataSetChanged()
        }

    interface ISelectListener {
        fun notifySelected(position: Int)
    }

    interface ITextClickListener {
        fun onClickTxt(position: Int)
    }
}
