package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.drabetro.util.ActivityTransition;
import com.himi.kmtv.activity.R;

/**
 * Stand-in for the camera's code scanner (a device, which can't be had here): the code is the
 * text it is given (typed, or the extra "text"); "scan" hands it to ScannerResultActivity.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		EditText code = findViewById(R.id.capture_text);
		code.setText(getIntent().getStringExtra("text"));
		findViewById(R.id.capture_scan).setOnClickListener(v -> {
			Intent result = new Intent(this, ScannerResultActivity.class);
			result.putExtra("text", code.getText().toString());
			startActivity(result);
			ActivityTransition.applyTransition(this, 0);
			finish();
		});
	}
}
