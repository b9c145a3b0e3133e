/*
 * Shows a vertical list built from the import_record_content string array, one row per entry, with
 * a back button that closes the screen. Each entry is split on "::": the first part names a
 * drawable that is looked up by name at runtime, and an optional second part is a caption. A lone
 * name shows just the large image, while a name plus a caption shows the small image beside the
 * text instead.
 */
package com.zenvivo.recorder.ui.activity

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zenvivo.recorder.R
import com.zenvivo.recorder.base.BaseActivity
import com.zenvivo.recorder.base.BaseRecycler
import com.zenvivo.recorder.ui.widget.SpacesItemDecoration

import kotlinx.android.synthetic.main.activity_import_record.*

class ImportRecordActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_import_record
    }

    override fun initView() {
        super.initView()
        //设置空白间距
        rv_import_view.addItemDecoration(SpacesItemDecoration(10))

        //设置布局管理器
        rv_import_view.layoutManager =
                LinearLayoutManager(this)
        //设置适配器
        val importList = resources.getStringArray(R.array.import_record_content).toCollection(ArrayList())
        rv_import_view.adapter =
                ImportAdapter(this, importList)

        imgToolbarBack.setOnClickListener {
            finish()
        }
    }


    class ImportAdapter(mContext: Context, mData: MutableList<String>) : BaseRecycler.Adapter<String, RecyclerView.ViewHolder>
        (mData, mContext, R.layout.item_import_record) {
        override fun initView(holder: BaseRecycler.ViewHolder, position: Int) {

            val import = mDataSource[position]
            val textContent = holder.getView(R.id.layout_text) as LinearLayout
            val imageContent = holder.getView(R.id.id_import_image) as ImageView
            val text = holder.getView(R.id.id_import_text) as TextView
            val imgSrc = holder.getView(R.id.img_improt_src) as ImageView

            //以::分隔，第一段是图片名，第二段（可选）是文字
            val imports = import.split("::")
            if (imports.isEmpty()) return

            // getIdentifier finds the drawable by name in this app's package and returns 0 when no
            // drawable has that name.
            val resId = mContext.resources.getIdentifier(imports[0], "drawable", mContext.packageName)

            // For example, "name::caption" splits into two parts and takes the second branch;
            // three or more parts match neither branch, so the row's views keep whatever state
            // they already had.
            if (imports.size == 1) {
                textContent.visibility = View.GONE
                imgSrc.visibility = View.VISIBLE
                imgSrc.setImageResource(resId)
            } else if (imports.size == 2) {
                textContent.visibility = View.VISIBLE
                imgSrc.visibility = View.GONE
                imageContent.setImageResource(resId)
                text.text = imports[1]
            }
        }
    }
}
