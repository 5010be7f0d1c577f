/*
 * Binds one ComponentItem into a card made of a background image, a text block and an
 * AutoScrollView. setViewData sizes the card from the item's width-to-height ratio and picks the
 * scroll view's height from the width. It then wires clicks that open HDLImageDesActivity with the
 * item's other_field and title, and styles the text from other_field's content, colour and size.
 * The item is kept in a field, but the listeners capture the method parameter. Each call replaces
 * both listeners, so a recycled holder acts on the newest item.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.HDLImageDesActivity;
import com.fenralia.app.newsmodule.view.AutoScrollView;
import com.fenralia.app.newsmodule.view.RatioFrameLayout;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class Component43Holder extends BaseViewHolder
{

    ImageView bg_img;
    TextView content;
    private AutoScrollView autoScrollView;
    private ComponentItem componentItem;
    public Component43Holder(View view)
    {
        super(view);
        bg_img=view.findViewById(R.id.img_frag_bg43);
        content=view.findViewById(R.id.tv_frag_title43);
        autoScrollView=view.findViewById(R.id.auto_scroll_view);

    }

    public void setViewData(ComponentItem componentItem)
    {

        Log.d("Component43Holder", "setViewData");

        this.componentItem=componentItem;

        // Multiplying by 1.0f forces float division, so a width of 750 and a height of 300 give
        // 2.5 instead of the integer 2.
        float ratio = (componentItem.width * 1.0f) / componentItem.height;

        if (itemView instanceof RatioFrameLayout)

        {
            ((RatioFrameLayout) itemView).setRatio(ratio);
        }

        // A width of 10 or more lets the scroll view fill the item's height; smaller widths pin it
        // to the dimen80 resource, read as a pixel size.
        if(componentItem.width>=10)
        {
            FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams)autoScrollView.getLayoutParams();
            lp.height= FrameLayout.LayoutParams.MATCH_PARENT;
            autoScrollView.setLayoutParams(lp);

        }
        else
        {
            FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams)autoScrollView.getLayoutParams();


            lp.height=autoScrollView.getContext().getResources().getDimensionPixelSize(R.dimen.dimen80);
            autoScrollView.setLayoutParams(lp);

        }

        // The whole item opens HDLImageDesActivity only when other_field is present, and it passes
        // other_field and the title as extras.
        itemView.setOnClickListener(v -> {
            if(componentItem.other_field!=null){
                Intent intent = new Intent(itemView.getContext(), HDLImageDesActivity.class);
                intent.putExtra("other_field", componentItem.other_field);
                intent.putExtra("title", componentItem.title);
                itemView.getContext().startActivity(intent);
            }
        });

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(itemView.getContext(), HDLImageDesActivity.class);
                intent.putExtra("other_field", componentItem.other_field);
                intent.putExtra("title", componentItem.title);
                itemView.getContext().startActivity(intent);
            }
        });

        // other_field is only read when present, matching the null check in the item click listener.
        if (componentItem.other_field != null) {
        if (!TextUtils.isEmpty(componentItem.other_field.background_img)){
            // When background_img is empty no load is made, so a reused view keeps whatever image
            // it already had.
            GlideUtils.loadUrl(componentItem.other_field.background_img,bg_img,
                    null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        }

        Paint textPaint = new Paint();
        textPaint.setTextSize(Integer.parseInt(componentItem.other_field.font_size));
        Rect rect = new Rect();
        textPaint.getTextBounds("我", 0, 1, rect);

        content.setText(componentItem.other_field.content);
        // font_color must be a string that Color.parseColor accepts, such as #RRGGBB, or the call
        // throws IllegalArgumentException.
        content.setTextColor(Color.parseColor(componentItem.other_field.font_color));
        // font_size must parse as a whole number, or it throws NumberFormatException; the value is
        // applied as raw pixels, not scaled sp.
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX,Integer.parseInt(componentItem.other_field.font_size));
        }

        // The flag is set only when it is still false, so rebinding an already flagged view makes
        // no further setScrolled call.
        if (!autoScrollView.isScrolled()) {
            autoScrollView.setScrolled(true);
        }

    }
}
