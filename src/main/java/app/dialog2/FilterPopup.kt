/*
 * Builds a popup of up to four single-choice filter groups and reports the chosen values when the
 * confirm button is pressed. The init block walks the FilterCondition list and fills the container
 * whose id sits at the same index in containerIds with a bold title and a row of RadioButtons.
 * Each tap writes the option's type into selectedTags at its group's index and may hide or show
 * the transfer and listen sections. The confirm button hands the whole list to the FilterListener
 * and dismisses the popup. addFilterGroup reads mContentView from the init block, so the inflated
 * layout must already be there.
 */
package app.dialog2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core2.BasePopupWindow
import com.zenvivo.recorder.R
import com.zenvivo.recorder.bean.FilterCondition
import com.zenvivo.recorder.ui.view.RadioGroupEx
import com.zenvivo.recorder.util.DisplayUtil
import com.zenvivo.recorder.util.LogUtils
import com.zenvivo.recorder.util.onClickDebounced

class FilterPopup(
    context: Context,
    parent: View,
    data: List<FilterCondition>,
    private val listener: FilterListener
) : BasePopupWindow(context, parent) {

    /**
     * Receives the selected type values, one per group in containerIds order, when the user
     * confirms.
     */
    interface FilterListener {
        fun onFilterChanged(tags: List<Int?>?)
    }

    private lateinit var filterRoot: LinearLayout
    private lateinit var fileStatusLayout: LinearLayout
    private lateinit var transferStatusLayout: LinearLayout
    private lateinit var listenListLayout: LinearLayout
    private lateinit var timeLengthLayout: LinearLayout
    private lateinit var confirmButton: TextView
    /**
     * One slot per group, in containerIds order; a slot holds -100 until an option of that group
     * is tapped, even though the first option of each group starts out checked.
     */
    private val selectedTags = mutableListOf(-100, -100, -100, -100)

    /**
     * Maps a condition's position in data to the layout container that hosts it, so data may hold
     * at most four conditions; a fifth index has no id here.
     */
    private val containerIds = mutableListOf(
        R.id.file_status,
        R.id.transfer_status,
        R.id.listen_list,
        R.id.time_length,
    )

    init {
        data.forEachIndexed { index, condition ->
            addFilterGroup(mContext, condition, index)
        }
    }

    override fun initViews() {
        filterRoot = mContentView.findViewById(R.id.filter_root)!!
        fileStatusLayout = mContentView.findViewById(R.id.file_status)!!
        transferStatusLayout = mContentView.findViewById(R.id.transfer_status)!!
        listenListLayout = mContentView.findViewById(R.id.listen_list)!!
        timeLengthLayout = mContentView.findViewById(R.id.time_length)!!
        setContentView(mContentView)
        confirmButton = mContentView.findViewById(R.id.btn_confirm)!!
        // The same list instance is passed on every confirm, holding whatever the taps have
        // written so far.
        confirmButton.onClickDebounced {
            listener.onFilterChanged(selectedTags)
            dismiss()
        }
    }

    fun addFilterGroup(context: Context, condition: FilterCondition, index: Int): View {

        val container = mContentView.findViewById<LinearLayout>(containerIds[index])!!


        // 1. 添加标题 TextView
        val title = TextView(context).apply {
            text = condition.filterConditionName
            setTextColor(context.getColor(R.color.colorA))
            textSize = 18f
            setTypeface(null, Typeface.BOLD)
        }
        container.addView(title)

        // 2. 创建 RadioGroup
        val radioGroup = RadioGroupEx(context).apply {
            layoutParams = RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(5, 10, 5, 10)
            }
        }
        // A third of the screen width; each button gets 7/10 of it with integer division. For
        // example, 1080 px gives 360, then 360 / 10 * 7 = 252 px.
        val width = DisplayUtil.getScreenWidth(mContext) / 3
        // 3. 添加每个选项
        condition.filterConditionList.forEachIndexed { itemIndex, item ->
            LogUtils.d(itemIndex.toString())
            val radioButton = RadioButton(context).apply {
                text = item.name
                // Ids restart at 0 in every group, so they are unique only within one RadioGroup;
                // the click handler relies on the id being the option's position.
                id = itemIndex
                // The tag carries the value written into selectedTags and must be an Int, or the
                // cast in the click handler throws.
                tag = item.type
                layoutParams = RadioGroup.LayoutParams(
                    width / 10 * 7,
                    DisplayUtil.getDimensionId(context, R.dimen.dp_40)  // 添加高度设置
                ).apply {
                    setMargins(10, 10, 20, 10)  // 上下边距各10px
                }
                // An empty BitmapDrawable replaces the radio indicator, leaving the background
                // drawable as the only sign of state.
                buttonDrawable = BitmapDrawable(null as Bitmap?)

                background =
                    ContextCompat.getDrawable(context, R.drawable.custom_textview_background)
                textSize = 16f  // 设置字体大小
                maxLines = 1
                gravity = Gravity.CENTER  // 确保文字居中显示
                setTextColor(ContextCompat.getColor(context, R.color.color2))

                isChecked = id == 0
                onClickDebounced {
                    selectedTags[index] = tag as Int
                    LogUtils.d("id:" + this.id + " tag:" + tag)
                    // Choosing the second option of the first group hides the transfer and listen
                    // groups; any other tap, in any group, shows them again. Selections made in
                    // the hidden groups stay in selectedTags.
                    if (index == 0 && this.id == 1) {
                        transferStatusLayout.visibility = View.GONE
                        listenListLayout.visibility = View.GONE
                    } else {
                        transferStatusLayout.visibility = View.VISIBLE
                        listenListLayout.visibility = View.VISIBLE
                    }
                }
            }
            radioGroup.addView(radioButton)
        }
        container.addView(radioGroup)
        // Returns the container, not the RadioGroup; the init block ignores the result.
        return container
    }

    override fun getLayoutId(): Int {
        return R.layout.drawer_popup
    }

    override fun getContentHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
