/*
 * Builds a vertical form row for a choice field. The constructor inflates a label plus a ListView
 * and tags the row with a SignUpValue of view type 3. bindData takes the field, a count len and a
 * type flag. From these it decides how many options may be chosen and whether the list is
 * single-choice, writes the label and copies the field's metadata into the value. It then installs
 * a MultiChoiceAdapter or SingleChoiceAdapter built over the options, the count and that same
 * value. Callers must call bindData before the list shows any options.
 */
package com.drabetro.cmsview;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.model.SignUpField;
import com.drabetro.model.SignUpValue;
import com.drabetro.model.SurveyOption;
import com.himi.kmtv.activity.R;

import java.util.ArrayList;

/**
 * 选项列表，multi
 */
public class DrabeTroListView extends LinearLayout {

	private TextView nameView;

	private ListView choiceList;

	private SignUpField actionSignUpField;// 自定义字段信息

	Context context;

	private ArrayList<SurveyOption> items;

	private SignUpValue config;// 配置信息

	public DrabeTroListView(Context context) {

		this(context, null);

	}

	public DrabeTroListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		config = new SignUpValue();
		// 控件类型：选项列表
		config.setViewType(3);
		this.setOrientation(LinearLayout.VERTICAL);

		LayoutInflater inflater = LayoutInflater.from(context);

		View view = inflater.inflate(R.layout.drabetro_listview_combin, null,
				true);

		nameView = (TextView) view.findViewById(R.id.drabetro_listview_name);

		choiceList = (ListView) view.findViewById(R.id.drabetro_choiceList);
		// A transparent selector and a cache colour hint of 0 keep the list from drawing a
		// highlight or a solid fade over the row background.
		choiceList.setSelector(R.color.transparent);
		choiceList.setCacheColorHint(0);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		view.setLayoutParams(layoutParams);

		this.addView(view);

		this.setTag(config);

	}

	public SignUpField getActionSignUpField() {
		return actionSignUpField;
	}

	public void bindData(SignUpField actionSignUpField, int len, int type) {

		DrabeTroListView.this.actionSignUpField = actionSignUpField;

		// items must be non-null, since its size is read when len is 0 and it backs either
		// adapter.
		items = actionSignUpField.getOptions();

		int number = 0;

		// 单选
		boolean isRadio = false;

		// len 0 means no count limit: number becomes the option count, for example 5 options allow
		// 5 picks, type is ignored and the list stays multi-choice.
		if (len == 0) {
			number = items.size();

			if (actionSignUpField.getRequired() == 1) {

				String str = actionSignUpField.getName()
						+ context.getString(R.string.MustWrite);

				SpannableStringBuilder builder = new SpannableStringBuilder(str);

				ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(
						Color.RED);

				// The span runs from the last '(' to just past the last ')', so only the trailing
				// bracketed hint turns red.
				builder.setSpan(foregroundSpan, str.lastIndexOf("("),
						str.lastIndexOf(")") + 1,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				nameView.setText(builder);
			}

			else {

				nameView.setText(actionSignUpField.getName()
						+ context.getString(R.string.ChooseWrite));
			}

		} else {

			// With len > 0, type 0 keeps multi-choice and puts the count into the label, for
			// example len 3 gives name + MustWriteNumber + "3" + Item.
			if (type == 0) {

				number = len;

				if (actionSignUpField.getRequired() == 1) {

					String str = actionSignUpField.getName()
							+ context.getString(R.string.MustWriteNumber)
							+ number + context.getString(R.string.Item);

					SpannableStringBuilder builder = new SpannableStringBuilder(
							str);

					ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(
							Color.RED);

					builder.setSpan(foregroundSpan, str.lastIndexOf("("),
							str.lastIndexOf(")") + 1,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

					nameView.setText(builder);
				}

				else {

					nameView.setText(actionSignUpField.getName()
							+ context.getString(R.string.ChooseWriteNumber)
							+ len + context.getString(R.string.Item));
				}

			} else {
				number = len;
				// Any type other than 0 with len > 0 means single choice, and the radio label
				// omits the count.
				isRadio = true;

				if (actionSignUpField.getRequired() == 1) {

					String str = actionSignUpField.getName()
							+ context.getString(R.string.RadioMustWriteNumber);

					SpannableStringBuilder builder = new SpannableStringBuilder(
							str);

					ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(
							Color.RED);

					builder.setSpan(foregroundSpan, str.lastIndexOf("("),
							str.lastIndexOf(")") + 1,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

					nameView.setText(builder);
				}

				else {

					nameView.setText(actionSignUpField.getName()
							+ context
									.getString(R.string.RadioChooseWriteNumber));
				}
			}
		}

		// The value's metadata is filled before the adapter is built, so the adapter receives a
		// config that already carries the field id and name.
		config.setFieldId(actionSignUpField.getFieldId());

		config.setType(actionSignUpField.getType());

		config.setRequired(actionSignUpField.getRequired());
		config.setDescription(actionSignUpField.getDescription());
		config.setName(actionSignUpField.getName());
        
		
		// isRadio is the only switch between the two adapters. Both receive number as the choice
		// count and the same config object that tags this row.
		if (!isRadio) {
			MultiChoiceAdapter float_list = new MultiChoiceAdapter(items, context,
					number, config);

			choiceList.setAdapter(float_list);
		} else {
			SingleChoiceAdapter float_list = new SingleChoiceAdapter(items,
					context, number, config);

			choiceList.setAdapter(float_list);
		}

    
	}

	public ListView getListView()

	{
		return choiceList;
	}

}
