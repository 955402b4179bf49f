/*
 * Handles clock-in and clock-out. onCreate binds views and listeners, then loads the employee's
 * attendance record from ServiceClockGet to fill the morning and night time and place labels.
 * Pressing either button stores a type ("1" for morning, "2" for night) and opens
 * GaoDeMapLocationActivity for a result. onActivityResult hands the returned address and
 * coordinates to getSendAttendanceData. That method adds the employee id from the first stored
 * LoginVo and the saved unitId, then posts everything through sendAttendance. The shared type and
 * address fields carry the choice and location from the button press to the response handler,
 * which updates the matching labels.
 */
package com.neusoft.schedule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.schedule.MyApplication;
import com.neusoft.schedule.R;
import com.neusoft.schedule.TTApplication;
import com.neusoft.schedule.network.JsonHttpResponseHandler;
import com.neusoft.schedule.network.RequestParams;
import com.neusoft.schedule.network.TaskTrackHttpClient;
import com.neusoft.schedule.network.response.AttendanceGetResponse;
import com.neusoft.schedule.network.response.AttendanceResponse;
import com.neusoft.schedule.utils.LBSToast;
import com.neusoft.schedule.utils.TTSharePreferenceUtil;
import com.neusoft.schedule.vo.AttendanceGetEntity;
import com.neusoft.schedule.vo.LoginVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 考勤
 * 
 */
public class AttendanceActivity extends Activity {

	/**
	 * Key of the extra that tells the location screen which punch it serves. Its value is one of
	 * the two codes below, which also serve as the startActivityForResult request codes.
	 */
	public static final String EXTRA_REQUESTCODE = "requestcode";
	public static final int REQUESTCODE_MORNING = 1;
	public static final int REQUESTCODE_NIGHT = 2;

	private TextView morningTimeTextView;
	private TextView morningPlaceTextView;
	private TextView nightTimeTextView;
	private TextView nightPlaceTextView;

	private Button morningButton;
	private Button nightButton;
	private Button backBtn;

	// 保存所有考勤数据信息
	private ArrayList<AttendanceGetEntity> listAttendanceGetData;

	// 考勤打卡URL
	private String attendanceURL = "ServiceClockIn";

	// 考勤查询URL
	private String attendanceSearchURL = "ServiceClockGet";
	// 返回实体类
	private AttendanceResponse attendanceResponse;
	// 打卡答复实体
	private AttendanceGetResponse attendanceGetResponse;

	private String address;
	private double mLatitude;
	private double mLongitude;
	/**
	 * Set to "1" or "2" by the button listeners before the location screen opens. It is then sent
	 * as the type parameter and read again in sendAttendance's callback to choose which labels to
	 * update.
	 */
	private String type;

	// 早晚是否能签到
	private boolean ifCan = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendance);
		MyApplication.getInstance().addActivity(this);
		init();
	    bindListener();
		loadAttendanceData();
	}

	private void init() {
		morningTimeTextView = (TextView) findViewById(R.id.morningTimeTextView);
		morningPlaceTextView = (TextView) findViewById(R.id.morningPlaceTextView);
		nightTimeTextView = (TextView) findViewById(R.id.nightTimeTextView);
		nightPlaceTextView = (TextView) findViewById(R.id.nightPlaceTextView);

		morningButton = (Button) findViewById(R.id.morningButton);
		nightButton = (Button) findViewById(R.id.nightButton);
		backBtn = (Button) findViewById(R.id.backBtn);
	}

	private void bindListener() {

		// 签到
		morningButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When a morning time is already on record, ifCan is false and the tap opens
				// nothing.
				if (ifCan) {
					type = "1";
					Intent intent = new Intent(AttendanceActivity.this,
							GaoDeMapLocationActivity.class);
					intent.putExtra(EXTRA_REQUESTCODE, REQUESTCODE_MORNING);
					startActivityForResult(intent, REQUESTCODE_MORNING);
				}
			}
		});

		// 签退按钮监听
		nightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = "2";
				Intent intent = new Intent(AttendanceActivity.this,
						GaoDeMapLocationActivity.class);
				intent.putExtra(EXTRA_REQUESTCODE, REQUESTCODE_NIGHT);
				startActivityForResult(intent, REQUESTCODE_NIGHT);
			}
		});

		// 返回按钮监听
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AttendanceActivity.this.finish();
			}
		});
	}

	private void initLocation() {

	}

	/**
	 * 发送签到数据
	 */
	private void sendAttendance(RequestParams mParam) {

		TaskTrackHttpClient.post(this, attendanceURL, mParam,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(Throwable throwable, String response) {
						// 信息查询失败的时候的提示!!
						LBSToast.showToastWarn(AttendanceActivity.this,
								"请求失败");
					}

					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						attendanceResponse = new AttendanceResponse();
						// 解析数据
						attendanceResponse.parseJson(response);
						if ("0"
								.equals(attendanceResponse.getErrCode())) {
							// type still holds the value sent with this request, so the reply
							// updates the row of the button that was pressed. address is the value
							// stored by getSendAttendanceData.
							if ("1".equals(type)) {
								morningTimeTextView
										.setText(attendanceResponse
												.getAttendanceEntity().getTime()
												.toString());
								morningPlaceTextView.setText(address.toString());
								morningButton
										.setBackgroundResource(R.drawable.new_yidaka);
								// After a successful morning punch the button shows the
								// already-punched image and stops taking clicks; the night button
								// stays usable.
								morningButton.setClickable(false);
							} else if ("2".equals(type)) {
								nightTimeTextView
										.setText(attendanceResponse
												.getAttendanceEntity().getTime()
												.toString());
								nightPlaceTextView.setText(address.toString());
							}
							LBSToast.showToastWarn(AttendanceActivity.this,"打卡成功");
						}
						// 处理失败请求
						else {
							nightButton.setClickable(true);
							// 错误信息提示!!!
							LBSToast.showToastWarn(AttendanceActivity.this,
									attendanceResponse.getRspMsg());
						}
					}

					@Override
					public void onFinish() {
					}
				});
	}

	/**
	 * 查询所有考勤数据
	 */
	private void loadAttendanceData() {
		RequestParams mParam = new RequestParams();
		// The first stored LoginVo supplies the employee id. With no stored login no request is
		// sent, and the labels keep their layout text.
		List<Object> queryList = TTApplication.sqLiteDatabase.query(
				LoginVo.class, true, "", "", "", "", "");
		if (queryList == null || queryList.size() == 0) {
			return;
		}
		LoginVo loginVo = (LoginVo) queryList.get(0);
		mParam.put("employeeId", loginVo.getEmployeeId());
		listAttendanceGetData = new ArrayList<AttendanceGetEntity>();

		TaskTrackHttpClient.post(this, attendanceSearchURL, mParam,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(Throwable throwable, String response) {
						LBSToast.showToastWarn(AttendanceActivity.this,
								"请求失败");
					}

					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						attendanceGetResponse = new AttendanceGetResponse();
						// 解析数据
						attendanceGetResponse.parseJson(response);
						if ("0"
								.equals(attendanceGetResponse.getErrCode())) {
							listAttendanceGetData
									.addAll(attendanceGetResponse.getList());
							// Only the first record in the reply is used; an empty list leaves the
							// screen unchanged.
							if (listAttendanceGetData.size() > 0) {
								AttendanceGetEntity mDataEntity = listAttendanceGetData
										.get(0);
								// Each field is shown only when its string form is not the text
								// "null", so a missing value leaves its label as it was.
								if (!"null".equals(mDataEntity.getMorningTime().toString())) {
									morningTimeTextView
											.setText(mDataEntity
													.getMorningTime()
													.toString());
								}
								if (!"null".equals(mDataEntity.getMorningPlace().toString())) {
									morningPlaceTextView
											.setText(mDataEntity
													.getMorningPlace()
													.toString());
								}
								if (!"null".equals(mDataEntity.getNightTime().toString())) {
									nightTimeTextView.setText(mDataEntity
											.getNightTime().toString());
								}
								if (!"null".equals(mDataEntity.getNightPlace().toString())) {
									nightPlaceTextView.setText(mDataEntity
											.getNightPlace().toString());
								}
								// A recorded morning time locks the morning button, both by
								// clearing ifCan and by making the button unclickable.
								if (!"null".equals(mDataEntity.getMorningTime().toString())) {
									ifCan = false;
									morningButton
											.setBackgroundResource(R.drawable.new_yidaka);
									morningButton.setClickable(false);
								} 
							}
						}
						// 处理失败请求
						else {
							// 错误信息提示!!!
							LBSToast.showToastWarn(AttendanceActivity.this,
									attendanceGetResponse.getRspMsg());
						}
					}

					@Override
					public void onFinish() {
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes take the same path. The kind of punch comes from the type field set
		// on the button press, not from requestCode. resultCode is not checked; only the presence
		// of data decides.
		switch (requestCode) {
		case REQUESTCODE_MORNING:
			getSendAttendanceData(data);
			break;
		case REQUESTCODE_NIGHT:
			getSendAttendanceData(data);
			break;
		default:
			break;
		}
	}

	private void getSendAttendanceData(Intent data) {
		// data is null when the location screen finishes without setting a result, and then
		// nothing is sent.
		if (data == null) {
			return;
		}
		address = data.getStringExtra("pos_address");
		// -1 is the default when a coordinate extra is missing. Together with an empty or missing
		// address, it stops the request below.
		mLatitude = data.getDoubleExtra("pos_latitude", -1);
		mLongitude = data.getDoubleExtra("pos_longitude", -1);

		if (address == null || "".equals(address) || mLatitude == -1
				|| mLongitude == -1) {
			return;
		}

		List<Object> queryList = TTApplication.sqLiteDatabase.query(
				LoginVo.class, true, "", "", "", "", "");
		if (queryList == null || queryList.size() <= 0) {
			return;
		}
		LoginVo mLoginVo = (LoginVo) queryList.get(0);

		String unitId = TTSharePreferenceUtil.getStirngValue(this,
				"unitId");
		RequestParams mParams = new RequestParams();
		mParams.put("employeeId", mLoginVo.getEmployeeId());
		// The coordinates are sent as text via String.valueOf, so 41.8 is sent as "41.8".
		mParams.put("longitude", String.valueOf(mLongitude));
		mParams.put("latitude", String.valueOf(mLatitude));
		mParams.put("location", address);
		mParams.put("type", type);
		mParams.put("unitId", unitId);

		sendAttendance(mParams);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
