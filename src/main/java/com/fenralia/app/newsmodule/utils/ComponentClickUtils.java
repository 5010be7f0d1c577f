package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.AppModuleUtils;
import com.fenralia.app.newsmodule.activity.NavigateActivity;
import com.fenralia.app.reslib.enums.Navigate;

import org.json.JSONObject;

/**
 * Taps on components: an element opens as a news item (NewsItemClickUtils) in the component's
 * catalog; the component itself (its title, "more") opens its navigate's page in NavigateActivity.
 */
public class ComponentClickUtils {

    public static void OpenItemComponent(Context context, ComponentItem componentItem, JSONObject element) {
        if (element != null) {
            ArticleItem item = ArticleItem.parse(element);
            NewsItemClickUtils.OpenItemNewsHandle(context, item.getType(), item, catalogOf(componentItem));
            return;
        }
        Navigate navigate = parseNavigate(componentItem.orginDataObject.optJSONObject("navigate"));
        if (navigate == null || TextUtils.isEmpty(navigate.getId())) {
            return;
        }
        Intent intent = new Intent(context, NavigateActivity.class);
        intent.putExtra(NavigateActivity.Catalogs, AppModuleUtils.getNavigateArgs(navigate));
        intent.putExtra("title", componentItem.getTitle());
        NewsItemClickUtils.startActivity(context, intent);
    }

    /** The component's catalog: its navigate id, category and style. */
    static CatalogItem catalogOf(ComponentItem componentItem) {
        CatalogItem catalog = new CatalogItem();
        catalog.setCatid(componentItem.getNavigate_id() + "");
        catalog.setCatalog_type(componentItem.getCategory() + "");
        catalog.setCatalogStyle(componentItem.getStyle());
        catalog.setCatname(TextUtils.isEmpty(componentItem.sname) ? componentItem.name : componentItem.sname);
        return catalog;
    }

    /** A component's navigate; null for none. */
    public static Navigate parseNavigate(JSONObject json) {
        return json == null ? null : Navigate.parse(json);
    }
}
