package com.drabetro.group;

import android.content.Context;
import android.os.Handler;

import com.drabetro.android.DrabeTro;
import com.drabetro.exception.DataException;

/**
 * Loads a page of the picture groups off the main thread and hands it to the handler (message 1
 * with the list; 3 when the server can't be had).
 */
public class PicFetchThread extends Thread {
	private final Context context;
	private final Handler handler;
	private final int page;

	public PicFetchThread(Context context, Handler handler, int page) {
		this.context = context;
		this.handler = handler;
		this.page = page;
	}

	@Override
	public void run() {
		try {
			handler.obtainMessage(1, DrabeTro.getApi().getGroupPictureList(context, page, "")).sendToTarget();
		} catch (DataException e) {
			handler.sendEmptyMessage(3);
		}
	}
}
