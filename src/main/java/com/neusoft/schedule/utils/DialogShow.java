/*
 * Shows a translucent, title-less warning dialog with an optional title, a message, and a cancel
 * button that closes it and sets TTApplication.noticeFlag.
 */
package com.neusoft.schedule.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.schedule.R;
import com.neusoft.schedule.TTApplication;

public class DialogShow {

	public static void showDialog(Context context, String titleStr, String msgStr) {
		
		final Dialog dialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_warn);
		TextView titleTxt = (TextView) dialog.findViewById(R.id.dia_title);
		TextView msgTxt = (TextView) dialog.findViewById(R.id.dia_content);
		// A null title hides the title view with GONE, so it takes no space; an empty string still
		// shows an empty title.
		if(titleStr == null){
			titleTxt.setVisibility(View.GONE);
		}else{
			titleTxt.setVisibility(View.VISIBLE);
			titleTxt.setText(titleStr);
		}
		msgTxt.setText(msgStr);
		Button cancel = (Button) dialog.findViewById(R.id.dia_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Only this button sets the flag; closing the dialog another way, such as with the
				// back key, leaves it unchanged.
				TTApplication.noticeFlag = true;
			}
		});
		dialog.show();
	}
}
