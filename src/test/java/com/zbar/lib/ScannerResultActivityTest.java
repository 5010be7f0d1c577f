/*
 * Tests the scan-result screen reached through CaptureActivity, whose text field and scan button
 * feed it a scanned text. Each scan starts a fresh capture screen. The intent it starts is used to
 * build ScannerResultActivity, whose buttons are then checked by the intents they start. A phone
 * number allows a dial but no page. A link opens DrabeTroLinkErWeiMa with the full text. Scanning
 * again returns to the capture screen.
 */
package com.zbar.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.android.DrabeTroLinkErWeiMa;
import com.himi.kmtv.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A code scanned by the scanner stand-in opens the scan result, which offers what fits the text. */
@RunWith(RobolectricTestRunner.class)
public class ScannerResultActivityTest {

	/**
	 * Robolectric does not launch started activities, so the result screen is built from the
	 * intent the capture screen started.
	 */
	private static ScannerResultActivity scan(String text) {
		CaptureActivity capture = Robolectric.setupActivity(CaptureActivity.class);
		((EditText) capture.findViewById(R.id.capture_text)).setText(text);
		capture.findViewById(R.id.capture_scan).performClick();
		// The capture screen closes itself once it has handed on the text.
		assertTrue(capture.isFinishing());
		return Robolectric.buildActivity(ScannerResultActivity.class, shadowOf(capture).getNextStartedActivity()).setup().get();
	}

	@Test
	public void aNumberIsOfferedForACallAndALinkOpensInTheLinkScreen() {
		ScannerResultActivity number = scan("13800000001");
		assertEquals("13800000001", ((TextView) number.findViewById(R.id.scanner_result_text)).getText().toString());
		// a number is no link: "open" does nothing
		number.findViewById(R.id.scanner_result_click_web).performClick();
		assertNull(shadowOf(number).getNextStartedActivity());
		number.findViewById(R.id.scanner_result_click_tel).performClick();
		Intent call = shadowOf(number).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel://13800000001", call.getDataString());

		String page = "http://127.0.0.1:8090/svc/page/page?page=about";
		ScannerResultActivity link = scan(page);
		link.findViewById(R.id.scanner_result_click_web).performClick();
		Intent open = shadowOf(link).getNextStartedActivity();
		assertEquals(DrabeTroLinkErWeiMa.class.getName(), open.getComponent().getClassName());
		// The whole scanned URL, query included, travels in the content extra.
		assertEquals(page, open.getStringExtra("content"));
		assertTrue(link.isFinishing());
	}

	@Test
	public void scanAgainOpensTheScanner() {
		Activity result = scan("hello");
		// send_btn is the scan-again button: it starts CaptureActivity and closes the result
		// screen.
		result.findViewById(R.id.send_btn).performClick();
		assertEquals(CaptureActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
		assertTrue(result.isFinishing());
	}
}
