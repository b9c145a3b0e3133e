// Stands in for the Kotlin Android Extensions synthetic view properties of this layout (the
// plugin no longer exists): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_import_record

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenvivo.recorder.R

val Activity.rv_import_view: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_import_view)!!
val Activity.imgToolbarBack: View get() = findViewById<View>(R.id.imgToolbarBack)!!
