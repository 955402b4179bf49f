/*
 * Supplies PullToRefreshBase with an ExpandableListView and tells it when that list is scrolled to
 * its very end.
 */
package com.neusoft.schedule.views.PullToRefreshExList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 可上拉刷新的 ExpandableListView。
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context) {
		ExpandableListView listView = new ExpandableListView(context);
		// ExpandableListActivity 按 android.R.id.list 找它的列表
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		// 最后一行已显示，且底边没有超出列表
		ExpandableListView listView = getRefreshableView();
		if (listView.getLastVisiblePosition() < listView.getCount() - 1) {
			return false;
		}
		View last = listView.getChildAt(listView.getChildCount() - 1);
		// An empty list has no children, so getChildAt(-1) returns null and the list counts as
		// ready. Otherwise, for example, a list 800 px high with 16 px bottom padding needs the
		// last row's bottom at or above 784.
		return last == null || last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}
}
