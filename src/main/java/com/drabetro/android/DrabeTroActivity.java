/*
 * onCreate restores or creates the content fragment, loads the channel list, then attaches the
 * left menu, the right secondary menu and the SlidingMenu behaviour with scaling canvas
 * transforms. It then publishes the menu through DrabeTro, starts a background preload and shows
 * the content fragment. switchContent later swaps that fragment and closes the menus, and the
 * current fragment is kept across saved state.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.ShareSDK;

import com.drabetro.android.newhome.DrabeTroHome;
import com.drabetro.exception.DataException2;
import com.drabetro.model.ChannelInfo;
import com.drabetro.model.UserInfo;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.view.MenuFragment;
import com.drabetro.view.SecondaryMenuFragment;
import com.himi.kmtv.activity.R;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Host activity with a left and a right sliding menu around a swappable content fragment; it also
 * loads the channel list that is shared through DrabeTro.
 */
public class DrabeTroActivity extends SlidingFragmentActivity {
    
	/**
	 * Created fresh on first start, or taken back from menu_frame after a restore so the menu
	 * fragment is not added twice.
	 */
	protected Fragment currentMenu;
	private Display display;
	
	private int startMode;
	private Activity activity;
	/**
	 * loadChannels reads the user's channels only while this is false.
	 */
	boolean isLoaded=false;
	public DrabeTroActivity() {
	}

	public DrabeTroActivity(int startMode) {
		this.startMode = startMode;
		
	}

	private Fragment contentFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Build.VERSION.SDK is a string, so it is parsed; the theme is applied only above API
		// level 14.
		if (Integer.parseInt(Build.VERSION.SDK) > 14) {
			setTheme(R.style.Apptheme);
		}
		// Restores the fragment stored under "mContent" by onSaveInstanceState; with none, the
		// home fragment is used.
		if (savedInstanceState != null) {
			contentFragment = getSupportFragmentManager().getFragment(savedInstanceState,"mContent");
		}
		if (contentFragment == null) {
			contentFragment = DrabeTroHome.getInstance();

		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
        // set the Above View  
       
        setContentView(R.layout.content_frame);
        activity=this;
        // Created before loadChannels, which fills it and shares it through DrabeTro.
        channelList=new ArrayList<ChannelInfo>();
        // Channels must be loaded before the menus are attached, since the menu fragments may read
        // DrabeTro's channel list.
        loadChannels();
        setBehindContentView(R.layout.menu_frame);
       
		// On a restore the fragment manager already holds the menu, so a new one is only committed
		// on first start.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			currentMenu = MenuFragment.getInstance();
			t.replace(R.id.menu_frame, currentMenu);
			t.commit();
		} else {
			currentMenu = (Fragment)this.getSupportFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}
		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT_RIGHT);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Half the screen width, for example 540 on a 1080-pixel-wide display.
		int mMenuWidth = dm.widthPixels / 2;
		sm.setBehindOffset(mMenuWidth);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		sm.setSecondaryMenu(R.layout.new_menu_frame);
		sm.setSecondaryShadowDrawable(R.drawable.shadow);
		sm.setBackgroundImage(R.drawable.left_menu_bg);
		getSupportFragmentManager().beginTransaction().replace(R.id.new_menu_frame,SecondaryMenuFragment.getInstance()).commit();
	
		sm.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// Behind view grows from 0.75 when closed to 1.0 when fully open.
				float scale = (float) (percentOpen * 0.25 + 0.75);
				canvas.scale(scale, scale, -canvas.getWidth() / 2,canvas.getHeight() / 2);
				}
				});
				sm.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {
				public void transformCanvas(Canvas canvas, float percentOpen) {
				// Content shrinks vertically from 1.0 to 0.9 as a menu opens, pivoting at its
				// vertical centre.
				float scale = (float) (1 - percentOpen * 0.1);
				canvas.scale(1.0f, scale, 0, canvas.getHeight() / 2);
				}
				});
				// Started here and stopped in onDestroy.
				ShareSDK.initSDK(this);
		
		// Lets other screens, such as DrabeTroActions, open the menus through
		// DrabeTro.getSlidingMenu.
		DrabeTro.setSlidingMenu(getSlidingMenu());
		
		display = ((WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		
			initMenuPlaceholder();
	
		
			initContentPlaceholder();

		// Replaces the fullscreen touch mode set earlier, so only margin swipes open the menus.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		 // Preloading runs on a plain thread so onCreate is not blocked; any exception is only
		 // printed.
		 startBackgroundInit();
		 getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,contentFragment).commit();
	}
	


private void initMenuPlaceholder()	{
   	}
	private void initContentPlaceholder() {
    }
	private ArrayList<ChannelInfo> channelList;
	/**
	 * Defaults are loaded first so a list is always published even if the user data fails.
	 * Non-empty user channels from the JSON then replace them, and a JSONException or
	 * DataException2 falls back to the defaults.
	 */
	private void loadChannels(){
		useDefaultChannels();
		if(!isLoaded){
		UserInfo userInfo=AppUtils.getUserInfo(this);
		try {
		JSONArray dataList=new JSONArray(userInfo.getChannelData());
		int length=dataList.length();
		ArrayList<ChannelInfo> user_channelList=new ArrayList<ChannelInfo>();
		   if (length != 0) {
		    	for(int i=0;i<length;i++){
		    		user_channelList.add(new ChannelInfo(dataList.getJSONObject(i)));
		    	}  	
		    }
		   if(user_channelList.size()>0){
		    	channelList.clear();
		    	channelList.addAll(user_channelList);
		    }
		DrabeTro.setChannelList(channelList);
		if(channelList.size()<1){
			useDefaultChannels();
		}
		 }catch (JSONException e) {
			 useDefaultChannels();	
		} catch (DataException2 e) {
			useDefaultChannels();	
		}
		}
	}
	
	private void useDefaultChannels(){	
		// The returned list replaces channelList, and DrabeTro is given that same object.
		channelList=ActivityTransition.loadDefaultChannels(channelList);
		DrabeTro.setChannelList(channelList);
	}
	
	

	/**
	 * Maps an app: scheme string to a fragment; "app:news", any unknown string and null all give
	 * the home fragment.
	 */
	public static Fragment createFragmentForUrl(Context context, String urlSpec) {
		Fragment fragment = null;
		Log.e("", "url====="+urlSpec);
		if ("app:baoliao".equals(urlSpec)) {
			fragment = DrabeTroBaoLiao.getInstance();
		} else if ("app:news".equals(urlSpec)) {
			fragment = DrabeTroHome.getInstance();
		} else if ("app:special".equals(urlSpec)) {
			fragment = DrabeTroSpTopic.getInstance();
		} else if ("app:vote".equals(urlSpec)) {
			fragment = DrabeTroVoteAndSurveys.getInstance();
		
		} else {
			fragment=DrabeTroHome.getInstance();
		}
		return fragment;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so a restored onCreate shows the same content instead of home.
		getSupportFragmentManager().putFragment(outState, "mContent", contentFragment);
	}

	public void switchContent(Fragment fragment) {
		// Kept in the field so a later state save records the new fragment.
		contentFragment = fragment;
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		getSlidingMenu().showContent();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		int  size =channelList.size();
		for(int i=0;i<size;i++){
			if("app:baoliao".equals(channelList.get(i).getUrl()))
			{
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 在Activity启动后就进行预加载的内容
	private void startBackgroundInit( ) {
			new Thread(new Runnable() {
				public void run() {
					
					try {
						ActivityTransition.preloadData(activity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
	}
	

	
	
	

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here and goes through the two-press rule.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			exitOnBackPress();
			return true;
			}
		return super.onKeyDown(keyCode, event);
	}
	private long lastBackPressTime = 0;
	
	public void exitOnBackPress() {
		// Same 2000 ms window: the first press shows a toast, and a second press within it
		// finishes.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			AppUtils.showToast(activity, activity.getString(R.string.AgainToExit));
			lastBackPressTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
    public void onStop() {
        super.onStop();
    }
	@Override
	public void onDestroy()
	{
           
        super.onDestroy();
        // Pairs with initSDK in onCreate.
        ShareSDK.stopSDK(this);
    }
	



}
