package com.fenveza.pcs.zhny;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command (start.sh), not a test of the normal run: with the server replacement
 * already running as its own process, starts the app as Android does (MyApplication, then the
 * manifest's launcher activity), follows the activities it starts until one waits for the user,
 * and writes each screen's class and visible texts to target/start-screens.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** How long a screen may stay without starting another before it counts as waiting for the user. */
	private static final long QUIET_MS = 4000;

	@Test
	public void launch() throws Exception {
		TestKit.online();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		try (PrintStream out = new PrintStream(new FileOutputStream("target/start-screens.txt"), true, "UTF-8")) {
			for (int screen = 0; intent != null && screen < 10; screen++) {
				Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent).setup().get();
				intent = null;
				for (long quiet = 0; intent == null && quiet < QUIET_MS; quiet += 100) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
					Thread.sleep(100);
					intent = shadowOf(app).getNextStartedActivity();
				}
				out.println("== " + a.getClass().getName());
				out.println("   " + String.join(" | ", texts(a.getWindow().getDecorView(), new ArrayList<>())));
				Dialog d = ShadowDialog.getLatestDialog();
				if (d != null && d.isShowing() && d.getOwnerActivity() == a) {
					out.println("   dialog: " + String.join(" | ", texts(d.getWindow().getDecorView(), new ArrayList<>())));
				}
			}
			out.println(intent == null ? "(waiting for the user)" : "(stopped after 10 screens)");
		}
	}

	/** The texts of the shown text views, hints of empty fields in brackets. */
	private static List<String> texts(View v, List<String> out) {
		if (!v.isShown()) {
			return out;
		}
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			if (tv.getText().length() > 0) {
				out.add(tv.getText().toString());
			} else if (tv instanceof EditText && tv.getHint() != null) {
				out.add("[" + tv.getHint() + "]");
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}
}
