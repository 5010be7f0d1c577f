/*
 * Builds a vertical form row for a choice field whose options are shown through the Combin
 * adapters. The constructor inflates the same label-plus-list layout and tags the row with a
 * SignUpValue of view type 4. bindData copies the field's metadata into that value first. It then
 * works out the choice count and single or multi mode from len and type, writes the label and
 * installs the adapter. Only the multi-choice adapter is kept in a field; the single-choice one is
 * reachable only through the ListView.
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
 * Option list with input, view type 4. It shares its layout and label rules with DrabeTroListView,
 * but uses the Combin adapters.
 */
public class DrabeTroListViewCombinEdit extends LinearLayout {

	private TextView nameView;

	private ListView choiceList;

	/**
	 * Assigned only in the multi-choice branch of bindData, so it stays null, or keeps an earlier
	 * adapter, when the row is bound as single choice.
	 */
	private CombinMultiChoiceAdapter adapter;

	private SignUpField actionSignUpField;// 自定义字段信息

	Context context;

	private ArrayList<SurveyOption> items;

	private SignUpValue config;// 配置信息

	public DrabeTroListViewCombinEdit(Context context) {

		this(context, null);

	}

	public DrabeTroListViewCombinEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		config = new SignUpValue();
		// 控件类型：带输入的选项列表
		config.setViewType(4);
		this.setOrientation(LinearLayout.VERTICAL);

		LayoutInflater inflater = LayoutInflater.from(context);

		View view = inflater.inflate(R.layout.drabetro_listview_combin, null,
				true);

		nameView = (TextView) view.findViewById(R.id.drabetro_listview_name);

		choiceList = (ListView) view.findViewById(R.id.drabetro_choiceList);
		
		// The selector and cache hint are cleared so list rows draw over the row background
		// without a highlight or solid fade.
		choiceList.setSelector(R.color.transparent);
		
		choiceList.setCacheColorHint(0);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		view.setLayoutParams(layoutParams);

		// The tag is set before the view is added here; neither step depends on the other.
		this.setTag(config);

		this.addView(view);

	}

	public SignUpField getActionSignUpField() {
		return actionSignUpField;
	}

	public void bindData(SignUpField actionSignUpField, int len, int type) {

		items = actionSignUpField.getOptions();
		this.actionSignUpField = actionSignUpField;
		// Metadata is copied before the label and count logic, which gives the same result because
		// that logic never reads config.
		config.setFieldId(actionSignUpField.getFieldId());
		config.setType(actionSignUpField.getType());
		config.setRequired(actionSignUpField.getRequired());
		config.setDescription(actionSignUpField.getDescription());
		config.setName(actionSignUpField.getName());

		int number = 0;

		// 单选
		boolean isRadio = false;

		// len 0 means no limit: number is the option count, the label has no count and the list
		// stays multi-choice whatever type is.
		if (len == 0) {
			number = items.size();

			if (actionSignUpField.getRequired() == 1) {

				String str = actionSignUpField.getName()
						+ context.getString(R.string.MustWrite);

				SpannableStringBuilder builder = new SpannableStringBuilder(str);

				ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(
						Color.RED);

				// Only the last bracketed part of the label, through the closing ')', is coloured
				// red.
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

			// With len > 0, type 0 stays multi-choice with len shown in the label; any other type
			// switches to single choice.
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
				// isRadio decides the adapter below; the label in this branch never includes the
				// count.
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

		// Either adapter gets number and the shared config, so the choice limit and the field data
		// travel with it.
		if (isRadio) {
			CombinSingleChoiceAdapter float_list = new CombinSingleChoiceAdapter(items,
					context, number, config);

			choiceList.setAdapter(float_list);
		} else {
			adapter = new CombinMultiChoiceAdapter(items, context,
					number, config);

			choiceList.setAdapter(adapter);
		}
	}

	public ListView getListView()

	{
		return choiceList;
	}

}
