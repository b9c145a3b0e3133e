/*
 * Shows the generated abstract for one audio file and switches between default, loading, error and
 * result panels based on a numeric status from a SummaryViewModel shared at activity scope.
 * onCreate reads userId and fileId from the arguments, and onViewCreated subscribes to four
 * LiveData streams that feed setAbstractText and updateStatus. The raw text is kept in
 * abstractText and is only rendered, with styled headings, once the status is 2. Which styling
 * builder runs depends on audioTextBean.templateId, which arrives through the audioText observer.
 * A tap unlocks editing, the keyboard closing ends it, and changed text is then passed to
 * saveAbstracts.
 */
package app.keyword

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.zenvivo.recorder.R
import com.zenvivo.recorder.bean.AudioTextBean
import com.zenvivo.recorder.util.LogUtils
import com.zenvivo.recorder.util.SoftKeyboardStateWatcher
import com.zenvivo.recorder.util.ToastManager
import com.zenvivo.recorder.util.onClickDebounced
import app.core.storage.MmkvHelper
import app.core2.BaseFragment
import app.dialog2.TemplatePopup
import app.dialog2.VipPurchaseDialog
import app.summary.viewmodel.SummaryViewModel
import app.tracking.CbasTracker

class AbstractFragment : BaseFragment() {
    /**
     * Latest raw abstract, kept even while the result panel is hidden so showResultState can
     * render it later.
     */
    private var abstractText: String = ""
    /**
     * Last value applied by updateStatus: 2 result, -1 error, 1 loading, 0 or anything else
     * default; setAbstractText and regenerate read it.
     */
    private var status: Int = 0
    /**
     * Kept so onDestroy can dismiss a template popup that is still open.
     */
    private var generateDialog: TemplatePopup? = null

    private var userId: String? = null
    private var fileId: String? = null
    private var audioTextBean: AudioTextBean? = null

    private lateinit var viewModel: SummaryViewModel
    private lateinit var tvAbstract: EditText
    private lateinit var btnGenerate: TextView
    private lateinit var tvRegenerate: TextView
    private lateinit var ibCopy: LinearLayout
    private lateinit var llytAbstract: LinearLayout
    private lateinit var llytEditAbstract: LinearLayout
    private lateinit var llytGenerate: LinearLayout
    private lateinit var llytBtnGenerate: LinearLayout
    private lateinit var llytGenerateError: LinearLayout
    private lateinit var announceLayout:TextView

    private lateinit var rlytVipHint: RelativeLayout
    private lateinit var tvOpenVip: TextView

    private lateinit var llytWaiting: LinearLayout
    private lateinit var tvGenerating: TextView
    private lateinit var ivGenerating: ImageView

    companion object {
        /**
         * The bundle keys must match the ones onCreate reads, or both ids stay null.
         */
        @JvmStatic
        fun newInstance(userId: String, fileId: String): AbstractFragment =
            AbstractFragment().apply {
                arguments = Bundle().apply {
                    putString("userId", userId)
                    putString("fileId", fileId)
                }
            }
    }

    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {
        super.initView(view)

        tvAbstract = view.findViewById(R.id.tv_abstract)!!
        btnGenerate = view.findViewById(R.id.btn_generate)!!
        ibCopy = view.findViewById(R.id.llyt_copy_abstract)!!
        llytGenerate = view.findViewById(R.id.llyt_generate)!!
        llytBtnGenerate = view.findViewById(R.id.llyt_btn_generate)!!
        llytGenerateError = view.findViewById(R.id.llyt_generate_error)!!
        tvRegenerate = view.findViewById(R.id.tv_regenerate)!!
        rlytVipHint = view.findViewById(R.id.rlyt_vip_hint)!!
        tvOpenVip = view.findViewById(R.id.tv_open_vip)!!


        llytWaiting = view.findViewById(R.id.llyt_waiting)!!
        tvGenerating = view.findViewById<TextView>(R.id.tv_generating)!!
        ivGenerating = view.findViewById(R.id.iv_generating)!!

        llytAbstract = view.findViewById(R.id.llyt_abstract)!!
        llytEditAbstract = view.findViewById(R.id.llyt_edit_abstract)!!
        announceLayout = view.findViewById(R.id.announceLayout)!!

        // Starts non-focusable so the EditText behaves as a read-only display until the edit area
        // is tapped.
        tvAbstract.isFocusable = false
        tvAbstract.isFocusableInTouchMode = false

        ibCopy.onClickDebounced {
            copyToClipboard(abstractText)
            CbasTracker.trackClick("voiceclub_idyun_zhaiyao_znzy_copy")
        }

        // Turning on touch-mode focus is the flag that onSoftKeyboardClosed checks to tell an edit
        // in progress apart from any other keyboard hide.
        llytEditAbstract.onClickDebounced {
            tvAbstract.isFocusableInTouchMode = true
            tvAbstract.requestFocus()
            tvAbstract.setSelection(tvAbstract.text.length) // 移动光标到文本末尾
            showSoftInput(tvAbstract)
        }

        // Does nothing until the audioText observer has delivered a bean.
        llytBtnGenerate.onClickDebounced {
            audioTextBean?.let { showTemplatePicker(it.modelCode) }
        }

        // Passes the bean's templateId to regenerate, and does nothing before a bean exists.
        tvRegenerate.onClickDebounced {
            audioTextBean?.let { regenerate(it.templateId) }
        }

        tvOpenVip.onClickDebounced {
            CbasTracker.trackClick("voiceclub_idyun_zhaiyao_buyvip_openvip")
            showVipDialog()
        }

        SoftKeyboardStateWatcher(requireActivity()).addSoftKeyboardStateListener(
            object : SoftKeyboardStateWatcher.SoftKeyboardStateListener {
                override fun onSoftKeyboardOpened(height: Int) {
                    LogUtils.d("keyBoardShow height=$height")
                }

                override fun onSoftKeyboardClosed() {
                    LogUtils.d("keyBoardHide")
                    // Turning off focusable also turns off touch-mode focus, which makes the text
                    // read-only again. A keyboard hide that ends an edit saves changed text.
                    if (!tvAbstract.isFocusableInTouchMode) return
                    tvAbstract.isFocusable = false
                    val edited = tvAbstract.text.toString()
                    // Compares against the rendered form of abstractText rather than the raw
                    // string, because the builders insert or delete characters. Without this, an
                    // untouched edit would still differ and would be saved.
                    if (edited != buildAbstractSpannable(abstractText).toString()) {
                        viewModel.saveAbstracts(edited, userId, fileId)
                    }
                }
            })


    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_abstract
    }

    override fun getPageName(): String {
        return "voiceclub_idyun_zhaiyao"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 从 arguments 中取出 userId 和 fileId

        val args = arguments
        args?.let {
            userId = it.getString("userId")
            fileId = it.getString("fileId")
        }

    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so every owner in that activity that asks for this class gets
        // the same instance.
        viewModel =
            ViewModelProvider(requireActivity()).get(SummaryViewModel::class.java)

        //生成关键词 1 start
        viewModel.generateResult.observe(viewLifecycleOwner) {
            // Only the value 1 reacts here, and it switches straight to the loading panel.
            if (it == 1) {
                showLoadingState()
            }
        }

        // Only stores the text, which appears immediately only if the status is already 2.
        viewModel.abstracts.observe(viewLifecycleOwner) {
            setAbstractText(it)
        }

        viewModel.audioText.observe(viewLifecycleOwner) {
            audioTextBean = it
            // The text and bean are set before the status is applied, so a status of 2 renders the
            // new text with the builder chosen by the new templateId.
            setAbstractText(it?.abstracts)
            // Status 0 with a nonzero templateId counts as a generation already under way, not one
            // never started, so the loading panel and polling resume.
            if (it.keywordStatus == 0 && it.templateId != 0) {
                showLoadingState()
            } else {
                updateStatus(audioTextBean?.keywordStatus)
            }
        }

        viewModel.keywordStatus.observe(viewLifecycleOwner) {
            updateStatus(it)
        }

    }

    override fun onDestroy() {
        generateDialog?.dismissDialog()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Only hides the hint here; showing it is left to updateVipHint.
        if (MmkvHelper.defaultStore().decodeBool("USER_IS_MEMBER", false)) {
            rlytVipHint.visibility = View.GONE
        }
    }

    /**
     * The pattern matches a single line between two blank-line pairs, since dot does not match a
     * newline. For "\n\nTitle\n\nBody", "Title" at 2..6 gives start 2, end 7, and largeOffset 9
     * leaves "Body", which has no match.
     */
    private fun buildParagraphSpannable(text: String): SpannableStringBuilder {
        val spannable = SpannableStringBuilder(text)
        val pattern = "(?<=\n\n)(.*?)(?=\n\n)"
        val regex = pattern.toRegex()
        var remaining = text
        var largeOffset = 0
        // A line that directly follows a matched heading's closing pair is not matched, because
        // the search restarts after that pair and the lookbehind cannot see it. In
        // "\n\nA\n\nB\n\n", only A is styled.
        var matchResult = regex.find(remaining)

        while (matchResult != null) {
            val matchedText = matchResult.value
            LogUtils.d("matchedtext=$matchedText")
            // Match ranges are relative to remaining, so largeOffset maps them back into text.
            // range.last is inclusive, hence the +1 for an exclusive end.
            val start = matchResult.range.first + largeOffset
            val end = matchResult.range.last + largeOffset + 1
            context?.also {
                spannable.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            it, R.color.st_text_keyword_color
                        )
                    ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            spannable.setSpan(
                AbsoluteSizeSpan(20, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )


            // 处理下一个匹配
            largeOffset = end + 2 // 包括两个换行符的长度
            // The lookahead guarantees two newlines after each match, so end + 2 never passes
            // text.length.
            remaining = text.substring(largeOffset)
            matchResult = regex.find(remaining)

        }
        // 含有连续两个换行符时删除前两个字符
        if (spannable.contains("\n\n")) {
            // Removes the first two characters whenever any double newline exists anywhere. The
            // builder shifts existing spans, so in the example above "Title" moves from 2..7 to
            // 0..5.
            spannable.delete(0, 2)
        }
        return spannable
    }

    /**
     * Styles each of the four fixed labels and puts a newline before every label except the first.
     * The offset counts inserted newlines so that match positions, taken from the original text,
     * still land correctly in the growing builder.
     */
    private fun buildKeywordSpannable(text: String): SpannableStringBuilder {
        val spannable = SpannableStringBuilder(text)
        var isKeywordEnd = true // 第一个标签前不插入换行
        val labelRegex = Regex("(学习内容：|知识点：|课程总结：|课程作业：)")
        var offset = 0
        labelRegex.findAll(text).forEach {
            // Example: a 4-character label at 0 is styled 0..4 with no insert. A 5-character label
            // at 5 is styled 5..10, then the newline inserted at 5 pushes the exclusive span to
            // 6..11, leaving the newline unstyled.
            val start = it.range.first + offset
            val end = it.range.last + offset
            context?.also { ctx ->
                spannable.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            ctx,
                            R.color.st_text_keyword_color
                        )
                    ), start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            spannable.setSpan(
                AbsoluteSizeSpan(20, true),
                start,
                end + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                end + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            if (!isKeywordEnd) {
                spannable.insert(start, "\n")
                offset = offset + 1
            }
            isKeywordEnd = false
        }
        return spannable
    }

    private fun buildAbstractSpannable(text: String): SpannableStringBuilder {
        // Template 4 uses the label layout. Any other template, including a null bean, uses the
        // paragraph layout. The keyboard-close comparison relies on this same choice.
        return if (audioTextBean?.templateId == 4) {
            buildKeywordSpannable(text)
        } else {
            buildParagraphSpannable(text)
        }
    }


    private fun copyToClipboard(text: String) {
        val clipboard: ClipboardManager =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // The first argument is only the clip's description, and the clipboard receives the raw
        // abstractText without styling.
        val clip: ClipData = ClipData.newPlainText("label", text)
        clipboard.setPrimaryClip(clip) // 将剪切内容放入剪切板

        ToastManager.showDefineToast(requireContext(), getString(R.string.copied)) // 显示复制成功提示
    }

    private fun regenerate(modelCode: Int) {
        // A null id reaches the view model as the string "null", because Kotlin's toString on null
        // returns that text.
        viewModel.requestGenerate(modelCode, userId.toString(), fileId.toString())
        showLoadingState()
        // A status of -1 means the request came from the error panel, so it is tracked as a
        // restart.
        if (status == -1) {
            CbasTracker.trackClick("voiceclub_idyun_zhaiyao_znzy_restartzy")
        } else {
            CbasTracker.trackClick("voiceclub_idyun_zhaiyao_znzy_startzy")
        }
    }

    //自动启动键盘
    private fun showSoftInput(editText: EditText?) {
        // 获取InputMethodManager
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // editText 不为空时显示键盘
        if (editText != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Null input is ignored and keeps the previous text.
     */
    private fun setAbstractText(text: String?) {
        text?.let {
            abstractText = it
            if (status == 2) {
                tvAbstract.text = buildAbstractSpannable(it)
            }
        }
    }

    private fun updateStatus(status: Int?) {
        status?.let {
            // The field is stored before the panel switch, so showResultState and setAbstractText
            // see the new value.
            this.status = it
            when (it) {
                2 -> {
                    showResultState()
                }

                -1 -> {
                    showErrorState()
                }

                0 -> showDefaultState()

                1 -> showLoadingState()
                else -> showDefaultState()
            }
        }
    }

    private fun showResultState() {
        rlytVipHint.visibility = View.GONE
        llytAbstract.visibility = View.VISIBLE

        // Renders from abstractText so that text which arrived while the status was not 2 is still
        // shown.
        tvAbstract.text = buildAbstractSpannable(abstractText)

        llytGenerate.visibility = View.GONE
        announceLayout.visibility = View.VISIBLE

        llytWaiting.visibility = View.GONE
        llytGenerateError.visibility = View.GONE
    }

    private fun showVipDialog() {
        VipPurchaseDialog(1).showDialog(childFragmentManager)
    }

    private fun showTemplatePicker(modelCode: Int) {
        // The callback writes the chosen templateId into the bean before regenerating, so the
        // builder choice follows the new template when the result arrives.
        generateDialog = TemplatePopup(modelCode) {
            LogUtils.d("showSelectAbsTemplatePop $it")
            audioTextBean?.templateId = it.templateId
            regenerate(it.templateId)
        }
        generateDialog?.showDialog(childFragmentManager)
    }

    private fun showDefaultState() {
        updateGenerateButton()
        LogUtils.d("showDefault")
        llytAbstract.visibility = View.GONE
        llytGenerate.visibility = View.VISIBLE
        announceLayout.visibility = View.GONE

        llytWaiting.visibility = View.GONE
        llytGenerateError.visibility = View.GONE
    }


    private fun showErrorState() {
        updateVipHint()
        llytAbstract.visibility = View.GONE
        llytGenerate.visibility = View.GONE
        announceLayout.visibility = View.GONE

        llytWaiting.visibility = View.GONE
        llytGenerateError.visibility = View.VISIBLE
    }

    private fun updateGenerateButton() {
        this.updateVipHint()
        // The button label depends on the member flag read from MMKV at call time.
        val isMember = MmkvHelper.defaultStore().decodeBool("USER_IS_MEMBER", false)
        if (isMember) {
            btnGenerate.text = getString(R.string.start_generate)
        } else {
            btnGenerate.text = getString(R.string.free_generate)
        }
    }

    private fun updateVipHint() {
        // Both branches set visibility, so this can re-show the hint after a change in membership.
        val isMember = MmkvHelper.defaultStore().decodeBool("USER_IS_MEMBER", false)
        if (isMember) {
            rlytVipHint.visibility = View.GONE
        } else {
            rlytVipHint.visibility = View.VISIBLE
        }
    }


    @SuppressLint("SetTextI18n")
    private fun showLoadingState() {
        // Polling starts on every entry into loading: a user request, a generateResult of 1, a
        // status of 1, or an in-progress bean.
        viewModel.startPolling(fileId.toString())
        updateVipHint()
        showGeneratingAnimation()
        llytAbstract.visibility = View.GONE
        llytGenerate.visibility = View.GONE
        announceLayout.visibility = View.GONE
        llytWaiting.visibility = View.VISIBLE
        llytGenerateError.visibility = View.GONE
    }

    private fun showGeneratingAnimation() {
        // Loads the animated GIF into the waiting image each time the loading panel is entered.
        Glide.with(this).asGif().load(R.drawable.generating_anim).into(ivGenerating)
        context?.let {
            // The text and colour are chosen by the member flag read at call time.
            if (MmkvHelper.defaultStore().decodeBool("USER_IS_MEMBER", false)) {
                tvGenerating.setTextColor(ContextCompat.getColor(it, R.color.color_333333))
                tvGenerating.setText(R.string.free_generating_text)
            } else {
                tvGenerating.setTextColor(ContextCompat.getColor(it, R.color.color_11BF8C))
                tvGenerating.setText(R.string.generating_text)
            }

        }
    }

}
