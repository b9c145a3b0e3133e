/*
 * Binds menu rows for the side menu and for subclasses that pass their own row and footer layouts.
 * An item whose clickId is 0 is drawn as a blank spacer. Any other item shows its text, its
 * right-hand text, and either a switch or a right-hand image, chosen by isSwitch. SettingAdapter
 * changes items before calling this binding, and AboutAdapter only adds a footer.
 */
package com.zenvivo.recorder.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import com.zenvivo.recorder.R
import com.zenvivo.recorder.base.BaseRecycler
import com.zenvivo.recorder.entity.MenuItem

/**
 * 描述：侧滑菜单的适配器
 * <p>
 */


open class MenuAdapter : BaseRecycler.Adapter<MenuItem, BaseRecycler.ViewHolder> {

    /**
     * This form has no footer. The four-argument form below also passes a footer layout to the
     * base adapter.
     */
    constructor(mDataSource: MutableList<MenuItem>, mContext: Context, resId: Int) : super(mDataSource, mContext, resId)

    constructor(mDataSource: MutableList<MenuItem>, mContext: Context, resId: Int, footResId: Int) : super(mDataSource, mContext, resId, footResId)

    override fun initView(holder: BaseRecycler.ViewHolder, position: Int) {
        val menuItem = mDataSource[position]
        val viewSpace = holder.getView(R.id.view_space) as View
        val view = holder.getView(R.id.view_item) as View
        val imageView = holder.getView(R.id.iv_icon) as ImageView
        val nameView = holder.getView(R.id.tv_content) as TextView
        val rightView = holder.getView(R.id.tv_right_content) as TextView
        val rightImageView = holder.getView(R.id.iv_right_content) as ImageView
        val switchView = holder.getView(R.id.switch_set) as Switch
        // Spacer rows hide the whole content view, so the rest of the item's fields are not shown
        // for them.
        if (menuItem.clickId == 0) {
            viewSpace.visibility = View.VISIBLE
            view.visibility = View.GONE
        } else {
            viewSpace.visibility = View.GONE
            view.visibility = View.VISIBLE

            // The left icon is hidden on every content row but keeps its space in the layout.
            imageView.visibility = View.INVISIBLE
            nameView.text = menuItem.itemContent
            // Only the value 1 shows the switch; any other value hides it and shows the image from
            // rightImg.
            if (menuItem.isSwitch==1){
                rightImageView.visibility=View.INVISIBLE
                switchView.visibility = View.VISIBLE
            }else{
                switchView.visibility = View.INVISIBLE
                rightImageView.visibility = View.VISIBLE
                rightImageView.setImageResource(menuItem.rightImg)
            }
            rightView.text = menuItem.rightContent
        }
    }
}
