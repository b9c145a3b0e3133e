/*
 * Shows a two-column grid of templates and reports the chosen one through the constructor
 * callback. The arguments Bundle carries a model code and an optional template list. If that list
 * is present, a skip entry with id -1 is appended and the list is shown directly. If it is
 * missing, the presenter is asked to fetch templates and later calls showAbsTemplates or
 * showEmptyState. A tap either reports the template at once or opens the preview screen, whose
 * result re-selects and reports an entry.
 */
package app.keyword

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.callback.BaseMvpFragment
import app.ui.adapter.TemplateAdapter
import app.earn.presenter.AbstractTemplatePresenter
import app.earn.view.AbsTemplatePresenter
import app.earn.view.AbsTemplateView
import app.ui.SpaceItemDecoration
import com.zenvivo.recorder.R
import com.zenvivo.recorder.bean.AbsTemplateBean
import com.zenvivo.recorder.ui.activity.AbsTemplatePreviewActivity

/**
 * The callback lives only in this constructor field, not in the arguments Bundle, so an instance
 * built with the default constructor holds null and every ?.invoke below does nothing.
 */
class TemplateFragment(

    private val onTemplateSelected: ((AbsTemplateBean) -> Unit)? = null
) : BaseMvpFragment<AbsTemplatePresenter>(), AbsTemplateView {

    private var recyclerView: RecyclerView? = null
    private var adapter: TemplateAdapter? = null
    private var modelCode = 0

    companion object TemplateFactory {
        @JvmStatic
        fun newInstance(
            modelCode: Int,
            templateList: List<AbsTemplateBean>?,
            onTemplateSelect: ((AbsTemplateBean) -> Unit)?
        ): TemplateFragment {
            return TemplateFragment(
                onTemplateSelected = onTemplateSelect
            ).apply {
                arguments = Bundle().apply {
                    putInt("model_code", modelCode)
                    // A null list is simply left out of the Bundle, so loadTemplates later takes
                    // the fetch path; the cast only succeeds if the caller's list is an ArrayList
                    // at runtime.
                    if (templateList != null) putParcelableArrayList(
                        "template_list",
                        templateList as ArrayList<out Parcelable?>?
                    )
                }
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_template_list
    }

    override fun createPresenter(): AbsTemplatePresenter {
        return AbstractTemplatePresenter(this)
    }

    override fun initView(view: View) {
        super.initView(view)
        recyclerView = view.findViewById(R.id.template_list)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        context?.let { context ->
            val spanCount = 2
            val layoutManager = GridLayoutManager(context, spanCount)
            recyclerView?.layoutManager = layoutManager
            recyclerView?.addItemDecoration(
                SpaceItemDecoration(
                    context.resources.getDimensionPixelSize(R.dimen.divider)
                )
            )

            // The adapter decides per tap whether to preview (launch with request code 1) or to
            // report the template straight to the caller.
            adapter = TemplateAdapter(context, modelCode) { position: Int, template: AbsTemplateBean, needPreview: Boolean ->
                if (needPreview) {
                    startActivityForResult(Intent(context, AbsTemplatePreviewActivity::class.java).apply {
                        // the entry with id -1 is the "skip" option and is not previewed
                        putParcelableArrayListExtra("preview_list",
                            adapter?.getDataList()?.filter { it.templateId != -1 } as ArrayList<AbsTemplateBean>)
                        // The preview list drops only the -1 entries, and loadTemplates appends
                        // that entry last, so for a list from arguments this adapter position
                        // names the same bean in both lists.
                        putExtra("select_pos", position)
                    }, 1)
                } else {
                    onTemplateSelected?.invoke(template)
                }
            }

            recyclerView?.adapter = adapter

        }
    }

    override fun setListeners() {
        super.setListeners()
        arguments?.run {
            // The -1 default marks a missing model code, which loadTemplates turns into a null
            // request instead of a filter.
            val modelCode = getInt("model_code", -1)
            val templateList = getParcelableArrayList<AbsTemplateBean>("template_list")
            loadTemplates(modelCode, templateList)
        }
    }

    private fun loadTemplates(modelCode: Int, templateList: List<AbsTemplateBean>?) {
        // With an empty or absent list and model code 5 the presenter gets 5; with code -1 it gets
        // null.
        if (templateList.isNullOrEmpty()) {
            if (modelCode == -1) presenter.getAbsTemplates(null)
            else presenter.getAbsTemplates(modelCode)
        } else {
            val list = mutableListOf<AbsTemplateBean>()
            list.addAll(templateList)
            // The skip entry always goes last, after the supplied templates.
            list.add(AbsTemplateBean(-1, "暂不生成"))
            showAbsTemplates(list)
        }
    }

    override fun showAbsTemplates(templateList: List<AbsTemplateBean>) {
        recyclerView?.visibility = View.VISIBLE
        // The first entry is reported at once, giving a default choice before any tap; for [A, B,
        // skip] the callback receives A.
        onTemplateSelected?.invoke(templateList[0])
        // setData is skipped if setupRecyclerView found no context and never built the adapter.
        adapter?.run {
            setData(templateList)
        }
    }

    override fun showEmptyState() {
        recyclerView?.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Without extras selectPos is null and nothing changes; a missing key falls back to
            // position 0.
            val selectPos = data?.extras?.getInt("select_pos", 0)
            if (selectPos != null) {
                adapter?.updateSelected(selectPos)
                adapter?.getDataList()?.getOrNull(selectPos)?.run {
                    onTemplateSelected?.invoke(this)
                }
            }
        }
    }
}
