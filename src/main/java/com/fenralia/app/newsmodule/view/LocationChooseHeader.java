package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * The header of a location catalog's list: the place the list is for (the catalog's location
 * item, else the place located last).
 */
public class LocationChooseHeader extends LinearLayout {

    public CatalogItem catalogItem;
    /** Whose header it is. */
    public String tag;
    private final TextView locationText;

    public LocationChooseHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        locationText = new TextView(context);
        locationText.setId(R.id.locationText);
        locationText.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dimen5));
        int padding = getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
        locationText.setPadding(padding, 0, padding, 0);
        addView(locationText);
    }

    /** Shows the place at the height. */
    public void setVisiableHeight(int height) {
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        String place = catalogItem != null ? catalogItem.getLbsItem() : null;
        if (place == null || place.isEmpty()) {
            place = AppFactoryGlobalConfig.getAddressStr();
        }
        locationText.setText(getResources().getString(R.string.news_location, place));
    }
}
