// Stand-in for SlidingMenu (com.slidingmenu.lib), which Maven Central doesn't serve: a layout
// whose menus are not set yet, so showing one leaves the screen as it is.
package com.slidingmenu.lib;

import android.content.Context;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

	public SlidingMenu(Context context) {
		super(context);
	}

	public void showMenu() {
	}

	public void showSecondaryMenu() {
	}
}
