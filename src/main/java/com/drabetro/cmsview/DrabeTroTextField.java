/*
 * Inflates a name label and an input box into a vertical layout, and keeps a SignUpValue as the
 * view's tag, so a form can read each field's answer from its tags. The value is updated on every
 * edit. setActionSignUpField labels the field and copies its id, type, required flag, description
 * and name into that value.
 */
package com.drabetro.cmsview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.model.SignUpField;
import com.drabetro.model.SignUpValue;
import com.himi.kmtv.activity.R;

/**
 * Form control for one text field (single line) or text area; the SignUpValue of its tag carries
 * view type 1, the field's settings and the text typed.
 */
public class DrabeTroTextField extends LinearLayout {
	private final TextView nameView;
	private final SignUpValue config = new SignUpValue();

	public DrabeTroTextField(Context context, boolean singleLine) {
		super(context);
		setOrientation(VERTICAL);
		config.setViewType(1);
		LayoutInflater.from(context).inflate(R.layout.drabetro_textfield, this, true);
		nameView = findViewById(R.id.drabetro_textfield_name);
		EditText input = findViewById(R.id.drabetro_textfield_input);
		input.setSingleLine(singleLine);
		// A text area starts three lines high; a single-line field starts one line high.
		input.setMinLines(singleLine ? 1 : 3);
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable text) {
				// The value follows every edit, so reading the tag at any moment gives the current
				// text without asking the EditText.
				config.setValue(text.toString());
			}
		});
		setTag(config);
	}

	public void setActionSignUpField(SignUpField field) {
		// A required flag of 1 appends the must-write mark to the name; any other value appends
		// the optional mark.
		nameView.setText(field.getName() + getContext().getString(field.getRequired() == 1
				? R.string.MustWrite : R.string.ChooseWrite));
		config.setFieldId(field.getFieldId());
		config.setType(field.getType());
		config.setRequired(field.getRequired());
		config.setDescription(field.getDescription());
		config.setName(field.getName());
	}
}
