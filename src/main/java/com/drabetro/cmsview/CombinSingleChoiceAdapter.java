package com.drabetro.cmsview;

import android.content.Context;

import com.drabetro.model.SignUpValue;
import com.drabetro.model.SurveyOption;

import java.util.ArrayList;

/**
 * Options of which a tap chooses one, an option that asks for it with a text box.
 */
public class CombinSingleChoiceAdapter extends SingleChoiceAdapter {

	public CombinSingleChoiceAdapter(ArrayList<SurveyOption> items, Context context, int number,
			SignUpValue config) {
		super(items, context, number, config, true);
	}
}
