/*
 * Builds the header view of one component from its widget code. Each known code inflates its own
 * layout, wraps it in the matching holder, binds the item and stores the holder as the view's tag.
 * The catalogItem field is set by the owner and handed to the holders that take a catalog, so it
 * must be set before getView is called; views made earlier keep the value they got. A code that is
 * not listed gives null, and each call inflates a fresh view without reusing one.
 */
package com.fenralia.app.newsmodule.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.Component16Holder;
import com.fenralia.app.newsmodule.adaptor.component.Component17Holder;
import com.fenralia.app.newsmodule.adaptor.component.Component19Holder;
import com.fenralia.app.newsmodule.adaptor.component.Component20Holder;
import com.fenralia.app.newsmodule.adaptor.component.Component22Holder;
import com.fenralia.app.newsmodule.adaptor.component.Component32Holder;
import com.fenralia.app.newsmodule.adaptor.component.Component43Holder;
import com.fenralia.app.newsmodule.adaptor.component.Component7Holder;
import com.torvarex.project.shanshipin.listadpter.Component29Holder;

/**
 * The view of each component of a list's header, by its widget (9999 and the component's number:
 * 999922 is Component22); its holder is the view's tag. A widget the app doesn't show gives none.
 */
public class ComponentListItemStyleAdaptor {

    /**
     * Copied into holders only when they are created, so changing it later does not reach views
     * already returned.
     */
    public CatalogItem catalogItem;
    private final Context context;

    public ComponentListItemStyleAdaptor(Context context) {
        this.context = context;
    }

    /**
     * Returns null for an unknown widget, so the caller has to check the result before adding the
     * view. Parent supplies only layout params, since attachToRoot is false.
     */
    public View getView(ComponentItem item, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        switch (item.getWidget()) {
            // Widget 999907 uses the component7 layout. The holder gets the catalog before its
            // data is set, so binding can read it.
            case 999907: {
                view = inflater.inflate(R.layout.component7, parent, false);
                Component7Holder holder = new Component7Holder(view);
                holder.catalogItem = catalogItem;
                holder.setViewHolderData(item);
                view.setTag(holder);
                return view;
            }
            case 999919: {
                view = inflater.inflate(R.layout.component19, parent, false);
                Component19Holder holder = new Component19Holder(view, true);
                holder.setViewHolderData(item);
                view.setTag(holder);
                return view;
            }
            case 999922: {
                view = inflater.inflate(R.layout.component22, parent, false);
                Component22Holder holder = new Component22Holder(view);
                holder.setViewHolderData(item);
                view.setTag(holder);
                return view;
            }
            case 999920: {
                view = inflater.inflate(R.layout.component20, parent, false);
                Component20Holder holder = new Component20Holder(view);
                holder.catalogItem = catalogItem;
                holder.setViewHolderData(item);
                view.setTag(holder);
                return view;
            }
            // Component43Holder is bound through setViewData rather than setViewHolderData, unlike
            // the other cases.
            case 999943: {
                view = inflater.inflate(R.layout.component43, parent, false);
                Component43Holder holder = new Component43Holder(view);
                holder.catalogItem = catalogItem;
                holder.setViewData(item);
                view.setTag(holder);
                return view;
            }
            case 999916: {
                view = inflater.inflate(R.layout.component16, parent, false);
                Component16Holder holder = new Component16Holder(view);
                holder.catalogItem = catalogItem;
                holder.setViewHolderData(item);
                view.setTag(holder);
                return view;
            }
            case 999917: {
                view = inflater.inflate(R.layout.component17, parent, false);
                Component17Holder holder = new Component17Holder(view);
                holder.catalogItem = catalogItem;
                holder.setViewHolderData(item);
                view.setTag(holder);
                return view;
            }
            // Like 999919 and 999922, this case gives the holder no catalog.
            case 999932: {
                view = inflater.inflate(R.layout.component32, parent, false);
                Component32Holder holder = new Component32Holder(view);
                holder.setViewHolderData(item);
                view.setTag(holder);
                return view;
            }
            // Two codes share one layout and holder: 999929 and 999933 both give a
            // Component29Holder on component29.
            case 999929:
            case 999933: {
                view = inflater.inflate(R.layout.component29, parent, false);
                Component29Holder holder = new Component29Holder(view);
                holder.catalogItem = catalogItem;
                holder.setViewHolderData(item);
                view.setTag(holder);
                return view;
            }
            // Any other code, e.g. 999901, makes no view at all and nothing is inflated.
            default:
                return null;
        }
    }
}
