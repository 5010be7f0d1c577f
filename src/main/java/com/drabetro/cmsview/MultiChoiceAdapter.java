/*
 * Backs a list of a field's options with check boxes. Each row tap calls choose, which subclasses
 * may override, then rebuilds the field's value from the chosen positions and redraws the list.
 * Chosen positions live in a LinkedHashSet, so the joined ids keep the order in which the options
 * were picked. When inputs are on, an option with an input hint gets a text box whose text becomes
 * the field's option value.
 */
package com.drabetro.cmsview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;

import com.drabetro.model.SignUpValue;
import com.drabetro.model.SurveyOption;
import com.drabetro.util.AppUtils;
import com.himi.kmtv.activity.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The options of a field, of which a tap chooses up to a number (or takes one back); the field's
 * value is the chosen options' ids, joined by commas. With inputs, an option that asks for one
 * shows a text box, whose text is the field's option value.
 */
public class MultiChoiceAdapter extends BaseAdapter {
	private final ArrayList<SurveyOption> items;
	private final Context context;
	private final int number;
	private final SignUpValue config;
	private final boolean withInput;
	/**
	 * Holds positions, not option ids; it is package-private so SingleChoiceAdapter can replace
	 * the choice.
	 */
	final Set<Integer> chosen = new LinkedHashSet<Integer>();

	public MultiChoiceAdapter(ArrayList<SurveyOption> items, Context context, int number,
			SignUpValue config) {
		this(items, context, number, config, false);
	}

	MultiChoiceAdapter(ArrayList<SurveyOption> items, Context context, int number,
			SignUpValue config, boolean withInput) {
		this.items = items;
		this.context = context;
		this.number = number;
		this.config = config;
		this.withInput = withInput;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SurveyOption option = items.get(position);
		// Each call inflates a new row, so the text watcher below is attached once per box.
		View row = LayoutInflater.from(context).inflate(R.layout.drabetro_choice_item, parent, false);
		CheckBox check = row.findViewById(R.id.choice_check);
		check.setText(option.getName());
		check.setChecked(chosen.contains(position));
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				choose(position);
				// Example: choosing position 2 (option id 7) and then position 0 (option id 3)
				// gives the value "7,3".
				StringBuilder ids = new StringBuilder();
				for (int i : chosen) {
					ids.append(ids.length() == 0 ? "" : ",").append(items.get(i).getOptionId());
				}
				config.setValue(ids.toString());
				notifyDataSetChanged();
			}
		});
		if (withInput && !AppUtils.isEmpty(option.getInput())) {
			EditText input = row.findViewById(R.id.choice_input);
			input.setVisibility(View.VISIBLE);
			input.setHint(option.getInput());
			// Every box of this field starts from the field's single option value.
			input.setText(config.getOptionValue());
			input.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable text) {
					config.setOptionValue(text.toString());
				}
			});
		}
		return row;
	}

	void choose(int position) {
		// Tapping a chosen position takes it back. Otherwise the position is added only while
		// fewer than number are chosen, so with number 2 and positions 0 and 1 chosen, tapping 3
		// only shows the toast.
		if (!chosen.remove(position)) {
			if (chosen.size() < number) {
				chosen.add(position);
			} else {
				AppUtils.showToast(context, context.getString(R.string.VoteMaxChoices, number));
			}
		}
	}
}
