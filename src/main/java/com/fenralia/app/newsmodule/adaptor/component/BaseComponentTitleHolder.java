/*
 * Finds a component's title views once. Each setStyles call then shows the title as text or as an
 * image loaded from the title string, and hides the whole title area for title_type 3. Taps on the
 * title text go to onClick, which does nothing here, so subclasses override it.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.R;

/**
 * The title row of a component: its title as text (title_type 1) or as an image (2), none for 3;
 * a tap on it is the holder's onClick.
 */
public class BaseComponentTitleHolder implements View.OnClickListener {

    protected final Context mContext;
    protected final View itemView;
    public View topLayoutRect;
    public View qingdao_separate;
    public TextView titleNameText;
    public ImageView titleImage;

    public BaseComponentTitleHolder(View itemView) {
        this.itemView = itemView;
        mContext = itemView.getContext();
        topLayoutRect = itemView.findViewById(R.id.topLayoutRect);
        qingdao_separate = itemView.findViewById(R.id.qingdao_separate);
        titleNameText = itemView.findViewById(R.id.titleNameText);
        titleImage = itemView.findViewById(R.id.titleImage);
    }

    public void setStyles(ComponentItem componentItem) {
        boolean image = componentItem.getTitle_type() == 2;
        titleNameText.setVisibility(image ? View.GONE : View.VISIBLE);
        titleNameText.setText(image ? "" : componentItem.getTitle());
        // titleImage may be absent from a layout, while titleNameText and topLayoutRect are used
        // without a check.
        if (titleImage != null) {
            titleImage.setVisibility(image ? View.VISIBLE : View.GONE);
            if (image) FunKt.load(titleImage, componentItem.getTitle(), null);
        }
        // Type 3 hides the area, but the text is still set as for type 1.
        topLayoutRect.setVisibility(componentItem.getTitle_type() == 3 ? View.GONE : View.VISIBLE);
        titleNameText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }
}
