package com.fenralia.app.newsmodule.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.Component19Holder;
import com.fenralia.app.newsmodule.adaptor.component.Component20Holder;
import com.fenralia.app.newsmodule.adaptor.component.Component22Holder;
import com.fenralia.app.newsmodule.adaptor.component.Component43Holder;

/**
 * The view of each component of a list's header, by its widget (9999 and the component's number:
 * 999922 is Component22); its holder is the view's tag. A widget the app doesn't show gives none.
 */
public class ComponentListItemStyleAdaptor {

    public CatalogItem catalogItem;
    private final Context context;

    public ComponentListItemStyleAdaptor(Context context) {
        this.context = context;
    }

    public View getView(ComponentItem item, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        switch (item.getWidget()) {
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
            case 999943: {
                view = inflater.inflate(R.layout.component43, parent, false);
                Component43Holder holder = new Component43Holder(view);
                holder.catalogItem = catalogItem;
                holder.setViewData(item);
                view.setTag(holder);
                return view;
            }
            default:
                return null;
        }
    }
}
