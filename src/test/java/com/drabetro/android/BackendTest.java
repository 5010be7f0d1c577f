package com.drabetro.android;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** The drabetro screens' tests run with the backend stand-in up. */
abstract class BackendTest {
	/** The code that the screens' worker threads run. */
	private static final String[] APP_WORK = { "com.drabetro.", "android.os.AsyncTask" };

	final Application app = RuntimeEnvironment.getApplication();
	Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = new Backend();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper until done holds (worker threads post their results to it). */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(done.getAsBoolean());
	}

	/** As await, moving the clock on as well, for what the screens post with a delay. */
	static void settle(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			Thread.sleep(25);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * As await, but the looper runs only while no other thread is at the app's work, and done counts
	 * once that work is over: the screens change a list's data on a worker thread and tell its view
	 * after, and a frame drawn in between lays the list out from data it was not told of. done reads
	 * what the view was told (ListView.getCount()).
	 */
	static void load(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			if (!busy(APP_WORK)) {
				if (done.getAsBoolean()) {
					return;
				}
				shadowOf(Looper.getMainLooper()).idle();
			}
			Thread.sleep(25);
		}
		fail("not loaded");
	}

	/** Whether another thread runs code of a class whose name starts with one of these. */
	static boolean busy(String... code) {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement frame : thread.getValue()) {
				for (String name : code) {
					if (frame.getClassName().startsWith(name)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Runs what falls due within the delay (a list's pull refresh), then loads. The clock moves on in
	 * steps and holds while a thread is at the app's work, so that no frame is drawn meanwhile.
	 */
	static void afterDelay(long millis, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && millis > 0; i++) {
			if (busy(APP_WORK)) {
				Thread.sleep(5);
			} else {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
				millis -= 5;
			}
		}
		load(done);
	}

	/** The store's user "reader" signed in, as the sign-in screen keeps it. */
	void signIn() {
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putInt("userId", 7).putString("userName", "reader")
				.putString("authKey", "key-7").putString("accounts",
						"{\"SinaWeibo\":{\"token\":\"sina-token-7\",\"secret\":\"sina-secret-7\",\"uid\":\"1007\"},"
								+ "\"TencentWeibo\":{\"token\":\"qq-account-7\",\"secret\":\"qq-secret-7\"}}").commit();
	}

	static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
