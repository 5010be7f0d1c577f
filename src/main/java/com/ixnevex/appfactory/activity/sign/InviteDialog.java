/*
 * A plain Dialog whose only content is a selectable TextView, so the user can copy the code;
 * setData puts the code into the invite_code string resource.
 */
package com.ixnevex.appfactory.activity.sign;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ixnevex.appfactory.R;

/**
 * Shows the user's invitation code, to hand on to friends.
 */
public class InviteDialog extends Dialog {

    private final TextView text;

    public InviteDialog(Context context) {
        super(context);
        text = new TextView(context);
        text.setPadding(48, 48, 48, 48);
        text.setTextIsSelectable(true);
        setContentView(text);
    }

    public void setData(Activity activity, String code) {
        // The code fills the string's format argument.
        text.setText(activity.getString(R.string.invite_code, code));
    }
}
