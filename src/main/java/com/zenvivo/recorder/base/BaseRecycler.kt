package com.zenvivo.recorder.base

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表适配器基类及其 ViewHolder
 */
class BaseRecycler {

    /**
     * Shows mDataSource rows with the resId layout (view type 0). When footResId is not 0 one
     * footer row of that layout (view type 1) follows the data. VH only names the holder type the
     * subclass works with; every row is bound through a BaseRecycler.ViewHolder.
     */
    abstract class Adapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<ViewHolder> {

        var mDataSource: MutableList<T>
        var mContext: Context
        var resId: Int
        var footResId: Int = 0
        var mOnItemClickListener: OnRecycleItemClickListener<T>? = null

        constructor(mDataSource: MutableList<T>, mContext: Context, resId: Int) : super() {
            this.mDataSource = mDataSource
            this.mContext = mContext
            this.resId = resId
        }

        constructor(mDataSource: MutableList<T>, mContext: Context, resId: Int, footResId: Int) : this(mDataSource, mContext, resId) {
            this.footResId = footResId
        }

        /**
         * 绑定数据行
         */
        protected abstract fun initView(holder: ViewHolder, position: Int)

        /**
         * 绑定脚部行（footResId 不为 0 时）
         */
        open fun initFootView(viewHolder: ViewHolder) {}

        fun getItem(position: Int): T = mDataSource[position]

        /**
         * Returns the held list itself, not a copy.
         */
        fun getDatas(): MutableList<T> = mDataSource

        /**
         * Keeps the given list itself when it is the one already held or an ArrayList, else a
         * mutable copy, and redraws every row.
         */
        fun refresh(list: List<T>) {
            @Suppress("UNCHECKED_CAST")
            mDataSource = if (list === mDataSource || list is ArrayList<*>) list as MutableList<T> else list.toMutableList()
            notifyDataSetChanged()
        }

        fun setOnItemCLickListener(listener: OnRecycleItemClickListener<T>?) {
            mOnItemClickListener = listener
        }

        private fun hasFooter(): Boolean = footResId != 0

        override fun getItemCount(): Int = mDataSource.size + if (hasFooter()) 1 else 0

        override fun getItemViewType(position: Int): Int =
            if (hasFooter() && position == mDataSource.size) TYPE_FOOTER else TYPE_ITEM

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val layoutId = if (viewType == TYPE_FOOTER) footResId else resId
            val view = LayoutInflater.from(mContext).inflate(layoutId, parent, false)
            return ViewHolder(view, mContext)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (getItemViewType(position) == TYPE_FOOTER) {
                initFootView(holder)
                return
            }
            initView(holder, position)
            holder.itemView.setOnClickListener {
                // The position is read at click time, so rows moved since binding report where
                // they are now.
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION && pos < mDataSource.size) {
                    mOnItemClickListener?.onItemClick(holder, pos, mDataSource[pos])
                }
            }
        }

        interface OnRecycleItemClickListener<T> {
            fun onItemClick(holder: ViewHolder, position: Int, t: T)
        }

        companion object {
            const val TYPE_ITEM = 0
            const val TYPE_FOOTER = 1
        }
    }

    /**
     * Caches each child view by id after its first lookup.
     */
    open class ViewHolder(val contentView: View, val context: Context?) : RecyclerView.ViewHolder(contentView) {

        private val views = SparseArray<View>()

        constructor(contentView: View) : this(contentView, contentView.context)

        fun getView(resId: Int): View? {
            var view = views[resId]
            if (view == null) {
                view = contentView.findViewById(resId)
                if (view != null) {
                    views.put(resId, view)
                }
            }
            return view
        }

        /**
         * Does nothing when the id is not a TextView of this row.
         */
        fun setText(resId: Int, text: CharSequence?) {
            (getView(resId) as? TextView)?.text = text
        }
    }
}
