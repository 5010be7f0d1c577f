package widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that shows its first two lines only, while its line count stays that of the whole text
 * (so a "more" mark beside it can tell there is more).
 */
public class EllipsizeTextView extends AppCompatTextView {
    private static final int SHOWN_LINES = 2;

    public EllipsizeTextView(Context context) {
        super(context);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout != null && layout.getLineCount() > SHOWN_LINES) {
            setMeasuredDimension(getMeasuredWidth(), layout.getLineTop(SHOWN_LINES) + getCompoundPaddingTop() + getCompoundPaddingBottom());
        }
    }
}
