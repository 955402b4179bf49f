/*
 * Shows one announcement that the caller passes as a Serializable extra under the key "vo". It
 * fills the title, content and time views and closes when the back button is pressed.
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
import com.neusoft.schedule.vo.AnnouncementEntity;

/**
 * 显示每条公告的详情
 * 
 * 
 * 
 */
public class AnnouncementDetailActivity extends Activity {
	private Intent intent = new Intent();
	// 返回按钮
	private Button backBtn;
	private TextView detailTitleTextView;
	private TextView detailContentTextView;
	private TextView detailTimeTextView;
	// 传过来需要显示的公告数据
	private AnnouncementEntity preData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.announcement_detail);
		MyApplication.getInstance().addActivity(this);
		init();
	}

	/**
	 * 初始化界面
	 */
	private void init() {
		// The launching Intent must carry a non-null "vo" extra. Without it preData is null and
		// the setText calls below throw.
		intent = getIntent();
		backBtn = (Button) findViewById(R.id.backBtn);
		// 父类传过来的公告数据
		preData = (AnnouncementEntity) intent.getSerializableExtra("vo");
		detailTitleTextView = (TextView) findViewById(R.id.detailTitleTextView);
		detailContentTextView = (TextView) findViewById(R.id.detailContentTextView);
		detailTimeTextView = (TextView) findViewById(R.id.detailTimeTextView);
		// 为界面赋值
		detailTitleTextView.setText(preData.getAnnouncementTitle());
		detailContentTextView.setText(preData.getAnnouncementContent());
		// Shows only the characters at index 10 through 18 of the send time's string form, which
		// is nine characters. A string shorter than 19 characters makes substring throw
		// StringIndexOutOfBoundsException.
		detailTimeTextView.setText(preData.getSendTime().toString()
				.substring(10, 19));
		// 返回按钮监听
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnnouncementDetailActivity.this.finish();
			}
		});
	}
}
