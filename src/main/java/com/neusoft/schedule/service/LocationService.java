/*
 * Runs location updates at an interval handed in by the starting Intent. For each fix, it stores
 * the fix in LocationManager and posts the employee's coordinates and address to the server. The
 * employee comes from the first LoginVo row of the local database; with no row, the fix is kept
 * but nothing is sent. A notification is raised in onCreate and cancelled in onDestroy, where the
 * location client is also stopped. Replies are parsed as SubmitResponse and written to the log
 * only when logging was on at send time.
 */
package com.neusoft.schedule.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.neusoft.schedule.NotifyManager;
import com.neusoft.schedule.TTApplication;
import com.neusoft.schedule.network.JsonHttpResponseHandler;
import com.neusoft.schedule.network.RequestParams;
import com.neusoft.schedule.network.TaskTrackHttpClient;
import com.neusoft.schedule.network.response.SubmitResponse;
import com.neusoft.schedule.utils.LogUtil;
import com.neusoft.schedule.vo.LoginVo;

import java.util.List;

import org.json.JSONObject;

/**
 * 定位服务：按服务器给的时间间隔定位，保存最近的位置并上报服务器，运行时显示通知
 */
public class LocationService extends Service implements AMapLocationListener {

	// 位置上报URL
	private static final String REPORT_URL = "ServiceLocationReport";

	/**
	 * Created once in onCreate and reused by every start command, which stops it and starts it
	 * again.
	 */
	private AMapLocationClient mLocationClient;
	/**
	 * 上报间隔（秒），登录时由服务器的time取得
	 */
	private int mIntervalTime;

	@Override
	public IBinder onBind(Intent intent) {
		// Started, not bound: a bind gets no IBinder.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new AMapLocationClient(this);
		NotifyManager.notifyDefault();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The extra must be a decimal string of seconds. For example, "30" gives 30 and an update
		// interval of 30 * 1000L = 30000 ms; multiplying by the long 1000L keeps large values from
		// overflowing int.
		mIntervalTime = Integer.parseInt(intent.getStringExtra("intervalTime"));
		// 再次启动时按新的间隔重新定位
		mLocationClient.stop();
		mLocationClient.start(mIntervalTime * 1000L, this);
		// If the process is killed, the system restarts the service with the same Intent, so
		// intervalTime is read again.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		LocationManager.mAmapLocation = location;
		List<Object> queryList = TTApplication.sqLiteDatabase.query(
				LoginVo.class, true, "", "", "", "", "");
		if (queryList == null || queryList.size() == 0) {
			return;
		}
		// Only the first stored LoginVo is used, so its employeeId must be filled before reports
		// can be meaningful.
		LoginVo loginVo = (LoginVo) queryList.get(0);
		RequestParams params = new RequestParams();
		params.put("employeeId", loginVo.getEmployeeId());
		params.put("longitude", String.valueOf(location.getLongitude()));
		params.put("latitude", String.valueOf(location.getLatitude()));
		params.put("location", location.getAddress());
		// 日志开关在发送时决定，返回结果记在同一条日志上
		final boolean log = LogUtil.OPEN_LOG;
		if (log) {
			LogUtil.logSendMess(mIntervalTime, location.getAddress(),
					location.getLongitude(), location.getLatitude(),
					location.getProvider(), location.getAccuracy(),
					location.getTime());
		}
		TaskTrackHttpClient.post(this, REPORT_URL, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						SubmitResponse submitResponse = new SubmitResponse();
						submitResponse.parseJson(response);
						if (!log) {
							return;
						}
						// Only error code "0" counts as success and logs rspMsg; any other code,
						// including null, logs the code instead.
						if ("0".equals(submitResponse.getErrCode())) {
							LogUtil.logReturnMessSucess(submitResponse.getRspMsg());
						} else {
							LogUtil.logReturnMess(submitResponse.getErrCode());
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						if (log) {
							LogUtil.logReturnMess(content, error.getMessage());
						}
					}
				});
	}

	@Override
	public void onDestroy() {
		mLocationClient.stop();
		NotifyManager.cancel();
		super.onDestroy();
	}
}
