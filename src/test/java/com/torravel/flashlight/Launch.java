/*
 * Replays the app's start-up chain by hand, because Robolectric records startActivity calls but
 * does not start the screens they name. Each recorded Intent is built into a new activity with
 * that same Intent, until a screen starts nothing. The loop prints each screen name, then the last
 * screen's title and widgets. Nothing is asserted, so the run only gives output to read.
 */
package com.torravel.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric as the launcher would: Splash first, then each
 * screen that the running one starts, and prints what the last one shows.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		Activity activity = Robolectric.buildActivity(Splash.class).setup().get();
		System.out.println(activity.getClass().getSimpleName());
		Intent next;
		while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
			Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			// Passing the recorded Intent along lets the next screen read its extras as it would
			// on a device.
			activity = Robolectric.buildActivity(screen, next).setup().get();
			System.out.println(screen.getSimpleName());
		}
		System.out.println("title: " + activity.getTitle());
		print(activity.findViewById(android.R.id.content));
	}

	/**
	 * Walks the view tree depth first. CheckBox is tested before TextView because a CheckBox is
	 * also a TextView and would otherwise print as plain text. Only ViewGroups recurse, and any
	 * other view prints nothing.
	 */
	private void print(View view) {
		if (view instanceof CheckBox) {
			CheckBox box = (CheckBox) view;
			System.out.println("check box \"" + box.getText() + "\": "
					+ (box.isChecked() ? "checked" : "unchecked") + (box.isEnabled() ? "" : ", disabled"));
		} else if (view instanceof TextView) {
			System.out.println("text: " + ((TextView) view).getText());
		} else if (view instanceof SeekBar) {
			System.out.println("seek bar: " + ((SeekBar) view).getProgress());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		}
	}
}
