/*
 * A text span that passes clicks on its range to a wrapped listener and draws the range in white
 * without an underline, instead of the default link style.
 */
package app.videodetail;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.szrm.videodetail.demo.R;

public class ClickLinkSpan extends ClickableSpan implements View.OnClickListener {

    public final View.OnClickListener listener;

    public Context context;

    public ClickLinkSpan(View.OnClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The context is kept only to look up this colour resource each time the span is drawn.
        ds.setColor(context.getResources().getColor(R.color.white));
        ds.setUnderlineText(false);    //去掉下划线
    }
}
