/*
 * Runs FlashAvailable, the flash check, through each of its three outcomes and checks where each
 * one leads. A camera with flash leads to Test. A camera whose parameters lack a flash mode leads
 * to Noflash. A camera that cannot be opened gives a toast and starts no screen at all. The last
 * case checks Test itself: it stores its result in the "swap" preferences, then opens
 * MainActivity.
 */
package com.torravel.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlashCheckTest {

	/** A camera that another application holds. */
	@Implements(Camera.class)
	public static class BusyCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	/**
	 * Takes the oldest started Intent not yet read by the test; it throws NullPointerException if
	 * the activity started nothing.
	 */
	private static String nextScreen(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void cameraWithFlashStartsTest() {
		FlashAvailable check = Robolectric.buildActivity(FlashAvailable.class).setup().get();
		// Fully qualified because the bare name Test in this file means JUnit's annotation.
		assertEquals(com.torravel.flashlight.Test.class.getName(), nextScreen(check));
		assertTrue(check.isFinishing());
	}

	@Test
	public void cameraWithoutFlashStartsNoflash() {
		Camera camera = Camera.open();
		Camera.Parameters parameters = camera.getParameters();
		// Dropping the flash-mode key makes the check see a camera without flash; the finally
		// block puts a mode back so the change does not outlast this case.
		parameters.remove("flash-mode");
		try {
			FlashAvailable check = Robolectric.buildActivity(FlashAvailable.class).setup().get();
			assertEquals(Noflash.class.getName(), nextScreen(check));
		} finally {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
		}
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void busyCameraShowsToastAndStartsNothing() {
		FlashAvailable check = Robolectric.buildActivity(FlashAvailable.class).setup().get();
		assertEquals("Camera is used by some other application .", ShadowToast.getTextOfLatestToast());
		// Null proves the check stopped at the toast instead of falling through to either screen.
		assertNull(shadowOf(check).getNextStartedActivity());
	}

	@Test
	public void passedCheckIsStoredAndOpensSettings() {
		com.torravel.flashlight.Test test = Robolectric.buildActivity(com.torravel.flashlight.Test.class)
				.setup().get();
		// The null default makes a missing key fail the comparison instead of passing by accident.
		assertEquals("1", test.getSharedPreferences("swap", Context.MODE_PRIVATE).getString("pass", null));
		assertEquals(MainActivity.class.getName(), nextScreen(test));
	}
}
