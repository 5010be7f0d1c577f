package com.fenralia.app.appfactory.view;

import android.widget.Checkable;

/**
 * A tab of a group of which one is checked at a time.
 */
public interface ICustomRadioButton extends Checkable {

    interface OnCheckedChangeListener {
        void onCheckedChanged(ICustomRadioButton button, boolean isChecked);
    }

    void setOnCheckedChangeListener(OnCheckedChangeListener listener);
}
