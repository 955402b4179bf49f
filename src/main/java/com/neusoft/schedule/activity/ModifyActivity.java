/*
 * Shows one schedule entry, passed in the starting Intent as a DataEntity, either as editable
 * fields or, when the entry is already modified or its date and time have passed, as read-only
 * text. Edits come from the text fields, from a map screen whose result arrives in
 * onActivityResult, and from date and time dialogs that write into the shared dateStr and timeInt
 * fields. Saving validates the fields first. For a submitted entry it then posts a status change
 * and, only if that succeeds, posts the full detail, with one progress bar covering both requests.
 * Participant suggestions come from a comma-separated history string kept in SharedPreferences.
 */
package com.neusoft.schedule.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.neusoft.schedule.MyApplication;
import com.neusoft.schedule.R;
import com.neusoft.schedule.TTApplication;
import com.neusoft.schedule.network.JsonHttpResponseHandler;
import com.neusoft.schedule.network.RequestParams;
import com.neusoft.schedule.network.TaskTrackHttpClient;
import com.neusoft.schedule.network.response.ChangeStatusResponse;
import com.neusoft.schedule.network.response.DetailDataResponse;
import com.neusoft.schedule.utils.LBSToast;
import com.neusoft.schedule.vo.DataEntity;

import java.util.Calendar;

import org.json.JSONObject;

public class ModifyActivity extends Activity implements android.view.View.OnClickListener{
	/**
	 * The entry being edited. It is read from the Intent in onCreate, and init and every handler
	 * assume it is non-null.
	 */
	private DataEntity data;
	private Calendar calendar = Calendar.getInstance();
	private LinearLayout modify1,modify2;
	private TextView timeTxt,timeTxt2,dateTxt,dateTxt2,locationTxt,locationTxt2,clientEdt2,contentEdt2,titleEdt2;
	private EditText titleEdt,contentEdt;
	private AutoCompleteTextView autoCompleteTextView;
	private RelativeLayout progressBar;
	private Button backBtn;
	/**
	 * dateStr and timeInt start from the entry and are replaced by the dialogs. addressStr and the
	 * coordinates stay null until the map screen returns, and sendData then falls back to the
	 * entry's values.
	 */
	private String dateStr,addressStr,longitudeStr,latitudeStr,currentDateStr;
	private int timeInt;
	private Intent intent;
	/**
	 * Current date and time, captured when the activity object is built. checkDateIsPast compares
	 * against these, and DateDialog both seeds its picker from the date fields and overwrites
	 * them.
	 */
	private int mYear = calendar.get(Calendar.YEAR);
	private int mMonth = calendar.get(Calendar.MONTH);
	private int mDay = calendar.get(Calendar.DAY_OF_MONTH);
	private int mHour = calendar.get(Calendar.HOUR_OF_DAY);
	private int mMinute = calendar.get(Calendar.MINUTE);
	private DetailDataResponse detailResponse;
	private String SEND_DATA_URL = "ServiceSendDetailData";
	private String STATU_URL = "ServiceModifyStatus";
	private ChangeStatusResponse statusResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify);
		MyApplication.getInstance().addActivity(this);
		// init reads data straight away, so a launch without the vo extra fails there.
		data = (DataEntity) getIntent().getSerializableExtra("vo");
		init();
	}

	private void init() {
		dateStr = data.getDate();
		timeInt = data.getTime();
		progressBar = (RelativeLayout) findViewById(R.id.progress_bar);
		modify1 = (LinearLayout) findViewById(R.id.modify1);
		modify2 = (LinearLayout) findViewById(R.id.modify2);
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Either condition locks the entry: the read-only panel is shown and the editable one
		// hidden, for example for an entry dated yesterday or one already flagged modified.
		if(data.isMotified()|| checkDateIsPast(data.getDate(), data.getTime())){
			modify2.setVisibility(View.VISIBLE);
			modify1.setVisibility(View.GONE);
		}
		// The editable views of modify1 use the ids with the 2 suffix, and the read-only TextViews
		// of modify2 use the ids without it.
		titleEdt = (EditText) findViewById(R.id.titleEdt2);
		titleEdt2 = (TextView) findViewById(R.id.titleEdt);
		titleEdt2.setText(data.getTitle());
		titleEdt.setText(data.getTitle());
		contentEdt = (EditText) findViewById(R.id.contentEdt2);
		contentEdt2 = (TextView) findViewById(R.id.contentEdt);
		contentEdt2.setText(data.getContent());
		contentEdt.setText(data.getContent());
		autoCompleteTextView = (AutoCompleteTextView)findViewById(R.id.clientEdt2);
		initAutoComplete("history", autoCompleteTextView);
		clientEdt2 = (TextView) findViewById(R.id.clientEdt);
		clientEdt2.setText(data.getParticipants());
		autoCompleteTextView.setText(data.getParticipants());
		locationTxt = (TextView) findViewById(R.id.locationEdt);
		locationTxt.setText(data.getAddress());
		locationTxt2 = (TextView) findViewById(R.id.locationEdt2);
		locationTxt2.setOnClickListener(this);
		locationTxt2.setText(data.getAddress());
		// The stored time is minutes since midnight, so 570 becomes 09:30 in both time views.
		String timeStr = formatTimeStr(data.getTime());
		timeTxt = (TextView) findViewById(R.id.timeTxt_detail);
		timeTxt.setText(timeStr);
		timeTxt2 = (TextView) findViewById(R.id.timeTxt_detail2);
		timeTxt2.setText(timeStr);
		timeTxt2.setOnClickListener(this);
		dateTxt = (TextView) findViewById(R.id.dateTxt_detail);
		dateTxt2 = (TextView) findViewById(R.id.dateTxt_detail2);
		dateTxt2.setOnClickListener(this);
		dateTxt2.setText(dateStr);
		dateTxt.setText(dateStr);
		// One Intent is reused for every map launch from onClick.
		intent  = new Intent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			// Each check stops at the first empty field and shows its warning, so a tap produces
			// at most one message.
			if (TextUtils.isEmpty(titleEdt.getText().toString())) {
				LBSToast.showToastWarn(ModifyActivity.this, "请输入标题");
				return;
			}

			if (TextUtils.isEmpty(contentEdt.getText().toString())) {
				LBSToast.showToastWarn(ModifyActivity.this, "请输入内容");
				return;
			}

			if (TextUtils.isEmpty(locationTxt.getText().toString())) {
				LBSToast.showToastWarn(ModifyActivity.this, "请选择位置");
				return;
			}

			if (TextUtils.isEmpty(dateTxt.getText().toString())) {
				LBSToast.showToastWarn(ModifyActivity.this, "请选择日期");
				return;
			}

			if (TextUtils.isEmpty(timeTxt.getText().toString())) {
				LBSToast.showToastWarn(ModifyActivity.this, "请选择时间");
				return;
			}
			if (TextUtils.isEmpty(autoCompleteTextView.getText().toString())) {
				LBSToast.showToastWarn(ModifyActivity.this, "请填入客户");
				return;
			}
			// Only a submitted entry is sent. Otherwise the tap passes validation and does nothing
			// more.
			if(data.isSubmited()){
				sendChangeStatus();
			}
			break;
		case R.id.back:
			finish();
			break;
		case R.id.locationEdt2:
			intent.setClass(this, GaoDeMapDetailActivity.class);
			// Request code 12 is sent, but onActivityResult looks only at the result code, 10.
			this.startActivityForResult(intent, 12);
			break;
		case R.id.dateTxt_detail2:
			// A new dialog object is made on each tap, and its callbacks write into the activity's
			// fields.
			DateDialog dDialog = new DateDialog();
			dDialog.showDataDialog(this);
			break;
		case R.id.timeTxt_detail2:
			TimeDialog dialog = new TimeDialog();
			dialog.showTimeDialog(this);
			break;
		}
	}
	/**
	 * Marks the entry modified on the server before the detail upload. The progress bar shown here
	 * is hidden when this request fails, else in sendData's onFinish.
	 */
	private void sendChangeStatus() {
		progressBar.setVisibility(View.VISIBLE);
		statusResponse = new ChangeStatusResponse();
		RequestParams params = new RequestParams();
		params.put("id", data.getServiceId());
		params.put("isModified", "1");
		TaskTrackHttpClient.post(ModifyActivity.this, STATU_URL, params, new JsonHttpResponseHandler(){
			// A failure ends the chain here, so sendData is never reached and the bar has to be
			// hidden in this handler.
			public void onFailure(Throwable error, String content) {
				progressBar.setVisibility(View.GONE);
				LBSToast.showToastWarn(ModifyActivity.this, "提交失败");
			}

			public void onSuccess(int statusCode, JSONObject response) {
				statusResponse.parseJson(response);
				// Error code "0" means success. Only then is the entry flagged locally and the
				// detail upload started, which keeps the bar visible until that request's
				// onFinish.
				if("0".equals(statusResponse.getErrCode())){
					data.setMotified(true);
					LBSToast.showToastWarn(ModifyActivity.this, "修改成功");
					sendData(data.getServiceId());
				}else{
					progressBar.setVisibility(View.GONE);
					LBSToast.showToastWarn(ModifyActivity.this, statusResponse.getRspMsg());
				}
			}
		});
	}

	/**
	 * Posts the full entry under the given id, using the text fields, the dialog-chosen dateStr
	 * and timeInt, and the location picked on the map screen.
	 */
	private void sendData(String id){
		// If any of the three location values is missing, all three are taken from the entry
		// together, so a newly picked address is never sent with old coordinates.
		if (TextUtils.isEmpty(addressStr)||TextUtils.isEmpty(latitudeStr)||TextUtils.isEmpty(longitudeStr)) {
			addressStr = data.getAddress();
			latitudeStr = data.getWeidu();
			longitudeStr = data.getJingdu();
		}
		detailResponse = new DetailDataResponse();
		RequestParams params = new RequestParams();
		params.put("username", TTApplication.userName);
		params.put("id", id);
		params.put("title", titleEdt.getText().toString());
		params.put("content", contentEdt.getText().toString());
		params.put("address", addressStr);
		params.put("longitude", longitudeStr);
		params.put("latitude", latitudeStr);
		params.put("date", dateStr);
		// timeInt is minutes since midnight, sent as a decimal string such as "570".
		params.put("time", String.valueOf(timeInt));
		params.put("client",autoCompleteTextView.getText().toString());	
		params.put("isModified","0");
		TaskTrackHttpClient.post(ModifyActivity.this, SEND_DATA_URL, params, new JsonHttpResponseHandler(){
			public void onFailure(Throwable error, String content) {
				LBSToast.showToastWarn(ModifyActivity.this, "提交失败");
			}

			public void onSuccess(int statusCode, JSONObject response) {
				detailResponse.parseJson(response);

				if("0".equals(detailResponse.getErrCode())){
					LBSToast.showToastWarn(ModifyActivity.this, "保存成功");
				}else{
					LBSToast.showToastWarn(ModifyActivity.this, detailResponse.getRspMsg());
				}
			}
			// Runs after either outcome and closes the progress bar that sendChangeStatus opened.
			public void onFinish() {
				progressBar.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * Date picker dialog that edits the activity's mYear, mMonth and mDay and, on OK, rebuilds
	 * dateStr and the editable date view.
	 */
	public class DateDialog{
		private TextView dateTxt;
		private DatePicker datePicker;
		private Button ok,cancel;

		public void showDataDialog(Context context){
			final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(R.layout.dialog_date);
			dateTxt = (TextView) dialog.findViewById(R.id.dateTxt_dialog);
			// mMonth is zero-based as in Calendar, hence the +1 for display.
			dateTxt.setText("您选择的日期是："+mYear+"年"+(mMonth+1)+"月"+mDay+"日");
			datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
			datePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
				public void onDateChanged(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					dateTxt.setText("您选择的日期是："+year+"年"+(monthOfYear+1)+"月"+dayOfMonth+"日");
					// Picker changes are written to the activity fields at once, so they stay even
					// if the dialog is cancelled, and the next dialog opens on them.
					mYear = year;
					mMonth = monthOfYear;
					mDay = dayOfMonth;
				}
			});
			ok = (Button) dialog.findViewById(R.id.dialog_ok);
			ok.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					/*如果客户选择的月份以及日期中的天数小于10，之后需要在月前加0方便存储，格式统一*/
					dateStr = String.valueOf(mYear)+"-"+(mMonth+1 < 10? "0"+(mMonth+1):(mMonth+1))+"-"+(mDay <10? "0"+mDay:mDay);
					dateTxt2.setText(dateStr);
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
			dialog.show();
		}
	}

	/**
	 * Time picker dialog that keeps its own hour and minute and, on OK, writes timeInt and the
	 * editable time view.
	 */
	public class TimeDialog{
		private Calendar calendar = Calendar.getInstance();
		private int hour = 0;
		private int mMinute = 0;
		private TextView timeTxtDia;
		private TimePicker timePicker;
		private Button ok,cancel;

		public void showTimeDialog(Context context){
			final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(R.layout.dialog_time);
			// The calendar was captured when this TimeDialog was constructed, which onClick does
			// just before this call, so the dialog starts from the current clock time rather than
			// the entry's time.
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			mMinute = calendar.get(Calendar.MINUTE);
			timeTxtDia = (TextView) dialog.findViewById(R.id.timeTxt_dialog);
			ok = (Button) dialog.findViewById(R.id.dialog_ok);
			ok.setOnClickListener(new View.OnClickListener() {				
				public void onClick(View v) {
					/*存到服务器的是当日零点到客户选择时间经过的分钟数*/
					timeInt = hour*60+mMinute;
					timeTxt2.setText(new StringBuilder().append(hour >=10 ? hour : "0"+hour).append(":"). append(mMinute >=10? mMinute:"0"+mMinute).toString());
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
			timeTxtDia.setText("您选择的时间是："+(hour >=10?hour:"0"+hour )+ "时" +(mMinute >=10 ? mMinute : "0"+mMinute)+"分");
			// The 24-hour view keeps hourOfDay in the 0 to 23 range that timeInt assumes.
			timePicker.setIs24HourView(true);
			timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {				
				@Override
				public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
					timeTxtDia.setText("您选择的时间是："+(hourOfDay >=10?hourOfDay:"0"+hourOfDay )+ "时" +(minute >=10 ? minute : "0"+minute)+"分");
					hour = hourOfDay;
					mMinute = minute;
				}
			});
			dialog.show();
		}
	}
	/**
	 * Here data is the returned Intent, not the entry field. Result code 10 carries the picked
	 * address and coordinates, and a missing coordinate reads as 0 and is stored as "0.0".
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == 10){
			addressStr = data.getStringExtra("address");
			longitudeStr = String.valueOf(data.getDoubleExtra("longitude", 0));
			latitudeStr = String.valueOf(data.getDoubleExtra("latitude", 0));
			locationTxt2.setText(addressStr);
		}
	}
	/**
	 * Builds yyyyMMddHHmm digit strings for the captured current time and for the entry, then
	 * compares them as longs. For example, date "Y-03-05" with time 570 becomes Y03050930. The
	 * date must have three dash-separated parts, or the array indexing throws.
	 */
	public boolean checkDateIsPast(String date,int time){
		boolean IsPast = false;
		currentDateStr = new StringBuilder().append(mYear).append((mMonth+1)<10?"0"+(mMonth+1):(mMonth+1 )).
				append(mDay<10?"0"+mDay:mDay).append(mHour < 10?"0"+mHour:mHour).append(mMinute<10?"0"+mMinute:mMinute).toString();
		String[] dateArray = date.split("-");
		String [] timeArray = formatTimeStr(time).split(":");
		String compareStr = new StringBuilder().append(dateArray[0]).append(dateArray[1]).append(dateArray[2]).
				append(timeArray[0]).append(timeArray[1]).toString();
		// The comparison is strictly greater, so an entry set at the captured current minute is
		// not past.
		if(Long.valueOf(currentDateStr)>Long.valueOf(compareStr)){
			IsPast = true;
		}
		return IsPast;
	}

	/*将客户设置的时间转化为00:00这样的时间格式*/
	public static String formatTimeStr(int time) {
		// Hours are time/60 and minutes time%60, each padded to two digits: 65 gives 01:05 and 0
		// gives 00:00. A value of 6000 or more gives a three-digit hour.
		return (time/60 >= 10 ? String.valueOf(time/60) : "0" + time/60) + ":"
				+ (time%60 >= 10 ? String.valueOf(time%60) : "0" + time%60);
	}
	/**
	 * Prepends the view's text plus a comma to the stored history unless that text followed by a
	 * comma is already in it. With no history yet, the default word ends the new string.
	 */
	public void saveHistory(String field, AutoCompleteTextView view) {
		String text = view.getText().toString();
		SharedPreferences sp = getSharedPreferences("network_url",
				Context.MODE_PRIVATE);
		String longhistory = sp.getString(field, "nothing");
		if (!longhistory.contains(text + ",")) {
			StringBuilder builder = new StringBuilder(longhistory);
			builder.insert(0, text + ",");
			sp.edit().putString("history", builder.toString()).commit();
		}
	}
	private void initAutoComplete(String field, AutoCompleteTextView auto) {
		SharedPreferences sp = getSharedPreferences("network_url",Context.MODE_PRIVATE);
		String longhistory = sp.getString("history", "nothing");
		// Splitting on commas gives the entries in stored order. With no history, the list holds
		// only the default word.
		String[] hisArrays = longhistory.split(",");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, hisArrays);
		// Only the first 50 entries are offered. Because saveHistory prepends, these are the most
		// recent ones.
		if (hisArrays.length > 50) {
			String[] newArrays = new String[50];
			System.arraycopy(hisArrays, 0, newArrays, 0, 50);
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line, newArrays);
		}
		auto.setAdapter(adapter);
	}
}
