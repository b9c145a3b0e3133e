/*
 * Shows a single-choice list of LanguageData in a RecyclerView and reports each pick through the
 * callback. newInstance stores the list and the current model in arguments. setListeners reads
 * them back, and showModels then either hides the list when it is empty or builds the adapter. An
 * item click updates selectedModel and the adapter's highlight and sends an interim callback with
 * isConfirm false. The confirm button sends the held model with true.
 */
package app.keyword

import android.os.Bundle
import android.view.View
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
 * The callback receives isConfirm and the picked model, which is never null here.
 */
class ModelPickerFragment(private val callback: ((isConfirm: Boolean, model: LanguageData) -> Unit)? = null) :
    BaseFragment() {

    private var recyclerView: RecyclerView? = null
    private var modelAdapter: LanguageDataAdapter? = null
    private var selectedModel: LanguageData? = null
    private var confirmView: TextView? = null

    private fun showModels(list: MutableList<LanguageData>?) {
        if (list.isNullOrEmpty()) {
            // With no models the adapter is never created, so later setSelectedModel calls only
            // update the field.
            recyclerView?.isVisible = false
        } else {
            setupAdapter(list)
        }
    }

    private fun setupAdapter(list: MutableList<LanguageData>?) {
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
                        setSelectedModel(it)
                        callback?.invoke(false, it)
                    }
                }
            })
            // The adapter is filled only when a selected model exists; with a null selection it
            // stays on the empty list it was created with.
            selectedModel?.let {
                modelAdapter?.updateData(
                    it,
                    list
                )
            }
        }
    }

    /**
     * Always stores the model even before the adapter exists, so a later setupAdapter call uses it
     * as the current item.
     */
    fun setSelectedModel(model: LanguageData) {
        selectedModel = model
        modelAdapter?.setSelectedLanguage(model)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_model_picker
    }

    override fun setListeners() {
        super.setListeners()
        arguments?.let {
            // Read before showModels because setupAdapter uses selectedModel to decide whether to
            // fill the adapter.
            selectedModel = it.getParcelable("select_model")
            showModels(it.getParcelableArrayList("model_list"))
        }
        confirmView?.onClickDebounced {
            // Confirm does nothing while no model is selected.
            selectedModel?.let { model ->
                callback?.invoke(true, model)
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        recyclerView = view.findViewById(R.id.recyclerView)
        confirmView = view.findViewById(R.id.tv_confirm)
    }

    companion object {
        fun newInstance(
            selectModel: LanguageData,
            list: java.util.ArrayList<LanguageData>?,
            callback: ((isConfirm: Boolean, model: LanguageData) -> Unit)?,
        ): ModelPickerFragment =
            ModelPickerFragment(callback).apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("model_list", list)
                    putParcelable("select_model", selectModel)
                }
            }
    }
}
