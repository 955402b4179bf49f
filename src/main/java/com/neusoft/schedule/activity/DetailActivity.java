/*
 * Runs the screen for creating, viewing and changing one visit plan. init binds the views and
 * reads the Intent: a "vo" DataEntity pre-fills every field, "changetype" equal to "change" turns
 * on change mode, and a loaded plan with status "1" or "2" is shown read-only. All taps go through
 * onClick. The inner DateDialog and TimeDialog write picked values straight into this activity's
 * text views and timeInt, and the map screen returns coordinates through onActivityResult. Save
 * and submit first pass checkData and then post through subimit, while change mode posts its own
 * request only after checkChangeData finds an edit. A response with errCode "0" closes the screen.
 */
package com.neusoft.schedule.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.neusoft.schedule.MyApplication;
import com.neusoft.schedule.R;
import com.neusoft.schedule.TTApplication;
import com.neusoft.schedule.network.JsonHttpResponseHandler;
import com.neusoft.schedule.network.RequestParams;
import com.neusoft.schedule.network.TaskTrackHttpClient;
import com.neusoft.schedule.network.response.ChangePlanResponse;
import com.neusoft.schedule.network.response.DetailDataResponse;
import com.neusoft.schedule.utils.LBSToast;
import com.neusoft.schedule.utils.TTSharePreferenceUtil;
import com.neusoft.schedule.vo.DataEntity;
import com.neusoft.schedule.vo.LoginVo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * One listener serves the map, date, time, save, submit and back views; backBtn gets its own
 * listener in init that only calls finish.
 */
public class DetailActivity extends Activity implements View.OnClickListener {
    /**
     * Reused for every map launch; only its target class is set, so no extras are sent to the map
     * screen.
     */
    private Intent intent;
    private Intent dataIntent;

    private String mAddressStr;
    /**
     * Coordinates are kept as strings and sent as they are. They are empty until a plan is loaded
     * or the map screen returns a position, and checkData treats both being empty as "no address
     * chosen".
     */
    private String mLongitudeStr = "";
    private String mLatitudeStr = "";
    /**
     * Written only by DateDialog's OK button, in the same "yyyy-MM-dd" text it puts into
     * dateTxtDetail.
     */
    private String dateStr;
    private TextView dateTxtDetail, startTimeTxt, endTimeTxt;
    private AutoCompleteTextView participants;
    private TextView locationEdt;
    private EditText titleEdt, contentEdt, visitPersonEdt, contactEdt, changeReasonEdt;
    private LinearLayout changeReasonLayout;
    private TextView titleTxt;
    private Button saveBtn, submitBtn, backBtn;
    private RelativeLayout back;

    /**
     * Minutes since midnight of the last start time confirmed in TimeDialog, for example 08:15
     * gives 495. subimit sends it only for a new plan (preData == null); it stays 0 until a start
     * time is picked.
     */
    private int timeInt = 0;
    /**
     * Endpoint name passed to TaskTrackHttpClient.post for both saving and submitting a plan.
     */
    private String SEND_DATA_URL = "ServicePlanAdd";

    /**
     * Endpoint name used only by the change-mode branch of the submit button.
     */
    private String CHANGE_DATA_URL = "ServicePlanChange";

    private DetailDataResponse detailResponse;
    private ChangePlanResponse changePlanResponse;
    /**
     * Stays "" for a new plan, so subimit then sends an empty plan_no.
     */
    private String planNo = "";//计划详情页修改时需要
    /**
     * Copied from the loaded plan. "1" and "2" make init lock the form; any other value leaves it
     * editable.
     */
    private String planStatus = "";
    /**
     * Only the exact value "change" changes behaviour; null or any other value means view or edit
     * mode.
     */
    private String changeType;
    /**
     * Starts true and is read only by the non-change submit branch, which posts only while it is
     * true.
     */
    private boolean processFlag = true;
    /**
     * Null means a new plan. When set, it holds the values that checkChangeData compares the form
     * against.
     */
    private DataEntity preData;
    /**
     * Each request replaces this reference before posting, and that request's callbacks cancel
     * whichever dialog is current.
     */
    private ProgressDialog progressDialog;
    public List<DataEntity> datas;

    /**
     * Double-tap guards: set before a request starts and cleared in that request's onFinish, so a
     * second tap while a request is running does nothing.
     */
    private boolean saveBtStatus = false;
    private boolean submitBtStatus = false;

    /**
     * 选择客户位置的请求码
     */
    public static final int REQUESTCODE_GET_CUSTOMER_POS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail);
        MyApplication.getInstance().addActivity(this);
        // Must run after setContentView, because init looks up every view by id in that layout.
        init();
    }

    /**
     * Looks up all views and sets their listeners before reading the Intent, because the plan
     * values are written into those views.
     */
    private void init() {
        dataIntent = getIntent();
        intent = new Intent();
        datas = new ArrayList<DataEntity>();
        titleEdt = (EditText) findViewById(R.id.titleEdt);
        contentEdt = (EditText) findViewById(R.id.contentEdt);
        locationEdt = (TextView) findViewById(R.id.locationEdt);
        locationEdt.setOnClickListener(this);
        startTimeTxt = (TextView) findViewById(R.id.startTimeTxt_detail);
        startTimeTxt.setOnClickListener(this);
        endTimeTxt = (TextView) findViewById(R.id.endTimeTxt_detail);
        endTimeTxt.setOnClickListener(this);
        dateTxtDetail = (TextView) findViewById(R.id.dateTxt_detail);
        dateTxtDetail.setOnClickListener(this);
        participants = (AutoCompleteTextView) findViewById(R.id.participantsEdt);
        visitPersonEdt = (EditText) findViewById(R.id.visitPersonEdt);
        contactEdt = (EditText) findViewById(R.id.contactEdt);
        // Gives the visit-company field the comma-separated history from SharedPreferences as
        // drop-down suggestions.
        initAutoComplete("history", participants);
        changeReasonEdt = (EditText) findViewById(R.id.changeReasonEdt);
        changeReasonLayout = (LinearLayout) findViewById(R.id.changeReasonLayout);
        titleTxt = (TextView) findViewById(R.id.titleTxt);
        saveBtn = (Button) findViewById(R.id.save);
        saveBtn.setOnClickListener(this);
        submitBtn = (Button) findViewById(R.id.submit);
        submitBtn.setOnClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back);
        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        back.setOnClickListener(this);
        // Both extras are optional; with neither one the screen opens empty for a new plan.
        changeType = dataIntent.getStringExtra("changetype");
        preData = (DataEntity) dataIntent.getSerializableExtra("vo");
        // Every getter used with toString here must return non-null for a loaded plan, or init
        // throws. The coordinates and the start time are read without toString.
        if (null != preData) {
            planNo = preData.getPlanNo().toString();
            titleEdt.setText(preData.getTitle().toString());
            contentEdt.setText(preData.getContent().toString());
            locationEdt.setText(preData.getAddress().toString());
            mLongitudeStr = preData.getJingdu();
            mLatitudeStr = preData.getWeidu();
            dateTxtDetail.setText(preData.getDate().toString());
            // The start time is stored in another form and shown through
            // ModifyActivity.formatTimeStr. checkChangeData formats it the same way, so an
            // untouched start time compares equal.
            startTimeTxt.setText(ModifyActivity.formatTimeStr(preData.getTime()));
            endTimeTxt.setText(preData.getEndTime().toString());
            participants.setText(preData.getVisitCompany().toString());
            visitPersonEdt.setText(preData.getParticipants().toString());
            contactEdt.setText(preData.getContactNo().toString());
            planStatus = preData.getPlanStatus().toString();
            changeReasonEdt.setText(preData.getChangeReason().toString());
            // Change mode leaves every field editable and keeps only the submit button. Its branch
            // in onClick then requires an edit and a reason.
            if ("change".equals(changeType)) { //处于变更状态，隐藏保存按钮并显示变更原因
                saveBtn.setVisibility(View.GONE);
                titleTxt.setText("变更计划");
                changeReasonLayout.setVisibility(View.VISIBLE);
            } else { //处于查看详情状态
                // INVISIBLE hides the buttons but keeps their layout space, unlike the GONE used
                // in change mode. A plan in any other status, such as a draft, stays fully
                // editable with both buttons.
                if ("1".equals(planStatus)) {//已提交，不可修改、只有查看
                    saveBtn.setVisibility(View.INVISIBLE);
                    submitBtn.setVisibility(View.INVISIBLE);
                    titleEdt.setEnabled(false);
                    contentEdt.setEnabled(false);
                    locationEdt.setEnabled(false);
                    dateTxtDetail.setEnabled(false);
                    startTimeTxt.setEnabled(false);
                    endTimeTxt.setEnabled(false);
                    participants.setEnabled(false);
                    visitPersonEdt.setEnabled(false);
                    contactEdt.setEnabled(false);
                    changeReasonEdt.setEnabled(false);
                    titleTxt.setText(R.string.plan_detail);
                } else if ("2".equals(planStatus)) {//只要status==2，已变更状态就不可修改、只有查看
                    saveBtn.setVisibility(View.INVISIBLE);
                    submitBtn.setVisibility(View.INVISIBLE);
                    titleEdt.setEnabled(false);
                    contentEdt.setEnabled(false);
                    locationEdt.setEnabled(false);
                    dateTxtDetail.setEnabled(false);
                    startTimeTxt.setEnabled(false);
                    endTimeTxt.setEnabled(false);
                    participants.setEnabled(false);
                    visitPersonEdt.setEnabled(false);
                    contactEdt.setEnabled(false);
                    changeReasonEdt.setEnabled(false);
                    titleTxt.setText(R.string.plan_detail);
                    changeReasonLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.locationEdt://在地图上选择客户位置
                // The result comes back in onActivityResult under REQUESTCODE_GET_CUSTOMER_POS and
                // replaces both coordinates and the address text.
                intent.setClass(this, GaoDeMapDetailActivity.class);
                startActivityForResult(intent, REQUESTCODE_GET_CUSTOMER_POS);
                break;
            case R.id.dateTxt_detail://展示日期
                // A new DateDialog is built on each tap, so its picker starts at today's date and
                // not at the date already in the field.
                DateDialog ddialog = new DateDialog();
                ddialog.showDataDialog(this);
                break;
            case R.id.startTimeTxt_detail://展示时间
                TimeDialog startdialog = new TimeDialog();
                // The type string tells the dialog's OK button which text view to fill; only
                // "start" also updates timeInt.
                startdialog.showTimeDialog(this, "start");
                break;
            case R.id.endTimeTxt_detail://展示时间
                TimeDialog enddialog = new TimeDialog();
                enddialog.showTimeDialog(this, "end");
                break;
            case R.id.save://此处是保存逻辑
                // Validation runs, and shows its own warning, before the guard is checked. The
                // guard is cleared in onFinish of subimit's handler.
                boolean saveflag = checkData();
                if (saveflag) {
                    if (!saveBtStatus) {
                        saveBtStatus = true;
                        progressDialog = ProgressDialog.show(this, "请等待...", "正在保存计划");
                        subimit("save");
                    }
                }
                break;
            case R.id.submit://此处是提交逻辑
                boolean submitflag = checkData();
                // ifChange stays false for a new plan. It is only read inside change mode, which
                // in practice comes with a loaded plan.
                boolean ifChange = false;
                if (null != preData) {
                    ifChange = checkChangeData();
                }
                if (submitflag) {
                    // Change mode warns and posts nothing unless at least one field differs from
                    // the loaded plan and a change reason has been typed.
                    if ("change".equals(changeType)) { //进入变更状态
                        if (ifChange) { //修改内容，发送变更请求
                            if ("".equals(changeReasonEdt.getText().toString())) {
                                LBSToast.showToastWarn(DetailActivity.this, "请输入变更原因");
                            } else {
                                if (!submitBtStatus) {
                                    submitBtStatus = true;
                                    progressDialog = ProgressDialog.show(this, "请等待...", "正在变更计划");
                                    changePlanResponse = new ChangePlanResponse();
                                    RequestParams params = new RequestParams();
                                    // Takes the first LoginVo row from the local database. get(0)
                                    // needs at least one stored login row or it throws.
                                    LoginVo loginVo = (LoginVo) TTApplication.sqLiteDatabase.query(LoginVo.class, true, "", "", "", "", "").get(0);
                                    params.put("employeeId", loginVo.getEmployeeId());
                                    params.put("employee_name", loginVo.getEmployeeName());
                                    params.put("plan_no", planNo);
                                    params.put("plan_title", titleEdt.getText().toString());
                                    params.put("plan_content", contentEdt.getText().toString());
                                    params.put("custom_address", locationEdt.getText().toString());
                                    params.put("longitude", mLongitudeStr);
                                    params.put("latitude", mLatitudeStr);
                                    params.put("plan_date", dateTxtDetail.getText().toString());
                                    // The change request sends start_time as minutes since
                                    // midnight, but end_time as the "HH:mm" text shown on screen.
                                    params.put("start_time", String.valueOf(toMinutes(startTimeTxt.getText().toString())));
                                    params.put("end_time", endTimeTxt.getText().toString());
                                    params.put("visit_company", participants.getText().toString());
                                    params.put("visit_person", visitPersonEdt.getText().toString());
                                    params.put("contact_no", contactEdt.getText().toString());
                                    params.put("change_reason", changeReasonEdt.getText().toString());
                                    // unitId comes from the app's SharedPreferences helper and is
                                    // sent with every plan request, the change request included.
                                    String unitId = TTSharePreferenceUtil.getStirngValue(this, "unitId");
                                    params.put("unitId", unitId);
                                    // On failure the screen stays open with its input. On success
                                    // an errCode of "0" closes the screen, and any other code
                                    // shows the server's rspMsg.
                                    TaskTrackHttpClient.post(this, CHANGE_DATA_URL, params, new JsonHttpResponseHandler() {
                                        @Override
                                        public void onFailure(Throwable error, String content) {
                                            LBSToast.showToastWarn(DetailActivity.this, "提交失败");
                                            progressDialog.cancel();
                                        }

                                        @Override
                                        public void onSuccess(int statusCode, JSONObject response) {
                                            changePlanResponse.parseJson(response);
                                            if ("0".equals(changePlanResponse.getErrCode())) {
                                                LBSToast.showToastWarn(DetailActivity.this, "提交成功");
                                                progressDialog.cancel();
                                                DetailActivity.this.finish();
                                            } else {
                                                progressDialog.cancel();
                                                LBSToast.showToastWarn(DetailActivity.this, changePlanResponse.getRspMsg());
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            // Runs after either outcome, so the user can tap
                                            // submit again after a failure or an error code.
                                            submitBtStatus = false;
                                        }
                                    });
                                }
                            }
                        } else {
                            LBSToast.showToastWarn(DetailActivity.this, "请至少修改一项");
                        }
                    } else {
                        // Outside change mode, submit posts through subimit with plan_status "1",
                        // whether the plan is new or a loaded draft.
                        if (processFlag) {
                            if (!submitBtStatus) {
                                submitBtStatus = true;
                                progressDialog = ProgressDialog.show(this, "请等待...", "正在提交计划");
                                subimit("submit");
                            }
                        }
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Returns false only when every compared field still matches the loaded plan. The change
     * reason is not compared, so editing only the reason still counts as "no change".
     */
    private boolean checkChangeData() {
        boolean changeFlag = true;
        if (titleEdt.getText().toString().equals(preData.getTitle().toString()) && contentEdt.getText().toString().equals(preData.getContent().toString()) && locationEdt.getText().toString().equals(preData.getAddress().toString()) && mLongitudeStr.equals(preData.getJingdu()) && mLatitudeStr.equals(preData.getWeidu()) && dateTxtDetail.getText().toString().equals(preData.getDate().toString()) && startTimeTxt.getText().equals(ModifyActivity.formatTimeStr(preData.getTime())) && endTimeTxt.getText().toString().equals(preData.getEndTime().toString()) && participants.getText().toString().equals(preData.getVisitCompany().toString()) && visitPersonEdt.getText().toString().equals(preData.getParticipants().toString()) && contactEdt.getText().toString().equals(preData.getContactNo().toString())) {
            changeFlag = false;
        }
        return changeFlag;
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so each tap shows exactly
     * one warning. The contact number is optional.
     */
    private boolean checkData() {
        boolean flag = true;
    /*
     * 验证逻辑
     */
        if (TextUtils.isEmpty(titleEdt.getText().toString())) {
            flag = false;
            LBSToast.showToastWarn(this, "请输入计划标题");
        } else if (TextUtils.isEmpty(contentEdt.getText().toString())) {
            flag = false;
            LBSToast.showToastWarn(this, "请输入计划内容");
        } else if ("".equals(mLongitudeStr) && "".equals(mLatitudeStr)) {
            flag = false;
            LBSToast.showToastWarn(this, "请选择客户地址");
        } else if (TextUtils.isEmpty(dateTxtDetail.getText().toString())) {
            flag = false;
            LBSToast.showToastWarn(this, "请选择计划日期");
        } else if (TextUtils.isEmpty(startTimeTxt.getText().toString())) {
            flag = false;
            LBSToast.showToastWarn(this, "请选择开始时间");
        } else if (TextUtils.isEmpty(endTimeTxt.getText().toString())) {
            flag = false;
            LBSToast.showToastWarn(this, "请选择结束时间");
        } else if (TextUtils.isEmpty(participants.getText().toString())) {
            flag = false;
            LBSToast.showToastWarn(this, "请输入拜访企业");
        } else if (TextUtils.isEmpty(visitPersonEdt.getText().toString())) {
            flag = false;
            LBSToast.showToastWarn(this, "请输入拜访人");
        } else if (!TextUtils.isEmpty(startTimeTxt.getText().toString()) && !TextUtils.isEmpty(endTimeTxt.getText().toString())) {
            // This branch is reached only when every required field above is filled. The start/end
            // order check therefore runs last, and only one warning is shown per tap.
            // Both times must be "HH:mm" text. Text without a ":" or with non-digits throws here
            // instead of failing validation. For example, "09:30" gives 570 and "18:00" gives
            // 1080, so that pair passes; equal times are rejected.
            int startTimeInt = toMinutes(startTimeTxt.getText().toString());
            int endTimeInt = toMinutes(endTimeTxt.getText().toString());
            if (startTimeInt >= endTimeInt) {
                flag = false;
                LBSToast.showToastWarn(this, "开始时间不能大于等于结束时间");
            }
        }
        return flag;
    }

    /**
     * "HH:mm" as minutes since midnight, for example "14:05" gives 14 * 60 + 5 = 845.
     */
    private static int toMinutes(String time) {
        // Only the first two parts are read, so "09:30:15" also gives 570.
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }


    /**
     * type "save" sends plan_status "0" and "submit" sends "1"; both post to SEND_DATA_URL. The
     * caller must already have shown progressDialog and set its guard, because the callbacks
     * cancel the dialog and clear the guards.
     */
    private void subimit(final String type) {
        detailResponse = new DetailDataResponse();
        RequestParams params = new RequestParams();
        // Same first-row login lookup as the change request, with the same need for a stored row.
        LoginVo loginVo = (LoginVo) TTApplication.sqLiteDatabase.query(LoginVo.class, true, "", "", "", "", "").get(0);
        params.put("employeeId", loginVo.getEmployeeId());
        params.put("employee_name", loginVo.getEmployeeName());
        params.put("plan_title", titleEdt.getText().toString());
        params.put("plan_content", contentEdt.getText().toString());
        params.put("custom_address", locationEdt.getText().toString());
        params.put("longitude", mLongitudeStr);
        params.put("latitude", mLatitudeStr);
        params.put("plan_date", dateTxtDetail.getText().toString());
        // A new plan sends timeInt. checkData has already required a start time, and for a new
        // plan that text is set only by TimeDialog's OK button, which sets timeInt in the same
        // step.
        if (preData == null) {
            params.put("start_time", String.valueOf(timeInt));
            params.put("end_time", endTimeTxt.getText().toString());
        } else {
            // When a plan was loaded, start_time is the start shown on screen, in minutes as the
            // change request sends it. end_time is still the displayed "HH:mm" text.
            params.put("start_time", String.valueOf(toMinutes(startTimeTxt.getText().toString())));
            params.put("end_time", endTimeTxt.getText().toString());
        }
        params.put("visit_company", participants.getText().toString());
        params.put("visit_person", visitPersonEdt.getText().toString());
        params.put("contact_no", contactEdt.getText().toString());
        // plan_no is always sent: the loaded plan number, or "" for a new plan.
        if (!"".equals(planNo)) {
            params.put("plan_no", planNo);
        } else {
            params.put("plan_no", "");
        }

        if ("save".equals(type)) {
            params.put("plan_status", "0");
        } else if ("submit".equals(type)) {
            params.put("plan_status", "1");
        }
        String unitId = TTSharePreferenceUtil.getStirngValue(this, "unitId");
        params.put("unitId", unitId);
        // Only one of save or submit started this request, but onFinish clears both guards, so
        // neither button stays blocked.
        TaskTrackHttpClient.post(this, SEND_DATA_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                if ("save".equals(type)) {
                    LBSToast.showToastWarn(DetailActivity.this, "保存失败");
                } else {
                    LBSToast.showToastWarn(DetailActivity.this, "提交失败");
                }
                // The dialog is cancelled after the warning, and the activity stays open so the
                // user can retry.
                progressDialog.cancel();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                detailResponse.parseJson(response);
                if ("0".equals(detailResponse.getErrCode())) {
                    if ("save".equals(type)) {
                        LBSToast.showToastWarn(DetailActivity.this, "保存成功");
                    } else {
                        LBSToast.showToastWarn(DetailActivity.this, "提交成功");
                    }
                    progressDialog.cancel();
                    // The screen closes only when the server returns errCode "0"; the toast is
                    // shown first.
                    DetailActivity.this.finish();
                } else {
                    progressDialog.cancel();
                    LBSToast.showToastWarn(DetailActivity.this, detailResponse.getRspMsg());
                }
            }

            @Override
            public void onFinish() {
                saveBtStatus = false;
                submitBtStatus = false;
            }
        });
    }

    /**
     * resultCode is not checked: any returned Intent updates the location. Missing coordinate
     * extras default to 0, which becomes "0.0" and so passes checkData's empty check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUESTCODE_GET_CUSTOMER_POS:
                if (null != data) {
                    double longitude = data.getDoubleExtra("longitude", 0);
                    double latitude = data.getDoubleExtra("latitude", 0);
                    // String.valueOf(double) gives the decimal text, for example 116.397 becomes
                    // "116.397", and that text is sent as it is.
                    mLongitudeStr = String.valueOf(longitude);
                    mLatitudeStr = String.valueOf(latitude);
                    mAddressStr = data.getStringExtra("address");
                    locationEdt.setText(mAddressStr);
                }
                break;
            default:
                break;
        }
    }

    /**
     * An inner (non-static) class, so its OK button can write dateStr and dateTxtDetail directly.
     * mYear, mMonth and mDay start at the day the object is created and follow the picker.
     */
    public class DateDialog {
        private Calendar calendar = Calendar.getInstance();
        private int mYear = calendar.get(Calendar.YEAR);
        private int mMonth = calendar.get(Calendar.MONTH);
        private int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        private DatePicker datePicker;
        private TextView dateTxt;
        private Button ok, cancel;

        public void showDataDialog(Context context) {
            final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(R.layout.dialog_date);
            datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
            dateTxt = (TextView) dialog.findViewById(R.id.dateTxt_dialog);
            datePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {

                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // monthOfYear counts from 0, hence the +1, and month and day are padded to two
                    // digits: month index 2 with day 5 shows "03" and "05".
                    dateTxt.setText(new StringBuilder().append("您选择的日期是：").append(year).append("年")
                            .append(monthOfYear + 1 < 10 ? ("0" + (monthOfYear + 1)) : (monthOfYear + 1)).append("月")
                            .append(dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth).append("日"));
                    // The picked values are kept here because the OK button reads these fields,
                    // not the picker.
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                }
            });
            // The label is filled once before the first change, since the listener only fires when
            // the user moves the picker.
            dateTxt.setText(new StringBuilder().append("您选择的日期是：").append(mYear).append("年")
                    .append(mMonth + 1 < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)).append("月")
                    .append(mDay < 10 ? ("0" + mDay) : mDay).append("日"));

            ok = (Button) dialog.findViewById(R.id.dialog_ok);
            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Builds "yyyy-MM-dd" with zero-padding, for example month index 8 and day 9
                    // give "-09-09" after the year. checkData only tests that this text is not
                    // empty.
                    dateStr = mYear + "-" + (mMonth + 1 < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)) + "-" +
                            (mDay < 10 ? ("0" + mDay) : mDay);
                    dateTxtDetail.setText(dateStr);
                    dialog.dismiss();
                }
            });
            cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel leaves dateTxtDetail and dateStr as they were.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Inner class that shows a 24-hour picker starting at the current time. Its OK button writes
     * "HH:mm" into the start or end text view and, for a start time, also sets timeInt.
     */
    public class TimeDialog {
        private Calendar calendar = Calendar.getInstance();
        private int hour = 0;
        private int mMinute = 0;
        private TimePicker timePicker;
        private Button ok, cancel;
        private TextView timeTxtDia;

        public void showTimeDialog(Context context, final String type) {
            final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(R.layout.dialog_time);
            timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
            timePicker.setIs24HourView(true);
            // calendar is captured when the object is created, and onClick creates a new
            // TimeDialog on each tap, so the picker starts at the moment of that tap.
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            mMinute = calendar.get(Calendar.MINUTE);
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(mMinute);
            // The listener is set before timeTxtDia is assigned, which works because it only fires
            // on a user change, after the lookup below has run.
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    timeTxtDia.setText(new StringBuilder().append("您选择的时间是：").append(hourOfDay >= 10 ? hourOfDay : "0" + hourOfDay).append("时").append(minute >= 10 ? minute : "0" + minute).append("分"));
                    // OK reads hour and mMinute, so these must follow every change the picker
                    // reports.
                    hour = hourOfDay;
                    mMinute = minute;
                }
            });
            timeTxtDia = (TextView) dialog.findViewById(R.id.timeTxt_dialog);
            ok = (Button) dialog.findViewById(R.id.dialog_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("start".equals(type)) {
                        // Minutes since midnight, for example 14:05 gives 845, matching what
                        // toMinutes returns for the "14:05" text written below.
                        timeInt = hour * 60 + mMinute;
                        // Hours and minutes below 10 get a leading zero, for example 9:05 becomes
                        // "09:05", which keeps the text parseable by toMinutes.
                        startTimeTxt.setText(new StringBuilder().append(hour >= 10 ? hour : "0" + hour).append(":").append(mMinute >= 10 ? mMinute : "0" + mMinute));
                    } else if ("end".equals(type)) {
                        // An end time only changes the text, and subimit sends that text as
                        // end_time.
                        endTimeTxt.setText(new StringBuilder().append(hour >= 10 ? hour : "0" + hour).append(":").append(mMinute >= 10 ? mMinute : "0" + mMinute));
                    }
                    dialog.dismiss();
                }
            });
            cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Sets the initial label from the current time before the dialog appears.
            timeTxtDia.setText(new StringBuilder().append("您选择的时间是：").append(hour >= 10 ? hour : "0" + hour).append(":").append(mMinute >= 10 ? mMinute : "0" + mMinute));
            dialog.show();
        }
    }


    /**
     * 在进入页面时，自动获取sharedpreferences中保存的历史记录，进行展示
     *
     * @param field
     * @param autoCompleteTextView
     */
    private void initAutoComplete(String field, AutoCompleteTextView autoCompleteTextView) {
        /*
         * 获取保存的历史数据，并展示在autoComplete的下拉列表中
         */
        SharedPreferences sp = getSharedPreferences("network_url", Context.MODE_PRIVATE);
        // All history is kept as one comma-separated string under "history"; when it is missing,
        // the default literal becomes the only suggestion.
        String longhistory = sp.getString("history", "nothing");
        String[] hisArrays = longhistory.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, hisArrays);
    /*
     * 如果历史记录条数大于50条，则只展示前50条
     */
        if (hisArrays.length > 50) {
            String[] newArrays = new String[50];
            // Copies the first 50 entries in their stored order.
            System.arraycopy(hisArrays, 0, newArrays, 0, 50);
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, newArrays);
        }
        autoCompleteTextView.setAdapter(adapter);
    }


}
