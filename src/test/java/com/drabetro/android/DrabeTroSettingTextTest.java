/*
 * Tests that the text-size screen marks the saved size and keeps a newly chosen one across
 * reopening. sizes builds a fresh screen and idles the main looper so the rows exist, and checked
 * reports which row shows its selection mark.
 */
package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.drabetro.util.AppUtils;
import com.himi.kmtv.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DrabeTroSettingTextTest {

	private static ListView sizes() {
		DrabeTroSettingText screen = Robolectric.buildActivity(DrabeTroSettingText.class).setup().get();
		ShadowLooper.idleMainLooper();
		return screen.findViewById(R.id.setting_textfont_listview);
	}

	private static int checked(ListView list) {
		// Only rows that are laid out are searched, and child indices match adapter positions
		// while the list is unscrolled; -1 means no row is marked.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.setting_selectd_btn).getVisibility() == View.VISIBLE) return i;
		}
		return -1;
	}

	@Test
	public void aChosenSizeIsKeptAfterReopening() {
		ListView list = sizes();
		assertEquals(1, checked(list));
		list.getChildAt(2).performClick();
		assertTrue(((DrabeTroSettingText) list.getContext()).isFinishing());
		// Tapping row 2 finishes the screen and stores size 16, which a new screen then shows by
		// marking row 2.
		assertEquals(16, AppUtils.getTextSetting(list.getContext()).getTextSize());
		assertEquals(2, checked(sizes()));
	}
}
