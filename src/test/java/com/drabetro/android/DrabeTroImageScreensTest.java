/*
 * Tests the screens that show pictures: a single picture from the web or a local file, with its
 * save button; the pager of several pictures, with its download button; and the vote choice's info
 * screen. Native graphics mode gives the Bitmaps real pixels, so the checks read the width and a
 * pixel colour instead of trusting that some drawable was set. Saves are checked through the toast
 * that names the saved file, which savedPicture decodes back into a Bitmap.
 */
package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.model.VoteItem;
import com.drabetro.util.AppUtils;
import com.himi.kmtv.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrabeTroImageScreensTest extends BackendTest {
	/**
	 * Base URL of the backend's pictures; each one is a single colour, which isPicture checks.
	 */
	private static final String PICS = "http://127.0.0.1:8090/drabetro/pics/";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static Activity open(Class<? extends Activity> screen, Intent extras) {
		// Built without visible(); these tests only read views and tap buttons.
		return Robolectric.buildActivity(screen, extras).setup().get();
	}

	private static Bitmap shown(ImageView view) {
		// Answers null while the view shows no bitmap, for example before the picture has loaded.
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	/** The picture the backend serves for that colour: 64x48, all of it that colour. */
	private static boolean isPicture(Bitmap bitmap, int rgb) {
		// Checks only the width and the pixel at (10, 10); for rgb 0x2E6B3A it expects 0xFF2E6B3A,
		// the colour with full alpha.
		return bitmap != null && bitmap.getWidth() == 64 && bitmap.getPixel(10, 10) == (0xFF000000 | rgb);
	}

	/** Waits for the toast that tells where the picture went, and reads that file. */
	private static Bitmap savedPicture() throws Exception {
		// String.valueOf turns a missing toast into "null", so the wait can call startsWith before
		// any toast has been shown.
		await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Picture saved to "));
		// Everything after the prefix is the saved file's path.
		return BitmapFactory.decodeFile(ShadowToast.getTextOfLatestToast().substring("Picture saved to ".length()));
	}

	@Test
	public void singleImageShowsAWebPictureAndSavesIt() throws Exception {
		Activity screen = open(DrabeTroSingleImageShow.class, new Intent().putExtra("url", PICS + "river.png"));
		ImageView image = screen.findViewById(R.id.image);
		await(() -> isPicture(shown(image), 0x2E6B3A));
		screen.findViewById(R.id.save_image).performClick();
		assertTrue(isPicture(savedPicture(), 0x2E6B3A));
	}

	@Test
	public void singleImageShowsALocalPictureAndSavesIt() throws Exception {
		File local = folder.newFile("photo.png");
		// A 30x20 picture in one colour; the width of 30 tells it apart from the 64-wide backend
		// pictures.
		Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF336699);
		try (FileOutputStream out = new FileOutputStream(local)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Activity screen = open(DrabeTroSingleImageShow.class, new Intent().putExtra("url", local.getPath()));
		ImageView image = screen.findViewById(R.id.image);
		await(() -> shown(image) != null && shown(image).getWidth() == 30);
		screen.findViewById(R.id.save_image).performClick();
		Bitmap saved = savedPicture();
		assertEquals(0xFF336699, saved.getPixel(5, 5));
		// The saved name ends in the name AppUtils.getFileName derives from the local path, plus
		// ".png".
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(AppUtils.getFileName(local.getPath()) + ".png"));
	}

	@Test
	public void singleImageOfAMissingFileOffersReload() throws Exception {
		// A path with no file behind it hides the image, shows the reload view and the
		// wrong_data_null toast.
		Activity screen = open(DrabeTroSingleImageShow.class, new Intent().putExtra("url", "/no/such/photo.png"));
		await(() -> screen.findViewById(R.id.reloading_image).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, screen.findViewById(R.id.image).getVisibility());
		assertEquals(app.getString(R.string.wrong_data_null), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void picsDetailPagesThroughThePicturesAndSavesTheShownOne() throws Exception {
		ArrayList<String> pics = new ArrayList<>(Arrays.asList(PICS + "square.png", PICS + "river.png", PICS + "roof.png"));
		Activity screen = open(DrabeTroWebViewPicsDetail.class, new Intent().putStringArrayListExtra("image", pics));
		android.support.v4.view.ViewPager pager = screen.findViewById(R.id.photos_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// Moves to the third picture (roof.png) and runs the posted paging work.
		pager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		// The pager also keeps neighbouring pages as children, so any child may hold the shown
		// picture; the wait ends once one of them shows roof.png's colour.
		await(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (isPicture(shown((ImageView) pager.getChildAt(i)), 0x7A3A1F)) return true;
			}
			return false;
		});
		// The download button saves the picture of the current page, so the saved file must have
		// roof.png's colour.
		screen.findViewById(R.id.tool_comment_download).performClick();
		assertTrue(isPicture(savedPicture(), 0x7A3A1F));
	}

	@Test
	public void voteInfoShowsTheChoice() throws Exception {
		VoteItem item = new VoteItem();
		item.setTitle("New bridge");
		item.setDescription("A second bridge over the river");
		item.setImageUrl(PICS + "roof.png");
		// The VoteItem goes in the "info" extra; the screen shows its title, its description
		// inside the vote_info string, and the picture from its URL.
		Activity screen = open(DrabeTroVoteInfo.class, new Intent().putExtra("info", item));
		assertEquals("New bridge", ((TextView) screen.findViewById(R.id.vote_info_title)).getText().toString());
		assertEquals(app.getString(R.string.vote_info, "A second bridge over the river"),
				((TextView) screen.findViewById(R.id.vote_info_desc)).getText().toString());
		await(() -> isPicture(shown((ImageView) screen.findViewById(R.id.vote_info_pic)), 0x7A3A1F));
	}
}
