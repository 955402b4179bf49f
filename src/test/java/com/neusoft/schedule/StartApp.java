/*
 * Boots the app's launcher screen under Robolectric, dumps what it shows, and can drive one
 * sign-in. start() resolves the launcher activity through the package manager and builds it with
 * setup(). It hands the screen to show(), which drains the main looper, prints visible texts
 * through print(), and draws the decor view into a PNG. With the login property set, it fills the
 * login fields and waits through TestSupport.await for the screen to finish or a toast to appear.
 * It then shows the next started activity or prints the toast.
 */
package com.neusoft.schedule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher does, with Robolectric as the host: the manifest's application
 * class, then its launcher activity. Prints the texts the screen shows and writes a PNG of it
 * (target/screen.png). With -Dlogin=user:password it then signs in on that screen, against the
 * running server, and shows what follows: the next screen (target/screen2.png) or the message.
 * Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// Takes the first match; with no launcher activity in the manifest, get(0) throws an index
		// error.
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setClassName(app, launcher.activityInfo.name);
		// setup() runs create, start, post-create, resume and visible, so the screen is laid out
		// before it is shown.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
		System.out.println("application " + app.getClass().getName());
		show(activity, "target/screen.png");
		// The value is split at the first colon only, so "u:p:q" signs in as u with password p:q;
		// a value with no colon throws an index error.
		String login = System.getProperty("login");
		if (login == null) {
			return;
		}
		((EditText) activity.findViewById(R.id.userNameEdt)).setText(login.split(":", 2)[0]);
		((EditText) activity.findViewById(R.id.passwordEdt)).setText(login.split(":", 2)[1]);
		activity.findViewById(R.id.login).performClick();
		// Either a finishing screen or a toast ends the wait; the check below tells which one
		// happened.
		TestSupport.await(() -> activity.isFinishing() || TestSupport.toast() != null);
		if (!activity.isFinishing()) {
			System.out.println("message: " + TestSupport.toast());
			return;
		}
		// Takes the Intent the screen started, which removes it from the shadow's queue, and
		// builds that activity from its component class.
		Intent next = new Intent(shadowOf(activity).getNextStartedActivity());
		show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get(), "target/screen2.png");
	}

	private static void show(Activity activity, String path) throws Exception {
		// Runs posted work first so texts and pixels reflect it.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("screen " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(path);
		// The parent directory must already exist, since FileOutputStream does not create it.
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot " + png.getAbsolutePath());
	}

	private static void print(View view) {
		// A hidden or gone view is skipped along with all of its descendants.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field prints its hint in brackets; for example, an empty box hinting Name
			// prints [Name], and one with no hint prints [null].
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: "[" + text.getHint() + "]";
			System.out.println(view.getClass().getSimpleName() + ": " + shown);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
