/*
 * Shows a long toast with a custom view: white, centred, size-16 text in a padded layout with a
 * black background, built fresh on each call.
 */
package com.neusoft.schedule.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.schedule.R;

public class LBSToast {

    public static void showToastWarn(Context context, String msg){
        // A toast made this way has no view of its own, so the layout must be set before show, or
        // show throws.
        Toast tt = new Toast(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.black_color));
        layout.setPadding(10, 10, 10, 10);
        TextView t = new TextView(context);
        t.setTextColor(context.getResources().getColor(R.color.white));
        t.setText(msg);
        t.setTextSize(16);
        t.setGravity(Gravity.CENTER);
        layout.addView(t);
        tt.setView(layout);
        tt.setDuration(Toast.LENGTH_LONG);
        tt.show();
    }
}
