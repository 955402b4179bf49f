/*
 * Records the outcome of a push-service bind broadcast. When the bind extra is true, it saves the
 * app, user and channel ids through Utils and marks the bind as done. Any other broadcast,
 * including one lacking the extra, clears the flag but leaves the earlier ids stored.
 */
package com.neusoft.schedule.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;

/**
 * 接收推送服务的绑定结果，保存绑定状态和返回的id
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getBooleanExtra(PushManager.EXTRA_BIND, false)) {
			Utils.setBindIds(context, intent.getStringExtra(PushManager.EXTRA_APP_ID),
					intent.getStringExtra(PushManager.EXTRA_USER_ID),
					intent.getStringExtra(PushManager.EXTRA_CHANNEL_ID));
			Utils.setBind(context, true);
		} else {
			Utils.setBind(context, false);
		}
	}
}
