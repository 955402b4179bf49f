/*
 * Records outgoing requests and their replies as entries in LogActivity's log adapter, and can
 * pass text to an external mail app. Each logSendMess overload builds a time-stamped entry,
 * appends it and makes it the current entry. logSendMessList and the logReturnMess methods then
 * overwrite that entry's send or reply text. Every change ends with an adapter refresh.
 */
package com.neusoft.schedule.utils;

import android.content.Intent;

import com.neusoft.schedule.TTApplication;
import com.neusoft.schedule.activity.LogActivity;
import com.neusoft.schedule.adapters.LogAdapter;

public class LogUtil{
    public static final int MAX_DATA_NUMBER = 10000;
    public static boolean OPEN_LOG = true;

    /**
     * The entry from the most recent logSendMess call, shared by all callers. It is replaced on
     * each new send and stays null until the first one.
     */
    private static LogAdapter.LogInfo mLogInfo;

    /**
     * The time stamp comes first, then one [label]=value line per argument in a fixed order,
     * ending with the millisecond value.
     */
    private static String getSendMess(int intervalTime, String address,
            double longitude, double latitude, String provider,
            float accuracy, long millisecond){
        StringBuffer sendMess = new StringBuffer();
        sendMess.append("[发送时间]=");
        sendMess.append(Utils.getCurrentTime());
        sendMess.append("\n[发送时间间隔]=");
        sendMess.append(intervalTime);
        sendMess.append("\n[发送当前位置]=");
        sendMess.append(address);
        sendMess.append("\n[经度]=");
        sendMess.append(longitude);
        sendMess.append("\n[纬度]=");
        sendMess.append(latitude);
        sendMess.append("\n[发送数据类型]=");
        sendMess.append(provider);
        sendMess.append("\n[精度半径]=");
        sendMess.append(accuracy);
        sendMess.append("\n[millisecond]=");
        sendMess.append(millisecond);
        return sendMess.toString();
    }

    private static String getSendMess(int intervalTime, String address,
            double longitude, double latitude, String provider){
        StringBuffer sendMess = new StringBuffer();
        sendMess.append("[发送时间]=");
        sendMess.append(Utils.getCurrentTime());
        sendMess.append("\n[发送时间间隔]=");
        sendMess.append(intervalTime);
        sendMess.append("\n[发送当前位置]=");
        sendMess.append(address);
        sendMess.append("\n[经度]=");
        sendMess.append(longitude);
        sendMess.append("\n[纬度]=");
        sendMess.append(latitude);
        sendMess.append("\n[发送数据类型]=");
        sendMess.append(provider);
        return sendMess.toString();
    }
    
    /**
     * Example: errorCode 404 gives two lines: the time stamp, then [errorCode]=404.
     */
    private static String getSendMess(int errorCode){
        StringBuffer sendMess = new StringBuffer();
        sendMess.append("[发送时间]=");
        sendMess.append(Utils.getCurrentTime());
        sendMess.append("\n[errorCode]=");
        sendMess.append(errorCode);
        return sendMess.toString();
    }

    /**
     * StringBuffer appends a null msg as the text null.
     */
    private static String getSendMess(String msg){
        StringBuffer sendMess = new StringBuffer();
        sendMess.append("[发送时间]=");
        sendMess.append(Utils.getCurrentTime());
        sendMess.append("\n[msg]=");
        sendMess.append(msg);
        return sendMess.toString();
    }

    public static void logSendMess(int intervalTime, String address,
            double longitude, double latitude, String provider,
            float accuracy, long millisecond){
        // The entry must be assigned before addMess, which appends whatever mLogInfo holds at that
        // moment.
        mLogInfo = new LogAdapter.LogInfo();
        mLogInfo.mSendMess = getSendMess(intervalTime, address, longitude,
                latitude, provider, accuracy, millisecond);

        addMess();
        notifyDataChanged();
    }

    public static void logSendMess(int intervalTime, String address,
            double longitude, double latitude, String provider){
        mLogInfo = new LogAdapter.LogInfo();
        mLogInfo.mSendMess = getSendMess(intervalTime, address, longitude,
                latitude, provider);

        addMess();
        notifyDataChanged();
    }
    
    public static void logSendMess(int errorCode){
        mLogInfo = new LogAdapter.LogInfo();
        mLogInfo.mSendMess = getSendMess(errorCode);
        
        addMess();
        notifyDataChanged();
    }

    public static void logSendMess(String mess){
        mLogInfo = new LogAdapter.LogInfo();
        mLogInfo.mSendMess = getSendMess(mess);
        
        addMess();
        notifyDataChanged();
    }
    
    private static void addMess(){
        LogActivity.getLogAdapter().addItem(mLogInfo);
    }

    /**
     * Replaces, rather than extends, the current entry's send text. It throws NullPointerException
     * if logSendMess has not run yet, and the reply methods below need the same precondition.
     */
    public static void logSendMessList(String points) {
        mLogInfo.mSendMess = points;
        notifyDataChanged();
    }

    /**
     * Fills the reply text of the entry logged just before, so a later reply call overwrites this
     * one.
     */
    public static void logReturnMess(String errCode){
        mLogInfo.mGetMess = "[服务返回结果]ErrCode=" + errCode;
        notifyDataChanged();
    }

    public static void logReturnMessSucess(String rspMsg){
        mLogInfo.mGetMess = "[rspMsg]=" + rspMsg;
        notifyDataChanged();
    }

    public static void logReturnMessSucess(){
        mLogInfo.mGetMess = "[服务返回结果]=成功";
        notifyDataChanged();
    }

    public static void logReturnMess(String content, String message){
        mLogInfo.mGetMess = "[服务返回结果]content=" + content + ";errorMessage=" + message;
        notifyDataChanged();
    }

    /**
     * Hands the text to whatever app handles ACTION_SEND, so nothing is sent here. In the body,
     * messContext follows a fixed test prefix.
     */
    public static void sendMailByApache(String mailAddress, String messTitle,
            String messContext){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        String context = "这是测试邮件的内容\n" + " messContext=" + messContext;

        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { mailAddress });
        intent.putExtra(Intent.EXTRA_SUBJECT, messTitle);
        intent.putExtra(Intent.EXTRA_TEXT, context);
        // Android requires NEW_TASK when startActivity is called from a Context that is not an
        // activity; EXCLUDE_FROM_RECENTS keeps the launched task out of the recent-apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        TTApplication.getInstance().startActivity(intent);
    }

    /**
     * Adapter refreshes belong on the main thread, so every public log method here should be
     * called from it.
     */
    private static void notifyDataChanged() {
        LogActivity.getLogAdapter().notifyDataSetChanged();
    }
}
