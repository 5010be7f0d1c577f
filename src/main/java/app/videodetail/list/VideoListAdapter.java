/*
 * Binds one DataDTO per row of a video feed: it sizes and places the cover image by the video's
 * shape, loads the cover and publisher avatar with Glide while the hosting activity is alive, and
 * sets the no-wifi overlay, certification badge, view count and folded brief text. Clicks are
 * handed to listener objects built with this adapter, and some also get the row's views or holder.
 * The context passed in is cast to VideoHomeActivity throughout convert, so the adapter must be
 * created with that activity.
 */
package app.videodetail.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.szrm.videodetail.demo.R;
import com.torvarex.project.shanshipin.widget.PagesnapLayoutManager;

import app.player.video.superplayer.PlayerActivity;
import common.model.DataDTO;
import common.utils.NumberFormatTool;
import common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import ui.activity.VideoHomeActivity;
import ui.fragment.VideoDetailFragment;

import utils.GlideUtil;

import widget.EllipsizeTextView;

public class VideoListAdapter extends VideoDetailHost {

    /**
     * Holds the text of the most recently bound row, since it is overwritten on each convert call;
     * fold and expand views of the current row both show it.
     */
    public String briefText;
    /**
     * Holds the layout passed in as rlVp.
     */
    public RelativeLayout containerLayout;

    public VideoListAdapter(int layoutResId, List<DataDTO> data, Context context, PlayerActivity playerActivity, SmartRefreshLayout smartRefreshLayout, RelativeLayout rlVp, PagesnapLayoutManager viewPagerLayoutManager) {
        super(layoutResId, data);
        new ArrayList<>();
        // context and player are inherited fields; convert casts context to VideoHomeActivity, so
        // any other Context type fails with ClassCastException.
        this.context = context;
        this.player = playerActivity;
        this.containerLayout = rlVp;
    }

    @Override
    public void convert(BaseViewHolder helper, DataDTO bean) {
        if (bean != null) {
            RelativeLayout relativeLayout = helper.getView(R.id.item_relativelayout);
            LinearLayout linearLayout = helper.getView(R.id.introduce_lin);
            RelativeLayout mRlNoWifi = helper.getView(R.id.agree_nowifi_play);
            TextView mTvContinuePlay = helper.getView(R.id.continue_play);
            LinearLayout mIvFullScreen = helper.getView(R.id.superplayer_iv_fullscreen);
            ImageView publisherHeadImg = helper.getView(R.id.publisher_headimg);
            TextView publisherName = helper.getView(R.id.publisher_name);
            ImageView creatorCertMark = helper.getView(R.id.official_certification_img);
            TextView viewCountShow = helper.getView(R.id.watched);
            EllipsizeTextView foldTextView = helper.getView(R.id.fold_text);
            TextView expendTextView = helper.getView(R.id.expend_text);
            ImageView verticalVideoIcon = helper.getView(R.id.vertical_video_wdcs_logo);
            ImageView horizontalLogo = helper.getView(R.id.horizontal_video_wdcs_logo);
            ImageView coverPicture = helper.getView(R.id.cover_picture);
            TextView ellipsisTv = helper.getView(R.id.ellipsis_tv);
            // These params are changed in place on a recycled view, so each branch below resets
            // the rules it depends on, such as removing ALIGN_PARENT_TOP that an earlier portrait
            // bind may have added.
            RelativeLayout.LayoutParams coverLayoutParams = (RelativeLayout.LayoutParams) coverPicture.getLayoutParams();
            //获取屏幕真实宽高
            DisplayMetrics dm = new DisplayMetrics();
            ((VideoHomeActivity) context).getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            // Real metrics include system bar areas, so this is the full physical width in pixels.
            double width = dm.widthPixels;
            // Integer.parseInt throws NumberFormatException if getNumStr does not return a plain
            // integer string; the code "2" selects the landscape layout below.
            boolean isHorizontal = TextUtils.equals("2", VideoDetailFragment.videoIsNormal(Integer.parseInt(NumberFormatTool.getNumStr(bean.getWidth())), Integer.parseInt(NumberFormatTool.getNumStr(bean.getHeight()))));
            if (isHorizontal) {
                verticalVideoIcon.setVisibility(View.GONE);
                horizontalLogo.setVisibility(View.VISIBLE);
                coverLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                coverLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                // A 16:9 box centred in the row, one pixel narrower than the screen: width 1080
                // gives 1079 by 607, since 1080 / 1.7777 is about 607.5.
                coverLayoutParams.width = (int) width - 1;
                coverLayoutParams.height = (int) (width / 1.7777);
                // Glide refuses to start a load for a destroyed activity, so each load is guarded
                // by this liveness check.
                if (context != null && !((VideoHomeActivity) context).isFinishing() && !((VideoHomeActivity) context).isDestroyed()) {
                    Glide.with(context).load(bean.getImagesUrl()).into(coverPicture);
                }
            } else if (TextUtils.equals("1", VideoDetailFragment.videoIsNormal(Integer.parseInt(NumberFormatTool.getNumStr(bean.getWidth())), Integer.parseInt(NumberFormatTool.getNumStr(bean.getHeight()))))) {
                verticalVideoIcon.setVisibility(View.VISIBLE);
                horizontalLogo.setVisibility(View.GONE);
                int phoneWidth = ScreenUtils.getPhoneWidth(context);
                int phoneHeight = ScreenUtils.getPhoneHeight(context);
                // Integer cross-multiplication tests for an exact 9:16 screen: 1080 by 1920 gives
                // 17280 on both sides and is centred, while 1080 by 2340 is not and pins the cover
                // to the top.
                boolean ifPhone = phoneWidth * 16 == phoneHeight * 9 ? true : false;
                if (ifPhone) {
                    coverLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    coverLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    coverLayoutParams.setMargins(0, 0, 0, 0);
                } else {
                    coverLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
                coverLayoutParams.width = (int) width - 1;
                // Dividing by 0.5625 (9/16) gives a portrait 16:9 height: width 1080 gives 1920.
                coverLayoutParams.height = (int) (width / 0.5625);
                if (context != null && !((VideoHomeActivity) context).isFinishing() && !((VideoHomeActivity) context).isDestroyed()) {
                    Glide.with(context).load(bean.getImagesUrl()).into(coverPicture);
                }
            } else {
                verticalVideoIcon.setVisibility(View.VISIBLE);
                horizontalLogo.setVisibility(View.GONE);
                coverLayoutParams.width = (int) width - 1;
                coverLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                coverLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                coverLayoutParams.setMargins(0, 0, 0, 0);
                // Other shapes keep the video's own ratio: 720 by 960 gives 0.75, so a 1079-pixel
                // width gets height 1438.
                double scaleValue = Double.parseDouble(bean.getWidth()) / Double.parseDouble(bean.getHeight());
                coverLayoutParams.height = (int) (coverLayoutParams.width / scaleValue);
                if (context != null && !((VideoHomeActivity) context).isFinishing() && !((VideoHomeActivity) context).isDestroyed()) {
                    Glide.with(context).load(bean.getImagesUrl()).into(coverPicture);
                }
            }

            // INVISIBLE hides the overlay but keeps its layout space, unlike GONE.
            if (bean.isWifi()) {
                mRlNoWifi.setVisibility(View.INVISIBLE);
            } else {
                mRlNoWifi.setVisibility(View.VISIBLE);
            }

            // The holder is passed so the click can be tied to this row's position.
            mTvContinuePlay.setOnClickListener(new NoWifiHostClickListener(this, mRlNoWifi, helper));

            mIvFullScreen.setOnClickListener(new HostFullscreenClickListener(this));


            if (context != null && !((VideoHomeActivity) context).isFinishing() && !((VideoHomeActivity) context).isDestroyed()) {
                if (context != null && !((VideoHomeActivity) context).isFinishing() && !((VideoHomeActivity) context).isDestroyed()) {
                    GlideUtil.displayCircle(publisherHeadImg, bean.getIssuerImageUrl(), true, context);
                }
                // The publisher name is only set while the activity is alive; otherwise a recycled
                // row keeps its previous name.
                publisherName.setText(bean.getIssuerName());
            }
            publisherHeadImg.setOnClickListener(new EmptyHostClickListener(this));

            //创作者认证
            boolean isEmpty = TextUtils.isEmpty(bean.getCreatorCertMark());
            if (isEmpty) {
                creatorCertMark.setVisibility(View.GONE);
            } else {
                creatorCertMark.setVisibility(View.VISIBLE);
                // Any other non-empty mark leaves the badge visible without changing its image.
                if (TextUtils.equals(bean.getCreatorCertMark(), "blue-v")) {
                    creatorCertMark.setImageResource(R.drawable.szrm_sdk_official_certification);
                } else if (TextUtils.equals(bean.getCreatorCertMark(), "yellow-v")) {
                    creatorCertMark.setImageResource(R.drawable.szrm_sdk_yellow_v);
                }
            }

            //观看次数
            viewCountShow.setText(NumberFormatTool.formatNum(bean.getViewCountShow().intValue(), false));

            //视频话题名
            if (!TextUtils.isEmpty(bean.getBelongTopicName()) && bean.getBelongTopicName() != null) {
                bean.getBelongTopicName();
            }

            // An empty or null brief falls back to the title.
            if (TextUtils.isEmpty(bean.getBrief())) {
                briefText = bean.getTitle();
            } else {
                briefText = bean.getBrief();
            }
            foldTextView.setText(briefText);

            // Before the text view has a layout, getLineCount returns 0, so in that case the
            // ellipsis stays hidden.
            if (foldTextView.getLineCount() > 2 && foldTextView.getVisibility() == View.VISIBLE) {
                ellipsisTv.setVisibility(View.VISIBLE);
            } else {
                ellipsisTv.setVisibility(View.GONE);
            }

            foldTextView.setOnClickListener(new HostEllipsizeClickListener(this, foldTextView, expendTextView, ellipsisTv));

            expendTextView.setText(briefText);
            expendTextView.setOnClickListener(new HostExpandTextClickListener(this, expendTextView, foldTextView, ellipsisTv));
        }
    }

    /**
     * Callback contract that receives an adapter position for a no-wifi click.
     */
    public interface NoWifiListener {
        void clickNoWifi(int position);
    }
}
