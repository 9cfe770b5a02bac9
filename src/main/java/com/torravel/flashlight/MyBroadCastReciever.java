package com.torravel.flashlight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.telephony.TelephonyManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives phone state changes. While the phone rings, the flash blinks at the
 * rate the user chose; when the call is answered or ends, the process exits.
 */

public class MyBroadCastReciever extends BroadcastReceiver {

	public static Camera Flashcam = null;

	private Camera.Parameters flashParams = null;

	Boolean callLightEnabled;

	Context appContext;

	/** One blink thread for the process, shared like the camera above and the state below. */
	static Timer timer = new Timer();

	/**
	 * Static, so the blink state is shared by every receiver instance. A new instance handles each
	 * broadcast.
	 */
	static int counter;

	/**
	 * States: 0 means the flash is off and the next tick turns it on, 1 means it is on, and 2
	 * releases the camera and moves to 4, where ticks do nothing.
	 */
	static int flashState = 0;

	@Override
	public void onReceive(Context context, Intent intent) {

		appContext = context;

		SharedPreferences pref = appContext.getSharedPreferences("Save",
				Context.MODE_PRIVATE);

		callLightEnabled = pref.getBoolean("check", true);

		if (callLightEnabled) {

			String phone_state = intent
					.getStringExtra(TelephonyManager.EXTRA_STATE);

			if (TelephonyManager.EXTRA_STATE_RINGING.equals(phone_state)) {

				int period = appContext.getSharedPreferences("Save",
						Context.MODE_PRIVATE).getInt("sb", 5);

				// Reverses the slider so a higher setting blinks faster. The tick is period × 100
				// ms: settings 0 and 1 give 1000 ms and setting 10 gives 100 ms.
				if (period <= 1)
					period = 10;
				else if (period == 2)
					period = 9;
				else if (period == 3)
					period = 8;
				else if (period == 4)
					period = 7;
				else if (period == 5)
					period = 6;
				else if (period == 6)
					period = 5;
				else if (period == 7)
					period = 4;
				else if (period == 8)
					period = 3;
				else if (period == 9)
					period = 2;
				else if (period == 10)
					period = 1;

				timer.scheduleAtFixedRate(

				new TimerTask() {

					@Override
					public void run() {

						// Each tick toggles the torch, so one blink spans two periods.
						if (flashState == 0) {
							flashState = 1;

							try {
								Flashcam = Camera.open();
								flashParams = Flashcam.getParameters();
								flashParams
										.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

								Flashcam.setParameters(flashParams);
								Flashcam.startPreview();
							} catch (RuntimeException e) {
								// A busy or unsettable camera ends the blinks: the next tick releases it.
								flashState = 2;
							}
						}

						else if (flashState == 1) {
							flashState = 0;
							Flashcam.stopPreview();

							Flashcam.release();
							Flashcam = null;

						}

						else if (flashState == 2) {
							flashState = 4;
							if (Flashcam != null) {
								Flashcam.stopPreview();
								Flashcam.release();
								Flashcam = null;

							}

						}

					}
				},
				0, period * 100);

			}

			// Answering or ending the call ends the whole process. That is what stops the blink
			// timer.
			if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(phone_state)) {

				System.exit(0);

			}

			if (TelephonyManager.EXTRA_STATE_IDLE.equals(phone_state)) {

				System.exit(0);
			}
		}

	}
}
