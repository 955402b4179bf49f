/*
 * Loads the employee's two reminder times from the list service into two editable fields and posts
 * the edited values back to the set service. Each entry's per_setting_type chooses its field: 0
 * fills the remind field, 1 the content field, and any other value is skipped. Submitting needs at
 * least one non-empty field, sends both strings as typed, and closes the screen once the server
 * returns error code "0".
 */
package com.neusoft.schedule.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.neusoft.schedule.MyApplication;
import com.neusoft.schedule.R;
import com.neusoft.schedule.TTApplication;
import com.neusoft.schedule.network.JsonHttpResponseHandler;
import com.neusoft.schedule.network.RequestParams;
import com.neusoft.schedule.network.TaskTrackHttpClient;
import com.neusoft.schedule.network.response.TimeGetResponse;
import com.neusoft.schedule.network.response.TimeSetResponse;
import com.neusoft.schedule.utils.LBSToast;
import com.neusoft.schedule.vo.LoginVo;
import com.neusoft.schedule.vo.TimeSetEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TimeSetActivity extends Activity {
    //获取提醒时间的URL
	private String queryURL = "ServiceTimeRemindList";
	//提交提醒时间的URL
	private String submitURL = "ServiceTimeRemindSet";

	/**
	 * Replaced by a new empty list on each load and then filled from the reply.
	 */
	private List<TimeSetEntity> listTimeSetData;

	private Button backBtn;
	private Button cancelButton;
	private Button submitButton;

	private EditText remindTimeTextView;

	private EditText contentTimeTextView;

	private TimeGetResponse timeGetResponse;
	private TimeSetResponse timeSetResponse;

	/**
	 * Hold the text read at the last submit; an empty string means that field was left blank.
	 */
	private String remindTimeStr = null;
	private String contentTimeStr = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_time_set);
		MyApplication.getInstance().addActivity(this);
		init();
		bindListener();
	}

	/**
	 * 初始化
	 */
	private void init(){
		backBtn = (Button)findViewById(R.id.backBtn);
		cancelButton = (Button)findViewById(R.id.cancelButton);
		submitButton = (Button)findViewById(R.id.submitButton);
		remindTimeTextView = (EditText)findViewById(R.id.remindTimeTextView);
		contentTimeTextView = (EditText)findViewById(R.id.contentTimeTextView);
		// The fields start empty and are filled only if this load succeeds.
		loadAllDate();
	}

	/**
	 * 绑定监听
	 */
	private void bindListener(){
		// 返回界面
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 取消界面
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 保存时间
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				remindTimeStr = remindTimeTextView.getText().toString();
				contentTimeStr = contentTimeTextView.getText().toString();
				// The warning appears only when both fields are empty; a single blank field is
				// still sent, as an empty string.
				if("".equals(remindTimeStr)&&"".equals(contentTimeStr))
					LBSToast.showToastWarn(TimeSetActivity.this, "请至少输入一项时间");
				else
				    sendDate(remindTimeStr,contentTimeStr);
			}
		});
	}

	/**
	 * 加载提醒时间设置
	 * 
	 */
	private void loadAllDate() {
		RequestParams params = new RequestParams();
		// The first stored login record supplies the employee id; an empty table makes get(0)
		// throw.
		LoginVo vo = (LoginVo) TTApplication.sqLiteDatabase.query(
				LoginVo.class, true, "", "", "", "", "").get(0);
		String id = vo.getEmployeeId();
		params.put("employeeId", id);
		listTimeSetData = new ArrayList<TimeSetEntity>();
		TaskTrackHttpClient.post(TimeSetActivity.this, queryURL, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(Throwable error, String content) {
						LBSToast.showToastWarn(TimeSetActivity.this, "请求失败");
					}

					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						timeGetResponse = new TimeGetResponse();
						timeGetResponse.parseJson(response);
						if ("0".equals(timeGetResponse.getErrCode())) {
							// 保存时间列表显示
							listTimeSetData.addAll(timeGetResponse.getList());
							int length;
							TimeSetEntity mDataEntity;
							if (listTimeSetData.size() > 0) {

								length = listTimeSetData.size();
								// Entries are applied in order, so if two share a type the later
								// one's time ends up in the field.
								for (int i = 0; i < length; i++) {
									mDataEntity = listTimeSetData.get(i);
									// Example: an entry of type 1 with remind_time 30 puts "30" in
									// contentTimeTextView and leaves the remind field as it was.
									if (mDataEntity.getPer_setting_type() == 0) {
										remindTimeTextView.setText(String
												.valueOf(mDataEntity
														.getRemind_time()));
									} else if (mDataEntity
											.getPer_setting_type() == 1) {
										contentTimeTextView.setText(String
												.valueOf(mDataEntity
														.getRemind_time()));
									}
								}
							}

						} else {
							LBSToast.showToastWarn(TimeSetActivity.this,
									timeGetResponse.getRspMsg());
						}

					}
				});
	}

	/**
	 * 提交所有时间到服务器
	 * @param remindTime 提醒时间
	 * @param contentTime 内容时间
	 */
	private void sendDate(String remindTime, String contentTime) {
		RequestParams params = new RequestParams();
		// Uses TTApplication.employeeNo rather than the login record read while loading, so that
		// value has to be set by the time of submission.
		params.put("employeeId", TTApplication.employeeNo);
		params.put("remindTime", remindTime);
		params.put("contentTime", contentTime);
		TaskTrackHttpClient.post(TimeSetActivity.this, submitURL, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(Throwable error, String content) {
						LBSToast.showToastWarn(TimeSetActivity.this, "请求失败");
					}

					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						timeSetResponse = new TimeSetResponse();
						timeSetResponse.parseJson(response);
						// Only error code "0" closes the screen; any other code keeps the inputs
						// so the user can correct them and resend.
						if ("0".equals(timeSetResponse.getErrCode())) {
							LBSToast.showToastWarn(TimeSetActivity.this, "设置成功");
							finish();
						} else {
							LBSToast.showToastWarn(TimeSetActivity.this,
									timeSetResponse.getRspMsg());
						}
					}
				});
	}

}
