/*
 * Shows a calendar in a sliding panel above a list of the records dated on the selected day, and
 * keeps both filled from the server. onCreate builds the calendar fragment, wires the panel and
 * back button, and marks today. It then starts a timer whose task posts message 0 to a Handler, so
 * loadAllDate runs on the main thread every minute; onResume also reloads. loadAllDate replaces
 * listAllDate with the server list, getSelectData filters it into listDay (the adapter's list) by
 * the "yyyy-MM-dd" string in currentDateStr, and initWorkDates marks every dated record. Date taps
 * and month changes move currentDateStr and its highlight, then refilter the same list.
 */
package com.neusoft.schedule.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.neusoft.schedule.MyApplication;
import com.neusoft.schedule.R;
import com.neusoft.schedule.TTApplication;
import com.neusoft.schedule.adapters.CaldroidAdapter;
import com.neusoft.schedule.calendar.CaldroidFragment;
import com.neusoft.schedule.calendar.CaldroidListener;
import com.neusoft.schedule.network.JsonHttpResponseHandler;
import com.neusoft.schedule.network.RequestParams;
import com.neusoft.schedule.network.TaskTrackHttpClient;
import com.neusoft.schedule.network.response.GetAllDataResponse;
import com.neusoft.schedule.utils.LBSToast;
import com.neusoft.schedule.utils.TTSharePreferenceUtil;
import com.neusoft.schedule.views.BoursePanel;
import com.neusoft.schedule.vo.DataEntity;
import com.neusoft.schedule.vo.LoginVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class CaldroidActivity extends FragmentActivity {
	private CaldroidFragment caldroidFragment;
	// 当日日期
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Captured once when the activity is built. mMonth is Calendar's zero-based month, so every
	 * string built from it adds 1.
	 */
	private int mDay = calendar.get(Calendar.DAY_OF_MONTH);
	private int mYear = calendar.get(Calendar.YEAR);
	private int mMonth = calendar.get(Calendar.MONTH);
	private String mMonthStr;
	// 所切换月份1号的日期
	private String dateStr_1st;
	// 今日日期
	private String todayDateStr;
	// 当前选中日期
	private String currentDateStr;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private String DATE_URL = "ServiceTaskList";
	private List<DataEntity> listDay;
	private ListView listView;
	private CaldroidAdapter adapter;
	private List<DataEntity> listAllDate;
	private BoursePanel panel;
	/**
	 * Gates taps on the panel header. The panel's open and closed callbacks set it false, and a
	 * forwarded tap sets it true, so taps made while the panel is still moving are ignored.
	 */
	private boolean flag = true;
	private RelativeLayout panelBtn;
	private Button backBtn;
	private GetAllDataResponse allDataResponse;
	private Timer timer;
	private TimerTask task;
	private Handler handler;
	private String type = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);
		MyApplication.getInstance().addActivity(this);
		initDate(savedInstanceState);
		init();
		initData();
		// The timer thread must not touch views, so its task only sends message 0 here, and the
		// reload runs on the main thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					loadAllDate();
					break;
				default:
					break;
				}
			}

		};
		// 每分钟向后台获取一次数据
		initTimer();
		// First run after 100 ms, then every 60000 ms. The handler is created before this line, so
		// the first message always has a receiver.
		timer.schedule(task, 100L, 60000L);
	}

	/**
	 * 初始化
	 * */
	private void init() {
		panel = (BoursePanel) findViewById(R.id.slidingCalender);
		panel.setInterpolator(new DecelerateInterpolator(3.0f));
		panel.click();
		panel.setOnPanelListener(new BoursePanel.OnPanelListener() {

			@Override
			public void onPanelClosed(BoursePanel panel) {
				flag = false;
			}

			@Override
			public void onPanelOpened(BoursePanel panel) {
				flag = false;
			}
		});
		panelBtn = (RelativeLayout) findViewById(R.id.head_cal_relative);
		panelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!flag) {
					panel.isOpen();
					flag = true;
					panel.click();
				}
			}
		});
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	};

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A fresh list on every resume, so the first callback into getSelectData before this runs
		// finds null and adds nothing.
		listAllDate = new ArrayList<DataEntity>();
		loadAllDate();
	};

	/**
	 * 初始化timer
	 * */
	private void initTimer() {
		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};
	}

	/**
	 * 根据日期获取内容
	 * */
	private void getSelectData(String date) {
		// Matches are appended, not replacing the list, so callers clear listDay first; listDay
		// must already exist, which initData ensures.
		if (listAllDate != null) {
			for (int i = 0; i < listAllDate.size(); i++) {
				if (date.equals(listAllDate.get(i).getDate())) {
					listDay.add(listAllDate.get(i));
				}
			}
		}
	}

	/**
	 * 初始化页面数据
	 * */
	private void initData() {
		mMonthStr = null;
		// Zero-pads to match the "yyyy-MM-dd" pattern, e.g. zero-based month 2 gives "03" and
		// month 10 gives "11"; the day is padded the same way below.
		if (mMonth + 1 < 10) {
			mMonthStr = "0" + (mMonth + 1);
		} else {
			mMonthStr = String.valueOf(mMonth + 1);
		}
		String mDayStr;
		if (mDay < 10) {
			mDayStr = "0" + mDay;
		} else {
			mDayStr = String.valueOf(mDay);
		}
		// - 当前选中日期
		currentDateStr = new StringBuilder().append(mYear).append("-")
				.append(mMonthStr).append("-").append(mDayStr).toString();

		// - 今日日期(当前天)
		todayDateStr = new StringBuilder().append(mYear).append("-")
				.append(mMonthStr).append("-").append(mDayStr).toString();

		// - 日期转化为日期格式，设置当日底色
		Date date;
		try {
			// Today starts as the selected date, so it gets the selection colours. todayDateStr
			// stays fixed while currentDateStr later follows the user's choice.
			date = sdf.parse(currentDateStr);
			caldroidFragment.setBackgroundResourceForDate(R.color.blue, date);
			caldroidFragment.setTextColorForDate(R.color.white, date);
			caldroidFragment.refreshView();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		listView = (ListView) findViewById(R.id.list);
		// The adapter keeps this list, and all later updates clear and refill it in place and
		// never reassign it, so notifyDataSetChanged sees them.
		listDay = new ArrayList<DataEntity>();
		adapter = new CaldroidAdapter(CaldroidActivity.this, listDay, type);
		listView.setAdapter(adapter);
	}

	/**
	 * 标记有数据的日期
	 * */
	private void initWorkDates() {
		// Records with a null date are skipped and unparsable ones are printed and skipped. Marks
		// only accumulate here; nothing clears earlier ones.
		for (DataEntity data : listAllDate) {
			try {
				if (data.getDate() != null) {
					Date d = sdf.parse(data.getDate());
					caldroidFragment.setWorkDates(d);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 加载数据，并刷新界面
	 * */
	private void loadAllDate() {
		RequestParams params = new RequestParams();
		if (null == TTApplication.userName) {

			// Falls back to the stored "userNameSelf" preference when no user name is held in
			// memory.
			TTApplication.userName = TTSharePreferenceUtil.getStirngValue(
					this, "userNameSelf");
		}

		// 此处应该从登陆用户的字段中取数据
		List<LoginVo> loginVos = TTApplication.sqLiteDatabase.query(LoginVo.class, true, "",
				"", "", "", "");
		// Uses the first row of the LoginVo table; if the table is empty, get(0) throws before any
		// request is sent.
		params.put("employeeId", loginVos.get(0).getEmployeeId());
		TaskTrackHttpClient.post(CaldroidActivity.this, DATE_URL, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						allDataResponse = new GetAllDataResponse();
						allDataResponse.parseJson(response);
						// Only errCode "0" counts as success. Any other code shows rspMsg and
						// leaves the lists and calendar as they were.
						if ("0".equals(allDataResponse
								.getErrCode())) {
							// Order matters: the full list is replaced first, then the day list is
							// rebuilt for the current selection, then dates are marked and both
							// views redrawn.
							listAllDate.clear();
							listAllDate.addAll(allDataResponse.getList());
							listDay.clear();
							getSelectData(currentDateStr);
							initWorkDates();
							caldroidFragment.refreshView();
							adapter.notifyDataSetChanged();
						} else {
							LBSToast.showToastWarn(CaldroidActivity.this,
									allDataResponse.getRspMsg());
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						LBSToast.showToastWarn(CaldroidActivity.this, "请求失败");
					}

					@Override
					public void onFinish() {
					}
				});
	}

	/**
	 * 初始化日历控件
	 * */
	private void initDate(Bundle savedInstanceState) {
		caldroidFragment = new CaldroidFragment();
		// A saved state is restored under the same key that onSaveInstanceState writes. Otherwise
		// the calendar opens on the current month, passed 1-based, with swiping and six-week rows
		// enabled.
		if (savedInstanceState != null) {
			caldroidFragment.restoreStatesFromKey(savedInstanceState,
					"CALDROID_SAVED_STATE");
		} else {
			// 设置日历显示为当前年月
			Bundle args = new Bundle();
			Calendar cal = Calendar.getInstance();
			args.putInt("month", cal.get(Calendar.MONTH) + 1);
			args.putInt("year", cal.get(Calendar.YEAR));
			args.putBoolean("enableSwipe", true);
			args.putBoolean("sixWeeksInCalendar", true);
			caldroidFragment.setArguments(args);
		}
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.replace(R.id.panelContent, caldroidFragment);
		t.commit();

		// - 日期响应事件
		CaldroidListener listener = new CaldroidListener() {
			@Override
			public void onSelectDate(Date date, View view) {
				String str = sdf.format(date);
				// Must run before currentDateStr changes, because clearSelectedDate reads it to
				// find the old highlight.
				clearSelectedDate();
				caldroidFragment.setBackgroundResourceForDate(R.color.blue,
						date);
				caldroidFragment.setTextColorForDate(R.color.white, date);
				caldroidFragment.refreshView();
				currentDateStr = str;
				listDay.clear();
				getSelectData(currentDateStr);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onChangeMonth(int month, int year) {
				// The month here is compared with the 1-based mMonthStr, so it is treated as
				// 1-based: month 7 of a year gives "<year>-07-01".
				String mmDayStr = "01";
				String mmMonthStr;
				// - 拼接所切换月份1号的日期
				if (month < 10) {
					mmMonthStr = "0" + month;
				} else {
					mmMonthStr = String.valueOf(month);
				}

				dateStr_1st = new StringBuilder().append(year).append("-")
						.append(mmMonthStr).append("-").append(mmDayStr)
						.toString();

				Date data_1st;
				try {
					data_1st = sdf.parse(dateStr_1st);
					Date data_today = sdf.parse(todayDateStr);
					listDay.clear();
					clearSelectedDate();
					// - 切换至本月,添加当天日期颜色
					if (new StringBuilder().append(year).append(mmMonthStr)
							.toString()
							.equals(new StringBuilder().append(mYear).append(mMonthStr).toString())) {
						currentDateStr = todayDateStr;
						getSelectData(todayDateStr);
						caldroidFragment.setBackgroundResourceForDate(
								R.color.blue, data_today);
						caldroidFragment.setTextColorForDate(R.color.white,
								data_today);
					} else {
						currentDateStr = dateStr_1st;
						getSelectData(dateStr_1st);
						caldroidFragment.setBackgroundResourceForDate(
								R.color.blue, data_1st);
						caldroidFragment.setTextColorForDate(R.color.white,
								data_1st);
					}
					caldroidFragment.refreshView();
					adapter.notifyDataSetChanged();
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onLongClickDate(Date date, View view) {
			}

			@Override
			public void onCaldroidViewCreated() {
			}

		};
		caldroidFragment.setCaldroidListener(listener);
	}

	/**
	 * 取消上次选中日期的底色
	 * */
	private void clearSelectedDate() {
		try {
			// Parses the previous selection. A ParseException is only printed, and the old colours
			// stay.
			Date date = sdf.parse(currentDateStr);
			caldroidFragment.clearBackgroundResourceForDate(date);
			caldroidFragment.clearTextColorForDate(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Written under the key that initDate restores from.
		if (caldroidFragment != null) {
			caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
		}

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Stops further reloads once the activity is gone; the timer is dropped so it is not
		// cancelled twice.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

}
