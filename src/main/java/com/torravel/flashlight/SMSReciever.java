package com.torravel.flashlight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This receiver class is triggered for every SMS recieved event. Flash light is
 * turned on / off based on user preference.
 */

public class SMSReciever extends BroadcastReceiver {
	private Context appContext;
	boolean smsLightEnabled;

	@Override
	public void onReceive(Context context, Intent intent) {
		appContext = context;
		// Reads the message checkbox from "Save". It defaults to true, so message blinking is on
		// before anything is saved.
		smsLightEnabled = isIncomingMessageLightEnable();
		if (smsLightEnabled) {
			Intent startService = new Intent(context, SMSLightService.class);
			context.startService(startService);

		}

	}

	private boolean isIncomingMessageLightEnable() {
		smsLightEnabled = appContext.getSharedPreferences("Save",
				Context.MODE_PRIVATE).getBoolean("check1", true);
		return smsLightEnabled;

	}

}
