/*
 * Formats the current time in the default time zone as year, month and day, four spaces, then
 * 24-hour time.
 */
package com.neusoft.schedule.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
    /**
     *  @return "2013年10月24日    14:15:30"    
     */
    public static String getCurrentTime()
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        return str;
    }
}
