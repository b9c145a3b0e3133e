/*
 * Test screen for text layout helpers. onTestClick splits etInput with SplitTextUtils by a typed
 * count and shows the result, and onTextClick copies a tapped sample into etInput. Every edit of
 * etLineCount runs caculateTextline, which estimates how many lines the text wraps to and only
 * logs it. onCreate also parses a sample recognition result from a string resource into
 * mRecognizeResultModel.
 */
package com.zenvivo.recorder.view.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.RecognizeResultModel;
import com.zenvivo.recorder.util.DisplayUtil;
import com.zenvivo.recorder.util.SplitTextUtils;
import com.zenvivo.recorder.view.base.BaseAppCompatActivity;

public class TestSplitTextActivity extends BaseAppCompatActivity {

  private EditText etInput;
  private EditText etCount;
  private TextView tvResult;
  private Button btnTest;
  private EditText etLineCount;
  private TextView tvLineCountResult;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_test_split_text);
    etInput = (EditText) findViewById(R.id.etInput);
    etCount = (EditText) findViewById(R.id.etCount);
    tvResult = (TextView) findViewById(R.id.tvResult);
    btnTest = (Button) findViewById(R.id.btnTest);
    // Bound to ids tvResult1 and tvResult2; the first is cast to EditText, so that layout view has
    // to be one.
    etLineCount = (EditText) findViewById(R.id.tvResult1);
    tvLineCountResult = (TextView) findViewById(R.id.tvResult2);

    mRecognizeResultModel = new RecognizeResultModel();
    RecordDetailActivityHelper.getInstance()
        .parseModelFromJson(getResources().getString(R.string.example_recognize_result),
            mRecognizeResultModel);


    etLineCount.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {

        StringBuilder sb = new StringBuilder(s.toString());

        int lineNumber = caculateTextline(sb);

        Log.d("AAAA", sb.toString());
        Log.d("AAAA", "lineNumber: " + lineNumber);

      }
    });
    }

  private RecognizeResultModel mRecognizeResultModel;

  // 移动端 输入框 计算总共多少行 字母占0.5个  汉字 占1
  public int caculateTextline(StringBuilder sb) {
    // Inner width in pixels; it is 0 before the view has been laid out.
    float widthPx = etLineCount.getWidth() - etLineCount.getPaddingLeft() - etLineCount.getPaddingRight();
    int textSizeSp = DisplayUtil.sp2px(TestSplitTextActivity.this, 14);

    // Full-width characters that fit on one line, e.g. 300px inner width over a 30px font width
    // gives 10.
    float charPerline = widthPx /
        RecordDetailActivityHelper.getInstance().getFontWidth(textSizeSp);

    // 前几个字符没有换行占多少总共字符
    float totalChineseChar = 0;
    int lineNumber = 1;

    // Running weight at which the current line fills; raised by charPerline on each width-driven
    // wrap.
    float totalLineNumberPerCount = charPerline;

    // Index of the character at which the last width-driven wrap happened.
    int recorder = 0;

    for (int i = 0; i < sb.length(); i++) {
      String tempStr = sb.substring(i, i + 1);
      // CJK ideographs, newlines and the full-width space count as one unit, anything else as
      // half, so with charPerline 10 twenty Latin letters fill one line.
      if (tempStr.matches("[\u4E00-\u9FA5]")) {
        totalChineseChar += 1;
      } else if (tempStr.equals("\n")) {
        totalChineseChar += 1;
      } else if (tempStr.equals("　")) {
        totalChineseChar += 1;
      } else {
        totalChineseChar += 0.5;
      }
      // Reaching or passing the threshold starts a new line: with charPerline 10 the tenth
      // ideograph brings the weight to 10, so lineNumber becomes 2 and the next threshold 20.
      if (totalChineseChar == totalLineNumberPerCount) {
        totalLineNumberPerCount += charPerline;
        lineNumber++;
        recorder = i;
        Log.d("AAAA", "lineNumber " + lineNumber);
      } else if (totalChineseChar > totalLineNumberPerCount) {
        totalLineNumberPerCount += charPerline;
        lineNumber++;
        Log.d("AAAA", "lineNumber " + lineNumber);
        recorder = i;
      } else {
        // A newline inside a line adds a line but lifts the threshold only by the characters since
        // the last wrap, e.g. a newline at i=4 with recorder 0 raises it from 10 to 14, while its
        // own weight of 1 is also counted.
        if (tempStr.equals("\n")) {
          lineNumber++;
          totalLineNumberPerCount += (i - recorder);
        }
      }
    }

    Log.d("AAAA", "totalChineseChar " + totalChineseChar);

    return lineNumber;
  }

  public void onTextClick(View view) {
    etInput.setText(((TextView) view).getText().toString());
  }

  public void onTestClick(View view) {
    String count = etCount.getText().toString();
    // An empty count shows a hint and stops; a non-numeric one makes parseInt throw.
    if (TextUtils.isEmpty(count)) {
      showToast("输入 count ");
      return;
    }
    String text = SplitTextUtils.splitText(etInput.getText().toString(), Integer.parseInt(count));
    tvResult.setText(text);
  }
}
