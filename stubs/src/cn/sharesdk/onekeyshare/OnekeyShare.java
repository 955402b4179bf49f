/*
 * Stand-in for ShareSDK's one-key share, which cannot be had here. Only the members the settings
 * screen calls: show hands the title, text and URL to Android's share chooser. SSO, the
 * notification and the image path have no use there and are ignored.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

	private String title;
	private String text;
	private String url;

	public void disableSSOWhenAuthorize() {
	}

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String path) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void show(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, url == null || url.equals(text) ? text : text + "\n" + url);
		context.startActivity(Intent.createChooser(intent, title));
	}
}
