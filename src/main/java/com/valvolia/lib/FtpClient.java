/*
 * Wraps one Apache Commons FTPClient behind a singleton whose public calls only queue work. submit
 * hands each action to a single-thread executor, so actions run one at a time in the order queued
 * and the caller never waits. Every action that touches files calls connect first; when the
 * connection is down, connect logs in and switches to passive mode and binary transfers. A failed
 * action shows up only as an IOException logged under its name, and the queue goes on with the
 * next action.
 */
package com.valvolia.lib;

import android.content.Context;
import android.util.Log;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one FTP connection, to the server named by the ftp_* settings. Actions run one after
 * another on a worker thread, in the order asked; each logs in first when the connection is down.
 */
public class FtpClient {
	private static final String TAG = "FtpClient";
	private static FtpClient instance;

	private final String host;
	private final int port;
	private final String username;
	private final String password;
	private final FTPClient ftp = new FTPClient();
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	public static synchronized FtpClient getInstance(Context context) {
		if (instance == null) {
			instance = new FtpClient(context.getApplicationContext());
		}
		return instance;
	}

	private FtpClient(Context context) {
		host = context.getString(R.string.ftp_host);
		port = context.getResources().getInteger(R.integer.ftp_port);
		username = context.getString(R.string.ftp_user);
		password = context.getString(R.string.ftp_password);
	}

	private interface Action {
		void run() throws IOException;
	}

	/**
	 * The FTPClient is used only inside actions run here on the worker thread, so actions never
	 * overlap on the connection.
	 */
	private void submit(final String name, final Action action) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					action.run();
				} catch (IOException e) {
					Log.e(TAG, name + " failed", e);
				}
			}
		});
	}

	private void connect() throws IOException {
		if (ftp.isConnected()) {
			return;
		}
		ftp.connect(host, port);
		// A negative greeting or a refused login drops the socket, so the next action's connect
		// starts over instead of finding a client that is connected but not logged in.
		if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()) || !ftp.login(username, password)) {
			String reply = ftp.getReplyString();
			ftp.disconnect();
			throw new IOException("login refused: " + reply);
		}
		// Set after every fresh login, so each new connection transfers in passive mode and binary
		// type.
		ftp.enterLocalPassiveMode();
		ftp.setFileType(FTP.BINARY_FILE_TYPE);
		Log.i(TAG, "logged in to " + host + ":" + port + " as " + username);
	}

	private void check(boolean done, String what) throws IOException {
		if (!done) {
			throw new IOException(what + ": " + ftp.getReplyString());
		}
	}

	public void login() {
		submit("login", this::connect);
	}

	public void logout() {
		// Does nothing when not connected; disconnect runs even if logout throws.
		submit("logout", () -> {
			if (ftp.isConnected()) {
				try {
					ftp.logout();
				} finally {
					ftp.disconnect();
				}
			}
		});
	}

	public void openDirectory(final String dir) {
		submit("open " + dir, () -> {
			connect();
			check(ftp.changeWorkingDirectory(dir), "open " + dir);
			for (FTPFile file : ftp.listFiles()) {
				Log.i(TAG, dir + ": " + file.getName());
			}
		});
	}

	public void createDirectory(final String dir) {
		submit("create " + dir, () -> {
			connect();
			check(ftp.makeDirectory(dir), "create " + dir);
		});
	}

	public void removeDirectory(final String dir) {
		submit("remove " + dir, () -> {
			connect();
			check(ftp.removeDirectory(dir), "remove " + dir);
		});
	}

	public void deleteFiles(final String[] paths) {
		submit("delete", () -> {
			connect();
			// The first refused path stops the loop, so the paths after it are not deleted.
			for (String path : paths) {
				check(ftp.deleteFile(path), "delete " + path);
			}
		});
	}

	/**
	 * Uploads file into the server directory dir, under the file's own name, starting at byte
	 * offset (0 for a whole file); position is the file's place in the caller's list, for the log.
	 */
	public void transferFile(final String dir, final File file, final int offset, final int position) {
		submit("upload " + file, () -> {
			connect();
			check(ftp.changeWorkingDirectory(dir), "open " + dir);
			try (InputStream in = new FileInputStream(file)) {
				// Skipping offset bytes locally and giving the server the same restart offset
				// makes storeFile resume a partial upload: with offset 1024, sending starts at
				// byte 1024 and the server writes from there.
				in.skip(offset);
				ftp.setRestartOffset(offset);
				check(ftp.storeFile(file.getName(), in), "upload " + file);
			}
			Log.i(TAG, "uploaded #" + position + " " + file + " to " + dir);
		});
	}
}
