// Stands in for the Kotlin Android Extensions synthetic view properties of this layout (the
// plugin no longer exists): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.zenvivo.recorder.R

val Activity.tv_title_content: TextView get() = findViewById<TextView>(R.id.tv_title_content)!!
val Activity.img_title_back: ImageView get() = findViewById<ImageView>(R.id.img_title_back)!!
val Activity.wv_web: BridgeWebView get() = findViewById<BridgeWebView>(R.id.wv_web)!!
val Activity.pb_web_loading_bar: ProgressBar get() = findViewById<ProgressBar>(R.id.pb_web_loading_bar)!!
