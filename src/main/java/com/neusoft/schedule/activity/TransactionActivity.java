/*
 * Shows the user's plans, fetched page by page from a server, in a pull-to-refresh expandable list
 * with one group per plan date. onResume and the filter dialog reload page one and replace the
 * groups. Pulling the list fetches the next page and merges it into the groups. loadData posts the
 * query, setData folds the returned entries into the shared datas list, and ExAdapter draws datas.
 * Each row can open DetailActivity; depending on its status it also offers a submit button, which
 * posts the whole plan after a confirm dialog, or a change button, which first asks the server
 * whether the change is allowed.
 */
package com.neusoft.schedule.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.schedule.MyApplication;
import com.neusoft.schedule.R;
import com.neusoft.schedule.TTApplication;
import com.neusoft.schedule.network.JsonHttpResponseHandler;
import com.neusoft.schedule.network.RequestParams;
import com.neusoft.schedule.network.TaskTrackHttpClient;
import com.neusoft.schedule.network.response.CheckChangeResponse;
import com.neusoft.schedule.network.response.DetailDataResponse;
import com.neusoft.schedule.network.response.TransactionResponse;
import com.neusoft.schedule.utils.LBSToast;
import com.neusoft.schedule.utils.TTSharePreferenceUtil;
import com.neusoft.schedule.views.PullToRefreshExList.PullToRefreshBase;
import com.neusoft.schedule.views.PullToRefreshExList.PullToRefreshBase.OnRefreshListener;
import com.neusoft.schedule.views.PullToRefreshExList.PullToRefreshExpandableListView;
import com.neusoft.schedule.vo.DataEntity;
import com.neusoft.schedule.vo.GroupHeadVO;
import com.neusoft.schedule.vo.LoginVo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class TransactionActivity extends ExpandableListActivity implements
		OnClickListener {
	private Button backBtn;
	private TextView filterTxt;
	private TextView titleTxt;
	private Button add;
	/**
	 * Set true in onPause and false in onResume; row taps open the detail screen only while it is
	 * false.
	 */
	private boolean jumping = false;
	private int index = -1;
	Intent intent;
	private Calendar calendar = Calendar.getInstance();
	private int mYear = calendar.get(Calendar.YEAR);
	private int mMonth = calendar.get(Calendar.MONTH);
	private int mDay = calendar.get(Calendar.DAY_OF_MONTH);
	private int mHour = calendar.get(Calendar.HOUR_OF_DAY);
	private int mMinute = calendar.get(Calendar.MINUTE);
	private TransactionResponse mTransactionResponse;
	private List<DataEntity> list;
	private String queryURL = "ServiceGetWeekData";
	/**
	 * One-based page number sent as "pageno". onResume on a revisit, the filter dialog's confirm
	 * button and a pull right after a filter reset it to 1.
	 */
	private int pageNo = 1;
	private String submitUrl = "ServicePlanAdd";
	private String checkChangeUrl = "ServicePlanChangeValid";
	private DetailDataResponse detailResponse;
	private CheckChangeResponse checkChangeResponse;
	private String currentDateStr;
	private PullToRefreshExpandableListView mPullRefreshListView;
	private List<DataEntity> listNearly;// 近期的，用来拼接的List
	public List<GroupHeadVO> datas;// 适配器数据源
	public String titleStr;
	private RadioButton[] radioButtons;
	/**
	 * Set when the filter dialog reloads page one. While it is set, setData clears datas before
	 * merging. The next pull clears it after first resetting pageNo to 1.
	 */
	private boolean isFiltered;
	private RadioGroup radioGroup;
	/**
	 * "-1" means no filter; "0", "1" and "2" are sent as planstatus. It stays null until the
	 * filter dialog's selection first changes, and until then loads send no filter.
	 */
	private String status;
	private Dialog lDialog;// 筛选对话框
	/**
	 * Cleared by onFinish when a response brings fewer than 10 entries. Only onResume on a revisit
	 * and the filter dialog's confirm button set it back to true.
	 */
	private boolean ableToPull = true;// 上拉刷新判定符号
	private int radioGroupCheckId = 0;// 存储筛选对话框上一次选中id
	private int[] radioButtonIds = null;// 筛选对话框按钮id的集合

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction);

		MyApplication.getInstance().addActivity(this);
		init();
		// The filter dialog is built once here and reused, so its radio selection stays between
		// openings.
		initDialog();
	}

	private void init() {
		initViews();
		// Every group is expanded when the data is set, so the expand arrow is hidden.
		mPullRefreshListView.getRefreshableView().setGroupIndicator(null);
		mPullRefreshListView.getRefreshableView().setDivider(null);
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ExpandableListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ExpandableListView> refreshView) {// 上拉刷新
						// With no more pages, only the refresh animation is ended, so the list
						// does not stay in its refreshing state.
						if (ableToPull) {
							// After a filtered reload, pageNo is 1, so this pull sends page 2:
							// pageNo is set to 1 here and loadData raises it to 2.
							if (isFiltered) {
								pageNo = 1;
							}
							isFiltered = false;
							// "-1" is mapped to null so that no planstatus is sent; a null status
							// is passed on unchanged and also sends none.
							if ("-1".equals(status)) {
								loadData(2, null);
							} else {
								loadData(2, status);
							}
						} else {
							mPullRefreshListView.onRefreshComplete();
						}
					}
				});

		// exAdapter is still null at this point; setData creates and installs the adapter after
		// the first successful load.
		setListAdapter(exAdapter);

	}

	private void initViews() {
		intent = new Intent();
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		titleTxt = (TextView) findViewById(R.id.titleTxt);
		filterTxt = (TextView) findViewById(R.id.filterTxt);
		filterTxt.setOnClickListener(this);
		titleTxt.setText("计划");
		add = (Button) findViewById(R.id.add);
		add.setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.pull_refresh_expandable_list);

	}

	/**
	 * Linear search by exact string equality on the date; returns the index of the first group
	 * with that date, or -1 if there is none.
	 */
	private int checkHasDate(String date) {
		int index = -1;
		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).getDate().equals(date)) {
				index = i;
				break;
			}
		}
		return index;

	}

	@Override
	protected void onResume() {
		jumping = false;
		super.onResume();
		// Reset so that onFinish sees an empty list if this load brings nothing back.
		listNearly = new ArrayList<DataEntity>();// 用来拼接的集合

		// First visit creates the group list. Later visits restart paging, and in both cases page
		// one is reloaded under the chosen status filter.
		if (datas == null) {
			datas = new ArrayList<GroupHeadVO>();
		} else {
			pageNo = 1;
			ableToPull = true;
		}
		loadData(1, "-1".equals(status) ? null : status);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		case R.id.backBtn:
			onBackPressed();
			break;
		case R.id.add:
			intent = new Intent();
			intent.putExtra("flag1", 101);
			intent.setClass(TransactionActivity.this, DetailActivity.class);
			startActivity(intent);
			break;
		case R.id.filterTxt:
			showFilterDialog();
			break;
		}

	}

	/**
	 * flag 1 reloads page one and replaces the groups, also with an empty response. flag 2 raises
	 * pageNo before the request and appends, and takes it back if the request fails. A null
	 * planstatus, or an empty one, sends no status filter.
	 */
	private void loadData(final int flag, String planstatus) {

		// Falls back to the name stored under "userNameSelf" when no name is held in memory.
		if (TTApplication.userName == null) {
			TTApplication.userName = TTSharePreferenceUtil.getStirngValue(this,
					"userNameSelf");
		}
		mTransactionResponse = new TransactionResponse();
		RequestParams params = new RequestParams();
		// The first stored login row supplies the employee id; get(0) throws if the table is
		// empty.
		List<LoginVo> list = TTApplication.sqLiteDatabase.query(LoginVo.class, true, "", "",
				"", "", "");
		params.put("employeeId", list.get(0).getEmployeeId());
		// Raised before sending so that the request asks for the next page. For example, pageNo 3
		// sends 4, and onFailure takes it back to 3.
		if (flag == 2) {
			pageNo++;
		}
		params.put("pageno", String.valueOf(pageNo));
		if (!TextUtils.isEmpty(planstatus)) {
			params.put("planstatus", planstatus);
		}
		TaskTrackHttpClient.post(this, queryURL, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						if (flag == 2) {
							pageNo--;
						}
						LBSToast.showToastWarn(TransactionActivity.this, "请求失败");
					}

					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						mTransactionResponse.parseJson(response);
						// Only errCode "0" updates the list; any other code shows the server's
						// rspMsg and leaves datas as it was.
						if ("0".equals(mTransactionResponse.getErrCode())) {// 正常取值了
							if (mTransactionResponse.getData() != null) {
								listNearly = mTransactionResponse.getData();// 本次取到的新的list

							} else {
								listNearly = new ArrayList<DataEntity>();
							}
							// An empty page from a pull leaves the groups untouched. A page-one
							// load clears them even when it is empty, so a filter with no matches
							// shows an empty list.
							if (listNearly.size() != 0 || flag == 1) {
								if (flag == 1) {
									datas.clear();
								}
								setData();

							}

						} else {
							LBSToast.showToastWarn(TransactionActivity.this,
									mTransactionResponse.getRspMsg());
						}
					}

					@Override
					public void onFinish() {
						// Only pull loads started the refresh animation, so only they end it.
						if (flag == 2) {
							mPullRefreshListView.onRefreshComplete();
						}
						// A page with fewer than 10 entries is taken as the last one and turns off
						// further pulls. After a failed request, listNearly still holds the value
						// it had before.
						if (listNearly.size() < 10) {
							ableToPull = false;
						}

					}

				});

	}

	/**
	 * Appends each entry in listNearly to the group with the same date string, or opens a new
	 * group at the end of datas. Groups therefore appear in the order their dates first arrive
	 * across pages. Afterwards it installs or refreshes the adapter and expands every group.
	 */
	private void setData() {
		if (isFiltered) {
			datas.clear();
		}
		if (null != listNearly) {
			for (int i = 0; i < listNearly.size(); i++) {
				DataEntity mDataEntity = listNearly.get(i);
				GroupHeadVO mGroupHeadVO;
				// When datas starts empty, the first entry opens a group here, and later entries
				// of the same page take the search branch.
				if (null != datas && datas.size() > 0) {
					int status = checkHasDate(mDataEntity.getDate());
					if (status != -1) {
						datas.get(status).getData().add(mDataEntity);
					} else {
						mGroupHeadVO = new GroupHeadVO();
						mGroupHeadVO.setDate(mDataEntity.getDate());
						mGroupHeadVO.getData().add(mDataEntity);
						datas.add(mGroupHeadVO);
					}
				} else {
					mGroupHeadVO = new GroupHeadVO();
					mGroupHeadVO.setDate(mDataEntity.getDate());
					mGroupHeadVO.getData().add(mDataEntity);
					datas.add(mGroupHeadVO);
				}
			}
		}
		if (exAdapter == null) {
			exAdapter = new ExAdapter(TransactionActivity.this);
			setListAdapter(exAdapter);
		} else {
			exAdapter.notifyDataSetChanged();
		}
		// Groups created by this merge are expanded too, since the group indicator is hidden and
		// users cannot see which groups are collapsed.
		for (int i = 0; i < datas.size(); i++) {
			mPullRefreshListView.getRefreshableView().expandGroup(i);
		}

	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Does the same adapter install or refresh as the end of setData.
			case 0:
				if (exAdapter == null) {
					exAdapter = new ExAdapter(TransactionActivity.this);
					setListAdapter(exAdapter);
				} else {
					exAdapter.notifyDataSetChanged();
				}
				break;

			}
		}
	};

	ExAdapter exAdapter;

	/**
	 * Reads the activity's datas list directly. A group is its date string, and a child is the
	 * DataEntity at that position.
	 */
	class ExAdapter extends BaseExpandableListAdapter {
		TransactionActivity exlistview;

		public ExAdapter(TransactionActivity elv) {
			this.exlistview = elv;
		}

		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater inflate = (LayoutInflater) TransactionActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflate.inflate(R.layout.transaction_listitem, null);
			}
			// A clickable group view takes the tap itself, so tapping a date header does not
			// collapse its group.
			view.setClickable(true);
			TextView title = (TextView) view.findViewById(R.id.content_001);
			TextView day = (TextView) view.findViewById(R.id.day);
			// Splits the date on "-". The year and month parts get 年 and 月 and form the title; the
			// third part goes to the day view.
			String[] srcs = formatDate(getGroup(groupPosition).toString());
			title.setText(srcs[0] + srcs[1]);
			day.setText(srcs[2]);
			return view;
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public Object getGroup(int groupPosition) {
			return datas.get(groupPosition).getDate().toString();
		}

		public int getGroupCount() {
			return datas.size();
		}

		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater inflate = (LayoutInflater) TransactionActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflate.inflate(R.layout.transaction_childitem, null);
			}
			final DataEntity mDataEntity = (DataEntity) getChild(groupPosition,
					childPosition);
			RelativeLayout recordItem = (RelativeLayout) view
					.findViewById(R.id.record_item);
			// The listener keeps the positions and looks up the entity in datas only when the row
			// is tapped.
			recordItem.setOnClickListener(new MyOnClick(groupPosition,
					childPosition));
			TextView itemBorder = (TextView) view.findViewById(R.id.item_border);
			final TextView submitButton = (TextView) view
					.findViewById(R.id.submitButton);
			// Status "2" hides the button, status "1" shows a change button, and any other status
			// shows a submit button.
			if ("2".equals(mDataEntity.getPlanStatus())) {
				itemBorder.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.new_dot_r3));
				recordItem.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.new_plan_bg_r3));
				submitButton.setVisibility(View.INVISIBLE);
			} else if ("1".equals(mDataEntity.getPlanStatus())) {// 提交
				itemBorder.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.new_dot_r5));
				recordItem.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.new_plan_bg_r2));
				submitButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.new_plan_btn1));
				submitButton.setText("变更");
				submitButton.setGravity(Gravity.CENTER);
				submitButton.setTextColor(Color.WHITE);
				submitButton.setVisibility(View.VISIBLE);
				submitButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Asks the server whether the plan may be changed. Only errCode "0" opens
						// DetailActivity with the plan and changetype "change"; otherwise the
						// server's message is shown.
						checkChangeResponse = new CheckChangeResponse();
						RequestParams params = new RequestParams();
						params.put("plan_no", datas.get(groupPosition)
								.getData().get(childPosition).getPlanNo());
						TaskTrackHttpClient.post(
								TransactionActivity.this,
								checkChangeUrl,
								params,
								new JsonHttpResponseHandler() {
									@Override
									public void onFailure(Throwable error,
											String content) {
										LBSToast.showToastWarn(
												TransactionActivity.this,
												"提交失败");
									}

									@Override
									public void onSuccess(int statusCode,
											JSONObject response) {
										checkChangeResponse
												.parseJson(response);
										if ("0".equals(checkChangeResponse
												.getErrCode())) {
											intent = new Intent();
											intent.setClass(
													TransactionActivity.this,
													DetailActivity.class);
											intent.putExtra("vo", datas
													.get(groupPosition)
													.getData().get(childPosition));
											intent.putExtra("changetype",
													"change");
											startActivity(intent);
										} else {
											LBSToast.showToastWarn(
													TransactionActivity.this,
													checkChangeResponse
															.getRspMsg());
										}
									}

								});
					}
				});
			} else {
				itemBorder.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.new_dot_r1));
				recordItem.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.new_plan_bg_r1));
				submitButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.new_plan_btn2));
				submitButton.setGravity(Gravity.CENTER);
				submitButton.setText("提交");
				submitButton.setTextColor(Color.WHITE);
				submitButton.setVisibility(View.VISIBLE);
				submitButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The check is by day only, so a plan dated today can still be submitted
						// whatever its start time.
						if (!checkDateIsPast(mDataEntity.getDate(),
								mDataEntity.getTime())) {
							showDialog(groupPosition, childPosition);
						} else {
							LBSToast.showToastWarn(TransactionActivity.this,
									"计划已过期");
						}

					}
				});
			}
			TextView title = (TextView) view.findViewById(R.id.child_text0);
			// The start time is a count of minutes, turned into hh:mm by formatTime.
			title.setText(formatTime(mDataEntity.getTime()));
			TextView title1 = (TextView) view.findViewById(R.id.child_text1);
			title1.setText(mDataEntity.getTitle());
			TextView title2 = (TextView) view.findViewById(R.id.child_text2);
			title2.setText(mDataEntity.getEndTime());
			return view;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public Object getChild(int groupPosition, int childPosition) {
			return datas.get(groupPosition).getData().get(childPosition);
		}

		public int getChildrenCount(int groupPosition) {
			return datas.get(groupPosition).getData().size();
		}

		public boolean hasStableIds() {
			return true;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		class MyOnClick implements OnClickListener {

			private int position;
			private int subPosition;

			public MyOnClick(int position, int subPostion) {
				this.position = position;
				this.subPosition = subPostion;
			}

			public void onClick(View v) {
				// Skips the tap while the activity is paused.
				if (!jumping) {
					intent = new Intent();
					intent.setClass(TransactionActivity.this,
							DetailActivity.class);
					intent.putExtra("vo",
							datas.get(position).getData()
									.get(subPosition));
					startActivity(intent);
				}
			}
		}

		/**
		 * Expects at least two "-"-separated parts; a date with fewer parts throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public String[] formatDate(String date) {
			String[] srcs = date.split("-");
			srcs[0] = srcs[0] + "年";
			srcs[1] = srcs[1] + "月";
			return srcs;
		}

		/**
		 * Splits minutes into hours and minutes, each zero-padded to two digits. For example, 545
		 * gives 545/60 = 9 and 545%60 = 5, so the result is "09:05"; 754 gives "12:34".
		 */
		public String formatTime(int time) {
			String tmpTime = (time / 60 < 10 ? "0" + time / 60 : time / 60)
					+ ":"
					+ (time % 60 < 10 ? "0" + time % 60 : time % 60);
			return tmpTime;
		}

		public boolean checkDateIsPast(String dateStr, int timeInt) {
			// Builds today as yyyyMMdd from the date at the time of the check. It is compared as a
			// number with the plan date's three parts joined together. The comparison only holds
			// when the plan's month and day are zero-padded too.
			calendar = Calendar.getInstance();
			// These fields are shared with the activity, so each check overwrites the date values
			// set when it was created.
			mYear = calendar.get(Calendar.YEAR);
			mMonth = calendar.get(Calendar.MONTH);
			mDay = calendar.get(Calendar.DAY_OF_MONTH);
			currentDateStr = String.valueOf(mYear)
					+ (mMonth + 1 < 10 ? "0" + (mMonth + 1) : mMonth + 1)
					+ (mDay < 10 ? "0" + mDay : mDay);
			String[] arr = dateStr.split("-");
			String dateStr2 = arr[0] + arr[1] + arr[2];
			return Long.valueOf(currentDateStr) > Long.valueOf(dateStr2) ? true
					: false;
		}

		/**
		 * On confirm, posts every field of the plan to submitUrl with plan_status "1". On errCode
		 * "0" it changes only the local entity's status and redraws, so the row switches to the
		 * change button without reloading.
		 */
		public void showDialog(final int position, final int subPostion) {
			new AlertDialog.Builder(TransactionActivity.this)
					.setTitle("提示")
					.setMessage("确定提交该计划?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The entity is read from datas when the user confirms, not
									// when the dialog opens.
									final DataEntity data = datas.get(position)
											.getData().get(subPostion);
									detailResponse = new DetailDataResponse();
									RequestParams params = new RequestParams();
									// Uses the same first stored login row as loadData, and throws
									// the same way if the table is empty.
									LoginVo loginVo = (LoginVo) TTApplication.sqLiteDatabase
											.query(LoginVo.class, true, "", "",
													"", "", "").get(0);
									params.put("employeeId",
											loginVo.getEmployeeId());
									params.put("employee_name",
											loginVo.getEmployeeName());
									params.put("plan_no", data.getPlanNo()
											.toString());
									params.put("plan_title", data.getTitle());
									params.put("plan_content",
											data.getContent());
									params.put("custom_address",
											data.getAddress());
									params.put("longitude", data.getJingdu());
									params.put("latitude", data.getWeidu());
									params.put("plan_date", data.getDate());
									params.put("start_time",
											String.valueOf(data.getTime()));
									params.put("end_time", data.getEndTime());
									params.put("visit_company",
											data.getVisitCompany());
									params.put("visit_person",
											data.getParticipants());
									params.put("contact_no",
											data.getContactNo());
									params.put("plan_status", "1");// 变更计划状态
									// The unit id comes from shared preferences under "unitId".
									String unitId = TTSharePreferenceUtil
											.getStirngValue(
													TransactionActivity.this,
													"unitId");
									params.put("unitId", unitId);
									TaskTrackHttpClient
											.post(TransactionActivity.this,
													submitUrl, params,
													new JsonHttpResponseHandler() {
														@Override
														public void onFailure(
																Throwable error,
																String content) {
															LBSToast.showToastWarn(
																	TransactionActivity.this,
																	"提交失败");
														}

														@Override
														public void onSuccess(
																int statusCode,
																JSONObject response) {
															detailResponse
																	.parseJson(response);
															if ("0".equals(detailResponse
																	.getErrCode())) {
																data.setPlanStatus("1");
																LBSToast.showToastWarn(
																		TransactionActivity.this,
																		"提交成功");
																ExAdapter.this
																		.notifyDataSetChanged();
															} else {
																LBSToast.showToastWarn(
																		TransactionActivity.this,
																		detailResponse
																				.getRspMsg());
															}
														}

													});
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								// Does nothing; the AlertDialog closes itself when a button is
								// pressed.
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
		}
	}

	private void showFilterDialog() {
		lDialog.show();
	}

	private void initDialog() {
		// A non-cancelable panel dialog with the background dimmed to half, so only its cancel and
		// ensure buttons close it.
		lDialog = new Dialog(this, android.R.style.Theme_Panel);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.trans_filter_dialog);
		WindowManager.LayoutParams lp = lDialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		lDialog.getWindow().setAttributes(lp);
		lDialog.setCancelable(false);
		lDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		radioGroup = (RadioGroup) lDialog.findViewById(R.id.radioGroup);
		radioButtonIds = getRadioButtonIds();// 筛选对话框按钮id的集合
		radioButtons = new RadioButton[radioButtonIds.length];// 根据id数组创建相应的按钮数组
		for (int i = 0; i < radioButtonIds.length; i++) {// 循环遍历给数组内的按钮指定按钮
			radioButtons[i] = (RadioButton) lDialog
					.findViewById(radioButtonIds[i]);
		}

		// 设置单选按钮组监听器
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Maps radioButton0 to "-1" and radioButton1 to radioButton3 to "0", "1"
						// and "2". The status is written as soon as the selection changes, before
						// either button is pressed.
						switch (checkedId) {
						case R.id.radioButton0:
							status = "-1";
							radioGroupCheckId = 0;
							break;
						case R.id.radioButton1:
							status = "0";
							radioGroupCheckId = 1;
							break;
						case R.id.radioButton2:
							status = "1";
							radioGroupCheckId = 2;
							break;
						case R.id.radioButton3:
							status = "2";
							radioGroupCheckId = 3;
							break;
						}
					}
				});
		Button btnCancle = (Button) lDialog.findViewById(R.id.cancel);
		btnCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without reloading; a status chosen before cancelling stays in effect for
				// the next load.
				lDialog.dismiss();
			}
		});
		Button btnEnsure = (Button) lDialog.findViewById(R.id.ensure);
		btnEnsure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
				// pageNo is set to 1 and flag 1 does not raise it, so page one is fetched and
				// replaces the groups.
				if ("-1".equals(status)) {// 不筛选状态，重新加载第一页
					pageNo = 1;
					loadData(1, null);
					isFiltered = true;
					ableToPull = true;
				} else if (!TextUtils.isEmpty(status)) {// 按状态筛选，重新加载第一页
					pageNo = 1;
					loadData(1, status);
					isFiltered = true;
					ableToPull = true;
				} else {
					return;
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Blocks row taps until onResume clears the flag.
		jumping = true;
	}

	/**
	 * 筛选对话框按钮id的集合
	 * 
	 * @return int[]
	 */
	private int[] getRadioButtonIds() {
		// The order matches the radioGroupCheckId values 0 to 3 set by the radio group listener.
		int[] ids = { R.id.radioButton0, R.id.radioButton1, R.id.radioButton2,
				R.id.radioButton3 };
		return ids;
	}

}
