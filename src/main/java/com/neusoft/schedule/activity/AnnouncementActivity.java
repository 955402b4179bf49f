/*
 * Lists announcements for the stored unit. onCreate registers the activity with MyApplication,
 * binds the views in initML, then loadAllDate posts the saved unitId to the announcement service.
 * The JSON reply is parsed into an AnnouncementResponse. An error code of "0" fills the list and
 * attaches a new AnnouncementAdapter; any other code, or a failed request, shows a warning toast
 * instead.
 */
package com.neusoft.schedule.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.neusoft.schedule.MyApplication;
import com.neusoft.schedule.R;
import com.neusoft.schedule.adapters.AnnouncementAdapter;
import com.neusoft.schedule.network.JsonHttpResponseHandler;
import com.neusoft.schedule.network.RequestParams;
import com.neusoft.schedule.network.TaskTrackHttpClient;
import com.neusoft.schedule.network.response.AnnouncementResponse;
import com.neusoft.schedule.utils.LBSToast;
import com.neusoft.schedule.utils.TTSharePreferenceUtil;
import com.neusoft.schedule.vo.AnnouncementEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 公告显示界面
 * 
 */
public class AnnouncementActivity extends Activity {
	// 查询公告URL
	private String queryURL = "ServiceAnnouncement";
	// 公告数据列表
	private ListView announcementListView;
	private List<AnnouncementEntity> listAnnouncementData;
	// 返回按钮
	private Button backBtn;
	// 公告适配器
	private AnnouncementAdapter adapter;
	// 返回实体类
	private AnnouncementResponse announcementResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.announcement);
		MyApplication.getInstance().addActivity(this);
		// initML must run before loadAllDate, because the success callback sets the adapter on
		// announcementListView.
		initML();
		loadAllDate();
	}

	/**
	 * 加载所有公告
	 */
	private void loadAllDate() {
		// A fresh list is made on each load, so a new response never adds to rows from an earlier
		// one.
		listAnnouncementData = new ArrayList<AnnouncementEntity>();
		// 获取公用服务部门
		String unitId = TTSharePreferenceUtil.getStirngValue(this,
				"unitId");
		RequestParams mParams = new RequestParams();
		mParams.put("unitId", unitId);
		TaskTrackHttpClient.post(this, queryURL, mParams,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(Throwable throwable, String response) {

						// 信息查询失败的时候的提示!!
						LBSToast.showToastWarn(AnnouncementActivity.this,
								"请求失败");
					}

					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						announcementResponse = new AnnouncementResponse();
						// 解析数据
						announcementResponse.parseJson(response);
						// Putting the literal first makes this check false, not a
						// NullPointerException, when the parsed error code is null.
						if ("0".equals(announcementResponse
								.getErrCode())) {
							listAnnouncementData.addAll(announcementResponse
									.getList());
							// The adapter is only created after a successful reply. Until then the
							// ListView has no adapter and stays empty.
							adapter = new AnnouncementAdapter(
									AnnouncementActivity.this,
									listAnnouncementData);
							announcementListView.setAdapter(adapter);
						} else {
							// 信息查询失败的时候的提示!!
							LBSToast.showToastWarn(AnnouncementActivity.this,
									announcementResponse.getRspMsg());
						}
					}

					@Override
					public void onFinish() {
					}
				});
	}

	private void initML() {
		announcementListView = (ListView) findViewById(R.id.announcementListView);
		backBtn = (Button) findViewById(R.id.backBtn);

		// 返回按钮监听
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
