/*
 * Public, non-final static settings for a debug switch and for mail sending: whether to send, the
 * SMTP host and port, whether login is required, the login, the sender, the receiver and the
 * subject.
 */
package com.neusoft.schedule.utils;

public class ConfigInfo
{

    /**
     * Not final, so any code can change it at run time.
     */
    public static boolean DEBUG_MODE = true;
    
    //送信フラッグ
    public static boolean SEND_MAIL = true;
    //SMTPサーバ
    public static String MAIL_SERVER = "smtp.163.com";
    //SMTPサーバポート
    public static String MAIL_SERVER_PORT = "25";
    //サーバ認証
    public static boolean MAIL_VALIDATE = true;
    //ユーザ名
    public static String MAIL_USER_NAME = "sender@mail.example";
    //パーワード
    public static String MAIL_PASSWORD = "YOUR_MAIL_PASSWORD";
    //送信元メールアドレス
    public static String MAIL_FROM_ADDRESS = "sender@mail.example";
    //送信先メールアドレス
    public static String MAIL_TO_ADDRESS = "receiver@mail.example";
    //メールタイトル
    public static String MAIL_SUBJECT = "异常信息";
    
}
