/*
 * Shows a horizontal list of apps that accept ACTION_SEND for a record's file or for text, and
 * starts the one the user picks. A caller binds content through bindRecord, which picks the path
 * from the record by MIME type, or through bindFile with an explicit path. Either method labels
 * the dialog and, when the file exists, fills the adapter from queryShareTargets.
 * queryShareTargets asks the PackageManager for matching activities, drops the app's own, adds
 * some image-sharing targets for audio and sorts the result. A click calls onItemClick, which
 * builds an explicit intent on the main thread, first copying audio or video to a temporary file
 * named after the record.
 */
package app.dialog2

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.StorageUtils
import app.core2.BaseFooterAdapter
import app.core2.BasePopupWindow
import app.core2.RecyclerViewHolder
import app.ui.adapter.ActivityAdapter
import app.ui.toast.ToastFactory
import com.zenvivo.recorder.R
import com.zenvivo.recorder.entity.ResolveInfoEntity
import com.zenvivo.recorder.entity.TbRecordInfo
import com.zenvivo.recorder.util.DisplayUtil
import com.zenvivo.recorder.util.FileUtils
import com.zenvivo.recorder.util.ResolveComparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Collections

class SharePopup(val context: Context, private val parent: View) :
    BasePopupWindow(context, parent), BaseFooterAdapter.OnItemClickListener<ResolveInfoEntity> {
    var path: String? = null
        private set
    var mimeType = "audio/*"
        private set
    var text: String? = null
        private set
    /**
     * 1 shares the file at path as EXTRA_STREAM, 2 shares text as EXTRA_TEXT; any other value
     * sends the intent with neither extra.
     */
    var shareType: Int? = -1
        private set
    var record: TbRecordInfo? = null
        private set
    /**
     * Created in initViews; getContentHeight adds the list's height only once it exists.
     */
    private var adapter: ActivityAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_activity
    }

    override fun initViews() {
        mContentView!!.findViewById<RecyclerView>(R.id.rv_activity_infos)!!.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        adapter = ActivityAdapter(mContext)
        adapter?.setItemClickListener(this)
        mContentView!!.findViewById<RecyclerView>(R.id.rv_activity_infos)!!.adapter = adapter
        mContentView.findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener { dismiss() }
        setContentView(mContentView)
    }

    override fun onItemClick(holder: RecyclerViewHolder, position: Int, entity: ResolveInfoEntity?) {
        // The popup closes before anything else, so for type 1 a missing file ends the click with
        // no feedback.
        dismiss()
        if (shareType == 1) {
            if (null == path || path!!.isEmpty() || !File(path!!).exists()) {
                return
            }
        }
        GlobalScope.launch(Dispatchers.Main) {
            // entity must be non-null with a package name and an id, which become the component's
            // package and class.
            val intent =
                Intent(Intent.ACTION_SEND).setComponent(ComponentName(entity?.packageName!!, entity?.id!!))
                    .setType(mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            when (shareType) {
                1 -> {
                    val destPath: String
                    val tmpDir: String = StorageUtils.getTmpDir()
                    // The copy is named after the record, keeping everything from the first dot of
                    // the file name on. For example, fileName "talk" with path "/s/a.m4a" gives tmp dir
                    // + "/talk.m4a".
                    destPath = tmpDir + File.separator + record!!.fileName.toString() + File(path!!).name.let {
                        if (it.contains(".")) it.substring(it.indexOf("."), it.length) else ""
                    }
                    // Only audio and video are copied, on the IO dispatcher; the ||
                    // short-circuits, so other MIME types share the original file without a copy.
                    // When the copy reports failure, the original file's uri is shared instead.
                    val uri = if ((mimeType != "audio/*" && mimeType != "video/*") ||
                        !withContext(Dispatchers.IO) { FileUtils.copyFile(context, path, destPath) }
                    ) {
                        FileUtils.getFileUri(context, File(path!!))
                    } else {
                        FileUtils.getFileUri(context, File(destPath))
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                }
                2 -> {
                    intent.putExtra(Intent.EXTRA_TEXT ,text)
                }
            }

            // NEW_TASK lets startActivity run from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                mContext.startActivity(intent)
            } catch (e: SecurityException) {
                e.printStackTrace()
                ToastFactory.makeShortToast(
                    mContext,
                    context.getString(R.string.cannot_open)
                ).show()
            }
        }
    }

    /**
     * The test runs in one direction: an array element must contain the whole keyword. With
     * keyword "a.Send", the element "a.SendActivity" matches, but the element "a" does not.
     */
    fun containsAnyKeyword(keyword: String?, keywordsArray: Array<String>): Boolean {
        // 若关键字字符串为空，直接返回 false
        if (TextUtils.isEmpty(keyword)) {
            return false
        }

        // 遍历数组，检查是否有数组元素包含该关键字字符串
        for (keywordInArray in keywordsArray) {
            if (keywordInArray.contains(keyword as CharSequence)) {
                return true
            }
        }

        // 若没有数组元素包含该关键字字符串，返回 false
        return false
    }

    override fun getContentHeight(): Int {
        // 96 dp always, plus 150 dp once initViews has created the adapter.
        var height = DisplayUtil.dip2px(mContext, 96f)
        if (adapter != null) {
            height += DisplayUtil.dip2px(mContext, 150f)
        }
        return height
    }

    /**
     * Unlike bindRecord, the caller supplies the path, and mimeType only picks the label and the
     * target query. A MIME type outside the four handled ones leaves the size label as it was.
     */
    fun bindFile(type: Int, record: TbRecordInfo, mimeType: String = "audio/*", path: String): SharePopup {
        shareType = type
        this.mimeType = mimeType
        this.record = record
        mContentView!!.findViewById<TextView>(R.id.tv_record_name)!!.text = record.fileName
        val sb = StringBuilder()
        this.path = path
        if ("audio/*" == mimeType) {
            mContentView!!.findViewById<TextView>(R.id.tv_record_size)!!.text =
                sb.append(context.getString(R.string.file_size)).append(FileUtils.formatFileSize(record.fileSize))
        } else if ("application/msword" == mimeType) {
            mContentView!!.findViewById<TextView>(R.id.tv_record_size)!!.text =
                context.getString(R.string.word_version)
        } else if ("text/plain" == mimeType) {
            mContentView!!.findViewById<TextView>(R.id.tv_record_size)!!.text =
                context.getString(R.string.text_version)
        } else if ("video/*" == mimeType) {
            mContentView!!.findViewById<TextView>(R.id.tv_record_size)!!.text =
                sb.append(context.getString(R.string.video_size)).append(FileUtils.formatFileSize(record.fileSize))
        }
        // With no file, the list is hidden and the no-file message is shown in its place.
        if (TextUtils.isEmpty(this.path) || !File(this.path!!).exists()) {
            mContentView!!.findViewById<TextView>(R.id.tv_no_data)!!.text =
                context.getString(R.string.local_no_file)
            mContentView!!.findViewById<TextView>(R.id.tv_no_data)!!.visibility = View.VISIBLE
            mContentView!!.findViewById<RecyclerView>(R.id.rv_activity_infos)!!.visibility = View.GONE
        } else {
            adapter?.setData(queryShareTargets())
        }
        return this
    }

    /**
     * Takes the path from the record: filePath for audio and video, wordPath for Word and txtPath
     * for plain text. For any other MIME type, path keeps the value from the previous bind.
     */
    fun bindRecord(type: Int,record: TbRecordInfo, mimeType: String = "audio/*"): SharePopup {
        shareType = type
        this.mimeType = mimeType
        this.record = record
        mContentView!!.findViewById<TextView>(R.id.tv_record_name)!!.text = record.fileName
        val sb = StringBuilder()
        if ("audio/*" == mimeType) {
            path = record.filePath
            mContentView!!.findViewById<TextView>(R.id.tv_record_size)!!.text =
                sb.append(context.getString(R.string.file_size)).append(FileUtils.formatFileSize(record.fileSize))
        } else if ("application/msword" == mimeType) {
            path = record.wordPath
            mContentView!!.findViewById<TextView>(R.id.tv_record_size)!!.text =
                context.getString(R.string.word_version)
        } else if ("text/plain" == mimeType) {
            path = record.txtPath
            mContentView!!.findViewById<TextView>(R.id.tv_record_size)!!.text =
                context.getString(R.string.text_version)
        } else if ("video/*" == mimeType) {
            path = record.filePath
            mContentView!!.findViewById<TextView>(R.id.tv_record_size)!!.text =
                sb.append(context.getString(R.string.video_size)).append(FileUtils.formatFileSize(record.fileSize))
        }
        if (TextUtils.isEmpty(path) || !File(path!!).exists()) {
            mContentView!!.findViewById<TextView>(R.id.tv_no_data)!!.visibility = View.VISIBLE
            mContentView!!.findViewById<RecyclerView>(R.id.rv_activity_infos)!!.visibility = View.GONE
            mContentView!!.findViewById<TextView>(R.id.tv_no_data)!!.text =
                context.getString(R.string.local_no_file)
        } else {
            adapter?.setData(queryShareTargets())
        }
        return this
    }

    /**
     * Targets come from one MATCH_DEFAULT_ONLY query for ACTION_SEND with the current mimeType, so
     * a bind method must set mimeType first.
     */
    fun queryShareTargets(): List<ResolveInfoEntity> {
        val pm = mContext.packageManager
        val ra: MutableList<ResolveInfoEntity> = mutableListOf()
        var targets: MutableList<ResolveInfo>
        val targetsListIntent = Intent().setAction(Intent.ACTION_SEND).setType(mimeType)
        targets = pm.queryIntentActivities(targetsListIntent, PackageManager.MATCH_DEFAULT_ONLY)
        for (target in targets) {
            // Entries whose package or activity name contains the app's own package string are
            // skipped, so the app does not offer itself as a target.
            if (target.activityInfo.packageName.contains("com.zenvivo.recorder")) {
                continue
            }
            if (target.activityInfo.name.contains("com.zenvivo.recorder")) {
                continue
            }
            ra.add(ResolveInfoEntity(mContext, target))
        }
        // For audio, image-sharing activities are added as well, but only when no listed entry's
        // id is a prefix of their class name and some element of share_group_resources contains
        // that class name.
        if ("audio/*" == mimeType) {
            val imageIntent = Intent().setAction(Intent.ACTION_SEND).setType("image/*")
            val imageTargets = pm.queryIntentActivities(imageIntent, PackageManager.MATCH_DEFAULT_ONLY)
            val keywordsArray = mContext.resources.getStringArray(R.array.share_group_resources)
            for (target in imageTargets) {
                val index = indexOfById(target.activityInfo.name, ra)
                if (index == -1) {
                    if (containsAnyKeyword(target.activityInfo.name, keywordsArray)) {
                        ra.add(ResolveInfoEntity(mContext, target))
                    }
                }
            }
        }
        // 获取共享资源数组
        val sharedResources = mContext.resources.getStringArray(R.array.share_group_resources)

        // 排序
        Collections.sort(ra, ResolveComparator(sharedResources))
        return ra
    }


    /**
     * Returns the index of the first entry whose id is a prefix of id, or -1 when none is. An
     * empty or null id returns 99, so queryShareTargets treats it as already listed. For example,
     * id "p.ShareActivity" matches an entry with id "p.Share".
     */
    fun indexOfById(id: String?, ra: List<ResolveInfoEntity>): Int {
        if (TextUtils.isEmpty(id)) {
            return 99
        }
        val size = ra.size
        if (size > 0) {
            for (i in 0 until size) {
                if (id!!.startsWith(ra[i].id)) {
                    return i
                }
            }
        }
        return -1
    }
}
