package com.talberio.assistantwrite.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the writing assistant's drafts screen (not in the tree): it shows its title, the
 * articles sent ("稿件管理") with CONTROL_ARTICLE.
 */
public class DraftBoxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getIntent().getBooleanExtra("CONTROL_ARTICLE", false) ? "稿件管理" : "草稿箱");
        setTitle(title.getText());
        setContentView(title);
    }
}
