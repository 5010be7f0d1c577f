package com.talberio.tools;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the writing assistant's article editor screen (not in the tree): it shows its title.
 */
public class EditorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("写文章");
        setTitle(title.getText());
        setContentView(title);
    }
}
