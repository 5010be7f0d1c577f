package com.drabetro.cmsview;

import android.content.Context;

import com.drabetro.model.SignUpValue;
import com.drabetro.model.SurveyOption;

import java.util.ArrayList;

/**
 * The options of a field, of which a tap chooses one in place of the chosen.
 */
public class SingleChoiceAdapter extends MultiChoiceAdapter {

	public SingleChoiceAdapter(ArrayList<SurveyOption> items, Context context, int number,
			SignUpValue config) {
		super(items, context, number, config);
	}

	SingleChoiceAdapter(ArrayList<SurveyOption> items, Context context, int number,
			SignUpValue config, boolean withInput) {
		super(items, context, number, config, withInput);
	}

	@Override
	void choose(int position) {
		boolean was = chosen.contains(position);
		chosen.clear();
		if (!was) {
			chosen.add(position);
		}
	}
}
