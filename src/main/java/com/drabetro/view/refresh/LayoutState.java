package com.drabetro.view.refresh;

/**
 * The states a header or footer of a pull-to-refresh view goes through.
 */
public class LayoutState {

	public enum PullState {
		NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, NO_MORE_DATA
	}
}
