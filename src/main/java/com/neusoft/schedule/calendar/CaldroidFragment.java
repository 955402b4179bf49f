/*
 * Month calendar fragment built on a ViewPager. Each page is a date grid made from an offset
 * against the starting month. Per-date colours and task markers live in collections keyed by the
 * date formatted as yyyy-MM-dd, so they can be set before the view exists. refreshView redraws the
 * title and every live grid from them. Swiping updates month and year and tells the listener, and
 * clicks and long clicks pass the cell's Date out. saveStatesToKey and restoreStatesFromKey carry
 * month, year and the colour and marker collections across recreation.
 */
package com.neusoft.schedule.calendar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.neusoft.schedule.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 月历：年月标题、星期行和日期网格，左右滑动切换月份。
 * 参数：month(1-12)、year、enableSwipe、sixWeeksInCalendar。
 * 视图创建前设置的颜色和标记会保留，网格绘制时显示。
 */
@SuppressLint("SimpleDateFormat")
public class CaldroidFragment extends Fragment {
	// 可滑动时的页数，起始月份在中间
	private static final int PAGES = 1200;
	/**
	 * Headers in Sunday-first order, matching DateAdapter, which starts every grid on a Sunday.
	 */
	private static final String[] WEEKDAYS = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * Every key uses this pattern, so only the calendar day counts and not the time. Two Dates on
	 * the same day share one entry.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private HashMap<String, Integer> backgroundForDate = new HashMap<String, Integer>();
	private HashMap<String, Integer> textColorForDate = new HashMap<String, Integer>();
	// 有任务的日期
	private HashSet<String> workDates = new HashSet<String>();
	private CaldroidListener caldroidListener;
	/**
	 * month runs 1-12. Zero means it has not yet been read from the arguments.
	 */
	private int month, year;
	private boolean sixWeeks;
	private TextView monthTitle;
	private ViewPager pager;

	public void setCaldroidListener(CaldroidListener listener) {
		caldroidListener = listener;
	}

	/**
	 * Stores a colour resource id, not a colour value. getView resolves it through getColor.
	 */
	public void setBackgroundResourceForDate(int colorRes, Date date) {
		backgroundForDate.put(sdf.format(date), colorRes);
	}

	public void setTextColorForDate(int colorRes, Date date) {
		textColorForDate.put(sdf.format(date), colorRes);
	}

	public void clearBackgroundResourceForDate(Date date) {
		backgroundForDate.remove(sdf.format(date));
	}

	public void clearTextColorForDate(Date date) {
		textColorForDate.remove(sdf.format(date));
	}

	/** 标记有任务的日期 */
	public void setWorkDates(Date date) {
		workDates.add(sdf.format(date));
	}

	/** 按当前设置重绘标题和已生成的月份网格 */
	public void refreshView() {
		// Before onCreateView there is no pager or title. Settings made earlier take effect when
		// the grids are first drawn.
		if (pager == null) {
			return;
		}
		monthTitle.setText(year + "年" + month + "月");
		// Only pages the pager currently keeps as children are redrawn. Other pages read the
		// collections afresh when they are instantiated again.
		for (int i = 0; i < pager.getChildCount(); i++) {
			((BaseAdapter) ((GridView) pager.getChildAt(i)).getAdapter()).notifyDataSetChanged();
		}
	}

	public void saveStatesToKey(Bundle outState, String key) {
		// Copies the original arguments so enableSwipe and sixWeeksInCalendar survive, then
		// overwrites month and year with the month now shown.
		Bundle state = new Bundle(getArguments());
		state.putInt("month", month);
		state.putInt("year", year);
		state.putSerializable("backgroundForDate", backgroundForDate);
		state.putSerializable("textColorForDate", textColorForDate);
		state.putSerializable("workDates", workDates);
		outState.putBundle(key, state);
	}

	@SuppressWarnings("unchecked")
	public void restoreStatesFromKey(Bundle savedInstanceState, String key) {
		Bundle state = savedInstanceState.getBundle(key);
		// Becomes the arguments, so onCreateView starts at the saved month as long as this
		// instance's month field is still 0.
		setArguments(state);
		backgroundForDate = (HashMap<String, Integer>) state.getSerializable("backgroundForDate");
		textColorForDate = (HashMap<String, Integer>) state.getSerializable("textColorForDate");
		workDates = (HashSet<String>) state.getSerializable("workDates");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		// Only the first view creation reads the arguments. If the view is created again on the
		// same instance, the month last swiped to is kept.
		if (month == 0) {
			month = args.getInt("month");
			year = args.getInt("year");
		}
		sixWeeks = args.getBoolean("sixWeeksInCalendar");
		// With swipe off there is one page and pages / 2 is 0, so that page shows the start month.
		// With swipe on, the middle item is 600 and position 601 shows one month later.
		final int pages = args.getBoolean("enableSwipe") ? PAGES : 1;
		final Calendar start = Calendar.getInstance();
		// clear() zeroes the time fields, so start is midnight on the 1st. Calendar months are
		// 0-based, hence month - 1.
		start.clear();
		start.set(year, month - 1, 1);

		View view = inflater.inflate(R.layout.calendar_view, container, false);
		monthTitle = (TextView) view.findViewById(R.id.calendar_month_year_textview);
		((GridView) view.findViewById(R.id.weekday_gridview)).setAdapter(new ArrayAdapter<String>(
				getActivity(), R.layout.date_cell, R.id.calendar_tv, WEEKDAYS));
		pager = (ViewPager) view.findViewById(R.id.months_infinite_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages;
			}

			@Override
			public boolean isViewFromObject(View v, Object object) {
				return v == object;
			}

			@Override
			public Object instantiateItem(ViewGroup parent, int position) {
				GridView grid = (GridView) inflater.inflate(R.layout.date_grid_fragment, parent, false);
				// The offset counts from the middle page. With 1200 pages, position 599 gives -1,
				// the month before start.
				grid.setAdapter(new DateAdapter(monthAt(start, position - pages / 2)));
				grid.setOnItemClickListener(dateListener);
				grid.setOnItemLongClickListener(dateListener);
				parent.addView(grid);
				return grid;
			}

			@Override
			public void destroyItem(ViewGroup parent, int position, Object object) {
				parent.removeView((View) object);
			}
		});
		// Starting in the middle leaves 600 months to swipe back and 599 to swipe forward.
		pager.setCurrentItem(pages / 2);
		// 月份由saveStatesToKey保存，翻页器不自行恢复
		pager.setSaveEnabled(false);
		// 滑动后更新年月并通知
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The year is read back from the Calendar because an offset can cross a year: from
				// a December start, offset +1 gives January of the next year.
				Calendar shown = monthAt(start, position - pages / 2);
				// Calendar.MONTH is 0-based, so 1 is added to keep the 1-12 range that the
				// listener receives.
				month = shown.get(Calendar.MONTH) + 1;
				year = shown.get(Calendar.YEAR);
				refreshView();
				caldroidListener.onChangeMonth(month, year);
			}
		});
		refreshView();
		// 系统恢复的旧实例没有监听（随后被活动替换）
		if (caldroidListener != null) {
			caldroidListener.onCaldroidViewCreated();
		}
		return view;
	}

	/**
	 * Works on a clone, so start never changes. Calendar.add rolls the year when the month passes
	 * January or December.
	 */
	private static Calendar monthAt(Calendar start, int offset) {
		Calendar c = (Calendar) start.clone();
		c.add(Calendar.MONTH, offset);
		return c;
	}

	private DateListener dateListener = new DateListener();

	private class DateListener implements AdapterView.OnItemClickListener,
			AdapterView.OnItemLongClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item is the DateAdapter entry, the Date of the tapped cell's day.
			caldroidListener.onSelectDate((Date) parent.getItemAtPosition(position), view);
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			caldroidListener.onLongClickDate((Date) parent.getItemAtPosition(position), view);
			// Returning true consumes the long press, so no click is delivered for it as well.
			return true;
		}
	}

	/** 一个月的日期格，从该月1号所在周的周日开始 */
	private class DateAdapter extends BaseAdapter {
		private ArrayList<Date> dates = new ArrayList<Date>();
		private int shownMonth;

		DateAdapter(Calendar first) {
			shownMonth = first.get(Calendar.MONTH);
			Calendar c = (Calendar) first.clone();
			// lead is the number of days from Sunday to the 1st. A month that starts on a
			// Wednesday has lead 3.
			int lead = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			// Without sixWeeks, lead plus the month length is rounded up to whole weeks: 3 + 31 =
			// 34, and (34 + 6) / 7 * 7 = 35, which is five rows. With sixWeeks there are always 42
			// cells, so the grid height never changes.
			int cells = sixWeeks ? 42 : (lead + c.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7 * 7;
			// Steps back lead days so the first cell is the Sunday of the week holding the 1st.
			// The last cells spill into the next month.
			c.add(Calendar.DAY_OF_MONTH, -lead);
			for (int i = 0; i < cells; i++) {
				// getTime returns a new Date each time, so each cell keeps its own day while c
				// moves on.
				dates.add(c.getTime());
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
		}

		public int getCount() {
			return dates.size();
		}

		public Object getItem(int position) {
			return dates.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_cell, parent, false);
			}
			TextView cell = (TextView) convertView.findViewById(R.id.calendar_tv);
			Calendar c = Calendar.getInstance();
			c.setTime(dates.get(position));
			// Uses the same key format as the setters, so a lookup matches whatever time of day
			// the caller's Date had.
			String key = sdf.format(c.getTime());
			cell.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
			// 指定的底色优先，其次是有任务的标记
			Integer bg = backgroundForDate.get(key);
			if (bg == null) {
				// A background set for the date wins over the task marker. Otherwise task days are
				// sky blue and all other days white.
				bg = workDates.contains(key) ? R.color.caldroid_sky_blue : R.color.caldroid_white;
			}
			convertView.setBackgroundResource(bg);
			// 非本月的日期为灰色
			Integer text = textColorForDate.get(key);
			if (text == null) {
				// Days spilling in from the previous or next month are gray unless a text colour
				// was set for that date.
				text = c.get(Calendar.MONTH) == shownMonth ? R.color.caldroid_black : R.color.caldroid_gray;
			}
			cell.setTextColor(parent.getResources().getColor(text));
			return convertView;
		}
	}
}
