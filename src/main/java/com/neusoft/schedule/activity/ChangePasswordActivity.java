/*
 * Lets the logged-in employee change their password. Back and Cancel both close the screen. Submit
 * checks the three fields in a fixed order and stops at the first failure, focusing that field and
 * showing a warning. Only when every check passes does it post the employee id with MD5 digests of
 * the old and new passwords. A server errCode of "0" shows a success toast and closes the screen.
 * Any other answer, or a failed request, shows a warning and leaves the screen open for another
 * try.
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
import com.neusoft.schedule.network.response.ChangePasswordResponse;
import com.neusoft.schedule.utils.LBSToast;
import com.neusoft.schedule.utils.TTMD5;
import com.neusoft.schedule.vo.LoginVo;

import java.util.List;

import org.json.JSONObject;

public class ChangePasswordActivity extends Activity {

	private Button backBtn;
	private EditText oldPasswordTextView;
	private EditText newPasswordTextView;
	private EditText renewPasswordTextView;
	private Button cancelButton;
	private Button submitButton;
	private ChangePasswordResponse changePasswordResponse;
	private String oldPassword;
	private String newPassword;
	private String renewPassword;
	private String queryURL = "ServiceChangePassword";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_password_set);
		MyApplication.getInstance().addActivity(this);
		init();
	}

	// 组建初始化和绑定监听事件
	private void init() {
		backBtn = (Button) findViewById(R.id.backBtn);
		oldPasswordTextView = (EditText) findViewById(R.id.oldPasswordTextView);
		newPasswordTextView = (EditText) findViewById(R.id.newPasswordTextView);
		renewPasswordTextView = (EditText) findViewById(R.id.renewPasswordTextView);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		submitButton = (Button) findViewById(R.id.submitButton);
		bindListener();
	}

	// 绑定监听器
	private void bindListener() {
		// 后退按钮点击事件
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChangePasswordActivity.this.finish();
			}
		});
		// 取消点击事件
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChangePasswordActivity.this.finish();
			}
		});
		// 提交点击事件
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Counts failed checks. The checks form an else-if chain, so at most one fires and
				// flag ends as 0 or 1.
				int flag = 0; // 用于标记密码输入不合法
				oldPassword = oldPasswordTextView.getText().toString();
				newPassword = newPasswordTextView.getText().toString();
				renewPassword = renewPasswordTextView.getText().toString();
				// Order of checks: empty old, empty new, empty confirmation, new shorter than 6,
				// confirmation shorter than 6, then mismatch. For example, new "abc" with
				// confirmation "abc" stops at the new-password length message, never reaching the
				// mismatch check.
				if ("".equals(oldPassword)) {
					flag++;
					// Making the field focusable in both modes before requesting focus moves the
					// cursor to the offending field even when the request comes from a touch.
					oldPasswordTextView.setFocusable(true); // 可以获取焦点
					oldPasswordTextView.setFocusableInTouchMode(true);
					oldPasswordTextView.requestFocus();
					oldPasswordTextView.requestFocusFromTouch();
					LBSToast.showToastWarn(ChangePasswordActivity.this,
							"请输入原密码");
				} else if ("".equals(newPassword)) {
					flag++;
					newPasswordTextView.setFocusable(true); // 可以获取焦点
					newPasswordTextView.setFocusableInTouchMode(true);
					newPasswordTextView.requestFocus();
					newPasswordTextView.requestFocusFromTouch();
					LBSToast.showToastWarn(ChangePasswordActivity.this,
							"请输入新密码");
				} else if ("".equals(renewPassword)) {
					flag++;
					renewPasswordTextView.setFocusable(true); // 可以获取焦点
					renewPasswordTextView.setFocusableInTouchMode(true);
					renewPasswordTextView.requestFocus();
					renewPasswordTextView.requestFocusFromTouch();
					LBSToast.showToastWarn(ChangePasswordActivity.this,
							"请输入确认密码");
				} else if (newPassword.length() < 6) {
					flag++;
					newPasswordTextView.setFocusable(true); // 可以获取焦点
					newPasswordTextView.setFocusableInTouchMode(true);
					newPasswordTextView.requestFocus();
					newPasswordTextView.requestFocusFromTouch();
					LBSToast.showToastWarn(ChangePasswordActivity.this,
							"新密码不能小于6位");
				} else if (renewPassword.length() < 6) {
					flag++;
					renewPasswordTextView.setFocusable(true); // 可以获取焦点
					renewPasswordTextView.setFocusableInTouchMode(true);
					renewPasswordTextView.requestFocus();
					renewPasswordTextView.requestFocusFromTouch();
					LBSToast.showToastWarn(ChangePasswordActivity.this,
							"确认密码不能小于6位");
				} else if (!newPassword.equals(renewPassword)) {
					flag++;
					renewPasswordTextView.setFocusable(true); // 可以获取焦点
					renewPasswordTextView.setFocusableInTouchMode(true);
					renewPasswordTextView.requestFocus();
					renewPasswordTextView.requestFocusFromTouch();
					LBSToast.showToastWarn(ChangePasswordActivity.this,
							"新密码与确认密码不相同，请重新输入");
				}
				if (flag == 0) {
					RequestParams params = new RequestParams();
					// 此处应该从登陆用户的字段中取数据
					List<LoginVo> loginVos = TTApplication.sqLiteDatabase.query(
							LoginVo.class, true, "", "", "", "", "");
					// Takes the employee id from the first stored LoginVo row; an empty table
					// makes get(0) throw and no request is sent.
					params.put("employeeId", loginVos.get(0).getEmployeeId());
					// Both passwords go through the same TTMD5 digest, so the server compares
					// digests.
					params.put("password", TTMD5.getMD5str(oldPassword));
					params.put("newpassword", TTMD5.getMD5str(newPassword));
					TaskTrackHttpClient.post(ChangePasswordActivity.this,
							queryURL, params, new JsonHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode,
										JSONObject response) {
									changePasswordResponse = new ChangePasswordResponse();
									changePasswordResponse
											.parseJson(response);
									// Only errCode "0" means success; otherwise the server's
									// rspMsg is shown.
									if ("0"
											.equals(changePasswordResponse
													.getErrCode())) {
										LBSToast.showToastWarn(
												ChangePasswordActivity.this,
												"修改成功");
										// The screen closes only on success, so a rejected change
										// keeps the typed values for correction.
										ChangePasswordActivity.this.finish();
									} else {
										LBSToast.showToastWarn(
												ChangePasswordActivity.this,
												changePasswordResponse
														.getRspMsg());
									}
								}

								@Override
								public void onFailure(Throwable error,
										String content) {
									LBSToast.showToastWarn(
											ChangePasswordActivity.this, "请求失败");
								}

								@Override
								public void onFinish() {

								}
							});
				}
			}
		});
	}

}
