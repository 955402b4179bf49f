package com.neusoft.schedule.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.schedule.R;

public class LBSToast {

    /**
     * Builds a custom long toast: centered 16sp white text on a black background with 10px padding
     * on every side.
     */
    public static void showToastWarn(Context context, String msg){
        Toast tt = new Toast(context);
        // The layout is held in a one-element array; it is only element 0 here.
        LinearLayout[] layouts = new LinearLayout[1];
        layouts[0] = new LinearLayout(context);
        layouts[0].setBackgroundDrawable(context.getResources().getDrawable(R.drawable.black_color));
        layouts[0].setPadding(10, 10, 10, 10);
        TextView t = new TextView(context);
        t.setTextColor(context.getResources().getColor(R.color.white));
        t.setText(msg);
        t.setTextSize(16);
        t.setGravity(Gravity.CENTER);
        layouts[0].addView(t);
        tt.setView(layouts[0]);
        tt.setDuration(Toast.LENGTH_LONG);
        tt.show();
    }
}
