package com.fenralia.app.newsmodule.newsdetail_component.comment;

import android.view.View;
import android.widget.TextView;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.BaseComponentTitleHolder;

/**
 * A title row with a "more" link (shown when the component has show_more) and a divider below;
 * a tap on the link goes to moreListener.
 */
public class DetailCommentTitleHolder extends BaseComponentTitleHolder {

    public TextView moreText;
    public View dividerLine;
    public View.OnClickListener moreListener;

    public DetailCommentTitleHolder(View itemView) {
        super(itemView);
        moreText = itemView.findViewById(R.id.moreText);
        dividerLine = itemView.findViewById(R.id.dividerLine);
        moreText.setOnClickListener(v -> {
            if (moreListener != null) moreListener.onClick(v);
        });
    }

    @Override
    public void setStyles(ComponentItem componentItem) {
        super.setStyles(componentItem);
        moreText.setVisibility(componentItem.getShow_more() == 1 ? View.VISIBLE : View.GONE);
    }
}
