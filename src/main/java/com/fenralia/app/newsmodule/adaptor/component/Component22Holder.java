/*
 * Shows a horizontal list of topic articles under an optional header that can be text, an image,
 * or nothing, with an optional "see more" link. setViewHolderData reads the component's raw JSON
 * and configures the header and link. It parses "element" into articles and hands them, with a
 * shared catalog and the small_pic flag, to Component22Adapter. Tapping the link opens
 * NavigateActivity with query parameters taken from the component's "navigate" and "other_field"
 * objects. setData is a second entry point that fills the list from an article's special items
 * instead.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.NavigateActivity;
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase;
import com.fenralia.app.newsmodule.adaptor.topic.HorizonalRecyclerViewDivider;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.reslib.enums.Navigate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Component22Holder extends ViewHolderBase implements View.OnClickListener {
    RecyclerView topicHorizonalList;
    TextView clickOpenTopic;//显示更多
    TextView topicTitle;
    ImageView topicTitleImage;
    View frameTitleContainer;
    Component22Adapter component22Adapter;
    public CatalogItem catalogItem;
    ComponentItem componentItem;
    /**
     * Read from other_field and passed to the adapter; it keeps its last value when a component
     * has no other_field.
     */
    int small_pic = 0;
    /**
     * The list's top margin from the layout, saved so it can be restored after a titleless
     * component sets it to 0.
     */
    int listTopMargin = 0;
    public Component22Holder(@NonNull View itemView) {
        super(itemView);
        getView();
    }

    public void setData(ArticleItem member) {
        // The link is tagged with the article here, which onClick ignores; the link only works
        // after setViewHolderData retags it with a ComponentItem.
        clickOpenTopic.setTag(member);
        topicTitle.setTag(member);
        topicTitle.setText(member.getTitle());
        if (member.getSpecial() != null) {
            component22Adapter.catalogItem = catalogItem;
            component22Adapter.getData().clear();
            // The adapter's list is replaced rather than appended, and setAdapter then redraws it.
            component22Adapter.getData().addAll(member.getSpecial());
            topicHorizonalList.setAdapter(component22Adapter);

        }
    }

    @Override
    public void onClick(View v) {
        if (clickOpenTopic == v) {// 显示更多
            // The tag must be the ComponentItem stored by setViewHolderData. Any other tag is
            // ignored.
            if (!(clickOpenTopic.getTag() instanceof ComponentItem)) return;
            ComponentItem componentI = (ComponentItem) clickOpenTopic.getTag();
            // The "navigate" object supplies the target id and name sent to the activity.
            Navigate navigate = ComponentClickUtils.parseNavigate(componentI.orginDataObject.optJSONObject("navigate"));
            Intent itt = new Intent();
            boolean showSecond = false;
            if (componentI.orginDataObject != null && componentI.orginDataObject.has("other_field")) {
                JSONObject otherField = componentI.orginDataObject.optJSONObject("other_field");
                // showSecond is true only when other_field.show_second is exactly 1.
                showSecond = otherField != null && otherField.optInt("show_second", 0) == 1;
            }
            itt.setClass(v.getContext(), NavigateActivity.class);
            // The built URI has only a query, for example id, showSecond=false, title and navname,
            // with no scheme or path.
            Uri.Builder builder = new Uri.Builder();
            builder.appendQueryParameter("id", navigate.id);
            builder.appendQueryParameter("showSecond", "" + showSecond);
            builder.appendQueryParameter("title", componentI.getTitle());
            builder.appendQueryParameter("navname", navigate.name);
            itt.setData(builder.build());
            v.getContext().startActivity(itt);
        }
    }

    @Override
    public void setCMSStyleItemData(ArticleItem mmmm) {
        setData(mmmm);

    }

    public void getView() {
        try {
            topicHorizonalList = (RecyclerView) findViewById(R.id.topicHorizonalList);
            // This must be read before any component sets the margin to 0, or the original value
            // would be lost.
            listTopMargin = ((ViewGroup.MarginLayoutParams) topicHorizonalList.getLayoutParams()).topMargin;
            topicTitle = (TextView) findViewById(R.id.topicTitle);
            topicTitleImage = (ImageView) findViewById(R.id.image_title);
            frameTitleContainer = findViewById(R.id.frame_title);
            clickOpenTopic = (TextView) findViewById(R.id.clickOpenTopic);
            clickOpenTopic.setTextColor(Color.parseColor("#999999"));
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_right);
            clickOpenTopic.setCompoundDrawablePadding(2);
            clickOpenTopic.setCompoundDrawables(null, null, drawable, null);

            component22Adapter = new Component22Adapter(itemView.getContext());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            topicHorizonalList.setLayoutManager(linearLayoutManager);
            // Adds dimen9 of spacing between horizontal items.
            topicHorizonalList.addItemDecoration(new HorizonalRecyclerViewDivider(itemView.getResources().getDimensionPixelOffset(R.dimen.dimen9)));
            clickOpenTopic.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setViewHolderData(ComponentItem componentItem) {
        // The same object is not rebound, so the list is not rebuilt while scrolling.
        if (componentItem == this.componentItem) return;
        this.componentItem = componentItem;
        component22Adapter.componentItem = this.componentItem;
        // 标题类型：1 文字，2 图片，3 无标题
        if (componentItem.getTitle_type() != 3 && frameTitleContainer.getVisibility() == View.GONE) {
            frameTitleContainer.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams listParams = (ViewGroup.MarginLayoutParams) topicHorizonalList.getLayoutParams();
            listParams.topMargin = listTopMargin;
            topicHorizonalList.setLayoutParams(listParams);
        }
        if (componentItem.getTitle_type() == 1) {
            topicTitle.setText(componentItem.getTitle());
            topicTitle.setVisibility(View.VISIBLE);
            topicTitle.setGravity(Gravity.START);
            topicTitleImage.setVisibility(View.GONE);
        } else if (componentItem.getTitle_type() == 2) {

            topicTitle.setVisibility(View.GONE);
            // For image titles, the title string is used as the image source.
            FunKt.load(topicTitleImage, componentItem.getTitle());
            topicTitleImage.setVisibility(View.VISIBLE);

        } else if (componentItem.getTitle_type() == 3) {
            frameTitleContainer.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topicHorizonalList.getLayoutParams();
            layoutParams.topMargin =0;
            topicHorizonalList.setLayoutParams(layoutParams);
        }

        // The catalog is built only once per holder, so a reused holder keeps the first
        // component's id, type, style and name. The name prefers sname and falls back to name when
        // sname is empty.
        if (this.catalogItem == null) {
            CatalogItem catalogTmp = new CatalogItem();
            catalogTmp.setCatid(componentItem.getNavigate_id() + "");
            catalogTmp.setCatalog_type(componentItem.getCategory() + "");
            catalogTmp.setCatalogStyle(componentItem.getStyle());
            catalogTmp.setCatname(TextUtils.isEmpty(componentItem.sname) ? componentItem.name : componentItem.sname);

            this.catalogItem = catalogTmp;

        }
        topicTitle.setText(componentItem.getTitle());
        clickOpenTopic.setTag(componentItem);
        if (componentItem.getShow_more() == 0) {
            clickOpenTopic.setVisibility(View.GONE);
        } else {
            clickOpenTopic.setVisibility(View.VISIBLE);
            // Image headers get end padding of dimen12 on the link; other headers get none.
            if (componentItem.getTitle_type() == 2) {
                clickOpenTopic.setPaddingRelative(0,0,itemView.getResources().getDimensionPixelOffset(R.dimen.dimen12),0);
            } else {
                clickOpenTopic.setPaddingRelative(0,0,0,0);
            }
            JSONObject otherField = componentItem.orginDataObject.optJSONObject("other_field");
            if (otherField != null) {
                // The label defaults to the see-more string and gets a full-width "＞" appended.
                // Without other_field, the previous text stays.
                String moreLabel = otherField.optString("more_name", getContext().getString(R.string.Jinghua_seeMore));
                small_pic = otherField.optInt("small_pic", 0);
                clickOpenTopic.setText(moreLabel + "＞");
            }
        }
        if (componentItem.getTitle_type() == 1) {
            topicTitle.setVisibility(View.VISIBLE);

        } else {
            // For image and no-title types the text becomes INVISIBLE, so it still takes layout
            // space; this overrides the GONE set above for image titles.
            topicTitle.setVisibility(View.INVISIBLE);
        }

        // text_align 1 centres the title; any other value aligns it to the start.
        if (componentItem.getText_align() == 1) {
            topicTitle.setGravity(Gravity.CENTER);
        } else {
            topicTitle.setGravity(Gravity.START);
        }

        try {
            JSONObject component22Object = componentItem.orginDataObject;
            List<ArticleItem> component22Articles = new ArrayList<>();
            JSONArray articleJSONArray  = component22Object.optJSONArray("element");
            for (int i = 0; articleJSONArray != null && i < articleJSONArray.length(); i++) {
                JSONObject articleJSON = (JSONObject) articleJSONArray.optJSONObject(i);
                if (articleJSON != null) {
                    // The logo is read from the raw JSON and set again after parsing, and the
                    // custom style and params are cleared, so every item uses the adapter's
                    // default look.
                    String logo = articleJSON.optString("logo");
                    ArticleItem vv = (ArticleItem) ArticleItem.parse(articleJSON);
                    vv.mShowSwitch = componentItem.mShowSwitch;
                    vv.setLogo(logo);
                    vv.setAppCustomParams(null);
                    vv.setCmsCustomStyle(null);
                    component22Articles.add(vv);
                }
            }
            JSONObject otherField = componentItem.orginDataObject.optJSONObject("other_field");
            if (otherField != null) {
                // small_pic is re-read here because the see-more branch only reads it when
                // show_more is not 0.
                small_pic = otherField.optInt("small_pic", 0);
            }
            component22Adapter.catalogItem = this.catalogItem;
            component22Adapter.getData().clear();
            component22Adapter.getData().addAll(component22Articles);
            component22Adapter.setSmall_pic(small_pic);
            // Setting the adapter again redraws the list from the replaced data.
            topicHorizonalList.setAdapter(component22Adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
