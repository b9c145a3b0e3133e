/*
 * Gives MineFragment typed access to the views of its inflated layout through extension properties
 * on Fragment, one per view id. No view is cached: each read calls findViewById on the fragment's
 * current view tree, so every read sees the view that exists at that moment, and repeated reads
 * repeat the search.
 */
package kotlinx.android.synthetic.main.fragment_user

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zenvivo.recorder.R
import com.zenvivo.recorder.ui.widget.MineMenuItem

// The views of layout fragment_user that MineFragment reads by id, as the
// kotlin-android-extensions plugin used to supply them. Nullable ones are null once the view is gone.
val Fragment.flyt_title_bar_container: ViewGroup get() = requireView().findViewById<ViewGroup>(R.id.flyt_title_bar_container)!!
/**
 * Built on view rather than requireView, so a read before onCreateView or after onDestroyView
 * gives null instead of throwing.
 */
val Fragment.tv_msg_num: TextView? get() = view?.findViewById<TextView>(R.id.tv_msg_num)
/**
 * The non-null properties throw IllegalStateException from requireView when the fragment has no
 * view, and NullPointerException from the !! when the layout has no view with that id.
 */
val Fragment.rl_logined: View get() = requireView().findViewById<View>(R.id.rl_logined)!!
val Fragment.view_message: View get() = requireView().findViewById<View>(R.id.view_message)!!
val Fragment.view_bdyp: View get() = requireView().findViewById<View>(R.id.view_bdyp)!!
val Fragment.view_hsz: View get() = requireView().findViewById<View>(R.id.view_hsz)!!
val Fragment.view_help: View get() = requireView().findViewById<View>(R.id.view_help)!!
val Fragment.view_order: View get() = requireView().findViewById<View>(R.id.view_order)!!
/**
 * Typed as the app's MineMenuItem widget, so a view of another class under this id fails with
 * ClassCastException when read.
 */
val Fragment.view_time_card: MineMenuItem get() = requireView().findViewById<MineMenuItem>(R.id.view_time_card)!!
val Fragment.view_yjfk: View get() = requireView().findViewById<View>(R.id.view_yjfk)!!
val Fragment.view_hp: View get() = requireView().findViewById<View>(R.id.view_hp)!!
val Fragment.view_cooperation: View get() = requireView().findViewById<View>(R.id.view_cooperation)!!
val Fragment.view_share: MineMenuItem get() = requireView().findViewById<MineMenuItem>(R.id.view_share)!!
val Fragment.view_jlq: View get() = requireView().findViewById<View>(R.id.view_jlq)!!
val Fragment.view_set: View get() = requireView().findViewById<View>(R.id.view_set)!!
val Fragment.pay_order: View get() = requireView().findViewById<View>(R.id.pay_order)!!
val Fragment.rl_layout_head: View get() = requireView().findViewById<View>(R.id.rl_layout_head)!!
val Fragment.ivWeb: View get() = requireView().findViewById<View>(R.id.ivWeb)!!
val Fragment.view_storage: MineMenuItem get() = requireView().findViewById<MineMenuItem>(R.id.view_storage)!!
val Fragment.iv_setting_vip_bg: View get() = requireView().findViewById<View>(R.id.iv_setting_vip_bg)!!
/**
 * The declared class fixes what callers can use without a cast; the properties typed View give
 * only View's members.
 */
val Fragment.iv_vip: ImageView get() = requireView().findViewById<ImageView>(R.id.iv_vip)!!
val Fragment.tv_vip_hint: TextView get() = requireView().findViewById<TextView>(R.id.tv_vip_hint)!!
val Fragment.iv_vip_time: ImageView get() = requireView().findViewById<ImageView>(R.id.iv_vip_time)!!
val Fragment.tv_vip_time_desc: TextView get() = requireView().findViewById<TextView>(R.id.tv_vip_time_desc)!!
val Fragment.iv_fast_speed: ImageView get() = requireView().findViewById<ImageView>(R.id.iv_fast_speed)!!
val Fragment.tv_fast_speed: TextView get() = requireView().findViewById<TextView>(R.id.tv_fast_speed)!!
val Fragment.iv_ai_summary: ImageView get() = requireView().findViewById<ImageView>(R.id.iv_ai_summary)!!
val Fragment.tv_ai_summary: TextView get() = requireView().findViewById<TextView>(R.id.tv_ai_summary)!!
val Fragment.iv_rewards: ImageView get() = requireView().findViewById<ImageView>(R.id.iv_rewards)!!
val Fragment.tv_rewards: TextView get() = requireView().findViewById<TextView>(R.id.tv_rewards)!!
val Fragment.iv_vip_rights: ImageView get() = requireView().findViewById<ImageView>(R.id.iv_vip_rights)!!
val Fragment.tv_vip_rights_value: TextView get() = requireView().findViewById<TextView>(R.id.tv_vip_rights_value)!!
val Fragment.tv_open_vip: TextView get() = requireView().findViewById<TextView>(R.id.tv_open_vip)!!
val Fragment.tv_vip_effective_time: TextView get() = requireView().findViewById<TextView>(R.id.tv_vip_effective_time)!!
val Fragment.recognize_time_card: View get() = requireView().findViewById<View>(R.id.recognize_time_card)!!
val Fragment.tv_recognize_name: TextView get() = requireView().findViewById<TextView>(R.id.tv_recognize_name)!!
/**
 * Declared as ProgressBar, so callers set its progress through ProgressBar's own methods.
 */
val Fragment.sb_recognize_value: ProgressBar get() = requireView().findViewById<ProgressBar>(R.id.sb_recognize_value)!!
/**
 * Nullable like tv_msg_num, so code that runs when the fragment has no view gets null rather than
 * an exception.
 */
val Fragment.tv_login_account: TextView? get() = view?.findViewById<TextView>(R.id.tv_login_account)
val Fragment.tv_used_time: TextView get() = requireView().findViewById<TextView>(R.id.tv_used_time)!!
val Fragment.tv_total_time: TextView get() = requireView().findViewById<TextView>(R.id.tv_total_time)!!
/**
 * Example: reading iv_head in onCreate, before onCreateView has returned a view, throws from
 * requireView, while tv_login_account read at the same point is simply null.
 */
val Fragment.iv_head: ImageView get() = requireView().findViewById<ImageView>(R.id.iv_head)!!
