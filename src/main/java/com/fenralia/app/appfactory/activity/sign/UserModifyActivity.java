/*
 * Titles the screen with MODIFY_TITLE and pre-fills modifyInfo with INFO; saving returns the
 * edited text as INFO with RESULT_OK. Leaving by back returns no data.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.model.activity.BaseBackActivity;

/**
 * Edits one field of the profile (extras MODIFY_TITLE, INFO): saving hands the new text back as
 * INFO.
 */
public class UserModifyActivity extends BaseBackActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.activity_user_modify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("MODIFY_TITLE"));
        EditText info = findViewById(R.id.modifyInfo);
        info.setText(getIntent().getStringExtra("INFO"));
        findViewById(R.id.modifySave).setOnClickListener(v -> {
            // The text is trimmed, so "  Ann " comes back as "Ann", and an all-space entry comes
            // back empty.
            setResult(RESULT_OK, new Intent().putExtra("INFO", info.getText().toString().trim()));
            finish();
        });
    }
}
