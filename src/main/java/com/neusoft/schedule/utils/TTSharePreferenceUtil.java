package com.neusoft.schedule.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 契約番号を缓存する
 *
 */
public class TTSharePreferenceUtil {

    /**
     * The preferences and editor are static and are replaced by every constructor call, so all
     * instances share whichever pair was created last.
     */
    private Context context;
    private static String XML_NAME = "dcedata";
    private static SharedPreferences mSharePreference;
    private static Editor mEditor;

    public TTSharePreferenceUtil(Context context) {
        this.context = context;
        mSharePreference = this.context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        mEditor = getEditorInstance();
    }

    public Editor getEditorInstance() {
        return mSharePreference != null ? mSharePreference.edit() : null;
    }

    /**
	 * @Title: containContractNo
	 * @Description: 契約番号がシャレスプリファレンスに存在するか的ぼhナガナ判断する
	 * @param context
	 * @param key
	 * @param contentStr
	 *            契約番号
	 * @return boolean
	 * @throws
	 */
	public static boolean containContractNo(Context context, String key, String contentStr) {
		// Constructed only for its side effect of setting the static preferences.
		new TTSharePreferenceUtil(context);
		String arg = mSharePreference.getString(key, null);
		if (arg == null) {
			return false;
		}
		// Values are stored as a comma-joined list, so a number that contains a comma cannot be
		// matched. String.split drops trailing empty parts: "A,," gives just ["A"].
		String[] args = arg.split(",");
		List<String> argList = Arrays.asList(args);
		return argList.contains(contentStr);
	}

    /**
     * @Title: putContractNo
     * @Description: 契約番号をシャレスプリファレンスに一時記憶する
     * @param @param context
     * @param @param key
     * @param @param contentStr
     * @return void
     * @throws
     */
    public static void putContractNo(Context context, String key, String contentStr) {
        new TTSharePreferenceUtil(context);
        String arg = mSharePreference.getString(key, null);
        // Appends without checking for duplicates, so putting "A" twice stores "A,A".
        if (arg == null) {
            addOrUpdateStringValue(context, key, contentStr);
        } else {
            StringBuffer sb = new StringBuffer(arg);
            sb.append(",");
            sb.append(contentStr);
            addOrUpdateStringValue(context, key, sb.toString());
        }
    }

    public static void removeContractNo(Context context, String key, String contentStr) {
        new TTSharePreferenceUtil(context);
        String arg = mSharePreference.getString(key, null);
        StringBuffer sb = new StringBuffer();
        if (arg == null) {
            removeValue(key);
        } else {
            String[] args = arg.split(",");
            List<String> argList = Arrays.asList(args);
            ArrayList<String> alist = new ArrayList<String>(argList);
            // split always returns at least one element, so this branch has two or more. After one
            // removal at least one is left, and trimming the last comma is safe. Example: "A,B,C"
            // minus "B" gives "A,C," and then "A,C".
            if (alist.size() != 1) {
                // Removes only the first occurrence. If contentStr is absent, the list is
                // rewritten unchanged.
                alist.remove(contentStr);
                for (String string : alist) {
                    sb.append(string);
                    sb.append(",");
                }
                String joined = sb.toString();
                addOrUpdateStringValue(context, key, joined.substring(0, joined.length() - 1));
            } else if (alist.contains(contentStr)) {
                removeValue(key);
            }
        }
    }

    /**
     * @Title: addOrUpdateStringValue
     * @Description: シャレスプリファレンスファイルに文字で設定情報を記憶する
     * @param @param key
     * @param @param value
     * @return void
     * @throws
     */
    public static void addOrUpdateStringValue(Context context, String key, String value) {
        // Re-creates the editor only if none exists yet; otherwise the last one built is reused.
        if (mEditor == null) {
            new TTSharePreferenceUtil(context);
        }
        mEditor.putString(key, value);
        // commit writes synchronously, and its boolean result is ignored here.
        mEditor.commit();
    }

    /**
     * @Title: addOrUpdateIntValue
     * @Description: シャレスプリファレンスファイルに数字設定情報を記憶する
     * @param @param key
     * @param @param value
     * @return void
     * @throws
     */
    public void addOrUpdateIntValue(String key, int value) {
        // Uses the shared static editor, which is not necessarily the one from this instance.
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    /**
     * @Title: addOrUpdateBooleanValue
     * @Description: シャレスプリファレンスファイルにブランド量設定情報を記憶する
     * @param @param key
     * @param @param value
     * @return void
     * @throws
     */
    public void addOrUpdateBooleanValue(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    /**
     * @Title: getStirngValue
     * @Description: key名よりシャレスプリファレンスから適切な戻り值
     * @param @param key
     * @return String
     * @throws
     */
    public static String getStirngValue(Context context, String key) {
        new TTSharePreferenceUtil(context);
        // Returns null when the key is absent.
        String value = mSharePreference.getString(key, null);
        return value;
    }

    /**
     * @Title: getBooleanValue
     * @Description: key名よりシャレスプリファレンスから适切的布尔量
     * @param @param key
     * @return boolean
     * @throws
     */
    public boolean getBooleanValue(String key) {
        // Returns false when the key is absent.
        boolean value = mSharePreference.getBoolean(key, false);
        return value;
    }

    /**
     * @Title: getIntValue
     * @Description: key名よりシャレスプリファレンスから适切的数字
     * @param @param key
     * @return int
     * @throws
     */
    public int getIntValue(String key) {
        // Returns -1 when the key is absent, so a stored -1 cannot be told apart from a missing
        // key.
        int value = mSharePreference.getInt(key, -1);
        return value;
    }

    /**
     * @Title: removeValue
     * @Description: シャレスプリファレンスでkeyのせ
     * @param @param key
     * @return void
     * @throws
     */
    public static void removeValue(String key) {
        // Needs an editor created earlier by some constructor call.
        mEditor.remove(key);
        mEditor.commit();
    }
}
