/*
 * Holds one RecyclerView item view and caches its child views by resource id, so each id is looked
 * up only once. setHtmlText renders an HTML string into one of those cached TextViews.
 */
package app.core2

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewHolder(val contentView: View, val context: Context) : RecyclerView.ViewHolder(contentView) {
	
	private val views = SparseArray<View>()
	
	fun <T : View> findView(resId: Int): T {
		// On a cache miss, searches contentView and stores the result so later calls reuse it.
		return (views[resId] ?: contentView.findViewById<View>(resId).also { views.append(resId, it) }) as T
	}

	fun setHtmlText(resId: Int, content: String) = apply {
		val tv = findView<TextView>(resId)
        val spanned: Spanned = Html.fromHtml(content)
        tv.text = spanned
	}
	
}
