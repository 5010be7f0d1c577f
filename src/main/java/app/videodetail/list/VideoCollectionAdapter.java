/*
 * Binds each video record of a collection to a full-screen list item: a cover sized from the
 * record's dimensions, the no-Wi-Fi prompt, publisher avatar, name and badge, view count, and a
 * foldable title prefixed by the topic label. Each bind creates fresh click handlers that hold
 * this adapter, through which the fullscreen and no-Wi-Fi listeners reach the shared player,
 * context and callback fields. The context must be a VideoDetailActivity, because every bind casts
 * it to one.
 */
package app.videodetail.list;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.szrm.videodetail.demo.R;
import com.torvarex.project.shanshipin.widget.PagesnapLayoutManager;

import app.player.video.superplayer.PlayerActivity;
import common.model.VideoCollectionModel;
import common.utils.NumberFormatTool;

import java.util.ArrayList;
import java.util.List;

import ui.activity.VideoDetailActivity;
import ui.fragment.VideoDetailFragment;

import utils.GlideUtil;

import widget.EllipsizeTextView;

public class VideoCollectionAdapter extends BaseQuickAdapter {

    /**
     * Read by both the fullscreen and no-Wi-Fi listeners. NoWifiPlayClickListener checks it for
     * null, while FullscreenClickListener dereferences it directly.
     */
    public PlayerActivity player;
    public RelativeLayout container;
    public Context context;
    /**
     * Loaded into both logo views of every item, so all records show the same image there.
     */
    public String coverUrl;
    /**
     * Called by NoWifiPlayClickListener on every confirmation. The constructor does not set it, so
     * it must be assigned before that button is clicked.
     */
    public VideoListAdapter.NoWifiListener callback;
    /**
     * Optional prefix shown before each title. At bind time its first character is replaced by an
     * icon.
     */
    public String topicLabel;
    /**
     * Overwritten on every bind, so it holds the text of the most recently bound item.
     */
    public String title;

    public VideoCollectionAdapter(int layoutResId, List<VideoCollectionModel.DataDTO.RecordsDTO> data
            , Context context, PlayerActivity player, SmartRefreshLayout smartRefreshLayout,
                                  RelativeLayout container, PagesnapLayoutManager viewPagerLayoutManager,
                                  String topicLabel, String coverUrl) {
        super(layoutResId, data);
        new ArrayList<>();
        this.context = context;
        this.player = player;
        this.container = container;
        this.topicLabel = topicLabel;
        this.coverUrl = coverUrl;
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {

        VideoCollectionModel.DataDTO.RecordsDTO recordsDTO = (VideoCollectionModel.DataDTO.RecordsDTO) item;
        // A null item leaves the recycled view untouched, so it keeps whatever the holder showed
        // before.
        if (recordsDTO != null) {
            RelativeLayout container = helper.getView(R.id.item_relativelayout);
            LinearLayout introduceShow = helper.getView(R.id.introduce_lin);
            RelativeLayout nowifi_play = helper.getView(R.id.agree_nowifi_play);
            TextView continue_play = helper.getView(R.id.continue_play);
            LinearLayout fullLayout = helper.getView(R.id.superplayer_iv_fullscreen);
            ImageView publisher_headimg = helper.getView(R.id.publisher_headimg);
            TextView publisher_name = helper.getView(R.id.publisher_name);
            ImageView official_certification_img = helper.getView(R.id.official_certification_img);
            TextView watched = helper.getView(R.id.watched);
            EllipsizeTextView foldText = helper.getView(R.id.fold_text);
            TextView expendText = helper.getView(R.id.expend_text);
            ImageView horizontalImageView = helper.getView(R.id.vertical_video_wdcs_logo);
            ImageView wdcsImageView = helper.getView(R.id.horizontal_video_wdcs_logo);
            ImageView coverImg = helper.getView(R.id.cover_picture);
            TextView more_tv = helper.getView(R.id.ellipsis_tv);
            // Glide
            Context context1 = context;
            // Glide rejects loads for a destroyed activity, and loads for a finishing one are
            // skipped as well. Each image load below repeats this check.
            if (context1 != null && !((VideoDetailActivity) context1).isFinishing() && !((VideoDetailActivity) context1).isDestroyed()) {
                Glide.with(context).load(coverUrl).into(horizontalImageView);
            }

            // Glide
            if (context1 != null && !((VideoDetailActivity) context1).isFinishing() && !((VideoDetailActivity) context1).isDestroyed()) {
                Glide.with(context).load(coverUrl).into(wdcsImageView);
            }

            RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) coverImg.getLayoutParams();
            // getRealMetrics reports the full display size, including system bars. Its width
            // drives every cover size below.
            DisplayMetrics metrics = new DisplayMetrics();
            ((VideoDetailActivity) context).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

            double mWidth = metrics.widthPixels;
            // Both dimensions pass through getNumStr and Integer.parseInt before videoIsNormal
            // classifies the shape. parseInt throws NumberFormatException on a string that is not
            // a number.
            boolean isWdcs = TextUtils.equals("2",
                    VideoDetailFragment.videoIsNormal(Integer.parseInt(NumberFormatTool.getNumStr(recordsDTO.getWidth())),
                            Integer.parseInt(NumberFormatTool.getNumStr(recordsDTO.getHeight()))));
            if (isWdcs) { // 横屏 16:9
                horizontalImageView.setVisibility(View.GONE);
                wdcsImageView.setVisibility(View.VISIBLE);
                coverParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                coverParams.addRule(RelativeLayout.CENTER_IN_PARENT); // 居中
                // Example on a 1080-pixel-wide display: width 1079 and height (int)(1080 / 1.7777)
                // = 607.
                coverParams.width = (int) mWidth - 1;
                coverParams.height = (int) (mWidth / 1.7777);
                // Glide
                if (context1 != null && !((VideoDetailActivity) context1).isFinishing() && !((VideoDetailActivity) context1).isDestroyed()) {
                    Glide.with(context).load(recordsDTO.getImagesUrl()).into(coverImg);
                }
            } else {
                // videoIsNormal is called again with the same arguments, this time to test for
                // "1".
                boolean typeIsShu = TextUtils.equals("1",
                        VideoDetailFragment.videoIsNormal(Integer.parseInt(NumberFormatTool.getNumStr(recordsDTO.getWidth())),
                                Integer.parseInt(NumberFormatTool.getNumStr(recordsDTO.getHeight()))));
                horizontalImageView.setVisibility(View.VISIBLE);
                if (typeIsShu) { // 竖屏
                    wdcsImageView.setVisibility(View.GONE);
                    coverParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    coverParams.addRule(RelativeLayout.CENTER_IN_PARENT); // 居中
                    coverParams.width = (int) mWidth - 1;
                    // Example at 1080 px: height (int)(1080 / 0.5625) = 1920, so the cover is
                    // taller than it is wide, and it is centred.
                    coverParams.height = (int) (mWidth / 0.5625);
                    // Glide
                    if (context1 != null && !((VideoDetailActivity) context1).isFinishing() && !((VideoDetailActivity) context1).isDestroyed()) {
                        Glide.with(context).load(recordsDTO.getImagesUrl()).into(coverImg);
                    }
                } else { // 按原始宽高比
                    wdcsImageView.setVisibility(View.GONE);
                    coverParams.width = (int) mWidth - 1;
                    coverParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    coverParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    coverParams.setMargins(0, 0, 0, 0);
                    // Unlike the branches above, this parses the raw strings directly and divides
                    // the already reduced params width. Example: "1000" by "800" gives a ratio of
                    // 1.25, so at 1080 px the cover is 1079 by (int)(1079 / 1.25) = 863. A height
                    // of "0" makes the ratio infinite and the cover height 0.
                    double auto_video_ratio = Double.parseDouble(recordsDTO.getWidth()) / Double.parseDouble(recordsDTO.getHeight());
                    coverParams.height = (int) (coverParams.width / auto_video_ratio);
                    // Glide
                    if (context1 != null && !((VideoDetailActivity) context1).isFinishing() && !((VideoDetailActivity) context1).isDestroyed()) {
                        Glide.with(context).load(recordsDTO.getImagesUrl()).into(coverImg);
                    }
                }
            }

            // INVISIBLE, unlike GONE, keeps the prompt's space in the layout while it is hidden.
            if (recordsDTO.isWifi()) {
                nowifi_play.setVisibility(View.INVISIBLE);
            } else {
                nowifi_play.setVisibility(View.VISIBLE);
            }

            // Listeners are replaced on each bind, so each one captures this holder's prompt and
            // position lookup.
            continue_play.setOnClickListener(new NoWifiPlayClickListener(this, nowifi_play, helper));
            fullLayout.setOnClickListener(new FullscreenClickListener(this));
            // Glide
            if (context1 != null && !((VideoDetailActivity) context1).isFinishing() && !((VideoDetailActivity) context1).isDestroyed()) {
                // The name is set only while the activity is alive. Otherwise a recycled view
                // keeps the previous item's name.
                GlideUtil.displayCircle(publisher_headimg, recordsDTO.getIssuerImageUrl(), true, context);
                // 设置发布者昵称
                publisher_name.setText(recordsDTO.getIssuerName());
            }
            publisher_headimg.setOnClickListener(new EmptyAvatarClickListener(this));
            boolean isNull = TextUtils.isEmpty(recordsDTO.getCreatorCertMark());
            // 设置图标:是否为空、蓝V认证、金V认证
            if (isNull) {
                official_certification_img.setVisibility(View.GONE);
            } else {
                official_certification_img.setVisibility(View.VISIBLE);
                // A non-empty mark other than "blue-v" or "yellow-v" leaves the badge visible with
                // the image it already had.
                if (TextUtils.equals(recordsDTO.getCreatorCertMark(), "blue-v")) {
                    official_certification_img.setImageResource(R.drawable.szrm_sdk_official_certification);
                } else if (TextUtils.equals(recordsDTO.getCreatorCertMark(), "yellow-v")) {
                    official_certification_img.setImageResource(R.drawable.szrm_sdk_yellow_v);
                }
            }
            // 格式化播放量
            String watchedShow = NumberFormatTool.formatNum(recordsDTO.getViewCountShow().intValue(), false);
            watched.setText(watchedShow);
            // 判断话题名称是否为空
            String topic = TextUtils.isEmpty(recordsDTO.getBelongTopicName()) ? "" : recordsDTO.getBelongTopicName();
            // The brief is used whenever it is non-empty; otherwise the title is shown.
            title = TextUtils.isEmpty(recordsDTO.getBrief()) ? recordsDTO.getTitle() : recordsDTO.getBrief();
            if (!TextUtils.isEmpty(topicLabel)) {
                SpannableString msp = new SpannableString(topicLabel);
                // 2: 居中对齐
                msp.setSpan(new ImageSpan(context, R.drawable.szrm_sdk_collection_image, 2), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new ForegroundColorSpan(Color.WHITE), 0, topicLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(msp);
                // The result is the label, one space, then the title.
                builder.append(" " + title);
                foldText.setText(builder);
                expendText.setText(builder);
            } else {
                foldText.setText(title);
                expendText.setText(title);
            }
            // This replaces the text just set on foldText with the plain title, so only expendText
            // keeps the label prefix.
            foldText.setText(title);
            // The line count is read right after setText. For example, a title wrapping to 3 lines
            // shows the ellipsis marker, while 2 lines hide it.
            if (foldText.getLineCount() > 2 && foldText.getVisibility() == View.VISIBLE) {
                more_tv.setVisibility(View.VISIBLE);
            } else {
                more_tv.setVisibility(View.GONE);
            }
            // These two listeners work as a pair: tapping foldText hides it and shows expendText,
            // and tapping expendText restores foldText and rechecks the marker.
            foldText.setOnClickListener(new EllipsizeToggleListener(this, foldText, expendText));
            expendText.setOnClickListener(new ExpandTextClickListener(this, expendText, foldText, more_tv));
        }
    }
}
