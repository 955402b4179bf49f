/*
 * Stand-in for ShareSDK's framework entry, which cannot be had here. Only the call the settings
 * screen makes; there is nothing to set up, since sharing goes through Android's share chooser.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
