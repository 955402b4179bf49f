/*
 * Logger contract: open and close around Android-style level calls that take a tag and a message,
 * plus println with an explicit priority.
 */
package com.neusoft.schedule.utils;

public interface ILogger {
    void open();
    public void close();

    void i(String tag, String msg);

    void v(String tag, String msg);

    void d(String tag, String msg);

    void e(String tag, String msg);

    void w(String tag, String msg);

    void println(int priority, String tag, String msg);

}
