package com.drabetro.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** The drabetro screens' tests run with the backend stand-in up. */
abstract class BackendTest {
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
	 * Runs what falls due within the delay (a list's pull refresh), then waits drawing no frame: the
	 * screens change a list's data on a worker thread and tell its view after.
	 */
	static void afterDelay(long millis, BooleanSupplier done) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		await(done);
	}

	/** The store's user "reader" signed in, as the sign-in screen keeps it. */
	void signIn() {
		app.getSharedPreferences("userInfo", 0).edit().putInt("userId", 7).putString("userName", "reader")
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
