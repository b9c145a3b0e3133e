// Stands in for the Kotlin Android Extensions synthetic view properties of this layout (the
// plugin no longer exists): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_play_record

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.zenvivo.recorder.R
import com.zenvivo.recorder.view.widget.audiowave.FileWaveView
import com.zenvivo.recorder.view.widget.audiowave.SelfSeekBar

/**
 * As in the other layout packages, each access repeats findViewById and throws
 * NullPointerException through !! if the id is absent, so calling it in a loop repeats the search
 * each time.
 */
val Activity.rootView: View get() = findViewById<View>(R.id.rootView)!!
/**
 * Typed TextView here, while the import-record layout's property of the same name is a plain View,
 * so the package a caller imports decides the type it gets.
 */
val Activity.imgToolbarBack: TextView get() = findViewById<TextView>(R.id.imgToolbarBack)!!
/**
 * Typed EditText, unlike tvRecordTitleSingle, so its getText returns an Editable.
 */
val Activity.tvRecordTitle: EditText get() = findViewById<EditText>(R.id.tvRecordTitle)!!
val Activity.tvRecordTitleSingle: TextView get() = findViewById<TextView>(R.id.tvRecordTitleSingle)!!
val Activity.imgFileName: ImageView get() = findViewById<ImageView>(R.id.imgFileName)!!
val Activity.imgRightIcon: ImageView get() = findViewById<ImageView>(R.id.imgRightIcon)!!
val Activity.rl_bg_gray: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_bg_gray)!!
val Activity.tvComplete: TextView get() = findViewById<TextView>(R.id.tvComplete)!!
val Activity.llTip: LinearLayout get() = findViewById<LinearLayout>(R.id.llTip)!!
val Activity.imgCloseTip: ImageView get() = findViewById<ImageView>(R.id.imgCloseTip)!!
val Activity.rlDownload: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rlDownload)!!
val Activity.mScrollView: ScrollView get() = findViewById<ScrollView>(R.id.mScrollView)!!
val Activity.llRecordPage: LinearLayout get() = findViewById<LinearLayout>(R.id.llRecordPage)!!
val Activity.lineAboveText: View get() = findViewById<View>(R.id.lineAboveText)!!
val Activity.tv_idea_tip: TextView get() = findViewById<TextView>(R.id.tv_idea_tip)!!
val Activity.mEtReconResult: EditText get() = findViewById<EditText>(R.id.mEtReconResult)!!
val Activity.llHint: LinearLayout get() = findViewById<LinearLayout>(R.id.llHint)!!
val Activity.tvHint: TextView get() = findViewById<TextView>(R.id.tvHint)!!
val Activity.btnRecognize: Button get() = findViewById<Button>(R.id.btnRecognize)!!
val Activity.tvShowWait: TextView get() = findViewById<TextView>(R.id.tvShowWait)!!
val Activity.llPlayRecord: LinearLayout get() = findViewById<LinearLayout>(R.id.llPlayRecord)!!
/**
 * FileWaveView and SelfSeekBar are app view classes; the access fails with ClassCastException if
 * the layout holds a different type under these ids.
 */
val Activity.mFileWaveView: FileWaveView get() = findViewById<FileWaveView>(R.id.mFileWaveView)!!
val Activity.mSeekBar: SelfSeekBar get() = findViewById<SelfSeekBar>(R.id.mSeekBar)!!
val Activity.tvProgress: TextView get() = findViewById<TextView>(R.id.tvProgress)!!
val Activity.tvTime: TextView get() = findViewById<TextView>(R.id.tvTime)!!
val Activity.llKeyboardTop: LinearLayout get() = findViewById<LinearLayout>(R.id.llKeyboardTop)!!
/**
 * Typed only as View, so only View members are reachable without a further cast.
 */
val Activity.mBtnPlay: View get() = findViewById<View>(R.id.mBtnPlay)!!
val Activity.tvPlay: TextView get() = findViewById<TextView>(R.id.tvPlay)!!
