/*
 * Settings screen that restores checkboxes and two sliders from the "Save" preferences and writes
 * every field back through savePreferences on each change. The receivers read these keys: "check"
 * gates the call flash and "sb" sets its blink speed; "check1" gates the SMS flash and "sb1" sets
 * its blink count. The third box, "check2", unchecks and disables the other two. Back shows a
 * rating dialog instead of leaving at once.
 */
package com.torravel.flashlight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * Settings screen for the call and message flash alerts.
 */

public class MainActivity extends SherlockActivity implements
		CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Slider values mirrored to keys "sb" and "sb1"; each stays within 0–10 because of setMax(10).
	 */
	int seekValue1;
	int seekValue2;
	/**
	 * Flags mirrored to keys "check", "check1" and "check2"; onCreate overwrites these defaults
	 * with the saved values.
	 */
	boolean checked1 = true;
	boolean checked2 = true;
	boolean checked3 = false;
	/**
	 * Whether the first two boxes can be clicked; both become false while the third box is
	 * checked.
	 */
	boolean enabled1 = true;
	boolean enabled2 = true;
	CheckBox cb, cb1, cb2;
	TextView tv, tv1;
	SeekBar sb1, sb2;

	ActionBar bar;
	private AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(false);
		bar.setDisplayShowTitleEnabled(true);

		bar.setBackgroundDrawable(new ColorDrawable(0xFF000000));

		// Looks up the platform's action bar title view by name so its colour and size can be set;
		// a zero id or a missing view skips the styling.
		int actionBarTitleId = Resources.getSystem().getIdentifier(
				"action_bar_title", "id", "android");

		if (actionBarTitleId > 0) {
			TextView title = (TextView) findViewById(actionBarTitleId);
			if (title != null) {
				title.setTextColor(0xFFFFFFFF);
				title.setTextSize(20);

			}
		}

		bar.show();
		
		/* Restore the user's saved settings */

		SharedPreferences pref = getSharedPreferences("Save",
				MODE_PRIVATE);

		checked1 = pref.getBoolean("check", true);
		checked2 = pref.getBoolean("check1", true);
		checked3 = pref.getBoolean("check2", false);

		enabled1 = pref.getBoolean("enable1", true);
		enabled2 = pref.getBoolean("enable2", true);

		// Five is the default for both sliders before anything has been saved.
		seekValue1 = pref.getInt("sb", 5);
		seekValue2 = pref.getInt("sb1", 5);

		cb = (CheckBox) findViewById(R.id.checkBox1);

		cb.setChecked(checked1);
		cb.setEnabled(enabled1);

		cb1 = (CheckBox) findViewById(R.id.checkBox2);
		cb1.setChecked(checked2);
		cb1.setEnabled(enabled2);

		cb2 = (CheckBox) findViewById(R.id.checkBox3);
		cb2.setChecked(checked3);

		tv = (TextView) findViewById(R.id.percent);
		tv1 = (TextView) findViewById(R.id.percent1);

		sb1 = (SeekBar) findViewById(R.id.seekBar1);
		sb1.setProgress(seekValue1);
		// The progress is set before the max, while the default max is still larger, so a saved
		// value of up to 10 is kept once the max drops to 10.
		sb1.setMax(10);

		sb2 = (SeekBar) findViewById(R.id.seekBar2);
		sb2.setProgress(seekValue2);
		sb2.setMax(10);

		// Listeners are attached only after the saved state is applied, so restoring the widgets
		// does not fire the callbacks or save again.
		cb.setOnCheckedChangeListener(this);
		cb1.setOnCheckedChangeListener(this);
		cb2.setOnCheckedChangeListener(this);
		sb1.setOnSeekBarChangeListener(this);
		sb2.setOnSeekBarChangeListener(this);

		tv.setText(Integer.toString(seekValue1));
		tv1.setText(Integer.toString(seekValue2));

		// A failure to find or load the ad is printed and ignored, so the screen still works
		// without it.
		try {
			AdView adView = (AdView) this.findViewById(R.id.add);
			AdRequest adRequest = new AdRequest();

			adView.loadAd(adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back opens a dialog: the rate button saves and opens the store page, and cancel saves
		// and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);

			alertDialogBuilder.setTitle(getString(R.string.app_title));
			// set dialog icon
			alertDialogBuilder.setIcon(R.drawable.ic_info);

			alertDialogBuilder
					.setMessage(
							"Do you like using Flash Alerts? Please help us to improve by rating our application.")
					.setCancelable(true)
					.setPositiveButton(getString(R.string.Rate_now),

							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									try {
										Intent rate = new Intent(
												Intent.ACTION_VIEW);

										rate.setData(Uri
												.parse("market://details?id="
														+ MainActivity.this
																.getPackageName()));
										savePreferences();

										startActivity(rate);

									} catch (Exception e) {

									}

								}
							})
					.setNegativeButton(R.string.cancel,

							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									savePreferences();
									finish();
								}
							});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
			// show it
			alertDialog.show();

			// Back is not reported as handled, even though the dialog was shown.
			result = false;
		}

		else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Each case flips its stored flag rather than reading isChecked, so the flag tracks the
		// box only while every change to that box passes through here.
		switch (buttonView.getId()) {

		case R.id.checkBox1:
			if (checked1 == false) {
				checked1 = true;
				savePreferences();

			} else {
				checked1 = false;
				savePreferences();
			}
			break;

		case R.id.checkBox2:
			if (checked2 == false) {
				checked2 = true;
				savePreferences();

			} else {
				checked2 = false;
				savePreferences();

			}
			break;

		// Checking this box unchecks and locks the first two; unchecking it unlocks them but
		// leaves them unchecked.
		case R.id.checkBox3:
			{
				if (checked3 == true) {
					checked3 = false;
					enabled1 = true;
					enabled2 = true;
					cb.setEnabled(true);
					cb1.setEnabled(true);
					// setChecked(false) on a checked box calls this listener again, so checkBox1
					// or checkBox2 first flips its own flag and saves before this branch
					// continues.
					cb.setChecked(false);
					cb1.setChecked(false);
					savePreferences();

				} else {

					// Example: with checkBox1 checked, checkBox1's case sets checked1 to false,
					// the lines below set it to false again, and the final save stores
					// check=false, enable1=false and check2=true.
					checked3 = true;
					cb.setChecked(false);
					cb1.setChecked(false);
					cb.setEnabled(false);
					cb1.setEnabled(false);
					enabled1 = false;
					enabled2 = false;
					checked1 = false;
					checked2 = false;
					savePreferences();

				}
			}
			break;

		}

	}

	/**
	 * Writes all seven fields together, so any caller saves the full current state rather than
	 * just the one value that changed.
	 */
	public void savePreferences() {

		SharedPreferences sp = getSharedPreferences("Save",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("check", checked1);
		editor.putBoolean("check1", checked2);
		editor.putBoolean("check2", checked3);
		editor.putBoolean("enable1", enabled1);
		editor.putBoolean("enable2", enabled2);
		editor.putInt("sb", seekValue1);
		editor.putInt("sb1", seekValue2);
		// commit writes synchronously, so the values are on disk before a receiver next reads
		// them.
		editor.commit();

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Updates the label and the field for whichever slider moved, then saves; this runs on
		// every progress step, not only when the drag ends.
		switch (seekBar.getId()) {

		case R.id.seekBar1:
			tv.setText(Integer.toString(progress));
			this.seekValue1 = progress;
			savePreferences();
			break;

		case R.id.seekBar2:
			tv1.setText(Integer.toString(progress));
			this.seekValue2 = progress;
			savePreferences();
			break;

		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics start and stop are paired with the activity's visible lifetime.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
