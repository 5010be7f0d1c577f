/*
 * Shows one content's videos as vertical full-screen pages, a horizontal strip of its live
 * channels, and a comment panel for the video on screen. onCreate wires the three lists to their
 * adapters and starts loadVideos, whose answer fills videos and lives and marks each video with
 * whether the device was on Wi-Fi. The page-snap callbacks handled in VideoPagesActivity call
 * playAt, which moves the one shared player into the shown page's row and either plays or shows
 * the no-Wi-Fi cover; clickNoWifi lifts that cover for all videos. The field current, the shown
 * page's position, is shared by playAt, clickNoWifi and loadComments, and loadComments does
 * nothing until playAt has taken a page.
 */
package ui.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.szrm.videodetail.demo.R;
import com.torvarex.project.shanshipin.widget.PagesnapLayoutManager;

import adpter.CommentPopRvAdapter;
import app.player.video.superplayer.PlayerActivity;
import app.videodetail.list.LiveItemAdapter;
import app.videodetail.list.VideoListAdapter;
import common.callback.JsonCallback;
import common.http.ApiConstants;
import common.model.CommentLv1Model;
import common.model.DataDTO;
import common.utils.PersonInfoManager;
import common.utils.SPUtils;
import common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A content's videos, a page each with the player (VideoListAdapter), its live channels
 * (LiveItemAdapter) and the shown video's comments (CommentPopRvAdapter). Extras: contentId,
 * logoUrl, appName.
 */
public class VideoHomeActivity extends VideoPagesActivity implements VideoListAdapter.NoWifiListener {
    /**
     * These lists are final, so every refill clears and adds into the same instances that were
     * handed to the adapters, followed by notifyDataSetChanged.
     */
    private final List<DataDTO> videos = new ArrayList<>();
    private final List<DataDTO> lives = new ArrayList<>();
    private final List<MultiItemEntity> comments = new ArrayList<>();
    private VideoListAdapter adapter;
    private LiveItemAdapter liveAdapter;
    private CommentPopRvAdapter commentAdapter;
    private RecyclerView liveList;
    private SmartRefreshLayout refreshLayout;
    private View commentPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_home);
        Glide.with(this).load(getIntent().getStringExtra("logoUrl")).into((ImageView) findViewById(R.id.logo));
        ((TextView) findViewById(R.id.app_name)).setText(getIntent().getStringExtra("appName"));

        // One player serves the whole screen: playAt attaches it to the row of the page on show,
        // and VideoPagesActivity pauses it in onPause and releases it in onDestroy.
        player = new PlayerActivity(this);
        refreshLayout = findViewById(R.id.refresh_layout);
        // the videos are loaded once: no pull to refresh
        refreshLayout.setEnableRefresh(false);
        videoList = findViewById(R.id.video_list);
        // Pages snap one at a time vertically, and this activity listens, so onInitComplete and
        // onPageSelected reach playAt.
        PagesnapLayoutManager pager = new PagesnapLayoutManager(this, RecyclerView.VERTICAL, false);
        pager.setOnViewPagerListener(this);
        videoList.setLayoutManager(pager);
        RelativeLayout root = findViewById(R.id.video_home_root);
        adapter = new VideoListAdapter(R.layout.video_list_item, videos, this, player, refreshLayout, root, pager);
        // The adapter's callback is this activity, whose clickNoWifi answers the no-Wi-Fi cover.
        adapter.callback = this;
        videoList.setAdapter(adapter);

        liveList = findViewById(R.id.live_list);
        liveList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        liveAdapter = new LiveItemAdapter(R.layout.live_item, lives, this);
        liveList.setAdapter(liveAdapter);

        commentPanel = findViewById(R.id.comment_panel);
        RecyclerView commentList = findViewById(R.id.comment_list);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentPopRvAdapter(comments, this);
        // replying is not part of this screen: a tap on a comment or a reply does nothing
        commentAdapter.setLv1CommentClick((id, tag) -> { });
        // These listeners are set empty like the comment-click listener above, so taps on the two
        // reply entries and on a reply do nothing.
        commentAdapter.setLv1No1Click((id, author) -> { });
        commentAdapter.setLv1No2Click((id, author) -> { });
        commentAdapter.setLv2ReplyClick((id, tag) -> { });
        commentList.setAdapter(commentAdapter);
        // Each tap reloads the first page of comments for the video now shown and opens the panel.
        findViewById(R.id.comment_btn).setOnClickListener(v -> loadComments());
        findViewById(R.id.comment_close).setOnClickListener(v -> commentPanel.setVisibility(View.GONE));

        loadVideos();
    }

    /** True on Wi-Fi: then the videos play at once. */
    static boolean onWifi(Context context) {
        // getActiveNetworkInfo gives null with no network, so the check short-circuits; a
        // connected mobile network also gives false.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void loadVideos() {
        // The content's videos and lives are fetched by the contentId extra, and fastjson reads
        // the answer.
        OkGo.<JSONObject>get(ApiConstants.getInstance().getContentVideos())
                .tag("videoTag")
                .params("contentId", getIntent().getStringExtra("contentId"))
                .execute(new JsonCallback<JSONObject>(JSONObject.class) {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject body = response.body();
                        // A body whose code is not "200" shows the server's message, for example a
                        // code of "500" with its text; only after that does a null body or missing
                        // data show data_err.
                        if (body != null && !"200".equals(body.getString("code"))) {
                            ToastUtils.showShort(body.getString("message"));
                            return;
                        }
                        if (body == null || body.getJSONObject("data") == null) {
                            ToastUtils.showShort(R.string.data_err);
                            return;
                        }
                        // Wi-Fi is read once per load and every video gets the same flag; playAt
                        // reads the flag later, so a network change after loading shows only on
                        // the next load.
                        boolean wifi = onWifi(VideoHomeActivity.this);
                        videos.clear();
                        videos.addAll(body.getJSONObject("data").getJSONArray("videos").toJavaList(DataDTO.class));
                        for (DataDTO video : videos) {
                            video.wifi = wifi;
                        }
                        lives.clear();
                        lives.addAll(body.getJSONObject("data").getJSONArray("lives").toJavaList(DataDTO.class));
                        // The live strip is hidden when the content has no live channels.
                        liveList.setVisibility(lives.isEmpty() ? View.GONE : View.VISIBLE);
                        adapter.notifyDataSetChanged();
                        liveAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        ToastUtils.showShort(R.string.net_err);
                    }
                });
    }

    @Override
    protected void playAt(int position) {
        // The holder is null while the page is not laid out; returning before current is set lets
        // a later call for the same position try again.
        RecyclerView.ViewHolder holder = videoList.findViewHolderForAdapterPosition(position);
        // A repeat call for the page already shown is ignored, so the video is not restarted.
        if (holder == null || position == current) {
            return;
        }
        current = position;
        // The open comments belong to the previous video, so the panel is closed.
        commentPanel.setVisibility(View.GONE);
        DataDTO video = videos.get(position);
        RelativeLayout row = holder.itemView.findViewById(R.id.item_relativelayout);
        player.attachTo(row, row.findViewById(R.id.cover_picture));
        // The no-Wi-Fi cover is shown exactly when this video has no Wi-Fi flag.
        SPUtils.setVisibleNoWifiView(this, !video.isWifi());
        if (video.isWifi()) {
            player.play(video.playUrl, video.keyFrameDescInfo);
        } else {
            // Without consent nothing plays, and the player held from the previous page is
            // released behind the cover.
            player.player.release();
        }
    }

    @Override
    public void clickNoWifi(int position) {
        // the viewer agreed to play without Wi-Fi: for every video of this screen
        for (DataDTO video : videos) {
            video.wifi = true;
        }
        SPUtils.setVisibleNoWifiView(this, false);
        // Only the shown page starts now; for example, with current at 3, a tap at position 3
        // plays video 3, and the other videos play when their page is selected because their flag
        // is now true.
        if (position == current) {
            player.play(videos.get(position).playUrl, videos.get(position).keyFrameDescInfo);
        }
    }

    /** The shown video's comments, the first page, in the comment panel. */
    private void loadComments() {
        // current stays at -1 until playAt has attached the player to a page.
        if (current < 0) {
            return;
        }
        commentPanel.setVisibility(View.VISIBLE);
        // The comments are keyed by the shown video's id, which the adapter also gets.
        String contentId = videos.get(current).id;
        commentAdapter.setContentId(contentId);
        org.json.JSONObject request = new org.json.JSONObject();
        try {
            // This asks for page "1" of "20" comments with pcommentId "0", all sent as strings.
            request.put("contentId", contentId).put("pageIndex", "1").put("pageSize", "20").put("pcommentId", "0");
        } catch (org.json.JSONException e) {
            // put throws only for a null key or a non-finite number, which these string values
            // cannot cause, so the exception is rethrown unchecked.
            throw new IllegalArgumentException(e);
        }
        OkGo.<CommentLv1Model>post(ApiConstants.getInstance().getCommentListUrl())
                .tag("videoTag")
                .upJson(request)
                .headers("token", PersonInfoManager.getInstance().getTransformationToken())
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<CommentLv1Model>(CommentLv1Model.class) {
                    @Override
                    public void onSuccess(Response<CommentLv1Model> response) {
                        if (response.body() != null && !"200".equals(response.body().getCode())) {
                            ToastUtils.showShort(response.body().getMessage());
                            return;
                        }
                        if (response.body() == null || response.body().getData() == null) {
                            ToastUtils.showShort(R.string.data_err);
                            return;
                        }
                        // A load replaces the list rather than appending to it.
                        comments.clear();
                        List<CommentLv1Model.DataDTO.RecordsDTO> records = response.body().getData().getRecords();
                        for (int i = 0; i < records.size(); i++) {
                            // Each record carries its index in the list; for example, the third
                            // record gets position 2.
                            records.get(i).position = i;
                            comments.add(records.get(i));
                        }
                        commentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<CommentLv1Model> response) {
                        ToastUtils.showShort(R.string.net_err);
                    }
                });
    }
}
