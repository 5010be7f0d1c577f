/*
 * Sample screen that loads a VideoPlayer view with media entries, a two-day program list and
 * start, end and pause ads, then starts playing. onCreate calls init, setData, setAd and
 * setListener in that order, enables the danmaku, programme and anthology controls, and plays
 * index 0. The button stops playback, adds the media and a start-ad list again, and replays from
 * index 0. The player's pause callback shows a pause ad, and the activity's lifecycle methods
 * pause, resume or stop the player.
 */
package com.ixnevex.cloud.ijkplayersdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ixnevex.cloud.ijkplayer.R;
import com.fenralia.app.cloud.ijkplayers.listener.VideoPlayerListener;
import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaProgramItem;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.AdCliclkListenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayerActivity extends Activity {

	private VideoPlayer player;
	private Button btn;
	private String path;
	/**
	 * Each map holds one day label and that day's program items. init fills the list and passes it
	 * to the player once.
	 */
	private ArrayList<HashMap<String, List<? extends MediaProgramItem>>> ProgramListItem = new ArrayList<HashMap<String, List<? extends MediaProgramItem>>>();
	private AdItem ad;
	/**
	 * onCreate overwrites this URL before any ad reads it.
	 */
	private String pathAd = "http://media.example/video/sample.flv" ;
	static String TAG = PlayerActivity.class.getSimpleName() ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		path = "http://media.example/video/sample.flv";
		pathAd = "http://cdn.example/ad/sample_web.m3u8";
		// init must run first because it assigns player, which setData, setAd, setListener and the
		// calls below all dereference.
		init();
		setData();
		setAd();
		 
		setListener();
		player.setDamuEnable(true);  //控制弹幕可用
		player.setControlProgrammeEnable(true);  //控制节目可用
		player.setControlanthologyEnable(true); //控制选集可用
		player.setAdCliclkListenter(new AdCliclkListenter() {
			
			@Override
			public void OnAdCliclkListenter(String object, boolean isvideo, AdItem item) {
				Log.e(TAG, "isvideo="+isvideo+"="+object);
				
			}
		});
		player.playVideobj(0);
	}

	/**
	 * Builds a two-item list for addAdstartItem. The first item has a countdown of 20, is marked
	 * as video and uses pathAd. The second keeps its default fields. Only the button handler calls
	 * this.
	 */
	private void addStopAd() {
		List<Ad> ads = new ArrayList<Ad>();
		Ad ad1 = new Ad();
		ad1.countDown = 20;
		ad1.isVideo = true;
		ad1.url = pathAd;
		ads.add(ad1);
		Ad ad2 = new Ad();
		ads.add(ad2);
		player.addAdstartItem(ads);
	}

	private void init() {
		player = (VideoPlayer) findViewById(R.id.videoPlayer);
		btn = (Button) findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each click stops playback, then adds the media object and start ads through the
				// same add methods before playing index 0 again.
				player.stop();
				setData();
				 addStopAd(); 
				player.playVideobj(0);

			}
		});
		//设置节目单
		Program program = new Program();
		List<MediaProgramItem> list1 = new ArrayList<MediaProgramItem>();
	 
		// The same Program instance is added three times, so all three entries refer to one
		// object.
		list1.add(program);
		list1.add(program);
		list1.add(program);

		HashMap<String, List<? extends MediaProgramItem>> programlivstItem = new HashMap<String, List<? extends MediaProgramItem>>();
		programlivstItem.put("周一", list1);
 

		ProgramListItem.add(programlivstItem);

		HashMap<String, List<? extends MediaProgramItem>> programlivstItem2 = new HashMap<String, List<? extends MediaProgramItem>>();
		// Both day maps share list1, so any change to it shows under both labels.
		programlivstItem2.put("周二", list1);

		ProgramListItem.add(programlivstItem2);
		player.addProgramListItem(ProgramListItem);

	}

	/**
	 * Builds one VideoObj whose list holds two VideoM entries with the same address and different
	 * quality labels, then adds it to the player.
	 */
	private void setData() {
		List<MediaVideoItem> list = new ArrayList<MediaVideoItem>();
		VideoObj videobj = new VideoObj();
		VideoM video1 = new VideoM();
		video1.address = path;
		video1.Quality = "高清";

		VideoM videoM2 = new VideoM();
	 
		videoM2.address = path;
		videoM2.Quality = "超清";

		list.add(video1);
		list.add(videoM2);

		videobj.list = list;

		player.addMediaObjs(videobj);

	}

	/**
	 * Creates a new pause-ad object on every call, stores it in the field ad and passes it to the
	 * player. Only the onpause callback calls this.
	 */
	final void setPauseAd() {
		ad = new Ad();
		player.showAdPausevertiseView(ad);
	}

	/**
	 * Registers one start item and two end items. The second end item has a countdown of 5, is
	 * marked as video and uses the main video path.
	 */
	private void setAd() {
		Ad adstart = new Ad();
		player.addAdstartItem(adstart);
		Ad adend = new Ad();
		player.addAdEndItem(adend);
		Ad videoend = new Ad();
		videoend.countDown = 5;
		videoend.isVideo = true;
		videoend.url = path;
		player.addAdEndItem(videoend);
	}

	/**
	 * Only onpause, oncomplete, onPrepared and onError act: the first shows the pause ad and the
	 * other three log. Every other callback is empty.
	 */
	private void setListener() {
		player.setOnPlayerListener(new VideoPlayerListener() {

			@Override
			public void ontoggleFullScreen(int currentIndex, boolean isfullScreen) {

			}

			@Override
			public void onstop(int currentIndex) {

			}

			@Override
			public void onstartBuffer(int CurrentIndex) {

			}

			@Override
			public void onpause(int CurrentIndex) {
				setPauseAd();
			}

			@Override
			public void onResume(int CurrentIndex) {

			}

			@Override
			public void oncomplete(int CurrentIndex) {
				Log.e(TAG, "oncomplete=="+CurrentIndex);

			}

			@Override
			public void onSeekComplete(int CurrentIndex) {

			}

			@Override
			public void onSeek(int CurrentIndex, long position, long time) {

			}

			@Override
			public void onPrepared(int currentindex) {
				Log.e(TAG, "onPrepared");
			}

			@Override
			public void onPlayingBufferCache(int CurrentIndex, int bufferPercentage) {

			}

			@Override
			public void onError(int CurrentIndex, int what, int extra) {
				Log.e(TAG, "onError");
			}

			@Override
			public void onEndBuffer(int CurrentIndex) {

			}

			@Override
			public void onVideoComletionAd() {

			}
		});
	}

	@Override
	protected void onPause() {
		Log.e(TAG, "onPause()");
		// player is null until init runs, hence the check in each lifecycle method.
		if (player != null) {
			player.pause();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.e(TAG, "onResume()");
		super.onResume();
		if (player != null) {
			// Ad playback is resumed before the main video.
			player.adResume();
			player.resume();
		}
	}

	@Override
	protected void onStop() {
		Log.e(TAG, "onStop()");
		if (player != null) {
			player.pause();
		}

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.e(TAG, "onDestroy");
		if (player != null) {
			player.stop();
		}

		super.onDestroy();
	}

}
