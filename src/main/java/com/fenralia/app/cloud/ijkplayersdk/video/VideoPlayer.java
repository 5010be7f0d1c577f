package com.fenralia.app.cloud.ijkplayersdk.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.fenralia.app.cloud.ijkplayers.listener.VideoPlayerListener;
import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaObj;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaProgramItem;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.AdCliclkListenter;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.PlayLoginCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's video player: a list of items (the first quality of each played), the ads before an
 * item (each shown for its seconds, a video ad played, one with neither skipped), the ads after
 * it, the ad shown while paused, and the programme guide by day.
 */
public class VideoPlayer extends FrameLayout {

    /** Asked before a video plays; set by the home. */
    public static PlayLoginCondition playLoginCondition;

    private final VideoView videoView;
    private final ImageView adView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<MediaObj> mediaObjs = new ArrayList<>();
    private final List<AdItem> startAds = new ArrayList<>();
    private final List<AdItem> endAds = new ArrayList<>();
    /** The guide's days and the controls shown (danmu, programme guide, anthology): kept for the controls. */
    private final List<HashMap<String, List<? extends MediaProgramItem>>> programs = new ArrayList<>();
    private VideoPlayerListener listener;
    private AdCliclkListenter adListener;
    private AdItem currentAd;
    /** The ads being shown, and whether they come after the video. */
    private List<AdItem> playing = new ArrayList<>();
    private boolean afterVideo;
    private int currentIndex;
    private boolean danmuEnable;
    private boolean programmeEnable;
    private boolean anthologyEnable;

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        adView = new ImageView(context);
        adView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setVisibility(GONE);
        adView.setOnClickListener(v -> {
            if (adListener != null && currentAd != null) adListener.OnAdCliclkListenter(currentAd.url, currentAd.isVideo, currentAd);
        });
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(mp -> {
            if (listener != null && currentAd == null) listener.onPrepared(currentIndex);
        });
        videoView.setOnCompletionListener(mp -> {
            if (currentAd != null) {
                nextAd();
            } else {
                if (listener != null) listener.oncomplete(currentIndex);
                playAds(endAds, true);
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) listener.onError(currentIndex, what, extra);
            return true;
        });
    }

    public void setDamuEnable(boolean enable) {
        danmuEnable = enable;
    }

    public void setControlProgrammeEnable(boolean enable) {
        programmeEnable = enable;
    }

    public void setControlanthologyEnable(boolean enable) {
        anthologyEnable = enable;
    }

    public void setAdCliclkListenter(AdCliclkListenter listener) {
        adListener = listener;
    }

    public void setOnPlayerListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    public void addMediaObjs(MediaObj obj) {
        mediaObjs.add(obj);
    }

    public void addProgramListItem(List<HashMap<String, List<? extends MediaProgramItem>>> items) {
        programs.addAll(items);
    }

    public void addAdstartItem(AdItem ad) {
        startAds.add(ad);
    }

    public void addAdstartItem(List<? extends AdItem> ads) {
        startAds.addAll(ads);
    }

    public void addAdEndItem(AdItem ad) {
        endAds.add(ad);
    }

    /** Plays the item at index of the list, after the ads before it (each shown once). */
    public void playVideobj(int index) {
        if (playLoginCondition != null && playLoginCondition.needLogin()) return;
        currentIndex = index;
        playAds(startAds, false);
    }

    private void playAds(List<AdItem> ads, boolean after) {
        playing = new ArrayList<>(ads);
        ads.clear();
        afterVideo = after;
        nextAd();
    }

    /** The next ad of the ones playing, or, when none is left, the item (or the end's call). */
    private void nextAd() {
        handler.removeCallbacksAndMessages(null);
        while (!playing.isEmpty()) {
            AdItem ad = playing.remove(0);
            if (ad.url == null || ad.url.isEmpty() || ad.countDown <= 0) continue;
            currentAd = ad;
            if (ad.isVideo) {
                adView.setVisibility(GONE);
                videoView.setVideoPath(ad.url);
                videoView.start();
            } else {
                videoView.pause();
                adView.setVisibility(VISIBLE);
                Glide.with(getContext()).load(ad.url).into(adView);
            }
            handler.postDelayed(this::nextAd, ad.countDown * 1000L);
            return;
        }
        currentAd = null;
        adView.setVisibility(GONE);
        if (afterVideo) {
            if (listener != null) listener.onVideoComletionAd();
        } else if (currentIndex < mediaObjs.size() && !mediaObjs.get(currentIndex).list.isEmpty()) {
            videoView.setVideoPath(mediaObjs.get(currentIndex).list.get(0).address);
            videoView.start();
            if (listener != null) listener.onstartBuffer(currentIndex);
        }
    }

    /** Shows the ad while the video is paused (its picture). */
    public void showAdPausevertiseView(AdItem ad) {
        if (currentAd != null) return;
        adView.setVisibility(VISIBLE);
        if (ad.url != null) Glide.with(getContext()).load(ad.url).into(adView);
    }

    public void pause() {
        videoView.pause();
        if (listener != null) listener.onpause(currentIndex);
    }

    public void resume() {
        if (currentAd != null || mediaObjs.isEmpty()) return;
        adView.setVisibility(GONE);
        videoView.start();
        if (listener != null) listener.onResume(currentIndex);
    }

    /** A video ad goes on where the screen left it. */
    public void adResume() {
        if (currentAd != null && currentAd.isVideo) videoView.start();
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        currentAd = null;
        playing.clear();
        adView.setVisibility(GONE);
        videoView.stopPlayback();
        if (listener != null) listener.onstop(currentIndex);
    }
}
