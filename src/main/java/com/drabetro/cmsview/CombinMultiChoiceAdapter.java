package com.drabetro.cmsview;

import android.content.Context;

import com.drabetro.model.SignUpValue;
import com.drabetro.model.SurveyOption;

import java.util.ArrayList;

/**
 * Options of which a tap chooses up to a number, an option that asks for it with a text box.
 */
public class CombinMultiChoiceAdapter extends MultiChoiceAdapter {

	public CombinMultiChoiceAdapter(ArrayList<SurveyOption> items, Context context, int number,
			SignUpValue config) {
		super(items, context, number, config, true);
	}
}
