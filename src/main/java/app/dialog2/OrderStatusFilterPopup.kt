/*
 * Presents order-status filters as radio buttons in a popup that takes three quarters of the
 * screen height, and hands the chosen status type to a callback on confirm. createFilterItems
 * pairs each label with a type: null means no filter, and 0 to 3 are the statuses. The init block
 * turns these items into buttons and pre-checks the one matching selectedType. Button clicks
 * overwrite selectedType, and confirm passes it to the callback and dismisses.
 */
package app.dialog2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core2.BasePopupWindow
import com.zenvivo.recorder.R
import com.zenvivo.recorder.bean.FilterItem
import com.zenvivo.recorder.util.DisplayUtil
import com.zenvivo.recorder.util.onClickDebounced

class OrderStatusFilterPopup(
    context: Context,
    parent: View,
    private var selectedType: Int?,
    private val callback: (selected: Int?) -> Unit
) : BasePopupWindow(context, parent) {

    private lateinit var labelGroup: RadioGroup
    private lateinit var confirmView: TextView

    /**
     * Runs after the superclass constructor and reads the lateinit labelGroup, so labelGroup must
     * already be assigned by then or the access throws.
     */
    init {
        addFilterButtons(createFilterItems())
    }

    override fun getLayoutId(): Int = R.layout.popup_order_status_filter

    override fun getContentHeight(): Int = DisplayUtil.getScreenHeight(mContext) * 3 / 4

    override fun initViews() {
        setContentView(mContentView)
        labelGroup = mContentView.findViewById(R.id.rg_order_status)!!
        confirmView = mContentView.findViewById(R.id.confirm)!!

        confirmView.onClickDebounced {
            callback(selectedType)
            dismiss()
        }
        labelGroup.removeAllViews()
    }

    /**
     * 添加标签按钮
     */
    fun addFilterButtons(items: List<FilterItem>) {
        items.forEachIndexed { idx, item ->
            val rb = RadioButton(mContext)
            val availableSpace = DisplayUtil.screenWidth(mContext) -
                    DisplayUtil.getDimensionId(mContext, R.dimen.ui_30dp) * 2
            // Example: with a 1080 px screen and ui_30dp at 90 px, 900 px are left and widthSize
            // is 300. Each button is then 270 px wide with a 15 px margin on both sides, together
            // one third of the space.
            val widthSize = availableSpace / 3
            val layoutParams = RadioGroup.LayoutParams(widthSize * 9 / 10, 100)
            val margin = widthSize / 20
            layoutParams.setMargins(margin, 15, margin, 15)
            rb.background = ContextCompat.getDrawable(mContext, R.drawable.tag_bg)
            rb.buttonDrawable = BitmapDrawable(null as Bitmap?)
            rb.text = item.name
            rb.gravity = Gravity.CENTER
            rb.textSize = 14f
            rb.setTextColor(ContextCompat.getColor(mContext, R.color.text_color4))
            rb.id = idx
            // Equality on Int? means a null selectedType checks the "all" item, whose type is also
            // null.
            rb.isChecked = selectedType == item.type
            rb.setOnClickListener {
                selectedType = items[idx].type
            }

            labelGroup.addView(rb, layoutParams)
        }
    }

    /**
     * 生成筛选项
     */
    fun createFilterItems(): List<FilterItem> {
        return listOf(
            FilterItem(mContext.getString(R.string.text_all), null),
            FilterItem(mContext.getString(R.string.speech_text_order_status_pay), 0),
            FilterItem(mContext.getString(R.string.speech_text_order_status_provide), 1),
            FilterItem(mContext.getString(R.string.speech_text_order_status_finish), 2),
            FilterItem(mContext.getString(R.string.speech_text_order_status_cancel), 3),
        )
    }

}
