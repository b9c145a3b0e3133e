// Stands in for the Kotlin Android Extensions synthetic view properties of this layout (the
// plugin no longer exists): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_setting

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvivo.recorder.R

val Activity.tv_title_content: TextView get() = findViewById<TextView>(R.id.tv_title_content)!!
val Activity.img_title_back: ImageView get() = findViewById<ImageView>(R.id.img_title_back)!!
val Activity.rl_unlogin: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_unlogin)!!
val Activity.rl_logined: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_logined)!!
val Activity.rv_set_list: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_set_list)!!
val Activity.tv_storage_value: TextView get() = findViewById<TextView>(R.id.tv_storage_value)!!
val Activity.tv_recognize_value: TextView get() = findViewById<TextView>(R.id.tv_recognize_value)!!
val Activity.tv_login_account: TextView get() = findViewById<TextView>(R.id.tv_login_account)!!
