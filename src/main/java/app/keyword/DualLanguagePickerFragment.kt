/*
 * Shows a two-column language picker, source and target, over one RecyclerView whose list and
 * highlighted item follow whichever column is active. setListeners reads the arguments bundle
 * written by newInstance and then builds the adapter through refreshModelList and setupAdapter.
 * After that, every change to sourceModel, targetModel or selectingSource ends in updateViews,
 * which repaints both columns and reloads the adapter. Picking a source resets the target, and
 * getCandidateModels narrows the target choices. The callback gets isConfirm false for interim
 * source changes and true only from the confirm button.
 */
package app.keyword

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core2.BaseFooterAdapter
import app.core2.BaseFragment
import app.core2.RecyclerViewHolder
import app.ui.adapter.LanguageDataAdapter
import com.zenvivo.recorder.R
import com.zenvivo.recorder.entity.LanguageData
import com.zenvivo.recorder.util.onClickDebounced

/**
 * The callback receives isConfirm, the current source and, only on confirm, the current target;
 * interim reports pass null as target.
 */
class DualLanguagePickerFragment(private val callback: ((isConfirm: Boolean, source: LanguageData?, target: LanguageData?) -> Unit)? = null) :
    BaseFragment() {

    private var recyclerView: RecyclerView? = null
    private var modelAdapter: LanguageDataAdapter? = null

    private var sourceModel: LanguageData? = null
    private var targetModel: LanguageData? = null

    private var models: MutableList<LanguageData>? = null

    private var confirmView: TextView? = null
    private var sourceOption: LinearLayout? = null
    private var sourceName: TextView? = null
    private var sourceIcon: ImageView? = null
    private var targetOption: LinearLayout? = null
    private var targetName: TextView? = null
    private var targetIcon: ImageView? = null
    private var swapButton: LinearLayout? = null

    /**
     * True while the source column is active; it decides which column is highlighted, which list
     * the adapter shows and what an item click changes.
     */
    private var selectingSource:Boolean = true

    private fun refreshModelList() {
        // A null or empty list hides the recycler and never creates the adapter, so the name
        // labels stay unset until an option or swap click calls updateViews.
        if (models.isNullOrEmpty()) {
            recyclerView?.isVisible = false
        } else {
            setupAdapter()
        }
    }

    private fun setupAdapter() {
        recyclerView?.isVisible = true
        // Skipped entirely while the fragment has no context, leaving modelAdapter null.
        context?.let { context ->
            modelAdapter = LanguageDataAdapter(mutableListOf(), context)
            recyclerView?.adapter = modelAdapter
            recyclerView?.layoutManager = LinearLayoutManager(context)
            modelAdapter?.setItemClickListener(object :
                BaseFooterAdapter.OnItemClickListener<LanguageData> {
                override fun onItemClick(
                    holder: RecyclerViewHolder,
                    position: Int,
                    data: LanguageData?,
                ) {
                    data?.let {
                        // A source-side click goes through onSourceSelected, which may reset the
                        // target, and reports at once; a target-side click only stores the target
                        // and reports nothing until confirm.
                        if (selectingSource) {
                            onSourceSelected(it)
                            callback?.invoke(false, it, null)
                        } else {
                            targetModel = it
                            updateViews()
                        }
                    }
                }
            })
            // Fallback target for when the bundle carried no target entry.
            if (targetModel == null) {
                targetModel = LanguageData("英文",  "2102", "en")
            }

            updateViews()
        }
    }

    fun onSourceSelected(model: LanguageData?) {
        // Matching is by modelName, so re-picking the same name returns without resetting the
        // target or repainting; two null names also count as equal.
        if (TextUtils.equals(model?.modelName, sourceModel?.modelName)) {
            return
        }
        // Example: picking 中文 sets the target to the 英文 entry; picking any other name sets it to
        // the 中文 entry, discarding the previously chosen target.
        sourceModel = model
        // 重置目标语言
        targetModel = if (TextUtils.equals("中文", sourceModel?.modelName)) {
            LanguageData("英文", "2102", "en")
        } else {
            LanguageData("中文", "2101", "zh")
        }
        updateViews()
    }

    private fun updateViews() {
        // Nothing is repainted while detached from a context.
        context?.let { context ->
            sourceName?.text = sourceModel?.modelName
            targetName?.text = targetModel?.modelName
            // 高亮当前正在选择的一栏
            if (selectingSource) {
                sourceIcon?.setImageResource(R.drawable.speech_ic_arrow_up_blue)
                targetIcon?.setImageResource(R.drawable.speech_language_pull_down)
                sourceName?.setTextColor(context.getColor(R.color.speech_color_1876ff))
                targetName?.setTextColor(context.getColor(R.color.speech_color_0a0b0d))
                // Source column active: the adapter shows the full models list with the source
                // marked as current.
                modelAdapter?.updateData(
                    sourceModel,
                    models
                )
            } else {
                sourceIcon?.setImageResource(R.drawable.speech_language_pull_down)
                targetIcon?.setImageResource(R.drawable.speech_ic_arrow_up_blue)
                targetName?.setTextColor(context.getColor(R.color.speech_color_1876ff))
                sourceName?.setTextColor(context.getColor(R.color.speech_color_0a0b0d))
                // Target column active: the adapter shows only getCandidateModels, with the target
                // marked as current.
                modelAdapter?.updateData(
                    targetModel,
                    getCandidateModels() as MutableList<LanguageData>?
                )
            }
        }
    }

    fun getTargetModel(): LanguageData? {
        return targetModel
    }

    /**
     * Example: with source 中文 this returns every model except those also named 中文; with source 英文
     * it returns only the entries named 中文. Returns null when models is null.
     */
    fun getCandidateModels(): List<LanguageData>? {
        return if (TextUtils.equals("中文", sourceModel?.modelName)) {
            // 源语言为中文时，目标语言任意
            val list = models?.filter {
                // 从models中排除sourceModel
                !TextUtils.equals(it.modelName, sourceModel?.modelName)
            }
            list
        } else {
            // 目标语言为中文
            models?.filter {
                TextUtils.equals(it.modelName, "中文")
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_dual_language_picker
    }

    override fun setListeners() {
        super.setListeners()
        // Reading arguments here also builds the adapter, so this relies on initView having
        // already found the views; with recyclerView still null, no adapter would be attached.
        arguments?.let {
            sourceModel = it.getParcelable("select_model")
            targetModel = it.getParcelable("select_translation")
            selectingSource = it.getBoolean("is_select_model")
            models = it.getParcelableArrayList("model_list")
            refreshModelList()
        }
        // Each option click only switches the active column when it is not already active,
        // avoiding a redundant reload.
        sourceOption?.onClickDebounced {
            if (!selectingSource) {
                selectingSource = true
                updateViews()
            }
        }
        targetOption?.onClickDebounced {
            if (selectingSource) {
                selectingSource = false
                updateViews()
            }
        }
        // Swapping exchanges the pair directly rather than calling onSourceSelected, so the target
        // is not reset; it reports the new source with a null target.
        swapButton?.onClickDebounced {
            // 可以互相切换
            val tempModel = targetModel
            targetModel = sourceModel
            sourceModel = tempModel
            callback?.invoke(false, sourceModel, null)
            updateViews()
        }
        // Confirm reports the current pair as held, and either side may be null.
        confirmView?.onClickDebounced {
            callback?.invoke(true, sourceModel, targetModel)
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        recyclerView = view.findViewById(R.id.rv_language)
        confirmView = view.findViewById(R.id.tv_confirm)
        sourceOption = view.findViewById(R.id.runtime_container)
        sourceName = view.findViewById(R.id.runtime_text)
        sourceIcon = view.findViewById(R.id.runtime_status_icon)
        targetOption = view.findViewById(R.id.translate_container)
        targetName = view.findViewById(R.id.translate_text)
        targetIcon = view.findViewById(R.id.translate_status_icon)
        swapButton = view.findViewById(R.id.ll_swap)
    }

    companion object {
        /**
         * The bundle keys here must match the ones read back in setListeners.
         */
        fun newInstance(
            isModel: Boolean,
            selectModel: LanguageData,
            selectTranslation: LanguageData,
            list: java.util.ArrayList<LanguageData>?,
            callback: ((isConfirm: Boolean, source: LanguageData?, target: LanguageData?) -> Unit)?,
        ): DualLanguagePickerFragment =
            DualLanguagePickerFragment(callback).apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("model_list", list)
                    putParcelable("select_model", selectModel)
                    putParcelable("select_translation", selectTranslation)
                    putBoolean("is_select_model", isModel)
                }
            }
    }
}
