package com.talberio.assistantwrite.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the writing assistant's photo group screen (not in the tree): it shows its title.
 */
public class AssistantPhotoGroupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("发图集");
        setTitle(title.getText());
        setContentView(title);
    }
}
