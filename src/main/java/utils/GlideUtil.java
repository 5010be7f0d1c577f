package utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Pictures through Glide.
 */
public class GlideUtil {
    /** The picture at url, cut to a circle; a grey placeholder until it comes when withPlaceholder. */
    public static void displayCircle(ImageView view, String url, boolean withPlaceholder, Context context) {
        RequestOptions options = RequestOptions.circleCropTransform();
        if (withPlaceholder) {
            options = options.placeholder(new ColorDrawable(Color.LTGRAY));
        }
        Glide.with(context).load(url).apply(options).into(view);
    }
}
