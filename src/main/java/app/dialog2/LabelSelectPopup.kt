/*
 * Shows a popup of three single-choice labels and reports the chosen position to a listener.
 * initViews builds the buttons and wires the confirm view. Each button click stores its own id in
 * selectedIndex. Confirm passes that index to OnIndexSelectedListener and closes the popup.
 */
package app.dialog2

import android.content.Context
import android.graphics.Bitmap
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
import com.zenvivo.recorder.util.onClickDebounced

class LabelSelectPopup(
    context: Context,
    parent: View,
    private val listener: OnIndexSelectedListener
) : BasePopupWindow(context, parent) {

    /**
     * Starts at 0, so confirming without tapping a label reports the first item.
     */
    private var selectedIndex = 0
    private lateinit var labelGroup: RadioGroup
    private lateinit var confirmView: TextView

    override fun getLayoutId(): Int = R.layout.popup_label_select

    override fun getContentHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun initViews() {
        setContentView(mContentView)
        labelGroup = mContentView.findViewById(R.id.type_radio_group)!!
        confirmView = mContentView.findViewById(R.id.tv_confirm)!!

        confirmView.onClickDebounced {
            listener.onSelect(selectedIndex)
            dismiss()
        }

        val items = listOf(
            mContext.getString(R.string.text_all),
            mContext.getString(R.string.custom_tag_docking_platform),
            mContext.getString(R.string.opportunity_grade_unsigned),
        )
        // Clearing first keeps a repeated call from stacking a second set of buttons;
        // check(selectedIndex) afterwards marks the button whose id matches.
        labelGroup.removeAllViews()
        addLabelButtons(mContext, items)
        labelGroup.check(selectedIndex)
    }

    /**
     * 添加标签按钮
     */
    fun addLabelButtons(context: Context, items: List<String>) {
        items.forEachIndexed { index, label ->
            val rb = RadioButton(context)
            // Width 0 with weight 1 gives every button an equal share of the group's width.
            val layoutParams = RadioGroup.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1F)
            layoutParams.setMargins(0, 10, 15, 10)
            rb.layoutParams = layoutParams
            // A drawable with no bitmap draws nothing, which hides the radio circle so only the
            // tag_bg background shows the state.
            rb.setButtonDrawable(BitmapDrawable(null as Bitmap?))
            rb.background = ContextCompat.getDrawable(context, R.drawable.tag_bg)
            rb.text = label
            // The id doubles as the list position, which the click handler copies into
            // selectedIndex and confirm reports.
            rb.id = index
            rb.textSize = 18f
            rb.maxLines = 1
            rb.gravity = Gravity.CENTER
            rb.setTextColor(ContextCompat.getColor(context, R.color.text_color4))
            rb.onClickDebounced {
                selectedIndex = it.id
            }

            labelGroup.addView(rb)
        }
    }

    interface OnIndexSelectedListener {
        fun onSelect(index: Int)
    }
}
