/*
 * Opens the camera once to see whether it reports a flash mode, then starts the test screen or the
 * no-flash screen, releasing the camera and finishing either way. If opening or querying the
 * camera throws, the activity stays open and shows a toast.
 */
package com.torravel.flashlight;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Checks the availability of flashlight in the handset.
 */
public class FlashAvailable extends Activity {

	public Camera camera;

	public boolean hasCameraFlash(Camera camera) {

		Camera.Parameters p = camera.getParameters();
		// A null flash mode means the camera offers no flash.
		return p.getFlashMode() != null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {
			camera = Camera.open();

			if (hasCameraFlash(camera) == true) {

				Intent i = new Intent(FlashAvailable.this, Test.class);
				startActivity(i);
				camera.release();
				finish();

			} else{

				Intent i = new Intent(FlashAvailable.this, Noflash.class);
				startActivity(i);
				camera.release();
				finish();
			}
		} catch (Exception e) {

			Toast.makeText(this,
					"Camera is used by some other application .", Toast.LENGTH_LONG)
					.show();

		}
	}
}
