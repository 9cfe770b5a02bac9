package com.torravel.flashlight;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Reached when the handset has a flash. Stores "pass" so that Splash opens the
 * settings screen from now on, then opens it.
 */


public class Test extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		SharedPreferences.Editor editor= getSharedPreferences("swap",MODE_PRIVATE).edit();
		editor.putString("pass", "1");
		editor.commit();

		Intent i= new Intent(Test.this,MainActivity.class);
		startActivity(i);
		finish();
	}
}
