package com.torravel.flashlight;

import android.app.IntentService;
import android.content.Intent;
import android.hardware.Camera;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Service started for an incoming SMS. Blinks the flash light as many times
 * as the user chose.
 */

public class SMSLightService extends IntentService {

	private Camera cam = null;
	private Camera.Parameters flashParams = null;
	private int count;
	private int flashCount = 0;

	public SMSLightService() {
		super("SMSLightService");
	}

	int delay = 1000; // delay 1 secs
	int period = 500; // repeat every 500 millisecs.

	private ScheduledExecutorService scheduleTaskExecutor = null;

	@Override
	protected void onHandleIntent(Intent intent) {

		// onHandleIntent returns right after scheduling. The blinks run on the executor's thread,
		// not on the service's worker thread.
		try {
			scheduleTaskExecutor = Executors.newScheduledThreadPool(5);
			count = getSharedPreferences("Save", MODE_PRIVATE).getInt("sb1", 5);

			scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {

					// A null cam means the flash is off. With count 5 and 500 ms ticks, the last
					// off tick comes at 4500 ms. A count of 0 still gives one blink, because the
					// check runs only after an off tick.
					if (cam == null) {
						try {
							cam = Camera.open();
							flashParams = cam.getParameters();
							flashParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
							cam.setParameters(flashParams);
							cam.startPreview();
						} catch (RuntimeException e) {
							// A busy or unsettable camera ends the blinks.
							if (cam != null)
								cam.release();
							cam = null;
							scheduleTaskExecutor.shutdown();
						}
					} else {
						flashCount++;
						cam.stopPreview();
						cam.release();
						cam = null;

						// Stop once the chosen number of blinks is reached
						if (flashCount >= count) {
							scheduleTaskExecutor.shutdown();
						}
					}

				}
			}, 0, period, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
