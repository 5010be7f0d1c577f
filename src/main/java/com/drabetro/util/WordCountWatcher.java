/*
 * Caps a post's edit field at 140 characters and shows how many remain, trimming the text after
 * each change.
 */
package com.drabetro.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Shows how many characters a post may still take (140) and cuts what goes past.
 */
public class WordCountWatcher implements TextWatcher {
	private static final int MAX_COUNT = 140;
	private final EditText editText;
	private final TextView countView;

	public WordCountWatcher(EditText editText, TextView countView) {
		this.editText = editText;
		this.countView = countView;
	}

	public int getRemainingCount() {
		return MAX_COUNT - editText.getText().length();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > MAX_COUNT) {
			// Deleting calls afterTextChanged again, now with 140 characters, so that pass skips
			// the cut and only updates the count: 150 pasted leaves 140 and shows 0.
			s.delete(MAX_COUNT, s.length());
		}
		countView.setText(String.valueOf(getRemainingCount()));
	}
}
