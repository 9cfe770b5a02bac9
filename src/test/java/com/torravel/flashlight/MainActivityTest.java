/*
 * Checks MainActivity, the settings screen, against the "Save" preferences it loads and stores.
 * Values committed before open() are what the screen shows, and values read after a click are what
 * it wrote. "check" and "check1" belong to the call and message boxes, "check2" to the all-off
 * box, "enable1" and "enable2" to whether the first two can be tapped, and "sb" and "sb1" to the
 * two sliders. Pressing back opens a rating dialog, and either of its buttons saves the settings.
 */
package com.torravel.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * JUnit makes a new instance for each case, so this handle is fetched again per test.
	 */
	private final SharedPreferences save = RuntimeEnvironment.getApplication()
			.getSharedPreferences("Save", Context.MODE_PRIVATE);

	private MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Sends only the key-down event and returns whatever dialog was shown last, so it relies on
	 * the back press being what opened it.
	 */
	private AlertDialog pressBack(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void showsSavedSettingsAndLoadsAd() {
		// "check1" is left unset, yet the message box must show as checked while "enable2" false
		// locks it; sliders at 3 and 10 must show as the bare numbers.
		save.edit().putBoolean("check", false).putBoolean("enable2", false).putInt("sb", 3)
				.putInt("sb1", 10).commit();
		MainActivity main = open();

		assertFalse(((CheckBox) main.findViewById(R.id.checkBox1)).isChecked());
		assertTrue(((CheckBox) main.findViewById(R.id.checkBox2)).isChecked());
		assertFalse(main.findViewById(R.id.checkBox2).isEnabled());
		assertFalse(((CheckBox) main.findViewById(R.id.checkBox3)).isChecked());
		assertEquals(3, ((SeekBar) main.findViewById(R.id.seekBar1)).getProgress());
		assertEquals(10, ((SeekBar) main.findViewById(R.id.seekBar2)).getProgress());
		assertEquals("3", ((TextView) main.findViewById(R.id.percent)).getText().toString());
		assertEquals("10", ((TextView) main.findViewById(R.id.percent1)).getText().toString());
		// The request is set by loadAd, so a non-null value means the screen asked for an ad.
		assertNotNull(((AdView) main.findViewById(R.id.add)).request);
	}

	@Test
	public void callAndMessageBoxesAreSaved() {
		MainActivity main = open();
		// A click flips the call box from its loaded state, so "check" ends false while the
		// message box's "check1" stays true.
		main.findViewById(R.id.checkBox1).performClick();
		assertFalse(save.getBoolean("check", true));
		assertTrue(save.getBoolean("check1", false));

		main.findViewById(R.id.checkBox2).performClick();
		assertFalse(save.getBoolean("check1", true));
	}

	@Test
	public void allOffUnchecksAndLocksBothBoxesUntilTappedAgain() {
		MainActivity main = open();
		CheckBox calls = (CheckBox) main.findViewById(R.id.checkBox1);
		CheckBox messages = (CheckBox) main.findViewById(R.id.checkBox2);

		// First tap on all-off clears and locks both boxes and stores that state.
		main.findViewById(R.id.checkBox3).performClick();
		assertFalse(calls.isChecked() || messages.isChecked() || calls.isEnabled() || messages.isEnabled());
		assertTrue(save.getBoolean("check2", false));
		assertFalse(save.getBoolean("check", true) || save.getBoolean("enable2", true));

		// Second tap unlocks both boxes but leaves them unchecked, and it stores that too.
		main.findViewById(R.id.checkBox3).performClick();
		assertTrue(calls.isEnabled() && messages.isEnabled());
		assertFalse(calls.isChecked() || messages.isChecked());
		assertFalse(save.getBoolean("check2", true) || save.getBoolean("check", true));
		assertTrue(save.getBoolean("enable1", false) && save.getBoolean("enable2", false));
	}

	@Test
	public void slidersShowAndSaveTheirValues() {
		MainActivity main = open();
		((SeekBar) main.findViewById(R.id.seekBar1)).setProgress(0);
		((SeekBar) main.findViewById(R.id.seekBar2)).setProgress(9);

		// 0 is the slider's lower end; both labels and both keys must follow it without offset.
		assertEquals("0", ((TextView) main.findViewById(R.id.percent)).getText().toString());
		assertEquals("9", ((TextView) main.findViewById(R.id.percent1)).getText().toString());
		assertEquals(0, save.getInt("sb", -1));
		assertEquals(9, save.getInt("sb1", -1));
	}

	@Test
	public void backAsksForRatingThenCancelSavesAndFinishes() {
		MainActivity main = open();
		AlertDialog dialog = pressBack(main);
		assertEquals("Flash Alerts", shadowOf(dialog).getTitle().toString());
		assertEquals(R.drawable.ic_info, shadowOf(dialog).getIconId());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Dialog button clicks are delivered through a main-looper message, so idling runs the
		// handler before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		// "sb" exists only if the screen saved on leaving, since this case changed nothing.
		assertTrue(save.contains("sb"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void rateNowOpensTheStorePage() {
		MainActivity main = open();
		pressBack(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent rate = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The store page opened is the one for the app's own package id.
		assertEquals("market://details?id=com.torravel.flashlight", rate.getDataString());
		assertTrue(save.contains("sb"));
	}
}
