package com.neusoft.schedule.views.PullToRefreshExList;

import android.view.View;

/**
 * This is a helper interface for the empty view in Pull-to-Refresh. 
 */
public interface EmptyViewMethodAccessor {
	/**
	 * Calls the ListView.setEmptyView() method
	 */
	public void setEmptyView(View v);
	
	/**
	 * setting the emptyView into parent view
	 */
	public void setEmptyViewInternal(View v);
}
