/*
 * Binds MsgInfo entries to rows for a LoadMoreAdapter, which calls getDataCount, createDataItem
 * and bindDataItem for the data rows. Each row shows the sender, title, text, a launcher-icon
 * avatar and a formatted send time, with unread entries drawn bold and marked. Tapping a row opens
 * MessageContentActivity with that row's fields. msgList is the constructor's list, changed in
 * place by replaceMessages and addMessages, each of which then refreshes the whole list.
 */
package app.ui.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.databinding.RecordItemBinding
import app.ui.loadmore.LoadMoreAdapter
import com.zenvivo.recorder.R
import com.zenvivo.recorder.bean.MsgInfo
import com.zenvivo.recorder.ui.activity.MessageContentActivity
import com.zenvivo.recorder.util.GlideUtils
import com.zenvivo.recorder.util.HxUtils
import com.zenvivo.recorder.util.onClickDebounced

class MessageAdapter(val msgList: MutableList<MsgInfo>, private val context: Context) :
    LoadMoreAdapter<MessageAdapter.ViewHolder>() {

    var selectedPosition = -1

    class ViewHolder(val mBinding: RecordItemBinding) :
        RecyclerView.ViewHolder(mBinding.rootLayout)

    /**
     * Counts only messages; any load-more row is left to the base adapter.
     */
    override fun getDataCount(): Int = msgList.size

    override fun bindDataItem(holder: ViewHolder, position: Int) {
        val item = msgList[position]
        with(holder.mBinding) {
            subtitleText.text = item.senderName
            statusText.text = item.notifyTitle
            titleText.text = item.notifyText
            GlideUtils.loadCircleImage(context, R.mipmap.ic_launcher, leftIcon)
            var read = item.notifyRead
            // 未读消息加粗并显示未读标记
            if (read == 0) {
                subtitleText.setTypeface(null, Typeface.BOLD)
                statusText.setTypeface(null, Typeface.BOLD)
                rightIcon.visibility = View.VISIBLE
            } else {
                subtitleText.setTypeface(null, Typeface.NORMAL)
                statusText.setTypeface(null, Typeface.NORMAL)
                rightIcon.visibility = View.GONE
            }
            // sendTimeStr must parse as a Long, otherwise toLong throws NumberFormatException
            // during binding.
            val timeStr = HxUtils.formatTimestamp(item.sendTimeStr.toLong())
            timeText.text = timeStr
            // The listener is replaced on each bind and captures this row's item, so the activity
            // receives the already formatted time rather than the raw timestamp, all inside one
            // bundle under the extra key parameter.
            rootLayout.onClickDebounced {
                val intent = Intent(context, MessageContentActivity::class.java)
                val bundle = Bundle()
                bundle.putString("senderName", item.senderName)
                bundle.putString("notifyTitle", item.notifyTitle)
                bundle.putString("senderTime", timeStr)
                bundle.putString("notifyText", item.notifyText)
                bundle.putString("notifyId", item.notifyId)
                intent.putExtra("parameter", bundle)
                context.startActivity(intent)
            }
        }
    }

    override fun createDataItem(
        viewGroup: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        val binding = RecordItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    /**
     * Replaces the contents of the same list object instead of swapping in a new list, so anything
     * holding msgList sees the change.
     */
    fun replaceMessages(newMsgList: List<MsgInfo>) {
        msgList.clear()
        msgList.addAll(newMsgList)
        notifyDataSetChanged() // 通知 RecyclerView 数据已更新
    }


    /**
     * 添加新的消息列表到现有列表中
     *
     * @param newMsgList 新的消息列表
     */
    fun addMessages(newMsgList: List<MsgInfo>) {
        // New messages go to the end, and the full refresh rebinds every row rather than only the
        // added range.
        msgList.addAll(newMsgList)
        notifyDataSetChanged() // 通知 RecyclerView 数据已更新
    }


}
