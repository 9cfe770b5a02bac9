/*
 * Clicks the feedback button on Noflash, the screen shown when no flash is found. It then checks
 * the send-mail Intent that was queued: the recipient array, a subject carrying the app version,
 * and a body with device details.
 */
package com.torravel.flashlight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoflashTest {

	@Test
	public void feedbackButtonSendsMailWithVersionAndDeviceInfo() {
		Noflash noflash = Robolectric.buildActivity(Noflash.class).setup().get();
		noflash.findViewById(R.id.button1).performClick();

		Intent mail = shadowOf(noflash).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "feedback@mail.example" },
				mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Flash Alerts Feedback v1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Device info:"));
		// The number checked is the API level the test runtime reports, so this line changes if
		// the tests target another level.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Version SDK int: 35"));
	}
}
