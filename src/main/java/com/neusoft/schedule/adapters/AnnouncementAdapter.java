/*
 * List adapter over a list of announcements owned by the caller. Each row shows title, send time,
 * content and publisher. A tap on the row starts the detail screen with that announcement as the
 * "vo" extra. Rows are recycled, so every text and the click listener are set again on each call.
 */
package com.neusoft.schedule.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.schedule.R;
import com.neusoft.schedule.activity.AnnouncementDetailActivity;
import com.neusoft.schedule.vo.AnnouncementEntity;

import java.util.List;

/**
 * 公告列表适配器，点击一行打开该公告的详情
 */
public class AnnouncementAdapter extends BaseAdapter {

	private Activity activity;
	private List<AnnouncementEntity> list;

	public AnnouncementAdapter(Activity activity, List<AnnouncementEntity> list) {
		this.activity = activity;
		// The list is kept by reference, not copied. After changing it, the owner must call
		// notifyDataSetChanged.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AnnouncementEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.announcement_item, parent, false);
		}
		// Final so the click listener captures this row's announcement. A recycled row gets a new
		// listener bound to its new item.
		final AnnouncementEntity vo = getItem(position);
		((TextView) convertView.findViewById(R.id.titleTextView)).setText(vo
				.getAnnouncementTitle());
		((TextView) convertView.findViewById(R.id.timeTextView)).setText(vo
				.getSendTime());
		((TextView) convertView.findViewById(R.id.contentTextView)).setText(vo
				.getAnnouncementContent());
		((TextView) convertView.findViewById(R.id.publisherTextView)).setText(vo
				.getPublisher());
		// 打开公告详情
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						AnnouncementDetailActivity.class);
				// This putExtra overload accepts an object only if AnnouncementEntity is
				// Serializable or Parcelable.
				intent.putExtra("vo", vo);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
}
