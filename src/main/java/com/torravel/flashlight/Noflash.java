/*
 * Screen shown when the handset has no flash, offering a button that sends feedback by email.
 * onCreate builds the send intent once, filling recipient, subject and body from the helper
 * methods below. Each click then starts that same intent.
 */
package com.torravel.flashlight;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * When the handset is incapable of Flash operation, this class will take
 * control of the application.
 */
public class Noflash extends SherlockActivity implements View.OnClickListener {

	Button button;
	Intent emailIntent;
	private final String EMAIL_ADDRESS = "feedback@mail.example";
	ActionBar bar;

	/**
	 * EXTRA_EMAIL expects an array of addresses, so the single address is wrapped in one.
	 */
	private String[] getFeedbackEmailAddress() {

		return new String[] { EMAIL_ADDRESS };
	}

	/**
	 * Joins the app label, the text " Feedback v" and the package's versionName into the subject
	 * line.
	 */
	private String getFeedbackEmailSubject(Context context) {

		return getApplicationName(context) + " Feedback v"
				+ getAppVersion(context);
	}

	private String getApplicationName(Context context) {

		// Resolves the label through its resource id, so the result follows the current locale.
		return context.getString(context.getApplicationInfo().labelRes);
	}

	/**
	 * If the package lookup throws NameNotFoundException, the initial value is returned unchanged.
	 */
	private String getAppVersion(Context context) {
		String s = "vX.XX";

		try {
			PackageInfo i = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			s = i.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return s;
	}

	/**
	 * Frames the handset details between separator lines and asks the sender to keep them, leaving
	 * room to write above or below.
	 */
	private String getFeedbackDeviceInformation(Context context) {
		return "\n\n_________________\n\nDevice info:\n\n"
				+ getHandsetInformation(context)
				+ "\nPlease leave this data in the email to help with app issues and write above or below here. \n\n_________________\n\n";
	}

	/**
	 * Each field starts on its own line; screen density comes from the display metrics, and the
	 * other fields are static Build values.
	 */
	private String getHandsetInformation(Context context) {
		String s1 = "\nBrand: " + Build.BRAND;
		String s2 = "\nDevice: " + Build.DEVICE;
		String s3 = "\nManufacturer: " + Build.MANUFACTURER;
		String s4 = "\nModel: " + Build.MODEL;
		String s5 = "\nScreen Density: " + getDeviceDensity(context);
		String s6 = "\nVersion SDK int: " + Build.VERSION.SDK_INT;
		String s7 = "\nVersion codename: " + Build.VERSION.CODENAME;
		String s8 = "\nVersion incremental: " + Build.VERSION.INCREMENTAL;
		return s1 + s2 + s3 + s4 + s5 + s6 + s7 + s8 + "\n";
	}

	private float getDeviceDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.noflash);

		bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(false);
		bar.setDisplayShowTitleEnabled(true);

		bar.setBackgroundDrawable(new ColorDrawable(0xFF000000));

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

		button = (Button) findViewById(R.id.button1);
		button.setOnClickListener(this);

		// The intent is built once per creation, so its device data and version reflect the moment
		// the screen opened.
		emailIntent = new Intent(Intent.ACTION_SEND);

		// Starts the chooser or mail app in a separate task rather than on top of this screen.
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL,
				getFeedbackEmailAddress());

		// The base context supplies the resources, package manager and display metrics read by the
		// helpers.
		emailIntent.putExtra(Intent.EXTRA_SUBJECT,
				getFeedbackEmailSubject(getBaseContext()));
		emailIntent.putExtra(Intent.EXTRA_TEXT,
				getFeedbackDeviceInformation(getBaseContext()));
	}

	@Override
	public void onClick(View view) {

		// Starts the prepared intent; every click reuses the same extras.
		startActivity(emailIntent);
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
