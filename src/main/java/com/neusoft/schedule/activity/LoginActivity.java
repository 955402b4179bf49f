/*
 * Shows a login form and, once the server accepts the credentials, records the user's identity,
 * saves a LoginVo row of push identifiers and opens the home screen. onCreate registers with the
 * push service when no binding exists, and jumps to the calendar screen when the application-wide
 * login flag is already set. A click checks the fields and connectivity, then loginRequest posts
 * the credentials with the device and push identifiers. On success it chains
 * getIntervalTimeRequest, whose reply starts the location service with the returned interval. One
 * Intent field is retargeted and reused for every screen and service start.
 */
package com.neusoft.schedule.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.neusoft.schedule.MyApplication;
import com.neusoft.schedule.R;
import com.neusoft.schedule.TTApplication;
import com.neusoft.schedule.network.JsonHttpResponseHandler;
import com.neusoft.schedule.network.RequestParams;
import com.neusoft.schedule.network.TaskTrackHttpClient;
import com.neusoft.schedule.network.response.GetTimeResponse;
import com.neusoft.schedule.network.response.LoginResponse;
import com.neusoft.schedule.reciver.Utils;
import com.neusoft.schedule.service.LocationService;
import com.neusoft.schedule.utils.LBSToast;
import com.neusoft.schedule.utils.TTMD5;
import com.neusoft.schedule.utils.TTSharePreferenceUtil;
import com.neusoft.schedule.utils.ToastUtil;
import com.neusoft.schedule.vo.LoginVo;

import java.util.List;

import org.json.JSONObject;

/**
 * 登陆页面
 */
public class LoginActivity extends Activity {

	/**
	 * Shared by onCreate, the login success handler and the interval handler; each sets its target
	 * class before use, and the interval handler adds an intervalTime extra to whatever state the
	 * object holds then.
	 */
	Intent intent = new Intent();
	private EditText nameEdt;
	private EditText passWordEdt;
	private Button loginBtn;
	private String nameStr;
	private String passwordStr;
	private String nameStrMD5;
	private String intervalTime;
	private LoginResponse loginResponse;
	private GetTimeResponse getTimeReponse;
	private RelativeLayout progressBar;

	private final String TIME_URL = "ServiceGetIntervalTime";
	private final String LOGIN_URL = "ServiceLogin";
	private LoginVo loginVo;
	/**
	 * Tells the login success handler whether to update the stored LoginVo row or insert a new
	 * one.
	 */
	private boolean mIsInsertLoginVo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		// Push registration runs only while Utils reports no binding, so later launches do not
		// start it again.
		if (!Utils.hasBind(getApplicationContext())) {
			PushManager
					.startWork(getApplicationContext(),
							0,
							Utils.getMetaValue(this, "api_key"));

			PushManager.enableLbs(getApplicationContext());
		}

		MyApplication.getInstance().addActivity(this);
		// finish() does not end onCreate, so init() below still runs for a logged-in user before
		// the activity closes.
		if (TTApplication.isLogin) {
			intent.setClass(LoginActivity.this, CaldroidActivity.class);
			startActivity(intent);
			this.finish();
		}
		init();
	}

	private void init() {
		// The LoginVo table is created only when the database object exists and the table is
		// missing; later query, insert and update calls rely on it.
		if (TTApplication.sqLiteDatabase != null) {
			if(!TTApplication.sqLiteDatabase.hasTable(LoginVo.class)){				
				TTApplication.sqLiteDatabase.creatTable(LoginVo.class);
			}
		}
		loginVo = new LoginVo();
		progressBar = (RelativeLayout) findViewById(R.id.progress_bar);
		nameEdt = (EditText) this.findViewById(R.id.userNameEdt);
		passWordEdt = (EditText) this.findViewById(R.id.passwordEdt);
		loginBtn = (Button) this.findViewById(R.id.login);
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the user name is trimmed; the password is sent as typed, so leading or
				// trailing spaces are part of it.
				nameStr = nameEdt.getText().toString().trim();
				passwordStr = passWordEdt.getText().toString();
				if (TextUtils.isEmpty(nameStr)) {
					LBSToast.showToastWarn(LoginActivity.this, "请输入用户名");
				} else if (TextUtils.isEmpty(passwordStr)) {
					LBSToast.showToastWarn(LoginActivity.this, "请输密码");
				} else if (TTApplication.isNetworkConnected(LoginActivity.this)
						|| TTApplication.isWifiConnected(LoginActivity.this)) {
					loginRequest();
				} else {
					Toast.makeText(LoginActivity.this, "用户名或密码错误",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 登录请求
	 */
	private void loginRequest() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		progressBar.setVisibility(View.VISIBLE);
		loginResponse = new LoginResponse();
		RequestParams params = new RequestParams();
		params.put("username", nameStr);
		params.put("source_type", "android");
		// The server receives the MD5 hash of the password, not the typed text.
		params.put("password", TTMD5.getMD5str(passwordStr));
		params.put("imei", imei);
		String appid = Utils.getAppid(this);
		String userId = Utils.getUserId(this);
		String channelId = Utils.getChannelId(this);
		params.put("appid", appid);
		params.put("userId", userId);
		// When an earlier login inserted a row, that row's appid, userId and channelId replace the
		// values put above.
		mIsInsertLoginVo = Utils.isInsertLoginVo(this);
		if (mIsInsertLoginVo) {
			List<Object> list = TTApplication.sqLiteDatabase.query(
					LoginVo.class, true, "", "", "", "", "");
			if (list != null && list.size() != 0) {
				loginVo = (LoginVo) list.get(0);
				params.put("channelId", loginVo.getChannelId());
				params.put("appid", loginVo.getAppid());
				params.put("userId", loginVo.getUserId());
			} else {
				ToastUtil.show(this, "Error: select loginVo no result !!!");
				// no stored row to update: log in as the first time
				mIsInsertLoginVo = false;
			}
		}
		// First login, or the fallback after an empty query: the current push identifiers go both
		// into the request and into the LoginVo that will be inserted.
		if (!mIsInsertLoginVo) {
			params.put("channelId", channelId);
			loginVo.setAppid(appid);
			loginVo.setUserId(userId);
			loginVo.setChannelId(channelId);
		}

		TaskTrackHttpClient.post(this, LOGIN_URL, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						loginResponse.parseJson(response);
						// An errCode of "0" means success; any other code shows the server's
						// rspMsg and leaves the user on this screen.
						if ("0".equals(loginResponse.getErrCode())) {
							// Sent before the row is saved and the home screen starts; its reply
							// arrives later and reuses the same intent.
							getIntervalTimeRequest(loginResponse.getUnitId());
							TTApplication.userName = nameStr;
							TTApplication.employeeNo = loginResponse
									.getEmployeeno();
							TTApplication.employeeName = loginResponse
									.getEmployeename();
							loginVo.setEmployeeName(String.valueOf(loginResponse.getEmployeename()));
							loginVo.setEmployeeId(String.valueOf(loginResponse.getEmployeeno()));
							// The channel id is read again here, so the saved row holds the value
							// current when the reply arrives.
							loginVo.setChannelId(Utils.getChannelId(LoginActivity.this));
							TTSharePreferenceUtil.addOrUpdateStringValue(
									LoginActivity.this, "unitId",
									loginResponse.getUnitId());	
							if(mIsInsertLoginVo){
								TTApplication.sqLiteDatabase.update(loginVo);
							}else{
								TTApplication.sqLiteDatabase.insert(loginVo);
								// Once set after the first insert, every later login takes the
								// update branch.
								Utils.setIsInsertLoginVo(
										TTApplication.getInstance(), true);
							}
							intent.setClass(LoginActivity.this,
									HomeActivity.class);
							startActivity(intent);
							// The "userName" preference holds the MD5 of the name, while
							// "userNameSelf" keeps it readable.
							nameStrMD5 = TTMD5.getMD5str(nameStr);
							TTSharePreferenceUtil.addOrUpdateStringValue(
									LoginActivity.this, "userName", nameStrMD5);
							TTSharePreferenceUtil.addOrUpdateStringValue(
									LoginActivity.this, "userNameSelf", nameStr);
							// the password's hash is the server's credential: keep none
							TTSharePreferenceUtil.removeValue("password");
							TTApplication.isLogin = true;
							finish();
						} else {
							LBSToast.showToastWarn(LoginActivity.this,
									loginResponse.getRspMsg());
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						LBSToast.showToastWarn(LoginActivity.this, "登录失败");
					}

					@Override
					public void onFinish() {
						// Runs after both the success and the failure paths, hiding the overlay
						// shown in loginRequest.
						progressBar.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * 获取时间间隔
	 */
	private void getIntervalTimeRequest(String unitId) {
		getTimeReponse = new GetTimeResponse();
		RequestParams params = new RequestParams();
		params.put("id", "0");
		// The unitId comes from the login reply and is also saved to preferences there.
		params.put("unitId", unitId);
		TaskTrackHttpClient.post(this, TIME_URL, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						getTimeReponse.parseJson(response);
						// Only a zero errCode starts the service; other codes show nothing and
						// start nothing.
						if ("0".equals(getTimeReponse.getErrCode())) {
							intervalTime = getTimeReponse.getTime();
							intent.setClass(LoginActivity.this,
									LocationService.class);
							intent.putExtra("intervalTime", intervalTime);
							startService(intent);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						LBSToast.showToastWarn(LoginActivity.this, "获取时间间隔失败");
					}
				});
	}
}
