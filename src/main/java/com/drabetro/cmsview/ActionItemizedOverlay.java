/*
 * Keeps the overlay items in its own list and serves them to the map's ItemizedOverlay by index;
 * every item is drawn with the marker passed to the constructor.
 */
package com.drabetro.cmsview;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The markers of an action's place on its map, drawn with one picture.
 */
public class ActionItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public ActionItemizedOverlay(Drawable marker, Context context) {
		super(marker);
	}

	public void addOverlay(OverlayItem item) {
		items.add(item);
		// populate runs after each add so the base class reads the items again through size and
		// createItem and draws the new marker.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}
}
