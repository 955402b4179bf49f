/*
 * Shows the location log from one process-wide adapter together with its entry count, and switches
 * logging on or off through the static LogUtil.OPEN_LOG flag. While the screen is open it is the
 * adapter's data-changed listener, so the adapter can report new counts to dataChangedCount.
 * onDestroy removes that listener.
 */
package com.neusoft.schedule.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.schedule.R;
import com.neusoft.schedule.TTApplication;
import com.neusoft.schedule.adapters.LogAdapter;
import com.neusoft.schedule.utils.LogUtil;

/**
 * 定位日志界面
 */
public class LogActivity extends Activity implements View.OnClickListener,
		LogAdapter.IAdapterDataChanged {

	/**
	 * One adapter for the whole process: LogUtil adds to it whenever the location service reports,
	 * whether or not this screen was ever opened.
	 */
	private static LogAdapter mLogAdapter;

	private TextView mTxtCount;

	/**
	 * Built lazily with the application object as its context rather than an activity, so the
	 * static adapter outlives any one screen.
	 */
	public static LogAdapter getLogAdapter() {
		if (mLogAdapter == null) {
			mLogAdapter = new LogAdapter(TTApplication.getInstance());
		}
		return mLogAdapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log);
		((TextView) findViewById(R.id.head_txt_title)).setText(R.string.log_title);
		findViewById(R.id.head_btn_back).setOnClickListener(this);
		findViewById(R.id.btn_clear_data).setOnClickListener(this);
		findViewById(R.id.btn_start_log).setOnClickListener(this);
		findViewById(R.id.btn_stop_log).setOnClickListener(this);
		mTxtCount = (TextView) findViewById(R.id.txt_count);
		((ListView) findViewById(R.id.list_mess)).setAdapter(getLogAdapter());
		getLogAdapter().setOnDataChanged(this);
		// Shows the current count straight away instead of waiting for the next change callback.
		dataChangedCount(getLogAdapter().getCount());
	}

	@Override
	protected void onDestroy() {
		// 界面关闭后不再更新条数
		getLogAdapter().setOnDataChanged(null);
		super.onDestroy();
	}

	@Override
	public void dataChangedCount(int count) {
		mTxtCount.setText(count + getString(R.string.log_txt_unit));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_btn_back:
			finish();
			break;
		case R.id.btn_clear_data:
			getLogAdapter().clearData();
			// notifyDataSetChanged makes the list redraw with the emptied data.
			getLogAdapter().notifyDataSetChanged();
			break;
		case R.id.btn_start_log:
			LogUtil.OPEN_LOG = true;
			break;
		case R.id.btn_stop_log:
			LogUtil.OPEN_LOG = false;
			break;
		default:
			break;
		}
	}
}
