/*
 * A started service that turns each start intent into one call on the FtpClient singleton, which
 * it fetches in onCreate. The int extra "type" picks the operation: 0 log in, 1 log out, 2 open, 3
 * create, 4 remove a directory, 5 delete a file, 6 transfer, and 12 only reads and logs. Any other
 * type does nothing. Binding is not supported, since onBind returns null.
 */
package com.valvolia.lib;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;

public class FtpService extends Service {
	String username = "";
	String password = "";
	FtpClient ftpManager = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The platform calls onCreate before any onStartCommand, so ftpManager is set before the
		// switch uses it.
		ftpManager = FtpClient.getInstance(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, which the platform passes on a sticky restart, returns 0
		// (START_STICKY_COMPATIBILITY) and skips super.
		int result = 0;
		if (intent != null) {
			Log.e("", "onStartCommand======");
			String dir;
			// Missing extras default to 0, so an intent with no type logs in. position is only
			// used by the transfer case.
			int type = intent.getIntExtra("type", 0);
			int position = intent.getIntExtra("position", 0);
			switch (type) {
			case 0:
				Log.e("", "开始登陆");
				ftpManager.login();
				break;
			case 1:
				ftpManager.logout();
				break;
			case 2:
				// Every case that reads a path needs that extra to be present, because its value
				// is trimmed straight away.
				dir = intent.getStringExtra("dir").trim();
				ftpManager.openDirectory(dir);
				break;
			case 3:
				dir = intent.getStringExtra("dir").trim();
				ftpManager.createDirectory(dir);
				break;
			case 12:
				dir = intent.getStringExtra("dir").trim();
				intent.getStringExtra("file").trim();
				Log.e("", "FtpConstant.site=======" + dir);
				break;
			case 6:
				dir = intent.getStringExtra("servicePath").trim();
				String localPath = intent.getStringExtra("localPath").trim();
				Log.e("", "FtpConstant.dir=======" + dir + "==filePath==="
						+ localPath);
				// Sends servicePath and the local file to the client, passing 0 and the caller's
				// position through unchanged.
				ftpManager.transferFile(dir, new File(localPath), 0,
						position);
				break;
			case 4:
				dir = intent.getStringExtra("dir").trim();
				ftpManager.removeDirectory(dir);
				break;
			case 5:
				dir = intent.getStringExtra("dir").trim();
				// The single path is wrapped in a one-element array for the batch delete call.
				ftpManager.deleteFiles(new String[] {dir});
				break;
			}
			// For a non-null intent, the service returns the default start mode from super.
			result = super.onStartCommand(intent, flags, startId);
		}
		return result;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
