/*
 * Screen for editing a nickname: clicks on clear, cancel and confirm go to one onClick, and the
 * presenter restores the starting value from the bundle and handles confirmation. The presenter
 * reads mode and the text field through the TextInputView methods.
 */
package com.zenvivo.recorder.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.mvp.BasePresenterActivity;

import app.earn.view.TextInputView;
import app.earn.presenter.NicknamePresenter;

public class EditInfoActivity extends BasePresenterActivity<NicknamePresenter> implements TextInputView
	, View.OnClickListener {

	public TextView backButton;
	public EditText editText;
	public ImageView clearButton;
	public TextView confirmButton;

	/**
	 * Set by the presenter through setInputLength; a value of 1 also makes the text field visible.
	 */
	public int mode = 1;

	@Override
	public int getLayoutId() {
		return R.layout.activity_edit_info;
	}

	@Override
	public void setInputLength(int inputLength) {
		this.mode = inputLength;
		if (inputLength == 1) {
			editText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getInputLength() {
		return mode;
	}

	@Override
	public EditText getEditText() {
		return editText;
	}

	@Override
	public void initView() {
		super.initView();
		editText = findViewById(R.id.et_input_nickname);
		clearButton = findViewById(R.id.iv_clean_tips);
		backButton = findViewById(R.id.tv_cannel_nickname);
		confirmButton = findViewById(R.id.tv_complete_nickname);
		clearButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public NicknamePresenter createPresenter() {
		return new NicknamePresenter(this);
	}

	@Override
	public void onParameterReceived(Bundle bundle) {
		super.onParameterReceived(bundle);
		presenter.restoreNickName(bundle);
	}

	@Override
	public void onClick(View v) {
		// Views are told apart by identity, so these fields must be set in initView before any
		// click arrives.
		if (v == clearButton) {
			editText.setText("");
		} else if (v == backButton) {
			finish();
		} else if (v == confirmButton) {
			// Confirm does not read the text here; it hands control to the presenter's
			// onFocusLost.
			presenter.onFocusLost();
		}
	}
}
