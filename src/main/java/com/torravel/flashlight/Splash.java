package com.torravel.flashlight;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Opens the flash check while the "pass" preference is unset or "0";
 * otherwise opens the settings screen.
 */


public class Splash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		// "pass" lives in the "swap" file, separate from the "Save" settings. A missing value
		// counts as "0".
		SharedPreferences preferences= getSharedPreferences("swap",MODE_PRIVATE);
		String str=preferences.getString("pass", "0");

		// Constant-first equals keeps the check safe if the stored string is null.
		if("0".equals(str))
		{       
			Intent i= new Intent(Splash.this,FlashAvailable.class);
			startActivity(i);
			finish();
		}

		else
		{	
			Intent b= new Intent(Splash.this,MainActivity.class);
			startActivity(b);
			finish();
		}
	}
}
