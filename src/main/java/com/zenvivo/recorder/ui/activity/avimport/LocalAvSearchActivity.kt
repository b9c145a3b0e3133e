/*
 * Lets the user search local audio files, pick several and import them as recordings, handing the
 * first created record back to the caller as the activity result. The search text goes to the
 * presenter's filterFiles on every edit and on the keyboard's search key, and filtered lists
 * arrive back through showLocalFiles. Selection is kept as indices into dataSource in
 * selectPositionList, which the adapter also holds, so any swap of dataSource must clear that
 * list. Importing copies each selected file on an IO thread, rechecks it and creates a record,
 * then reports the outcome on the main thread.
 */
package com.zenvivo.recorder.ui.activity.avimport

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.zenvivo.recorder.R
import com.zenvivo.recorder.base.mvp.BasePresenterActivity
import com.zenvivo.recorder.entity.TbRecordInfo
import com.zenvivo.recorder.ui.activity.avimport.entity.LocalFileInfo
import com.zenvivo.recorder.ui.widget.recycleview.SwipeRefreshRecycleView
import com.zenvivo.recorder.util.ClickControl
import com.zenvivo.recorder.util.FileUtils

import com.zenvivo.recorder.util.ThreadPoolUtils
import d.n.e.v.importer.folder.ui.FileListAdapter
import app.ui.PolicyDialog
import app.audio.StorageUtils
import app.core2.BaseEvent
import app.earn.presenter.LocalFileListPresenter
import app.earn.view.LocalFilePresenter
import app.earn.view.LocalFileView

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 本地文件搜索界面
 */
class LocalAvSearchActivity : BasePresenterActivity<LocalFilePresenter>(), FileListAdapter.SelectionListener,
    LocalFileView {
    /**
     * Current list shown by the adapter; selection indices refer to positions in this list.
     */
    private var dataSource: ArrayList<LocalFileInfo> = ArrayList()
    /**
     * Only used as the denominator in the import button label, for example "(3/20)"; selections
     * are not capped here.
     */
    private val maxSelectCount = 20
    private var adapter: FileListAdapter? = null
    /**
     * Positions of selected rows; the same list instance goes to the adapter, so changes here show
     * after notifyDataSetChanged.
     */
    private val selectPositionList: ArrayList<Int> = ArrayList()
    /**
     * Used to drop import taps that come too soon after a previous one.
     */
    private val clickControl = ClickControl(2000L)
    /**
     * Held so onDestroy can stop a running import.
     */
    private var importDisposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_local_av_search
    }


    override fun initView() {
        super.initView()
        // The list is disabled on this screen, so it only shows results.
        val rvFileList = findViewById<SwipeRefreshRecycleView>(R.id.recycleView)!!
        rvFileList.isEnabled = false

        //取消搜索按钮
        findViewById<TextView>(R.id.tvCancel)!!.setOnClickListener {
            // The keyboard is hidden before finishing so it does not stay up over the previous
            // screen.
            val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.etSearchInput)!!.windowToken, 0)
            finish()
        }
        //搜索输入框
        findViewById<EditText>(R.id.etSearchInput)!!.requestFocus()
        // Opening the keyboard is delayed 500 ms, after the focus request above, so the field can
        // take focus before the keyboard is requested.
        ThreadPoolUtils.postDelayed(
            {
                val inputManager =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(
                    findViewById<EditText>(R.id.etSearchInput),
                    InputMethodManager.SHOW_FORCED
                )
                inputManager.toggleSoftInput(
                    InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY
                )
            },
            500
        )
        findViewById<EditText>(R.id.etSearchInput)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
             // Every edit, including clearing the field, triggers a new filter.
             presenter.filterFiles(s.toString())
            }
        })

        //导入按钮
        findViewById<TextView>(R.id.btn_import_file)!!.setOnClickListener {
            // Taps do nothing while no file is selected, and also when clickControl refuses them.
            if (selectPositionList.size > 0) {
                 if (!clickControl.canClick()) return@setOnClickListener
                startImport()

            }
        }
        //监听软键盘搜索按钮
        findViewById<EditText>(R.id.etSearchInput)!!.setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed; other editor actions return false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                  presenter.filterFiles(findViewById<EditText>(R.id.etSearchInput)!!.text.toString())
                    return true  // 已消费事件
                }
                return false // 未处理事件
            }
        })
    }


    override fun initData() {
        super.initData()
        // Initial list comes straight from the presenter; the cast needs the returned list to be
        // an ArrayList.
        dataSource = presenter.getLocalFiles() as ArrayList<LocalFileInfo>
        adapter = FileListAdapter(this, dataSource, selectPositionList, getString(R.string.file_type_audio))
        val rvFileList = findViewById<SwipeRefreshRecycleView>(R.id.recycleView)!!
        rvFileList.setAdapter(adapter!!)
        adapter!!.setSelectionListener(this)
    }


    /**
     * Toggles the tapped position: a second tap on the same row removes it from the selection.
     */
    override fun onSelectionChanged(position: Int) {
        if (selectPositionList.contains(position)){
            selectPositionList.remove(position)
        }else {
            selectPositionList.add(position)
        }
        // With a selection the label shows the count, for example three picks give "Import(3/20)";
        // with none the plain label returns and the button is disabled.
        if (selectPositionList.size > 0) {
            val string: String =
                resources.getText(R.string.text_import).toString() + "(" + selectPositionList.size + "/" + maxSelectCount + ")"
            findViewById<TextView>(R.id.btn_import_file)!!.text = string
            findViewById<TextView>(R.id.btn_import_file)!!.isEnabled = true
            findViewById<TextView>(R .id.btn_import_file)!!.setBackgroundResource(R.drawable.bg_send_import_text)
        } else {
            findViewById<TextView>(R.id.btn_import_file)!!.text=
            resources.getText(R.string.text_import)
            findViewById<TextView>(R.id.btn_import_file)!!.isEnabled = false
            findViewById<TextView>(R. id.btn_import_file)!!.setBackgroundResource(R.drawable.bg_send_import_un_text)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Builds one result list on the IO thread and emits it once; an error just hides the loading
     * view without any message.
     */
    private fun startImport() {
        showLoading("正在导入中...")
        importDisposable = Observable.create(ObservableOnSubscribe<List<TbRecordInfo>> { emitter ->
            val tbRecordInfoList: MutableList<TbRecordInfo> = ArrayList()
            for (filePosition in selectPositionList) {
                // Disposal in onDestroy stops the loop between files, and then nothing is emitted.
                if (emitter.isDisposed) return@ObservableOnSubscribe
                val musicFileInfo = dataSource[filePosition]
                // Files that fail the import check before copying are skipped and count as
                // failures.
                if (!FileUtils.checkCanImport(this, musicFileInfo, false)) continue
                // 复制文件到录音目录
                val filePathToCopy: String =
                    FileUtils.checkFileExists(StorageUtils.getWavDir() + File.separator + musicFileInfo.name, 1)
                var isCopy = FileUtils.copyFile(this, musicFileInfo.path, filePathToCopy)

                if (!isCopy) continue
                // Undoes percent-encoding of colon and slash, so "%3A" becomes ":" and "%2F"
                // becomes "/", before the path is used as a File.
                val filePath = filePathToCopy.replace("%3A", ":").replace("%2F", "/")
                val file = File(filePath)
                if (!file.exists()) continue
                // Size and duration are read again from the copy so the second check works on the
                // real file and not on the source metadata.
                musicFileInfo.path = filePath
                musicFileInfo.size = file.length()
                musicFileInfo.timeLen = FileUtils.getTimeLen(file)
                val canImport = FileUtils.checkCanImport(this ,musicFileInfo, false)
                // 解析文件的大小错误及时长错误处理，清除该文件
                if (!canImport) {
                    // A copy that fails the second check is deleted so it does not stay in the
                    // recording folder.
                    file.delete()
                    continue
                }
                val tbRecordInfo =
                    presenter.createRecord(this, filePath, musicFileInfo.name, musicFileInfo.timeLen)
                if (tbRecordInfo != null) {
                    tbRecordInfoList.add(tbRecordInfo)
                }
            }
            emitter.onNext(tbRecordInfoList)
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ tbRecordInfoList ->
                dismissLoading()
                // Failures are selections that produced no record, for example 5 selected and 3
                // created gives 2; if none were created nothing is shown and the screen stays
                // open.
                val failCount: Int = selectPositionList.size - tbRecordInfoList.size
                if (tbRecordInfoList.isNotEmpty()) {
                    showImportResult(failCount, tbRecordInfoList[0])
                }
            }, { dismissLoading() })
    }
    /**
     * 展示导入结果提示
     */
    private fun showImportResult(failCount: Int, info: TbRecordInfo) {
        // Only multi-file imports get feedback here: a dialog when some failed, otherwise a
        // success toast; a single file gets neither.
        var waitForDialog = false
        if (selectPositionList.size > 1) {
            if (failCount > 0) {
                // While the dialog is up, finishing waits for its button.
                waitForDialog = true
                PolicyDialog.openWithDefaults(activityContext)
                        .withRightText("知道了")
                        .withTitle("其中${failCount}个文件导入失败")
                        .withExtraText( "文件大小限制1G，时长限制5小时")
                        .setOnRightClick { dialog, _ ->
                            dialog.dismiss()
                            finish()
                        }
            } else {
                showErrorToast(
                    "${selectPositionList.size}个文件导入成功"
                )
            }
        }
        // Clears the selection after the counts above have been read, since they use its size.
        resetSelectState()
        val intent = Intent()
        val bundle = Bundle()
        // Only the first created record goes back to the caller, under the key "tbRecordInfo".
        bundle.putSerializable("tbRecordInfo", info)
        intent.putExtras(bundle)
        setResult(RESULT_OK, intent)
        if (!waitForDialog) finish()
    }

    /**
     * 重置选中状态
     */
    private fun resetSelectState() {
        selectPositionList.clear()
        findViewById<TextView>(R.id.btn_import_file)!!.text = resources.getText(R.string.text_import)
        findViewById<TextView>(R.id.btn_import_file)!!.setBackgroundResource(R.drawable.bg_send_import_un_text)
        findViewById<TextView>(R.id.btn_import_file)!!.isEnabled = false
        adapter?.notifyDataSetChanged()
    }

    override fun createPresenter(): LocalFilePresenter {
        return LocalFileListPresenter(this)
    }

    override fun onDestroy() {
        // Stops the IO loop at its next check so it does not keep importing after the screen is
        // gone.
        importDisposable?.dispose()
        super.onDestroy()
    }

    override fun showLocalFiles(fileList: List<LocalFileInfo>) {
        // A new list invalidates old indices, so the selection is reset before the adapter gets
        // the new data.
        dataSource = fileList as ArrayList<LocalFileInfo>
        resetSelectState()
        adapter?.updateData(fileList ,selectPositionList)
    }

    /**
     * Registered for sticky events on the main thread, but the handler does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun parseEvent(eventBus: BaseEvent) {

    }

}
