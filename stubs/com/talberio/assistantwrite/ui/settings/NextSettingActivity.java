package com.talberio.assistantwrite.ui.settings;

import android.app.Activity;

/**
 * Stand-in for the writing assistant's publish settings (not in the tree): what is published
 * next (-1: nothing chosen yet).
 */
public class NextSettingActivity extends Activity {
    public static int PUBLISH = -1;
}
