/*
 * Binds a list of DataEntity tasks to calendar_item rows. Each row gets a dot and background
 * chosen by task status, a start time formatted from a minute count, the end time and the title.
 * Tapping the title area opens ModifyItemsActivity with the task and the adapter's type string.
 * Rows are recycled through a ViewHolder kept in the row tag, and a helper compares a
 * dash-separated date against the day the adapter was built.
 */
package com.neusoft.schedule.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.schedule.R;
import com.neusoft.schedule.activity.ModifyItemsActivity;
import com.neusoft.schedule.network.JsonHttpResponseHandler;
import com.neusoft.schedule.network.RequestParams;
import com.neusoft.schedule.network.TaskTrackHttpClient;
import com.neusoft.schedule.network.response.NotFinishResponse;
import com.neusoft.schedule.vo.DataEntity;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class CaldroidAdapter extends BaseAdapter {
    private List<DataEntity> list;
    private LayoutInflater inflater;
    private Resources resources;
    private Context context;
    private String currentDateStr;
    /**
     * Dot drawables, indexed together with bgs by task status in getView.
     */
    private int[] points = new int[] {
            R.drawable.new_dot_r2, R.drawable.new_dot_r1, R.drawable.new_dot_r3, R.drawable.new_dot_r4, R.drawable.new_dot_r2
    };
	public int[] bgs = new int[] {
			R.drawable.new_task_bg_r4, R.drawable.new_task_bg_r1, R.drawable.new_task_bg_r2, R.drawable.new_task_bg_r3, R.drawable.new_task_bg_r4
	};
    /**
     * Today's date is read once, when the adapter is built, so checkDateIsPast keeps comparing
     * against that day even if the adapter outlives midnight.
     */
    private Calendar calendar = Calendar.getInstance();
    private int mYear = calendar.get(Calendar.YEAR);
    private int mMonth = calendar.get(Calendar.MONTH);
    private int mDay = calendar.get(Calendar.DAY_OF_MONTH);
    private NotFinishResponse notFinishResponse;
    private String type;

    public CaldroidAdapter(Context context, List<DataEntity> list, String type) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.resources = context.getResources();
        this.context = context;
        this.type = type;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row inflates the layout and looks up its child views; a recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.calendar_item, null);
            holder.title = (TextView)convertView.findViewById(R.id.title_txt);
            holder.timeTxt = (TextView)convertView.findViewById(R.id.time_txt);
            holder.endTimeTxt = (TextView)convertView.findViewById(R.id.time_end_txt);
            holder.img = (ImageView)convertView.findViewById(R.id.point_img);
            holder.titleRelative = (RelativeLayout)convertView.findViewById(R.id.title_relativeLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        DataEntity dataEntity = list.get(position);
        // Status "1", "2" and "3" pick the matching index in both arrays, and any other value,
        // null included, falls back to index 0; equals is called on the literal so a null status
        // does not throw.
        if ("1".equals(dataEntity.getTaskStatus())) {
            holder.img.setBackgroundDrawable(resources.getDrawable(points[1]));
			holder.titleRelative.setBackgroundDrawable(resources.getDrawable(bgs[1]));
        } else if ("3".equals(dataEntity.getTaskStatus())) {
            holder.img.setBackgroundDrawable(resources.getDrawable(points[3]));
			holder.titleRelative.setBackgroundDrawable(resources.getDrawable(bgs[3]));
        } else if ("2".equals(dataEntity.getTaskStatus())) {
            holder.img.setBackgroundDrawable(resources.getDrawable(points[2]));
			holder.titleRelative.setBackgroundDrawable(resources.getDrawable(bgs[2]));
        } else {
            holder.img.setBackgroundDrawable(resources.getDrawable(points[0]));
			holder.titleRelative.setBackgroundDrawable(resources.getDrawable(bgs[0]));
        }

		// getTime is split as a count of minutes, e.g. 545 gives h 9 and m 5, shown as "09:05";
		// hours are not wrapped, so 1500 shows "25:00".
		int h = dataEntity.getTime() / 60;
		int m = dataEntity.getTime() % 60;
		String hStr = null;
		String mStr = null;
		if (h < 10) {
			hStr = "0" + h;
		} else {
			hStr = String.valueOf(h);
		}
		
		if (m < 10) {
			mStr = "0" + m;
		} else {
			mStr = String.valueOf(m);
		}
		
        holder.timeTxt.setText(hStr + ":" + mStr);
		holder.endTimeTxt.setText(dataEntity.getEndTime());
        holder.title.setText(dataEntity.getTitle());
        // A new listener is set on every bind so a recycled row opens the item now at this
        // position, not the one it first showed.
        holder.titleRelative.setOnClickListener(new BtnListener(position));

        return convertView;
    }

    final class ViewHolder {
        TextView title;
        TextView timeTxt;
		TextView endTimeTxt;
        ImageView img;
        RelativeLayout titleRelative;
    }

    class BtnListener implements View.OnClickListener {
        private int position;

        public BtnListener(int position) {
            this.position = position;
        }

        public void onClick(View v) {
            Intent intent = new Intent();
            // Passes the whole task under "vo" and the adapter's type under "type" to
            // ModifyItemsActivity.
            intent.putExtra("vo", list.get(position));
			intent.putExtra("type", type);
            intent.setClass(context, ModifyItemsActivity.class);
            context.startActivity(intent);
        }

    }

    /**
     * Returns true only when the given date is strictly earlier than the stored day, so the same
     * day gives false; date must split on "-" into at least three parts or indexing throws, and
     * the parts must be digits or Long.valueOf throws NumberFormatException.
     */
    public boolean checkDateIsPast(String date, int time) {
        // Builds a yyyyMMdd number with padded month and day, e.g. month index 2 and day 7 become
        // "03" and "07"; Calendar months start at 0, hence the +1.
        currentDateStr = new StringBuilder().append(mYear)
                .append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : mMonth + 1)
                .append((mDay < 10) ? "0" + mDay : mDay).toString();
        String[] arr = date.split("-");
        // The parts are joined as written, so they need the same zero padding for the numeric
        // comparison to order dates correctly.
        String finalStr = new StringBuilder().append(arr[0]).append(arr[1])
                .append(arr[2]).toString();
        boolean isPast = (Long.valueOf(currentDateStr) > Long.valueOf(finalStr));
        return isPast;
    }

    /**
     * Posts the id to the ServiceModifyNoFinish service and, on a successful JSON reply, parses it
     * into notFinishResponse.
     */
    private void sendNotFinish(String id) {
       notFinishResponse = new NotFinishResponse();
       RequestParams params = new RequestParams();
       params.put("id", id);
       TaskTrackHttpClient.post(this.context, "ServiceModifyNoFinish",
               params, new JsonHttpResponseHandler(){
                   @Override
                   public void onSuccess(int statusCode, JSONObject response) {
                       notFinishResponse.parseJson(response);
                       if ("0".equals(notFinishResponse.getErrCode())) {
                       }
                   }
               });
       
   }
}
