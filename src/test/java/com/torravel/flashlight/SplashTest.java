/*
 * Checks where Splash leads. With nothing in "swap" it opens FlashAvailable, and once "pass" is
 * stored as "1" it opens MainActivity. Each call to nextScreen builds a new Splash, so the second
 * call reads the stored value.
 */
package com.torravel.flashlight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	private String nextScreen() {
		// A fresh Splash is built for each call because the choice is made in onCreate.
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void opensFlashCheckUntilPassIsStoredThenSettings() {
		assertEquals(FlashAvailable.class.getName(), nextScreen());

		RuntimeEnvironment.getApplication().getSharedPreferences("swap", Context.MODE_PRIVATE)
				.edit().putString("pass", "1").commit();
		assertEquals(MainActivity.class.getName(), nextScreen());
	}
}
