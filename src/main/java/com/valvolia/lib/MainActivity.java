/*
 * The entry screen gets the FtpClient singleton, then starts FtpService with type 0. The service
 * maps type 0 to a login.
 */
package com.valvolia.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {
	FtpClient ftpManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ftpManager = FtpClient.getInstance(this);
		setContentView(R.layout.activity_main);
		Intent intent = new Intent(this, FtpService.class);
		intent.putExtra("type", 0);
		startService(intent);
	}
}
