package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.ralrevo.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Stand-in for PictureSelector's gallery (not served): it hands back the file whose path it is
 * given in its field, when that file exists.
 */
public class PictureSelectorActivity extends Activity {

    static final String PATHS = "pictures";
    static final String MIME_TYPE = "mimeType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_selector);
        EditText path = findViewById(R.id.picturePath);
        findViewById(R.id.pictureOk).setOnClickListener(v -> {
            File picked = new File(path.getText().toString().trim());
            if (picked.isFile()) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(PATHS,
                        new ArrayList<>(Collections.singletonList(picked.getAbsolutePath()))));
                finish();
            }
        });
    }
}
