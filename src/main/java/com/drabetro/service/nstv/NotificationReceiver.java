/*
 * Handles the app's notification broadcast on a new thread, reading the content id and model id
 * (both 0 when absent) and acting only for the action com.drabetro.nstv. When
 * AppUtils.isServiceWorked is true, the running-task list decides the path. If this app is on top,
 * it opens the content directly. If the app is further down the list, it either opens the content
 * or brings back its recorded top activity. If the app is absent, it starts the launcher activity.
 * When the service check fails, the launcher activity is also started, and both launcher paths
 * hand the content opening to a DelayedLaunchTask so the app comes up first.
 */
package com.drabetro.service.nstv;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.drabetro.db.ColumnDao;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Reception notification.
 */
public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		new Thread() {
			public void run() {
				int contentid = intent.getIntExtra("contentid", 0);
				int modelid = intent.getIntExtra("modelid", 0);

				if (intent.getAction().equals("com.drabetro.nstv")) 
				{
					boolean serviceWorked = AppUtils.isServiceWorked(context);
					if (serviceWorked) {
						ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
						// Tasks are returned most recent first, at most 20, so element 0 is the
						// task in front.
						List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);
						String packageName = list.get(0).topActivity.getPackageName();
						if (!context.getPackageName().equals(packageName)) {
							// look for the app among the background tasks
							boolean backgroundRunning = false;
							String className = "";
							// Keeps the top activity class name of this app's first matching task;
							// className stays empty when none matches.
							for (int i = 0, length = list.size(); i < length; i++) {
								packageName = list.get(i).topActivity.getPackageName();
								if (context.getPackageName().equals(packageName)) {
									backgroundRunning = true;
									className = list.get(i).topActivity.getClassName();
									break;
								}
							}

							if (backgroundRunning) {
								// A nonzero model id means there is content to show: it is marked
								// read (state 1), then opened, reordering an existing instance to
								// the front instead of stacking a new one.
								if (modelid != 0) {
									ColumnDao.updateReadState(context, 1, contentid);

									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									ActivityTransition.startContentActivity(context, intent, modelid);
								} else 
								{
									try {
										// With no content, the incoming intent is reused as a
										// launcher intent aimed at the activity found on top of
										// the app's background task.
										intent.setAction(Intent.ACTION_MAIN);
										intent.addCategory(Intent.CATEGORY_LAUNCHER);
										ComponentName specifferntClass = new ComponentName(context,
												Class.forName(className));
										intent.setComponent(specifferntClass);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
												| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
												| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
										context.startActivity(intent);
									} catch (ClassNotFoundException e) {
										e.printStackTrace();
									}
								}

							} else {
								// App not in the task list: start it, then open the content 2500
								// ms later on a timer thread.
								Intent newsTvIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
								newsTvIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(newsTvIntent);

								Timer timer = new Timer();
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								timer.schedule(new DelayedLaunchTask(timer, intent, context, modelid, contentid), 2500);
							}

						} else {
							// App already in front: open the content directly, or do nothing when
							// the model id is 0.
							if (modelid != 0) {
								ColumnDao.updateReadState(context, 1, contentid);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								ActivityTransition.startContentActivity(context, intent, modelid);
							}
						}
					} else {
						Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
						launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(launchIntent);
						Timer timer = new Timer();
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						timer.schedule(new DelayedLaunchTask(timer, intent, context, modelid, contentid), 2000);
					}
				}
			}
		}.start();
	}

	/**
	 * Opens the notification's content after a delay on the Timer's own thread, with the same
	 * nonzero-model-id rule as the immediate paths.
	 */
	class DelayedLaunchTask extends TimerTask {
		private Context context;
		private Intent intent;
		private int modelId;
		private int contentId;
		private Timer timer;

		/** timer is the one this task runs on; it ends once the task has run. */
		public DelayedLaunchTask(Timer timer, Intent intent, Context context, int modelId, int contentId) {
			this.timer = timer;
			this.context = context;
			this.intent = intent;
			this.modelId = modelId;
			this.contentId = contentId;
		}

		@Override
		public void run() {
			try {
				if (modelId != 0) {
					ColumnDao.updateReadState(context, 1, contentId);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ActivityTransition.startContentActivity(context, intent, modelId);
				}
			} finally {
				// Cancelling in finally ends this one-shot timer's thread even when marking or
				// launching throws; each launch path creates its own Timer.
				timer.cancel();
			}
		}
	}
}
