/*
 * Main menu shown as a grid. Each cell pairs an icon with a title string, and tapping a cell
 * starts the screen at the same index. The three arrays are read in parallel by position, so a new
 * menu entry must be added to all three at the same place.
 */
package com.neusoft.schedule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.neusoft.schedule.MyApplication;
import com.neusoft.schedule.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主菜单
 */
public class HomeActivity extends Activity implements AdapterView.OnItemClickListener {

	// 菜单的图标、标题和打开的页面，按位置一一对应
	private int[] images = { R.drawable.new_jihua, R.drawable.new_renwu,
			R.drawable.new_kaoqin, R.drawable.new_gonggao,
			R.drawable.new_fenxi, R.drawable.new_xitong };
	private int[] titles = { R.string.plan_management, R.string.task_tracking,
			R.string.attendance_management, R.string.announcement_management,
			R.string.task_analysis, R.string.system_settings };
	/**
	 * Indexed directly by the tapped grid position, so it needs at least as many entries as images
	 * has cells.
	 */
	private Class<?>[] screens = { TransactionActivity.class,
			CaldroidActivity.class, AttendanceActivity.class,
			AnnouncementActivity.class, TaskAnalysisActivity.class,
			SystemSetActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		MyApplication.getInstance().addActivity(this);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		// The loop runs over images.length, so titles must be at least that long. The map keys
		// must match the key array given to SimpleAdapter below.
		for (int i = 0; i < images.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", images[i]);
			map.put("ItemText", getString(titles[i]));
			data.add(map);
		}
		GridView gridView = (GridView) findViewById(R.id.gridview);
		// SimpleAdapter binds ItemImage to the view with id ItemImage and ItemText to the view
		// with id ItemText, pairing the key array and the id array by order.
		gridView.setAdapter(new SimpleAdapter(this, data, R.layout.home_item,
				new String[] { "ItemImage", "ItemText" }, new int[] {
						R.id.ItemImage, R.id.ItemText }));
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		startActivity(new Intent(this, screens[position]));
	}
}
