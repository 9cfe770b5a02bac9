/*
 * Tests both alert paths. A ringing phone-state broadcast reaches MyBroadCastReciever, which
 * blinks the camera torch on a Timer. A message broadcast starts SMSLightService, which blinks
 * through an executor for a set count. The blinks run on real threads, so cases poll with await.
 * The receiver keeps its timer, camera and flash state in static fields, and stopBlinking resets
 * them after each case so blinking cannot carry into the next. Calls use the "check" and "sb"
 * settings, messages "check1" and "sb1".
 */
package com.torravel.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

	/** A camera that opens but refuses the torch setting. */
	@Implements(Camera.class)
	public static class UnsettableCamera extends ShadowCamera {
		/**
		 * Static so a case can reach the shadow of the camera the receiver or service opened; it
		 * holds the last one whose setParameters ran.
		 */
		static UnsettableCamera last;

		@Implementation
		protected void setParameters(Camera.Parameters parameters) {
			last = this;
			// Throws after recording, so every torch setting fails from the first attempt.
			throw new RuntimeException("setParameters failed");
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private MyBroadCastReciever callReceiver;

	/** The receivers blink on real timer threads: waits for them, with a generous bound. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 1000 times at 10 ms, about ten seconds; the final assert turns a timeout
		// into a failure.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++)
			Thread.sleep(10);
		assertTrue(condition.getAsBoolean());
	}

	private static boolean blinksStopped(SMSLightService service) {
		// Reads the private field by name. Null means blinking has not begun, which counts as not
		// stopped.
		ExecutorService blinks = ReflectionHelpers.getField(service, "scheduleTaskExecutor");
		return blinks != null && blinks.isShutdown();
	}

	private Intent ringing(boolean callAlert, int speed) {
		app.getSharedPreferences("Save", Context.MODE_PRIVATE).edit().putBoolean("check", callAlert)
				.putInt("sb", speed).commit();
		Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
		// Takes the first receiver registered for this Intent so the case can inspect the instance
		// the broadcast reaches.
		callReceiver = (MyBroadCastReciever) shadowOf(app).getReceiversForIntent(ringing).get(0);
		return ringing;
	}

	private void send(Intent broadcast) {
		app.sendBroadcast(broadcast);
		// Broadcasts are delivered on the main looper, so idling runs onReceive before send
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stopBlinking() {
		// Cancelling ends any blink still scheduled; a fresh Timer follows because a cancelled one
		// refuses new tasks.
		MyBroadCastReciever.timer.cancel();
		MyBroadCastReciever.timer = new Timer();
		MyBroadCastReciever.Flashcam = null;
		MyBroadCastReciever.flashState = 0;
	}

	@Test
	public void ringingTogglesTheTorchAtSlowestSpeedForZero() throws Exception {
		send(ringing(true, 0));
		Camera[] torch = new Camera[1];
		// Copies the camera into the array as soon as it shows, because the static field is reset
		// later; the next wait watches that same camera until it is released.
		await(() -> (torch[0] = callReceiver.Flashcam) != null && shadowOf(torch[0]).isPreviewing());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, torch[0].getParameters().getFlashMode());

		await(() -> shadowOf(torch[0]).isReleased());
		assertFalse(shadowOf(torch[0]).isPreviewing());
	}

	@Test
	public void ringingDeliveredToTwoReceiversKeepsBlinking() throws Exception {
		Intent ringing = ringing(true, 10);
		// This second receiver shares the static timer and camera with the registered one, so both
		// blink on the same state.
		MyBroadCastReciever second = new MyBroadCastReciever();
		send(ringing);
		second.onReceive(app, ringing);
		// Gives ticks time to run; if either schedule call below throws, the test fails.
		Thread.sleep(500);
		// A tick that threw has cancelled its timer, and a cancelled timer refuses new tasks.
		for (MyBroadCastReciever receiver : new MyBroadCastReciever[] { callReceiver, second })
			receiver.timer.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 0);
	}

	@Test
	@Config(shadows = UnsettableCamera.class)
	public void ringingWithUnsettableCameraReleasesIt() throws Exception {
		// The static field survives earlier cases, so it is cleared to avoid matching a camera
		// released before.
		UnsettableCamera.last = null;
		send(ringing(true, 10));
		await(() -> UnsettableCamera.last != null && UnsettableCamera.last.isReleased());
	}

	@Test
	public void ringingWithCallAlertOffSchedulesNothing() {
		Intent ringing = ringing(false, 5);
		// A cancelled timer throws if the receiver schedules a blink on it.
		callReceiver.timer.cancel();
		send(ringing);
		// A null camera shows the receiver never opened one.
		assertNull(callReceiver.Flashcam);
	}

	@Test
	public void messageStartsServiceThatBlinksTheChosenCount() throws Exception {
		// "sb1" is the blink count for messages, so the service should stop after two flashes.
		app.getSharedPreferences("Save", Context.MODE_PRIVATE).edit().putInt("sb1", 2).commit();
		send(new Intent("android.provider.Telephony.SMS_RECEIVED"));

		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(SMSLightService.class.getName(), start.getComponent().getClassName());
		SMSLightService service = Robolectric.buildService(SMSLightService.class, start).create()
				.startCommand(0, 1).get();
		await(() -> blinksStopped(service));
		// After stopping, the counter must equal the configured count, neither short of it nor
		// past it.
		assertEquals(2, (int) ReflectionHelpers.getField(service, "flashCount"));
	}

	@Test
	@Config(shadows = UnsettableCamera.class)
	public void messageWithUnsettableCameraReleasesItAndStops() throws Exception {
		SMSLightService service = Robolectric.buildService(SMSLightService.class).create()
				.startCommand(0, 1).get();
		await(() -> blinksStopped(service));
		// Even when setParameters fails, the service must release the camera as it stops.
		assertTrue(UnsettableCamera.last.isReleased());
	}

	@Test
	public void messageWithMessageAlertOffStartsNoService() {
		app.getSharedPreferences("Save", Context.MODE_PRIVATE).edit().putBoolean("check1", false).commit();
		send(new Intent("android.provider.Telephony.SMS_RECEIVED"));
		assertNull(shadowOf(app).getNextStartedService());
	}
}
