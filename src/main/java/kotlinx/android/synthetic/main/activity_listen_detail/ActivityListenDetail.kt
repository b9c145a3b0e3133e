// Stands in for the Kotlin Android Extensions synthetic view properties of this layout (the
// plugin no longer exists): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_listen_detail

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenvivo.recorder.R
import com.zenvivo.recorder.ui.widget.recyclerview.RefreshListView

/**
 * Each access calls findViewById again, with no caching. The !! turns a missing id into a
 * NullPointerException, so use these properties only while this layout is the content view.
 */
val Activity.rootView: View get() = findViewById<View>(R.id.rootView)!!
val Activity.iv_back: ImageView get() = findViewById<ImageView>(R.id.iv_back)!!
val Activity.tv_title: TextView get() = findViewById<TextView>(R.id.tv_title)!!
val Activity.tv_listen_title: TextView get() = findViewById<TextView>(R.id.tv_listen_title)!!
val Activity.tv_share_listen: TextView get() = findViewById<TextView>(R.id.tv_share_listen)!!
val Activity.rl_edit_top: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_edit_top)!!
val Activity.tv_cancel: TextView get() = findViewById<TextView>(R.id.tv_cancel)!!
val Activity.tv_selected_num: TextView get() = findViewById<TextView>(R.id.tv_selected_num)!!
val Activity.tv_all_select: TextView get() = findViewById<TextView>(R.id.tv_all_select)!!
/**
 * Requesting RefreshListView makes the access fail with ClassCastException if the view under this
 * id is some other type.
 */
val Activity.rv_index_list: RefreshListView get() = findViewById<RefreshListView>(R.id.rv_index_list)!!
/**
 * Typed only as View, so widget-specific methods need a cast by the caller.
 */
val Activity.btm_play_view: View get() = findViewById<View>(R.id.btm_play_view)!!
val Activity.rl_edit_bottom: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_edit_bottom)!!
val Activity.tv_rename: TextView get() = findViewById<TextView>(R.id.tv_rename)!!
val Activity.ll_share: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_share)!!
val Activity.ll_move: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_move)!!
val Activity.ll_more_option: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_more_option)!!
