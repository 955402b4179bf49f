/*
 * Keeps an in-memory list of sent and received message pairs shown in log_adapter_item rows,
 * dropping the oldest entry once the list grows past LogUtil.MAX_DATA_NUMBER. Each add or clear
 * reports the new size to an optional IAdapterDataChanged listener, given through the constructor
 * or setOnDataChanged.
 */
package com.neusoft.schedule.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.schedule.R;
import com.neusoft.schedule.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LogAdapter extends BaseAdapter
{


    private List<LogInfo> mData = new ArrayList<LogInfo>();

    private LayoutInflater mInflater;
    
    /**
     * Optional; addItem and clearData skip the callback while it is null.
     */
    private IAdapterDataChanged mAdapterDataChanged;

    public LogAdapter(Context context) {

        mInflater = LayoutInflater.from(context);

    }
    
    public LogAdapter(Context context, IAdapterDataChanged adapterDataChanged) {

        mInflater = LayoutInflater.from(context);
        mAdapterDataChanged = adapterDataChanged;

    }
    
    /**
     * Called with the list size after each change, and with 0 after clearData, whatever the
     * parameter name says.
     */
    public static interface IAdapterDataChanged{

        void dataChangedCount(int position);
        
    };
    
    
    public static class LogInfo {
    
        public String mSendMess;
        public String mGetMess;
        
    }

    @Override
    public int getCount() {

        return mData.size();

    }

    @Override
    public LogInfo getItem(int position) {

        return mData.get(position);

    }

    @Override
    public long getItemId(int position) {

        return position;

    }

    static class ViewHolder {

        public TextView mSendMess;
        public TextView mGetMess;
        

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Inflate and look up the two text views only for a new row; recycled rows reuse the
        // holder from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.log_adapter_item, null);

            viewHolder= new ViewHolder();
            viewHolder.mSendMess = (TextView)convertView.findViewById(R.id.send_mess);
            viewHolder.mGetMess = (TextView)convertView.findViewById(R.id.get_mess);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        LogInfo data = getItem(position);
        
        viewHolder.mSendMess.setText(data.mSendMess);
        viewHolder.mGetMess.setText(data.mGetMess);

        return convertView;
    }

    /**
     * When size exceeds LogUtil.MAX_DATA_NUMBER the oldest entry is removed before adding, so the
     * list peaks at one more than that. This does not call notifyDataSetChanged; callers must
     * refresh the view.
     */
    public void addItem(LogInfo data) {
        if(mData.size() > LogUtil.MAX_DATA_NUMBER){
            // ArrayList.remove(0) shifts every remaining entry down one place, so dropping the
            // oldest log costs a copy of the list.
            mData.remove(0);
        }
        mData.add(data);
        if(null != mAdapterDataChanged){
            mAdapterDataChanged.dataChangedCount(mData.size());
        }

    }
    
    /**
     * Reports size 0 to the listener after emptying the list.
     */
    public void clearData(){
        mData.clear();
        if(null != mAdapterDataChanged){
            mAdapterDataChanged.dataChangedCount(0);
        }
    }

    /**
     * Replaces any listener given to the constructor; passing null stops the callbacks.
     */
    public void setOnDataChanged(IAdapterDataChanged changed) {

        mAdapterDataChanged = changed;
    }

}
