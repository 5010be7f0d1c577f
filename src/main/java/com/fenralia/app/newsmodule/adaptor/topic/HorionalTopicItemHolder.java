/*
 * Binds one article into a card of a horizontal topic list. setData writes the title with a pay
 * label and always hides the time label. When isSmall is set it also shows or hides a play icon by
 * item type and picks a live-status badge from the "livetype" value in the item's raw JSON. It
 * then loads the logo with a corner radius that depends on isSmall.
 */
package com.fenralia.app.newsmodule.adaptor.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;

import org.json.JSONObject;

public class HorionalTopicItemHolder extends RecyclerView.ViewHolder {

    TextView itemTitle;
    CornerBlurView itemLogo;
    TextView timeLabel;

    public HorionalTopicItemHolder(View itemView) {
        super(itemView);
        itemTitle = itemView.findViewById(R.id.itemTitle);
        itemLogo = itemView.findViewById(R.id.itemLogo);
        timeLabel = itemView.findViewById(R.id.timeLabel);
    }

    /**
     * Must be set before setData, because it controls whether the play icon and badge views are
     * looked up and which radius the logo uses.
     */
    public boolean isSmall;

    public void setData(ArticleItem item) {

        // Writes the title text into itemTitle together with a pay label of the given text size
        // and background radius.
        PayTipsUtilsKt.payTips(itemTitle,
                itemView.getResources().getText(R.string.pay_a_pei),
                item,
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius)
        );


        if (timeLabel != null) {
            timeLabel.setVisibility(View.GONE);
        }
        if (isSmall) {
            ImageView liveStatus = itemView.findViewById(R.id.liveStatus);
            ImageView playIcon = itemView.findViewById(R.id.play_icon);

            // Only item types 15, 3 and 5 show the play icon.
            if (item.getType() != 15 &&
                    item.getType() != 3 &&
                    item.getType() != 5
            ) {
                playIcon.setVisibility(View.GONE);
            } else {
                playIcon.setVisibility(View.VISIBLE);
            }

            String movieStatus = "";
            // A failure anywhere in this block hides the badge, including raw data that is not
            // JSON or a missing AppCustomParams or movie object (whose null result throws on the
            // next call). In that case even a type 3 item shows no badge.
            try {
                JSONObject appCustomParams = new JSONObject(item.orginData).optJSONObject("AppCustomParams");
                JSONObject movie = appCustomParams.optJSONObject("movie");
                movieStatus = movie.optString("livetype");

                // The checks run in order: replay, then live (which also matches any type 3 item),
                // then preview; any other value hides the badge.
                if ("直播回看".equals(movieStatus)) {
                    liveStatus.setVisibility(View.VISIBLE);
                    liveStatus.setBackgroundResource(R.drawable.live_back_icon);
                } else if ("正在直播".equals(movieStatus) || item.getType() == 3) {
                    liveStatus.setVisibility(View.VISIBLE);
                    liveStatus.setBackgroundResource(R.drawable.living_icon);
                } else if ("直播预告".equals(movieStatus)) {
                    liveStatus.setVisibility(View.VISIBLE);
                    liveStatus.setBackgroundResource(R.drawable.living_preview_icon);
                } else {
                    liveStatus.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
                liveStatus.setVisibility(View.GONE);
            }
        }

        // Small cards use the dimen5 pixel offset as the radius; all other cards pass the literal
        // 12.
        itemLogo.load(item.getLogo(), isSmall ? itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen5) : 12);

    }
}
