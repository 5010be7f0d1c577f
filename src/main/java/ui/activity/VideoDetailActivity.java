/*
 * Shows a collection's videos as a vertically paging list that plays one video at a time. onCreate
 * wires the pager, the single player and the adapter, then fetches the collection once and stamps
 * each video with the current Wi-Fi state. playAt moves the player into the row at a position and
 * either plays or releases, depending on that video's wifi flag; clickNoWifi sets the flag on
 * every video once the viewer agrees.
 */
package ui.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.szrm.videodetail.demo.R;
import com.torvarex.project.shanshipin.widget.PagesnapLayoutManager;

import app.player.video.superplayer.PlayerActivity;
import app.videodetail.list.VideoCollectionAdapter;
import app.videodetail.list.VideoListAdapter;
import common.callback.JsonCallback;
import common.http.ApiConstants;
import common.model.VideoCollectionModel;
import common.utils.SPUtils;
import common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection's videos, a page each with the player (VideoCollectionAdapter). Extras: classId
 * (the collection), classTitle (its name, shown before each title) and logoUrl (the app's logo on
 * the videos).
 */
public class VideoDetailActivity extends VideoPagesActivity implements VideoListAdapter.NoWifiListener {
    /**
     * The adapter is given this same list, so adding to it and notifying the adapter is how
     * fetched videos appear.
     */
    private final List<VideoCollectionModel.DataDTO.RecordsDTO> videos = new ArrayList<>();
    private VideoCollectionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        // The player must exist before the adapter is built, since the adapter receives it in its
        // constructor.
        player = new PlayerActivity(this);
        SmartRefreshLayout refreshLayout = findViewById(R.id.refresh_layout);
        // the collection is loaded once: no pull to refresh
        refreshLayout.setEnableRefresh(false);
        videoList = findViewById(R.id.video_list);
        PagesnapLayoutManager pager = new PagesnapLayoutManager(this, RecyclerView.VERTICAL, false);
        // The pager reports page changes to this activity.
        pager.setOnViewPagerListener(this);
        videoList.setLayoutManager(pager);
        RelativeLayout root = findViewById(R.id.video_detail_root);
        adapter = new VideoCollectionAdapter(R.layout.video_list_item, videos, this, player, refreshLayout, root, pager,
                getIntent().getStringExtra("classTitle"), getIntent().getStringExtra("logoUrl"));
        // The adapter hands no-Wi-Fi clicks back through this field to clickNoWifi.
        adapter.callback = this;
        videoList.setAdapter(adapter);

        // The "videoTag" tag lets OkGo find this request by tag, for example to cancel it.
        OkGo.<VideoCollectionModel>get(ApiConstants.getInstance().getCollectionVideos())
                .tag("videoTag")
                .params("classId", getIntent().getStringExtra("classId"))
                .execute(new JsonCallback<VideoCollectionModel>(VideoCollectionModel.class) {
                    @Override
                    public void onSuccess(Response<VideoCollectionModel> response) {
                        VideoCollectionModel body = response.body();
                        // Any code other than "200" shows the server's message and stops; a null
                        // body passes this check and is caught by the next one.
                        if (body != null && !"200".equals(body.code)) {
                            ToastUtils.showShort(body.message);
                            return;
                        }
                        if (body == null || body.data == null) {
                            ToastUtils.showShort(R.string.data_err);
                            return;
                        }
                        // The Wi-Fi state is read once per fetch and copied into every video, so a
                        // video fetched off Wi-Fi keeps false until clickNoWifi.
                        boolean wifi = VideoHomeActivity.onWifi(VideoDetailActivity.this);
                        for (VideoCollectionModel.DataDTO.RecordsDTO video : body.data.records) {
                            video.wifi = wifi;
                            videos.add(video);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<VideoCollectionModel> response) {
                        ToastUtils.showShort(R.string.net_err);
                    }
                });
    }

    @Override
    protected void playAt(int position) {
        RecyclerView.ViewHolder holder = videoList.findViewHolderForAdapterPosition(position);
        // Nothing happens while the row isn't laid out, or when the same page is reported again,
        // so the current video isn't restarted.
        if (holder == null || position == current) {
            return;
        }
        current = position;
        VideoCollectionModel.DataDTO.RecordsDTO video = videos.get(position);
        RelativeLayout row = holder.itemView.findViewById(R.id.item_relativelayout);
        // The single player is handed the new row and its cover view.
        player.attachTo(row, row.findViewById(R.id.cover_picture));
        // The stored flag follows this video: a false wifi flag keeps the no-Wi-Fi cover showing.
        SPUtils.setVisibleNoWifiView(this, !video.isWifi());
        if (video.isWifi()) {
            player.play(video.playUrl, video.keyFrameDescInfo);
        } else {
            // Without consent to play off Wi-Fi nothing plays, and the player is released rather
            // than left holding the last video.
            player.player.release();
        }
    }

    @Override
    public void clickNoWifi(int position) {
        // the viewer agreed to play without Wi-Fi: for every video of this screen
        for (VideoCollectionModel.DataDTO.RecordsDTO video : videos) {
            video.wifi = true;
        }
        SPUtils.setVisibleNoWifiView(this, false);
        // Only the current page starts at once; other pages play when playAt reaches them, since
        // their flags are now true. Example: agreeing on page 2 while it is current plays it, and
        // moving to page 3 then finds its flag true and plays it too.
        if (position == current) {
            player.play(videos.get(position).playUrl, videos.get(position).keyFrameDescInfo);
        }
    }
}
