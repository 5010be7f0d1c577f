package app.videodetail.list;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.player.video.superplayer.PlayerActivity;
import common.model.DataDTO;

import java.util.List;

/**
 * The base of VideoListAdapter that its row listeners are handed: the screen, its player and the
 * screen's answer to a no-Wi-Fi "continue".
 */
public abstract class VideoDetailHost extends BaseQuickAdapter<DataDTO, BaseViewHolder> {
    public Context context;
    public PlayerActivity player;
    public VideoListAdapter.NoWifiListener callback;

    protected VideoDetailHost(int layoutResId, List<DataDTO> data) {
        super(layoutResId, data);
    }
}
