/*
 * Shows one schedule item received through the launching Intent and, depending on its task status
 * string, either displays it read-only, collects an interview record, or collects a reason it was
 * left unfinished. onCreate reads the "type" and "vo" extras, then init binds every field to a
 * read-only TextView and an editable twin, and hideOrShowLyout chooses which group is visible. The
 * save button runs onClick's validation chain, then goes either through the showDialog
 * confirmation to sendTalkData or straight to sendReason. Both post through TaskTrackHttpClient.
 * The inner DateDialog and TimeDialog write their picks back into the activity's fields and
 * editable views.
 */
package com.neusoft.schedule.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.neusoft.schedule.MyApplication;
import com.neusoft.schedule.R;
import com.neusoft.schedule.TTApplication;
import com.neusoft.schedule.network.JsonHttpResponseHandler;
import com.neusoft.schedule.network.RequestParams;
import com.neusoft.schedule.network.TaskTrackHttpClient;
import com.neusoft.schedule.network.response.CalendarDetailResponse;
import com.neusoft.schedule.network.response.ReasonResonponse;
import com.neusoft.schedule.utils.LBSToast;
import com.neusoft.schedule.vo.DataEntity;
import com.neusoft.schedule.vo.LoginVo;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own click listener, so every clickable view registered in init is dispatched
 * by view id in one switch.
 */
public class ModifyItemsActivity extends Activity implements OnClickListener{

	/**
	 * Holds the item being shown. onCreate sets it before init because init and hideOrShowLyout
	 * read it directly.
	 */
	private DataEntity data;
	private Button save;
	/**
	 * A single Intent instance, reused only to launch the map screen from the location field.
	 */
	private Intent intent;
	/**
	 * Views suffixed 1 belong to the read-only group and views suffixed 2 to the editable group.
	 * hideOrShowLyout toggles them by status.
	 */
	private LinearLayout reasonLyout1,reasonLyout2;
	private LinearLayout modify1,modify2,talkLayout1,talkLayout2,locationLayout,contactLayout;
	private AutoCompleteTextView autoCompleteTextView;
	private Button backBtn;
	private TextView clientEdt1, titleEdt1,visitPersonEdt1,locationTxt1,contactEdt1,titleTxt,talkContent;
	private TextView timeTxt1,reasonTxt1,dateTxt1,contentEdt1,endTtimeTextView1,talkTime;
	private EditText reasonTxt2,endTtimeTextView2,titleEdt2,contentEdt2,contactEdt2,talkContent2,talkTimeHour2,talkTimeMin2,visitPersonEdt2;
	private TextView locationTxt2,timeTxt2,dateTxt2;
	/**
	 * When this is "1", init disables every editable item field, while the interview and reason
	 * inputs stay editable.
	 */
	private String type;
	private String dateStr, currentDateStr;
	private String addressStr;
	private CalendarDetailResponse calDetailreponse;
	private ReasonResonponse reasonResonponse;
	
	/**
	 * Captured once, when the activity object is created. The year, month and day below seed the
	 * date dialog and are overwritten as the picker moves, so reopening the dialog starts at the
	 * last picked date. The month is zero-based.
	 */
	private Calendar calendar = Calendar.getInstance();
	private int mYear = calendar.get(Calendar.YEAR);
	private int mMonth = calendar.get(Calendar.MONTH);
	private int mDay = calendar.get(Calendar.DAY_OF_MONTH);
	/**
	 * The endpoint name handed to TaskTrackHttpClient.post when the interview record is submitted.
	 */
	private String TALK_URL = "ServiceVisitContent";
	/**
	 * Start time in minutes since midnight. It is seeded from the item and overwritten by
	 * TimeDialog's OK button as hour * 60 + minute, e.g. 9:30 gives 570, whether the start or the
	 * end time was picked.
	 */
	private int timeInt = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_items);
		MyApplication.getInstance().addActivity(this);
		// Both extras must be read before init, because init dereferences data immediately.
		type = getIntent().getStringExtra("type");
		data = (DataEntity) getIntent().getSerializableExtra("vo");
		init();
	}
	/**
	 * Finds each view and fills the read-only and editable copies from the same DataEntity value.
	 * Click listeners are attached only to the save, back, location, date and time views.
	 */
	private void init() {
		intent = new Intent();
		timeInt = data.getTime();
		dateStr = data.getDate();
		titleTxt = (TextView) findViewById(R.id.titleTxt);
		talkLayout1 = (LinearLayout) findViewById(R.id.talkLayout1);
		talkLayout2 = (LinearLayout) findViewById(R.id.talkLayout2);
		reasonTxt1 = (TextView) findViewById(R.id.reasonTxt1);
		reasonTxt2 = (EditText) findViewById(R.id.reasonTxt2);
		modify1 = (LinearLayout) findViewById(R.id.modify1);
		modify2 = (LinearLayout) findViewById(R.id.modify2);
		reasonLyout1 = (LinearLayout) findViewById(R.id.reasonLyout1);
		reasonLyout2 = (LinearLayout) findViewById(R.id.reasonLyout2);
		locationLayout = (LinearLayout) findViewById(R.id.locationLayout);
		contactLayout = (LinearLayout) findViewById(R.id.contactLayout);
		save = (Button) findViewById(R.id.save);
		save.setOnClickListener(this);
		// This must run after the layouts, the save button and titleTxt above are found, because
		// it sets their visibility and text.
		hideOrShowLyout();
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		
		//标题
		titleEdt1 = (TextView) findViewById(R.id.titleEdt);
		titleEdt1.setText(data.getTitle());
		titleEdt2 = (EditText) findViewById(R.id.titleEdt2);
		titleEdt2.setText(data.getTitle());
		
		//内容
		contentEdt1 = (TextView) findViewById(R.id.contentEdt);
		contentEdt1.setText(data.getContent());
		contentEdt2 = (EditText) findViewById(R.id.contentEdt2);
		contentEdt2.setText(data.getContent());
		
		//客户
		clientEdt1 = (TextView) findViewById(R.id.clientEdt);
		clientEdt1.setText(data.getVisitCompany());
		autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.clientEdt2);
		autoCompleteTextView.setText(data.getVisitCompany());
		// Attaches the stored history as drop-down suggestions after the current company text is
		// set.
		initAutoComplete("history", autoCompleteTextView);
		visitPersonEdt1 = (TextView) findViewById(R.id.visitPersonEdt1);
		visitPersonEdt1.setText(data.getParticipants());
		visitPersonEdt2 = (EditText) findViewById(R.id.visitPersonEdt2);//访问人
		visitPersonEdt2.setText(data.getParticipants());
		
		//位置
		locationTxt1 = (TextView) findViewById(R.id.locationEdt);
		locationTxt1.setText(data.getAddress());
		locationTxt2 = (TextView) findViewById(R.id.locationEdt2);
		locationTxt2.setOnClickListener(this);
		locationTxt2.setText(data.getAddress());
		
		//时间
		String timeStr = ModifyActivity.formatTimeStr(data.getTime());
		timeTxt1 = (TextView) findViewById(R.id.timeTxt_detail);
		timeTxt1.setText(timeStr);
		timeTxt2 = (TextView) findViewById(R.id.timeTxt_detail2);
		timeTxt2.setText(timeStr);
		timeTxt2.setOnClickListener(this);
		endTtimeTextView1 = (TextView) findViewById(R.id.endTtimeTextView1);
		endTtimeTextView1.setText(data.getEndTime());
		endTtimeTextView2 = (EditText) findViewById(R.id.endTtimeTextView2);
		endTtimeTextView2.setText(data.getEndTime());
		endTtimeTextView2.setOnClickListener(this);
		
		//日期
		dateTxt1 = (TextView) findViewById(R.id.dateTxt_detail);
		dateTxt1.setText(dateStr);
		dateTxt2 = (TextView) findViewById(R.id.dateTxt_detail2);
		dateTxt2.setOnClickListener(this);
		dateTxt2.setText(dateStr);
		
		//联系人
		contactEdt1 = (TextView) findViewById(R.id.contactEdt1);
		contactEdt1.setText(data.getContactNo());
		contactEdt2 = (EditText) findViewById(R.id.contactEdt2);
		contactEdt2.setText(data.getContactNo());
		
		talkContent = (TextView) findViewById(R.id.talkContent);
		talkContent2 = (EditText) findViewById(R.id.talkContent2);
		// The talk fields are overwritten only when the item has a value, so empty data leaves the
		// layout's own text in place.
		if(!TextUtils.isEmpty(data.getTalkContent()))
			talkContent.setText(data.getTalkContent());
		talkTime = (TextView) findViewById(R.id.talkTime);
		talkTimeHour2 = (EditText) findViewById(R.id.talkTimeHour2);
		talkTimeMin2 = (EditText) findViewById(R.id.talkTimeMin2);
		if(!TextUtils.isEmpty(data.getTalkTime()))
			talkTime.setText(data.getTalkTime());
		// Type "1" locks the editable item fields. Validation in onClick still reads them,
		// prefilled from the item.
		if("1".equals(type)){
			titleEdt2.setEnabled(false);
			contentEdt2.setEnabled(false);
			locationTxt2.setEnabled(false);
			dateTxt2.setEnabled(false);
			timeTxt2.setEnabled(false);
			endTtimeTextView2.setEnabled(false);
			autoCompleteTextView.setEnabled(false);
			visitPersonEdt2.setEnabled(false);
			contactEdt2.setEnabled(false);
		}
	}
	/**
	 * Status "1" shows only the read-only details, with no save button. Status "2" shows the
	 * editable form and the interview input, and hides location and contact. Status "3" shows the
	 * read-only details plus the stored interview. Status "4" shows the read-only details plus the
	 * reason input and save. Any other status leaves the layout's default visibility.
	 */
	private void hideOrShowLyout() {
		if("1".equals(data.getTaskStatus())){
			modify1.setVisibility(View.VISIBLE);
			modify2.setVisibility(View.GONE);
			save.setVisibility(View.GONE);
			reasonLyout1.setVisibility(View.GONE);
			reasonLyout2.setVisibility(View.GONE);
			talkLayout1.setVisibility(View.GONE);
			talkLayout2.setVisibility(View.GONE);
			titleTxt.setText(R.string.task_detail);
		}else if("2".equals(data.getTaskStatus())){
			modify1.setVisibility(View.GONE);
			modify2.setVisibility(View.VISIBLE);
			save.setVisibility(View.VISIBLE);
			reasonLyout1.setVisibility(View.GONE);
			reasonLyout2.setVisibility(View.GONE);
			talkLayout1.setVisibility(View.GONE);
			talkLayout2.setVisibility(View.VISIBLE);
			titleTxt.setText(R.string.task_detail);
			locationLayout.setVisibility(View.GONE);
			contactLayout.setVisibility(View.GONE);
		}else if("3".equals(data.getTaskStatus())){
			modify1.setVisibility(View.VISIBLE);
			modify2.setVisibility(View.GONE);
			save.setVisibility(View.GONE);
			reasonLyout1.setVisibility(View.GONE);
			reasonLyout2.setVisibility(View.GONE);
			talkLayout1.setVisibility(View.VISIBLE);
			talkLayout2.setVisibility(View.GONE);
			titleTxt.setText(R.string.task_detail);
		}else if("4".equals(data.getTaskStatus())){
			modify1.setVisibility(View.VISIBLE);
			modify2.setVisibility(View.GONE);
			save.setVisibility(View.VISIBLE);
			reasonLyout1.setVisibility(View.GONE);
			reasonLyout2.setVisibility(View.VISIBLE);
			talkLayout1.setVisibility(View.GONE);
			talkLayout2.setVisibility(View.GONE);
			titleTxt.setText(R.string.task_detail);
			// The reason can arrive as the literal text "null", and that is treated the same as no
			// reason.
			if(data.getReason() != null && !"null".equals(data.getReason().toString())){
				reasonTxt2.setText(data.getReason());
			} else {
				reasonTxt2.setText("");
			}
		}
	}
	/**
	 * Each failed check shows a toast and uses break to leave the whole switch. Only the first
	 * empty field is reported, so the order of the checks is the order the user is prompted in.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			if(TextUtils.isEmpty(titleEdt2.getText().toString())){
				LBSToast.showToastWarn(ModifyItemsActivity.this, "请输入标题");
				break;
			}
			
			if(TextUtils.isEmpty(contentEdt2.getText().toString())){
				LBSToast.showToastWarn(ModifyItemsActivity.this, "请输入内容");
				break;
			}
			
			if(TextUtils.isEmpty(locationTxt2.getText().toString())){
				LBSToast.showToastWarn(ModifyItemsActivity.this, "请选择位置");
				break;
			}
			
			if(TextUtils.isEmpty(dateTxt2.getText().toString())){
				LBSToast.showToastWarn(ModifyItemsActivity.this, "请选择日期");
				break;
			}
			
			if(TextUtils.isEmpty(timeTxt2.getText().toString())){
				LBSToast.showToastWarn(ModifyItemsActivity.this, "请选择开始时间");
				break;
			}
			
			if(TextUtils.isEmpty(endTtimeTextView2.getText().toString())){
				LBSToast.showToastWarn(ModifyItemsActivity.this, "请选择结束时间");
				break;
			}
			
			if(TextUtils.isEmpty(autoCompleteTextView.getText().toString())){
				LBSToast.showToastWarn(ModifyItemsActivity.this, "请输入拜访企业");
				break;
			}
			
			if(TextUtils.isEmpty(visitPersonEdt2.getText().toString())){
				LBSToast.showToastWarn(ModifyItemsActivity.this, "请输入拜访人");
				break;
			}
			
			// After the shared checks, status "2" additionally requires interview hours, minutes
			// and content, then asks for confirmation. Status "4" requires a reason and submits at
			// once. Other statuses do nothing more on save.
			if("2".equals(data.getTaskStatus())){
				if("".equals(talkTimeHour2.getText().toString())){
					LBSToast.showToastWarn(ModifyItemsActivity.this, "请输入访谈时间小时数");
					break;
				}
				
				if("".equals(talkTimeMin2.getText().toString())){
					LBSToast.showToastWarn(ModifyItemsActivity.this, "请输入访谈时间分钟数");
					break;
				}
				
				if("".equals(talkContent2.getText().toString())){
					LBSToast.showToastWarn(ModifyItemsActivity.this, "请输入访谈内容");
					break;
				}
				showDialog();
			}else if("4".equals(data.getTaskStatus())){
				if(TextUtils.isEmpty(reasonTxt2.getText().toString())){
					LBSToast.showToastWarn(ModifyItemsActivity.this, "请填入未完成原因");
					break;
				}
				sendReason();
			}
			
			break;
		case R.id.backBtn:
			finish();
			break;
		case R.id.back:
			finish();
			break;
		// The map screen opens only when a network is connected. Its answer arrives in
		// onActivityResult, and request code 12 is not checked there.
		case R.id.locationEdt2:
			if(!TTApplication.isNetworkConnected(this) && !TTApplication.isWifiConnected(this))
				break;
			intent.setClass(ModifyItemsActivity.this, GaoDeMapDetailActivity.class);
			this.startActivityForResult(intent, 12);
			break;
		case R.id.dateTxt_detail2:
			DateDialog dDialog = new DateDialog();
			dDialog.showDataDialog(ModifyItemsActivity.this);
			break;
		// Flag 1 sends the picked time to the start-time view. Flag 2 sends it to the end-time
		// view.
		case R.id.timeTxt_detail2:
			TimeDialog tDialog = new TimeDialog();
			tDialog.showTimeDialog(ModifyItemsActivity.this, 1);
			break;
		case R.id.endTtimeTextView2:
			TimeDialog timeDialog = new TimeDialog();
			timeDialog.showTimeDialog(ModifyItemsActivity.this, 2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Posts the typed reason and the task number. The activity closes only when the server's error
	 * code is "0". Otherwise the server message is shown and the form stays open for another try.
	 * Only onSuccess is overridden here.
	 */
	private void sendReason() {
		reasonResonponse = new ReasonResonponse();
		RequestParams params = new RequestParams();
		params.put("unfinished_reason", reasonTxt2.getText().toString());
		params.put("task_no", data.getTaskNo());
		TaskTrackHttpClient.post(this, "ServiceModifyNoFinish", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				reasonResonponse.parseJson(response);
				if("0".equals(reasonResonponse.getErrCode())){
					LBSToast.showToastWarn(ModifyItemsActivity.this, "提交成功");
					ModifyItemsActivity.this.finish();
				} else {
					LBSToast.showToastWarn(ModifyItemsActivity.this, reasonResonponse.getRspMsg());
				}
			}
		});
	}
	/**
	 * Reads the employee id from the first locally stored LoginVo row, so at least one login row
	 * must exist.
	 */
	private void sendTalkData() {
		calDetailreponse = new CalendarDetailResponse();
		RequestParams params = new RequestParams();
		List<LoginVo> list = TTApplication.sqLiteDatabase.query(LoginVo.class, true, "", "", "", "", "");
		params.put("employeeId", list.get(0).getEmployeeId());
		params.put("task_no", data.getTaskNo());
		// Hours and minutes are joined into one display string with unit words, e.g. 1 and 30 give
		// "1小时30分钟". The number text is sent as typed.
		params.put("interview_time", talkTimeHour2.getText().toString()+"小时"+talkTimeMin2.getText().toString()+"分钟");
		params.put("interview_content", talkContent2.getText().toString());
		// On failure the activity stays open. On any successful HTTP response it closes, even when
		// the server's error code is not "0", after showing the server message.
		TaskTrackHttpClient.post(this, TALK_URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				LBSToast.showToastWarn(ModifyItemsActivity.this, "提交失败");
			}
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				calDetailreponse.parseJson(response);
				if("0".equals(calDetailreponse.getErrCode())){
					LBSToast.showToastWarn(ModifyItemsActivity.this, "提交成功");
				} else {
					LBSToast.showToastWarn(ModifyItemsActivity.this, calDetailreponse.getRspMsg());
				}
				ModifyItemsActivity.this.finish();
			}
		});
	
	}
	/**
	 * Only result code 10 is handled, and it copies the "address" extra into the editable location
	 * view. The parameter named data here is the result Intent, not the item field.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == 10){
			addressStr = data.getStringExtra("address");
			locationTxt2.setText(addressStr);
		}
	}
	
	/**
	 * Completing an item is meant to be final, so sendTalkData runs only from the positive button.
	 * Cancel just dismisses.
	 */
	public void showDialog(){
		new AlertDialog.Builder(ModifyItemsActivity.this).setTitle("提示")
		.setMessage("完成后将不可更改任何内容,确定已完成该计划？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				sendTalkData();
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).show();
	}
	
	/**
	 * Suggestions come from a comma-joined "history" string in the "network_url" preferences. When
	 * the key is absent, the default becomes a single suggestion entry.
	 */
	private void initAutoComplete(String field, AutoCompleteTextView autoCompleteTextView){
		SharedPreferences sp = getSharedPreferences("network_url",Activity.MODE_PRIVATE);
		String longhistory = sp.getString("history", "nothing");
		String[] history =longhistory.split(",");
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, history);
		// Long histories are cut to their first 50 entries, e.g. 60 stored names leave 50
		// suggestions.
		if(history.length > 50){
			String[] newhistory = new String[50];
			System.arraycopy(history, 0, newhistory, 0, 50);
			adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, newhistory);
		}
		autoCompleteTextView.setAdapter(adapter);
	}
	
	/**
	 * 判断选择的日期是否已经过期
	 *  true表示过期
	 *  false表示正常
	 */
	public boolean checkDateIsPast(String dateStr,int timeInt){
		// These locals shadow the fields and read the calendar captured at construction, so
		// "today" means the day the activity was created.
		int mYear = calendar.get(Calendar.YEAR);
		int mMonth = calendar.get(Calendar.MONTH);
		int mDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Month and day are zero-padded to two digits, so comparing the yyyyMMdd digits as numbers
		// gives calendar order.
		currentDateStr = new StringBuilder()
			.append(mYear)
			.append(mMonth +1 < 10 ? "0" + (mMonth+1) : (mMonth+1))
			.append(mDay < 10 ? "0" + mDay : mDay).toString();
		
		// The date must have three "-"-separated parts, year first, as DateDialog produces. Fewer
		// parts throw when indexed.
		String [] arr = dateStr.split("-");
		String dateStr2 = new StringBuffer()
			.append(arr[0])
			.append(arr[1])
			.append(arr[2]).toString();
		if(Long.valueOf(currentDateStr) > Long.valueOf(dateStr2))
			return true;
		else
			return false;
	}
	
	/**
	 * Edits the activity's mYear, mMonth and mDay directly, so a pick survives across dialog
	 * openings. Only OK writes dateStr and the editable date view.
	 */
	public class DateDialog {
		private DatePicker datePicker;
		private TextView dateTxt;
		private Button ok,cancel;
		public void showDataDialog(Context context){
			final Dialog dialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(R.layout.dialog_date);
			
			dateTxt = (TextView) dialog.findViewById(R.id.dateTxt_dialog);
			// The month is shown one higher because Calendar and DatePicker months start at zero.
			dateTxt.setText("您选择的日期是："+mYear + "年" + (mMonth+1) + "月" + mDay + "日");
			
			datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
			datePicker.init(mYear, mMonth, mDay, new OnDateChangedListener() {
				@Override
				public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					dateTxt.setText("您选择的日期是："+year + "年" + (monthOfYear+1) + "月" + dayOfMonth + "日");
					mYear = year;
					mMonth = monthOfYear;
					mDay = dayOfMonth;
				}
			});
			
			ok = (Button) dialog.findViewById(R.id.dialog_ok);
			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Builds a yyyy-MM-dd string with zero padding, e.g. mMonth 2 and mDay 7 give
					// a "-03-07" suffix. This is the form checkDateIsPast splits.
					dateStr = new StringBuilder()
					.append(mYear).append("-")
					.append(((mMonth+1) < 10) ? "0" + (mMonth+1) : (mMonth + 1)).append("-")
					.append((mDay < 10) ? "0" + mDay : mDay).toString();
					dateTxt2.setText(dateStr);
					dialog.dismiss();
				}
			});
			cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}
	
	/**
	 * Each click in onClick creates a new TimeDialog, so its calendar reflects the moment that
	 * time field was tapped.
	 */
	public class TimeDialog {
		private TimePicker timePicker; 
		private Calendar calendar = Calendar.getInstance(); 
		private int hour = 0;  
		private int mMinute = 0;  
		private TextView timeTxtDia;
		private Button ok,cancel;
		public void showTimeDialog(Context context, final int flag){
			final Dialog dialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(R.layout.dialog_time);
			
			// The dialog starts from the current clock time, not from the text already in the
			// field.
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			mMinute = calendar.get(Calendar.MINUTE);
			
			timeTxtDia = (TextView) dialog.findViewById(R.id.timeTxt_dialog);
			
			ok = (Button) dialog.findViewById(R.id.dialog_ok);
			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// hour and mMinute hold the last picker change, or the time captured when the
					// dialog opened if the picker was never moved. For example, 14:05 gives
					// timeInt 845 and the text "14:05".
					timeInt = hour * 60 + mMinute;
					if(flag == 1){
						timeTxt2.setText(new StringBuilder()
						.append(hour >= 10 ? hour : "0" + hour)
						.append(":")
						.append(mMinute >= 10 ? mMinute : "0" + mMinute).toString());
					} else if(flag == 2) {
						endTtimeTextView2.setText(new StringBuilder()
						.append(hour >= 10 ? hour : "0" + hour)
						.append(":")
						.append(mMinute >= 10 ? mMinute : "0" + mMinute).toString());
					}
					dialog.dismiss();
				}
			});
			cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);  
			timeTxtDia.setText(new StringBuilder()
			.append("您选择的时间是：")
			.append(hour >= 10 ? hour : "0" + hour)
			.append("时")
			.append(mMinute >= 10 ? mMinute : "0" + mMinute)
			.append("分").toString());
			// In 24-hour mode hourOfDay runs from 0 to 23, which matches the two-digit HH:mm text
			// built on OK.
			timePicker.setIs24HourView(true);
			timePicker.setOnTimeChangedListener(new OnTimeChangedListener() {
				@Override
				public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
					timeTxtDia.setText(new StringBuilder()
					.append("您选择的时间是：")
					.append(hourOfDay >= 10 ? hourOfDay : "0" + hourOfDay)
					.append("时")
					.append(minute >= 10 ? minute : "0" + minute)
					.append("分").toString());
					// Only these fields carry the choice to the OK handler. Cancel dismisses
					// without touching timeInt or the text views.
					hour = hourOfDay;
					mMinute = minute;
				}
			}); 
			dialog.show();
		}
	}
	
}
