/*
 * Binds an article to a big-image CMS card. getView decides, from the server's getBig() value,
 * which of the two title blocks carries the title views and hides the other one.
 * setCMSStyleItemData then binds the base info and sets the image frame's ratio from the custom
 * style type. It loads the first custom image, or the logo when there is none, and wires the play
 * tap for certain types. For item type 15 with style 7, it swaps the normal card for
 * customLayout7, which has a live-status badge.
 */
package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.view.RatioFrameLayout;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

public class CMSFieldBigImgTag extends BaseCMSStyleTag implements CMSStyleItemHandle {

    protected CornerBlurView itemIcon;//item图标
    protected ImageView videoPlayView;//播放icon
    protected RatioFrameLayout iconLayout;
    private View listDivider;

    //自定义样式7（16:9）
    private CardView customLayout7;
    private CornerBlurView imagePost;
    private TextView viewers;
    private ImageView live_status;
    private TextView customTitle7;
    private RatioFrameLayout imagePostLayout;

    /**
     * May be null; a tap on the image then does nothing.
     */
    private PlayClickListener playerListener;

    public CMSFieldBigImgTag(@NonNull View view, PlayClickListener playerListener, CatalogItem catalogItem) {
        super(view, catalogItem);
        this.playerListener = playerListener;
    }

    @Override
    public void getView() {
        initSpiderView();
        itemIcon = Utility.findViewById(view, R.id.itemIcon);
        videoPlayView = view.findViewById(R.id.videoPlayView);
        iconLayout = view.findViewById(R.id.iconLayout);
        tvNewsTip = view.findViewById(R.id.tvNewsTip);
        infoView = view.findViewById(R.id.infoView);
        listDivider = view.findViewById(R.id.listDivider);

        // With getBig() == 1 the fields point into titleLayout; with any other value they point
        // into titleLayout2. Base binding then writes to whichever block is visible.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getBig() == 1) {
            this.stateLayout = view.findViewById(R.id.stateLayout);
            this.readPlayView = view.findViewById(R.id.readPlayView);
            this.stateText = view.findViewById(R.id.stateText);
            this.newsTitle = view.findViewById(R.id.newsTitle);
            view.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.titleLayout2).setVisibility(View.GONE);
        } else {
            this.stateLayout = view.findViewById(R.id.stateLayout2);
            this.readPlayView = view.findViewById(R.id.readPlayView2);
            this.stateText = view.findViewById(R.id.stateText2);
            this.newsTitle = view.findViewById(R.id.newsTitle2);
            view.findViewById(R.id.titleLayout2).setVisibility(View.VISIBLE);
            view.findViewById(R.id.titleLayout).setVisibility(View.GONE);
        }
    }

    /**
     * Width-to-height ratio 60:25, which is 2.4. A 1080px-wide frame would be 450px tall.
     */
    public final float DEFAULT_SIZE = 60f / 25;

    final float C16_9 = 16f / 9;
    final float C1_1 = 1f;
    /**
     * Overwritten on every bind. It holds the ratio last given to iconLayout.
     */
    public float sizeP = DEFAULT_SIZE;

    @Override
    public void setCMSStyleItemData(ArticleItem item) {
        inflate();
        String imgPath;
        this.setBaseInfo(item);
        int netStyle = item.getType();
        // The play icon and tap handler are only set when the item type is 3 or 5 and the custom
        // style type is 7 or 1. For example, type 5 with style 11 hides the icon.
        if ((netStyle == 3 ||
                netStyle == 5) && (item.getCmsCustomStyle().type == 7 || item.getCmsCustomStyle().type == 1)) {
            videoPlayView.setVisibility(View.VISIBLE);
            itemIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playerListener != null) {
                        // When login_play is 1 and the user is not logged in, the login flow
                        // starts and playback does not.
                        if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1) {
                            if (!UserInfo.isLogin(itemView.getContext())) {
                                LoginUtils.invokeLogin(itemView.getContext());
                                return;
                            }
                        }

                        playerListener.onPlayIcoClick(view, iconLayout, item);
                    }
                }
            });

        } else {
            videoPlayView.setVisibility(View.GONE);
        }
        if (itemIcon != null) {
            // Style 7 gives 16:9, style 11 gives 1:1, and any other style gives the 2.4 default.
            if (item.getCmsCustomStyle().type == 7) {
                sizeP = C16_9;
            } else if (item.getCmsCustomStyle().type == 11) {
                sizeP = C1_1;
            } else {
                sizeP = DEFAULT_SIZE;
            }
            iconLayout.setRatio(sizeP);
            // The first custom image is used if there is one; with an empty list the logo loads in
            // its place.
            if (item.getCmsCustomStyle().getImgPath().size() > 0) {
                imgPath = item.getCmsCustomStyle().getImgPath().get(0);
                itemIcon.load(imgPath, AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound());
            } else {
                imgPath = item.getLogo();
                itemIcon.load(imgPath, AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound());
            }
        } else {
            imgPath = "";
        }

        // This layout hides both title blocks, the icon frame, the info view and the divider, then
        // fills customLayout7 with the same image path.
        if (netStyle == 15 && item.getCmsCustomStyle().type == 7) {
            view.findViewById(R.id.titleLayout2).setVisibility(View.GONE);//标题先隐藏
            view.findViewById(R.id.titleLayout).setVisibility(View.GONE);//标题先隐藏
            iconLayout.setVisibility(View.GONE);
            infoView.setVisibility(View.GONE);
            listDivider.setVisibility(View.GONE);

            customLayout7 = view.findViewById(R.id.customLayout7);
            customLayout7.setVisibility(View.VISIBLE);
            imagePost = view.findViewById(R.id.imagePost);
            viewers = view.findViewById(R.id.viewers);
            live_status = view.findViewById(R.id.live_status);
            customTitle7 = view.findViewById(R.id.customTitle7);
            imagePostLayout = view.findViewById(R.id.imagePostLayout);
            imagePostLayout.setRatio(C16_9);

            imagePost.load(imgPath, AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound());

            // liveStatus 1 shows the hit count with a fixed suffix and the live badge. 0 shows the
            // preview badge without a count. Any other value hides both.
            if (item.liveStatus == 1) {
                viewers.setText(item.getHitCount() + "观看");
                viewers.setVisibility(View.VISIBLE);
                live_status.setVisibility(View.VISIBLE);
                live_status.setImageResource(R.drawable.living);

                // The badge's width is only known once it has been measured, so the margin is set
                // just before drawing. The listener removes itself first so it runs once. The
                // margin is the badge width minus dimen8; for example, a 120px badge and a 16px
                // dimen8 give a 104px start margin.
                live_status.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        live_status.getViewTreeObserver().removeOnPreDrawListener(this);
                        int width = live_status.getMeasuredWidth();
                        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) viewers.getLayoutParams();

                        param.setMarginStart(width - getContext().getResources().getDimensionPixelOffset(R.dimen.dimen8));
                        viewers.setLayoutParams(param);
                        // Returning true lets this frame draw.
                        return true;
                    }
                });

            } else if (item.liveStatus == 0) {
                viewers.setVisibility(View.GONE);
                live_status.setVisibility(View.VISIBLE);
                live_status.setImageResource(R.drawable.live_preview);
            } else {
                viewers.setVisibility(View.GONE);
                live_status.setVisibility(View.GONE);
            }

            customTitle7.setText(item.getTitle());


        }


    }
}
