/*
 * Shows the about screen with a back button and a version label, built as "V " followed by the
 * installed package's versionName.
 */
package com.neusoft.schedule.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.schedule.R;

/**
 * 关于界面
 * 
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.head_txt_title)).setText(R.string.about);
		Button mBackBn = (Button) findViewById(R.id.head_btn_back);
		mBackBn.setOnClickListener(this);
		// 显示版本号
		StringBuffer sbVersionName = new StringBuffer();
		sbVersionName.append("V ");
		// The lookup of the app's own package normally succeeds. If NameNotFoundException is
		// thrown, the label falls back to the fixed text "1.0.2", so a version still shows.
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			sbVersionName.append(packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			sbVersionName.append("1.0.2");
		}
		TextView txtVersionName = (TextView) findViewById(R.id.txt_version_name);
		txtVersionName.setText(sbVersionName.toString());
	}

	@Override
	public void onClick(View v) {
		// Only the header back button is handled; a click from any other view id does nothing.
		switch (v.getId()) {
		case R.id.head_btn_back:
			finish();
			break;
		default:
			break;
		}

	}
}
