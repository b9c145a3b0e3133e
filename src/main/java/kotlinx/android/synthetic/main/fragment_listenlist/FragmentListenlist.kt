// Stands in for the Kotlin Android Extensions synthetic view properties of this layout (the
// plugin no longer exists): each property looks its view up by id.
package kotlinx.android.synthetic.main.fragment_listenlist

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.zenvivo.recorder.R
import com.zenvivo.recorder.ui.widget.recyclerview.RefreshListView

val Fragment.img_left: ImageView get() = requireView().findViewById<ImageView>(R.id.img_left)!!
val Fragment.sv_index: View get() = requireView().findViewById<View>(R.id.sv_index)!!
val Fragment.iv_import: ImageView get() = requireView().findViewById<ImageView>(R.id.iv_import)!!
val Fragment.iv_add: ImageView get() = requireView().findViewById<ImageView>(R.id.iv_add)!!
val Fragment.rv_index_list: RefreshListView get() = requireView().findViewById<RefreshListView>(R.id.rv_index_list)!!
