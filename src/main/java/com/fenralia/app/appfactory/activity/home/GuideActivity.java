/*
 * Shows the guide images from the server configuration in a ViewPager, one Glide-loaded ImageView
 * per page, and shows the enter button only on the last page. compareGuideImage lets a caller tell
 * whether a stored guide image list differs from a new one. Tapping enter records GUIDE_PAGE_TAG
 * in MMKV, starts the home that HomePageEntrance returns and closes this screen.
 */
package com.fenralia.app.appfactory.activity.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * The guide images of the server configuration, one page each; the last page's button opens the
 * home and notes the guide as seen (GUIDE_PAGE_TAG).
 */
public class GuideActivity extends AppCompatActivity {

    /**
     * True when both JSON arrays list the same images in the same order.
     */
    public static boolean compareGuideImage(String oldImages, String newImages) throws JSONException {
        // Both strings must be JSON array text; malformed input throws JSONException to the
        // caller.
        JSONArray before = new JSONArray(oldImages);
        JSONArray now = new JSONArray(newImages);
        // A length difference decides at once; otherwise the entries are compared as strings by
        // position, so ["a","b"] against ["b","a"] is false.
        if (before.length() != now.length()) {
            return false;
        }
        for (int i = 0; i < now.length(); i++) {
            if (!before.getString(i).equals(now.getString(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        final List<String> images = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img();
        final View enter = findViewById(R.id.guide_enter);
        ViewPager pager = findViewById(R.id.guide_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity is the
                // match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(GuideActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Glide is tied to this activity's lifecycle and loads asynchronously; the page
                // shows the image once it arrives.
                Glide.with(GuideActivity.this).load(images.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The pager keeps only nearby pages alive; removing the view here balances the
                // addView in instantiateItem.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With 4 images, the button is visible only at position 3.
                enter.setVisibility(position == images.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });
        // onPageSelected does not fire for the first page, so the starting state is set here; with
        // 0 or 1 image the button shows at once.
        enter.setVisibility(images.size() <= 1 ? View.VISIBLE : View.GONE);
        enter.setOnClickListener(v -> {
            MMKV.defaultMMKV().putBoolean("GUIDE_PAGE_TAG", true);
            startActivity(HomePageEntrance.getHomeActivity(this));
            // Finishing keeps back on the home from returning to the guide.
            finish();
        });
    }
}
