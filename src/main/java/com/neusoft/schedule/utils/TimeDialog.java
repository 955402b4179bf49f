/*
 * Shows a date and time picker dialog whose selection lives in static fields, so it carries over
 * between dialogs. Each picker change updates its label and the stored values at once. OK also
 * builds dateStr and timeStr from them, while Cancel only closes the dialog. Each call rebinds the
 * static view fields to the new dialog.
 */
package com.neusoft.schedule.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.neusoft.schedule.R;

import java.util.Calendar;

public class TimeDialog {

	private static DatePicker datePicker;
	private static TimePicker timePicker;
	private static TextView dateTxt;
	private static TextView timeTxtDia;
	private static Button ok, cancel;
	/**
	 * Read once when the class loads, so the default date is the day of first use, not the day the
	 * dialog opens; hour and minute start at 0.
	 */
	private static Calendar calendar = Calendar.getInstance();
	private static int year = calendar.get(Calendar.YEAR);
	private static int monthOfYear = calendar.get(Calendar.MONTH);
	private static int dayOfMonth = calendar.get(Calendar.DATE);
	private static int hour = 0;
	private static int mMinute = 0;
	private static String dateStr;
	private static String timeStr;
	
	public static void showTimeDialog(Context context) {
		final Dialog dialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_time);

		dateTxt=(TextView) dialog.findViewById(R.id.dateTxt_dialog);
		// Calendar months run from 0 to 11, hence the +1: October is stored as 9 and shown as 10.
		dateTxt.setText("您选择的日期是："+year +"年"+(monthOfYear +1)+"月"+dayOfMonth +"日");
		
		 datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
		 datePicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				dateTxt.setText("您选择的日期是："+year +"年"+(monthOfYear +1)+"月"+dayOfMonth +"日");
				// The listener's parameters shadow the static fields, so the class name is needed
				// here; the values stay stored even if Cancel is pressed afterwards.
				TimeDialog.year = year;
				TimeDialog.monthOfYear = monthOfYear;
				TimeDialog.dayOfMonth = dayOfMonth;
			}
		});
		 
		 timeTxtDia= (TextView) dialog.findViewById(R.id.timeTxt_dialog);
		 timeTxtDia.setText("您选择的时间是："+hour+"时"+mMinute+"分");
		 
		 ok = (Button) dialog.findViewById(R.id.dialog_ok);
		 ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				dateStr = year +"年"+(monthOfYear +1)+"月"+dayOfMonth +"日";
				// The parts are not zero-padded: hour 9 and minute 5 give 9:5.
				timeStr = hour+":"+mMinute;		
				dialog.dismiss();
			}			
		});
		 
		 cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
		 cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		 
		 timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
		 timePicker.setIs24HourView(true);
		 // The picker starts at the stored time that the text above shows and OK saves.
		 timePicker.setCurrentHour(hour);
		 timePicker.setCurrentMinute(mMinute);
		 // The listener is attached after the initial hour and minute are set, so those setters
		 // trigger no callback.
		 timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				timeTxtDia.setText("您选择的时间是："+hourOfDay+"时"+minute+"分");
				hour = hourOfDay;
				mMinute = minute;
			}
		});		 
		 dialog.show();
	}
}
