/*
 * Shows one image button at the bottom end of an area that fills its parent. setData parses the
 * answer's "float" object into an item and loads its logo into the button. A tap on the button
 * opens that item.
 */
package com.fenralia.app.model.view.floatwin;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

import org.json.JSONObject;

/**
 * The float button of a list (its answer's "float" item): its logo over the list's lower end; a
 * tap opens the item.
 */
public class FloatButtonGroup extends FrameLayout {

    private final ImageView button;
    private ArticleItem item;

    public FloatButtonGroup(Context context) {
        super(context);
        // The button is a square of float_button_size, kept off each edge by the list's side
        // margin.
        int size = getResources().getDimensionPixelSize(R.dimen.float_button_size);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.END);
        int margin = getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
        lp.setMargins(margin, margin, margin, margin);
        // The group fills its parent, so the button's gravity places it at the parent's lower end.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        button = new ImageView(context);
        button.setId(R.id.floatButton);
        addView(button, lp);
        button.setOnClickListener(v -> {
            // Before setData there is no item, and a tap does nothing.
            if (item != null) NewsItemClickUtils.OpenItemNewsHandle(getContext(), item.getType(), item, null);
        });
    }

    /** Whether the list's answer has a float item. */
    public static boolean haveFloatField(JSONObject data) {
        // Also false for null data, so callers can check before calling setData.
        return data != null && data.optJSONObject("float") != null;
    }

    public void setData(JSONObject data) {
        JSONObject floatItem = data.optJSONObject("float");
        item = ArticleItem.parse(floatItem);
        FunKt.load(button, item.getLogo(), null);
    }
}
