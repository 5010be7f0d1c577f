/*
 * Decodes the picture at the Uri extra data, cuts out its centred square and shows it in cropHead.
 * Confirming writes that square as JPEG at quality 90 to the file CameraFileKt.getFile gives and
 * returns RESULT_OK. If the picture cannot be read, the screen closes at once without a result.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.fragment.ugc.CameraFileKt;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Cuts the picture (extra data, a Uri) to the square of its middle for the avatar; the confirm
 * keeps the square as the avatar's picture file.
 */
public class CropUserHeadActivity extends BaseBackActivity {

    private Bitmap head;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_crop_user_head;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri picture = getIntent().getParcelableExtra("data");
        try (InputStream in = getContentResolver().openInputStream(picture)) {
            Bitmap whole = BitmapFactory.decodeStream(in);
            int side = Math.min(whole.getWidth(), whole.getHeight());
            // The offsets centre the square: a 1200×800 picture gives side 800, x offset
            // (1200−800)/2 = 200 and y offset 0.
            head = Bitmap.createBitmap(whole, (whole.getWidth() - side) / 2, (whole.getHeight() - side) / 2, side, side);
            ((ImageView) findViewById(R.id.cropHead)).setImageBitmap(head);
        } catch (Exception e) {
            e.printStackTrace();
            // Returning keeps the confirm listener from being set when there is no picture.
            finish();
            return;
        }
        findViewById(R.id.cropSure).setOnClickListener(v -> {
            try (FileOutputStream out = new FileOutputStream(CameraFileKt.getFile(this))) {
                head.compress(Bitmap.CompressFormat.JPEG, 90, out);
                // The result is set only after compress finishes without throwing; on failure the
                // screen closes with the default cancelled result.
                setResult(RESULT_OK);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        });
    }
}
