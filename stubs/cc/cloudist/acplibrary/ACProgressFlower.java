package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stands in for ACProgressFlower (cc.cloudist.acplibrary), not served: a dialog with a spinning
 * progress on a rounded panel of the builder's colour and size.
 */
public class ACProgressFlower extends Dialog {

    /**
     * The spinner is a platform ProgressBar, unlike the library's own drawn flower of petals, so
     * the values given to direction and fadeColor have no effect on the dialog.
     */
    private ACProgressFlower(Builder builder) {
        super(builder.context);
        int size = (int) (Math.min(builder.context.getResources().getDisplayMetrics().widthPixels,
                builder.context.getResources().getDisplayMetrics().heightPixels) * builder.sizeRatio);
        GradientDrawable panel = new GradientDrawable();
        panel.setColor(builder.bgColor);
        panel.setAlpha((int) (255 * builder.bgAlpha));
        panel.setCornerRadius(size / 8f);
        FrameLayout frame = new FrameLayout(builder.context);
        frame.setBackground(panel);
        ProgressBar progress = new ProgressBar(builder.context);
        progress.setIndeterminateTintList(android.content.res.ColorStateList.valueOf(builder.themeColor));
        frame.addView(progress, new FrameLayout.LayoutParams(size / 2, size / 2, Gravity.CENTER));
        setContentView(frame, new FrameLayout.LayoutParams(size, size));
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public static class Builder {
        private final Context context;
        private int bgColor = 0xFF000000;
        private float bgAlpha = 0.5f;
        private float sizeRatio = 0.25f;
        private int themeColor = 0xFFFFFFFF;

        public Builder(Context context) {
            this.context = context;
        }

        /** The petals' turning direction, which a plain spinner doesn't have. */
        public Builder direction(int direction) {
            return this;
        }

        public Builder bgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder bgAlpha(float alpha) {
            bgAlpha = alpha;
            return this;
        }

        public Builder sizeRatio(float ratio) {
            sizeRatio = ratio;
            return this;
        }

        public Builder themeColor(int color) {
            themeColor = color;
            return this;
        }

        /** The fading petals' colour, which a plain spinner doesn't have. */
        public Builder fadeColor(int color) {
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }
}
