/*
 * Builds a settings menu from a fixed array of titles and opens a screen for each tapped row by
 * matching the row's title text against that same array. Logout reads the first stored login
 * record for the employee number and posts it to the logout service. On error code "0" it cancels
 * notifications, stops the push and location services and closes the database before calling the
 * application's exit. Separate helpers render the launcher icon to a PNG on external storage and
 * open a share panel that points at that same file, so the picture has to be written before
 * sharing can attach it.
 */
package com.neusoft.schedule.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.android.pushservice.PushManager;
import com.neusoft.schedule.MyApplication;
import com.neusoft.schedule.NotifyManager;
import com.neusoft.schedule.R;
import com.neusoft.schedule.TTApplication;
import com.neusoft.schedule.network.JsonHttpResponseHandler;
import com.neusoft.schedule.network.RequestParams;
import com.neusoft.schedule.network.TaskTrackHttpClient;
import com.neusoft.schedule.network.response.LogoutResponse;
import com.neusoft.schedule.service.LocationService;
import com.neusoft.schedule.utils.LBSToast;
import com.neusoft.schedule.utils.LogUtil;
import com.neusoft.schedule.vo.LoginVo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 系统设置Activity: a list of entries, a back button and a logout button. Logout is confirmed in a
 * dialog, then sent to the server before the app shuts down.
 */
public class SystemSetActivity extends Activity implements AdapterView.OnItemClickListener{

	/**
	 * Recreated on each logout attempt; holds the error code and message parsed from the logout
	 * reply.
	 */
	private LogoutResponse logoutResponse;

	private Button exitButton;
	private Button backBtn;
	private ListView mListView;
	private final String LOGOUT_URL = "ServiceLogout";

	/**
	 * One map per visible row, keyed by the single column name in mListViewTitle; onItemClick
	 * reads titles back from here by position.
	 */
	private List<Map<String,String>> mSimpleAdapterData  = new ArrayList<Map<String,String>>();

	/**
	 * Order matters: onItemClick maps indexes 0–3 to screens, and the last entry is the one
	 * dropped when logging is off, so a new title must go before it.
	 */
	private String[] mAdapterData = {"时间设置","密码修改","关于我们","定位日志"};
	/**
	 * This one key is both the map key in every row and the SimpleAdapter "from" column bound to
	 * R.id.systemTextView.
	 */
	private String[] mListViewTitle = new String[]{"title"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_set_list);
		// Registers this screen in MyApplication's shared activity list.
		MyApplication.getInstance().addActivity(this);
		init();	
	}

	/**
	 * 初始化
	 */
	private void init(){
		mListView = (ListView)findViewById(R.id.systemSetListView);
		backBtn = (Button)findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		exitButton = (Button)findViewById(R.id.exitButton);
		exitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exitFromSystem();
			}
		});
		Map<String, String> map;
		// With logging on, every title becomes a row. Otherwise the loop stops one short, so the
		// log row is not shown.
		if(LogUtil.OPEN_LOG){
			// With the four titles, lg is 4 here, so all four rows are built.
			int lg = mAdapterData.length;
			for(int i = 0; i <lg ; i++){
				map = new HashMap<String, String>();
				map.put(mListViewTitle[0], mAdapterData[i]);
				mSimpleAdapterData.add(map);
			}
		}else{
			// 不输出日志时隐藏最后一项
			int lg = mAdapterData.length-1;
			// For the four titles lg is 3, so rows 0–2 appear and the log title can never reach
			// onItemClick.
			for(int i = 0; i <lg ; i++){
				map = new HashMap<String, String>();
				map.put(mListViewTitle[0], mAdapterData[i]);
				mSimpleAdapterData.add(map);
			}
		}
		

		// Binds each row's "title" value to the item's text view; rows are built once in init and
		// never changed afterwards.
		SimpleAdapter adapter = new SimpleAdapter(this,mSimpleAdapterData,R.layout.system_set_item,mListViewTitle,new int[]{R.id.systemTextView});
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 退出确认
	 */
	private void exitFromSystem(){
		// Only the positive button starts the network logout; the negative button's empty handler
		// just lets the dialog close.
		new AlertDialog.Builder(this).setTitle("确认退出吗？").setIcon(
				android.R.drawable.ic_dialog_info).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitFromDatabase();
					}
				}).setNegativeButton("返回",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	/**
	 * 退出登录
	 */
	private void exitFromDatabase(){
		logoutResponse = new LogoutResponse();
		RequestParams params = new RequestParams();
		// Uses the first stored login record; an empty table makes get(0) throw, so a login must
		// already be saved.
		LoginVo vo = (LoginVo) TTApplication.sqLiteDatabase.query(LoginVo.class,true,"","","","","").get(0);
		params.put("employee_no", vo.getEmployeeId());
		params.put("source_type", "android");
		TaskTrackHttpClient.post(SystemSetActivity.this, LOGOUT_URL, params,
				new JsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content){
				// Nothing is torn down on a failed request, so the user stays logged in and can
				// try again.
				LBSToast.showToastWarn(SystemSetActivity.this,
						"退出失败");
			}

			@Override
					public void onSuccess(int statusCode, JSONObject response) {
						logoutResponse.parseJson(response);
						// Error code "0" means success; any other code leaves every service
						// running and shows the server's message.
						if ("0".equals(logoutResponse.getErrCode())) {
							NotifyManager.cancel();
							Context context = SystemSetActivity.this
									.getApplicationContext();
							// Push work is stopped only when the push service reports a
							// connection.
							if (PushManager.isConnected(context)) {
								PushManager.stopWork(context);
							}
							// 关闭定位服务
							SystemSetActivity.this
									.stopService(new Intent(
											SystemSetActivity.this,
											LocationService.class));
							// 关闭数据库连接
							TTApplication.sqLiteDatabase.close();
							// The database is already closed here, so no code after this point may
							// query TTApplication.sqLiteDatabase.
							MyApplication.getInstance().exit();
						} else {
							LBSToast.showToastWarn(SystemSetActivity.this,
									logoutResponse.getRspMsg());
						}
					}			
		});	
	}

	/**
	 * Opens a one-tap share panel with SSO turned off, the app icon and name in the notification,
	 * fixed text and link, and the image file that write() produces; the image depends on
	 * createPic having written that file first.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		oks.setTitle(getString(R.string.share));
		// text是分享文本
		oks.setText("http://203.0.113.10/index.php/index/index");
		oks.setImagePath("/sdcard/eshow_launcher.png");
		oks.setUrl("http://203.0.113.10/index.php/index/index");
		// 启动分享GUI
		oks.show(this);
	}
	
	/**
	 * Writes the launcher PNG only when external storage is mounted and the file is not already
	 * present, so repeated calls don't rewrite it; an IOException is printed and ignored, and
	 * without storage a short toast is shown.
	 */
	private void createPic() {

		String sdState=Environment.getExternalStorageState();
		if(sdState.equals(Environment.MEDIA_MOUNTED)){
			boolean ifexists=fileIsExists();
			if(!ifexists){
			try {

				byte[] datas=initPic();
				write(datas);

			} catch (IOException e) {
				e.printStackTrace();
			}
			}
		}else{

			toast("没有sdcard");

		}


	}
	/**
	 * Returns true only when the file exists; any exception during the check counts as absent,
	 * which makes createPic try to write it.
	 */
	private boolean fileIsExists()
	{
		try{
			File f=new File("/sdcard/eshow_launcher.png");
			if(!f.exists())
			{
				return false;
			}

		}catch (Exception e) {
			return false;
		}
		return true;
	}
	private byte[] initPic() {
		//把Drawable类型变成可操作的ByteArrayOutputStream类型的数据
		Drawable drawable=getResources().getDrawable(R.drawable.ic_launcher);

		// The bitmap takes the drawable's intrinsic size; a non-opaque drawable gets ARGB_8888 to
		// keep its alpha, an opaque one the smaller RGB_565.
		Bitmap bitmap = Bitmap.createBitmap(
				drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// Bounds must be set before draw, or the drawable paints into its default empty bounds and
		// the bitmap stays blank.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		ByteArrayOutputStream baos=new ByteArrayOutputStream();

		// PNG is lossless, so the quality value 100 does not change the output.
		bitmap.compress(CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	public void write(byte[] datas) throws IOException {

		// Overwrites any existing file; the finally block closes the stream even if write or flush
		// throws, and the IOException still reaches the caller.
		FileOutputStream fos=new FileOutputStream(new File("/sdcard/eshow_launcher.png"));
		try {
			fos.write(datas);
			fos.flush();
		} finally {
			fos.close();
		}

	}
	public void toast(String error)
	{
		Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Matching on the title rather than the position keeps each title tied to its screen even
		// when the log row is hidden; a title that matches none of the four does nothing.
		Map<String,String> map = mSimpleAdapterData.get(position);
		String title = map.get(mListViewTitle[0]);
		Intent intent = new Intent();
		if(mAdapterData[0].equals(title)){
			intent.setClass(this, TimeSetActivity.class);
			startActivity(intent);
		}else if(mAdapterData[1].equals(title)){
			intent.setClass(this, ChangePasswordActivity.class);
			startActivity(intent);
		}else if(mAdapterData[2].equals(title)){
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
		}else if(mAdapterData[3].equals(title)){
			intent.setClass(this, LogActivity.class);
			startActivity(intent);
		}
		
		
	}


}
