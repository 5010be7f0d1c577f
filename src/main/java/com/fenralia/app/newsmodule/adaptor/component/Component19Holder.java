/*
 * Binds a row for a single element: a rounded logo, title, source date or date range, a running
 * badge and a view count, under a title bar from BaseComponentTitleHolder. setViewHolderData
 * stores the component as a view tag. Both this holder's onClick and the inner title holder's
 * onClick read the component back from that tag and open it through ComponentClickUtils. Item
 * clicks are enabled only when the holder is built with fromHeader set.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.assembly.views.GlideRoundTransform;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Component19Holder extends ViewHolderBase implements View.OnClickListener {

    private ComponentItem componentItem;

    BaseComponentTitleHolder baseComponentTitleHolder;

    CornerBlurView logo;
    TextView newsTitle;
    TextView newsVisitTime;
    TextView status;
    LinearLayout hammertitlelayout;
    TextView hit_count;

    // from header default false
    boolean fromHeader = false;

    /**
     * A shared static formatter that renders only month and day for the time line.
     */
    static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());

    GlideRoundTransform transform = null;

    public Component19Holder(View itemView) {
        this(itemView, false);
    }

    public Component19Holder(View itemView, boolean fromHeader) {

        super(itemView);
        transform = new GlideRoundTransform(itemView.getContext(), itemView.getContext().getResources().getDimension(R.dimen.defaultloading_roundradius));
        this.fromHeader = fromHeader;
        baseComponentTitleHolder = new TitileHolder(itemView);
        logo = (CornerBlurView) findViewById(R.id.logo);
        newsTitle = (TextView) findViewById(R.id.newsTitle);
        newsVisitTime = (TextView) findViewById(R.id.newsVisitTime);
        status = (TextView) findViewById(R.id.status);
        hammertitlelayout = (LinearLayout) findViewById(R.id.hammertitlelayout);
        hit_count = (TextView) findViewById(R.id.hit_count);
        final int corners = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.defaultloading_roundradius);

        // When the main color is -1, the badge text is set to white in the finally block, whether
        // or not the configured top color parses.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getMainColor() == -1) {
            try {
                String fontColor = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getContent_show_top_color();
                Color.parseColor(fontColor);
            } catch (Exception ex) {

            } finally {
                status.setTextColor(Color.WHITE);
            }

        }


        // The badge background is a rounded shape using the default-loading corner radius and the
        // app's tint color.
        status.setBackground(generateRoundShapeDrawable(corners, DefaultBgUtil.getTintColor(getContext())));

        if (fromHeader) {
            itemView.setOnClickListener(this);
            itemView.setBackgroundResource(R.drawable.recyclerview_itemselector);
        }
    }

    @Override
    public void onClick(View v) {

        // The component comes from the tag set in setViewHolderData, so a click before any bind
        // does nothing.
        ComponentItem componentItem = (ComponentItem) itemView.getTag(R.id.tagSaveId);
        if (componentItem == null) return;
        JSONArray array = componentItem.orginDataObject.optJSONArray("element");
        JSONObject ex = null;
        if (array != null && array.length() > 0) {
            ex = array.optJSONObject(0);
        }
        // Only the first entry of the element array is passed; with a missing or empty array, null
        // is passed.
        ComponentClickUtils.OpenItemComponent(v.getContext(), componentItem, ex);

    }

    public void setViewHolderData(ComponentItem componentItem) {
        if (componentItem == this.componentItem) return;

        this.componentItem = componentItem;

        baseComponentTitleHolder.setStyles(componentItem);

        // Both click handlers depend on this tag to find the bound component.
        itemView.setTag(R.id.tagSaveId, componentItem);

        JSONArray array = componentItem.orginDataObject.optJSONArray("element");

        if (array != null && array.length() > 0) {

            JSONObject ex = array.optJSONObject(0);


            String logoUrl = ex.optString("logo", "");
            String publishData = ex.optString("publishdate", "");
            String downlineDate = ex.optString("DownlineDate", "");

            // The badge starts hidden, so a date parse failure below leaves it hidden.
            status.setVisibility(View.GONE);
            try {
                Date date1 = DateParse.mDateFormat.parse(publishData);
                Date date2 = DateParse.mDateFormat.parse(downlineDate);
                newsVisitTime.setVisibility(View.VISIBLE);

                // Date.getYear counts from 1900. An end year of 2099 or later is treated as
                // open-ended, and only the start date is shown.
                if (date2.getYear() + 1900 >= 2099) {
                    newsVisitTime.setText("来源 | " + simpleDateFormat.format(date1));
                } else {
                    newsVisitTime.setText("来源 | " + simpleDateFormat.format(date1) + " - " + simpleDateFormat.format(date2));
                }
                Date cr = new Date();
                // The badge shows only while the current time lies strictly between the publish
                // and downline dates.
                if (cr.after(date1) && date2.after(cr)) {
                    status.setText(R.string.sb_running);
                    status.setVisibility(View.VISIBLE);
                } else {
                    status.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // A missing or unparsable date hides the time line; logo, title and count are
                // still filled in.
                e.printStackTrace();
                newsVisitTime.setVisibility(View.GONE);
            }
            logo.load(logoUrl, true);
            newsTitle.setText(ex.optString("title", ""));
            // A missing hitCount shows as 0 followed by the view suffix.
            hit_count.setText(ex.optInt("hitCount", 0) + "观看");
            hit_count.setVisibility(View.VISIBLE);


        } else {

            // With no elements, the title is cleared and the count and badge hidden; the logo and
            // time line keep whatever the recycled view last showed.
            newsTitle.setText("");
            hit_count.setVisibility(View.GONE);
            status.setVisibility(View.GONE);

        }

    }

    class TitileHolder extends BaseComponentTitleHolder {
        public TitileHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setStyles(ComponentItem componentItem) {
            super.setStyles(componentItem);
            // Title type 3 hides the title layout. In every case the bar gets equal top and bottom
            // padding and its separator is hidden.
            hammertitlelayout.setVisibility(componentItem.getTitle_type() == 3 ? View.GONE : View.VISIBLE);
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
            topLayoutRect.setPaddingRelative(0, padding, 0, padding);
            qingdao_separate.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Title clicks open the bound component itself, with no element passed.
            ComponentItem componentItem = (ComponentItem) itemView.getTag(R.id.tagSaveId);
            if (componentItem == null) return;


            ComponentClickUtils.OpenItemComponent(v.getContext(), componentItem, null);
        }
    }

}
