/*
 * Binds one entry of a ranked, text-only list into a recycler row: avatar, nick name, time,
 * collapsible content, a rank badge for the first ten rows, title, counts, and a tap that opens
 * the detail screen. The adapter calls updateData for each bound position. The content view and
 * the card both route taps to setClick, which is the single place that builds the detail intent.
 * The collapsible text reports expand/collapse through appfacShowHide, which writes the state into
 * the item kept in the row's tag. The next updateData call reads that state back through
 * mIsExpanded, so a recycled row shows its own item's state.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Reflect;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoRankListAdapter;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.lanmelor.view.CollapsedTextViewAppfac;

public class BaoLiaoRankListPureTxtHolder extends RecyclerView.ViewHolder implements BaoLiaoRankListAdapter.BaoliaoInterface, CollapsedTextViewAppfac.ShowHideAllListener {
 
    /**
     * Placeholder fetched once per holder and reused on every bind as the loading image for the
     * round avatar.
     */
    private Drawable defaultLoading;
    ImageView baoniaoRenNaoKe;
    Reflect reflect;
    public CardView cardView;
    private TextView baoniaoTitle;
    TextView baoniaoshijian;
    public CollapsedTextViewAppfac baoniaobiaoti;
    public View moreIcon;
    public TextView rankTv;
    TextView baoniaoren;
    private TextView baoniaoCategroy;
    TextView baoniaodianzanshu;
    TextView baoniaodianpinglunshu;
    TextView baoLiaoCommentNum;

    public BaoLiaoRankListPureTxtHolder(View itemView) {
        super(itemView);
        defaultLoading = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        rankTv = itemView.findViewById(R.id.text_rank);
        baoniaoRenNaoKe = itemView.findViewById(R.id.baoniaoRenNaoKe);
        baoniaoTitle =itemView.findViewById(R.id.baoniaoTitle);
        baoniaoCategroy = itemView.findViewById(R.id.tv_bao_liao_lan_mu);
        baoniaoren = itemView.findViewById(R.id.baoniaoren);
        // The name colour does not depend on the item, so it is set once here rather than on each
        // bind.
        baoniaoren.setTextColor(DefaultBgUtil.getappfacTitleColor(itemView.getContext()));
        baoniaoshijian = itemView.findViewById(R.id.baoniaoshijian);
        baoniaobiaoti = itemView.findViewById(R.id.baoniaobiaoti);
        cardView = itemView.findViewById(R.id.card_view);
        reflect = Reflect.on(baoniaobiaoti);
        baoniaodianzanshu = itemView.findViewById(R.id.baoniaodianzanshu);
        baoniaodianpinglunshu = itemView.findViewById(R.id.baoniaodianpinglunshu);
        // findViewById returns null when the inflated layout has no view with this id, and
        // updateData switches its count formatting on that null.
        baoLiaoCommentNum = itemView.findViewById(R.id.baoLiaoCommentNum);
        moreIcon = itemView.findViewById(R.id.moreIcon);

    }



    @Override
    public void updateData(final BaoNiaoListItem item, int position, final Context context, boolean isHighlight) {
        FunKt.loadRound(baoniaoRenNaoKe, item.getAvatar(),defaultLoading,null);
        baoniaoren.setText(item.getNickName());
        baoniaoshijian.setText(item.getAddTime_format());
        // Listener, width field and expanded flag are reassigned on every bind so a recycled view
        // takes this item's state, not the state left by the previous item.
        baoniaobiaoti.showHideAllListener = this;
        baoniaobiaoti.mShowWidth = 0;
        baoniaobiaoti.mIsExpanded = item.showAll ;
        baoniaobiaoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClick(item,context);
            }
        });

        // The collapse/expand tips respond to taps only when the row is not in highlight mode.
        if (!isHighlight) {
            baoniaobiaoti.setTipsClickable(true);
        } else {
            baoniaobiaoti.setTipsClickable(false);
        }
        // TextUtils.isEmpty also covers null. Clearing the text before hiding stops a recycled row
        // from keeping old content.
        if (TextUtils.isEmpty(item.getContent())) {
            baoniaobiaoti.setText("");
            baoniaobiaoti.setVisibility(View.GONE);
        } else {
            baoniaobiaoti.setVisibility(View.VISIBLE);
            baoniaobiaoti.setText(item.getContent());
        }

        int tint = DefaultBgUtil.getTintColor(context);
        Drawable circleBg = ContextCompat.getDrawable(context, R.drawable.icon_baoliao_rank);
        Drawable markBg = ContextCompat.getDrawable(context, R.drawable.bg_baoliao_label);

        // Only positions 0 to 9 get a badge, showing position + 1, so position 0 shows "1" and 9
        // shows "10". Highlight mode uses the circle drawable with white text, red/orange/yellow
        // tints for the first three and the theme tint for the rest. Otherwise the label drawable
        // gets the same three tints, then light grey with theme-coloured text.
        if (position <= 9) {
            rankTv.setVisibility(View.VISIBLE);
            rankTv.setText(position + 1 + "");
            if (isHighlight) {
                rankTv.setTextColor(Color.WHITE);
                if (position == 0) {
                    rankTv.setBackground(Utility.tintDrawable(Color.parseColor("#FFFF4141"), circleBg));
                } else if (position == 1) {
                    rankTv.setBackground(Utility.tintDrawable(Color.parseColor("#FFFFA245"), circleBg));
                } else if (position == 2) {
                    rankTv.setBackground(Utility.tintDrawable(Color.parseColor("#FFFFCF4F"), circleBg));
                } else {
                    rankTv.setBackground(Utility.tintDrawable(tint, circleBg));
                }
            } else {
                if (position == 0) {
                    rankTv.setTextColor(Color.WHITE);
                    rankTv.setBackground(Utility.tintDrawable(Color.parseColor("#FFFF4141"), markBg));
                } else if (position == 1) {
                    rankTv.setTextColor(Color.WHITE);
                    rankTv.setBackground(Utility.tintDrawable(Color.parseColor("#FFFFA245"), markBg));
                } else if (position == 2) {
                    rankTv.setTextColor(Color.WHITE);
                    rankTv.setBackground(Utility.tintDrawable(Color.parseColor("#FFFFCF4F"), markBg));
                } else {
                    rankTv.setTextColor(tint);
                    rankTv.setBackground(Utility.tintDrawable(Color.parseColor("#FFEBEBEB"), markBg));
                }
            }
        } else {
            rankTv.setVisibility(View.GONE);
        }


        moreIcon.setVisibility(View.GONE);

        if (TextUtils.isEmpty(item.getTitle())) {
            baoniaoTitle.setText("");
        } else {
            // A title such as "Flood" is shown as "#Flood#". An empty or null title writes "" so
            // recycled text is cleared.
            baoniaoTitle.setText("#" + item.getTitle() + "#");
        }

        if (TextUtils.isEmpty(item.getCatalogName())) {
            baoniaoCategroy.setVisibility(View.GONE);
        } else {
            // The catalog name gets a trailing bar, e.g. "Sports" becomes "Sports|", coloured with
            // the server-configured main colour.
            baoniaoCategroy.setText(item.getCatalogName() + "|");
            int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(baoniaoTitle.getContext()).getMainColor();
            baoniaoCategroy.setTextColor(mainColor);
            baoniaoCategroy.setVisibility(View.GONE);
        }

        // With a comment-count view, each count carries a suffix, e.g. favor count 12 shows "12赞".
        // The second view shows the hit count, not comments. Without that view, favor and hit
        // counts are shown as bare numbers.
        if (baoLiaoCommentNum != null) {
            baoniaodianzanshu.setText(item.getFavorCount() + "赞");
            baoniaodianpinglunshu.setText(item.getHitCount() + "浏览");
            baoLiaoCommentNum.setText(item.getCommentCount() + "评");
        } else {
            baoniaodianzanshu.setText(item.getFavorCount() + "");
            baoniaodianpinglunshu.setText(item.getHitCount() + "");
        }

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setClick(item, context);

            }
        });

    }

    /**
     * Items whose is_display is 0 only log a warning and do not open. Any other item opens the
     * detail activity with id, status and the share HTML as the "url" extra.
     */
    public void setClick(BaoNiaoListItem item,Context context){
        if (item.getIs_display() == 0) {
            Log.w("APPTAG", "审核没过的  不能点");
            return;
        }

        Intent intent = new Intent(context, BaoLiaoDetailActivity.class);
        intent.putExtra("id", item.getId());
        intent.putExtra("status", item.getStatus());
        intent.putExtra("url", item.getShareHtml());

        NewsItemClickUtils.startActivity(context,intent);
    }
    @Override
    public void appfacShowHide(boolean showAll) {
        // The item is found only through the itemView tag under R.id.tagSaveId. When no tag is
        // set, the new expand state is not stored anywhere.
        BaoNiaoListItem baoNiaoListItem = null;
        if (itemView.getTag(R.id.tagSaveId) != null) {
            baoNiaoListItem = (BaoNiaoListItem) itemView.getTag(R.id.tagSaveId);
        }
        if (baoNiaoListItem != null) {
            baoNiaoListItem.showAll = showAll;
        }
    }
}
