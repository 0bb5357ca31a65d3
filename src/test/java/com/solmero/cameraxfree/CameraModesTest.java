/*
 * Runs each camera mode end to end: it picks the mode from the overlay's mode pop-up, presses the
 * camera key or the shutter button, moves the main looper's clock forward and counts the files
 * saved in a cache folder. The counts expect each picture to be saved before the shutter call
 * returns.
 */
package com.solmero.cameraxfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.time.Duration;

public class CameraModesTest extends AppTestBase {
	private ActivityController<CameraXFree> c;
	private CameraDrawingSurface d;
	private File dir;

	/** Starts the camera and chooses the mode from its pop-up; pictures go to dir. */
	private void startInMode(int mode) {
		c = start();
		d = overlay(c);
		dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pics");
		// Without autofocus, shoot takes the picture at once.
		settings.autofocusBeforeCapturing = false;
		settings.storageCustom = true;
		settings.customStorageLocation = dir.getPath();
		// One tap closes the mode pop-up, so later taps reach the buttons.
		settings.oneTapSelection = true;
		tap(d, button(d, CAMERAMODE));
		tap(d, item(d, mode));
	}

	private int pictures() {
		String[] files = dir.list();
		// Null until the first picture creates the folder.
		return files == null ? 0 : files.length;
	}

	private void shutter() {
		c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void selfTimerBeepsThenTakesOnePictureOrIsCancelled() {
		startInMode(CamGlobalSettings.CAM_MODE_SELFTIMER);
		// Set after the mode is chosen; takePicture reads it at the shutter.
		settings.selfTimerInterval = 3;
		shutter();
		idle(2);
		assertEquals(0, pictures());
		// Three beeps in the first two seconds, at 0, 1 and 2, and no picture yet.
		assertEquals(3, shadowOf(AppTestBase.<SoundPool>field(d, "mSoundPool")).getResourcePlaybacks(R.raw.beep).size());
		idle(1);
		assertEquals(1, pictures());
		// The second press cancels the countdown the first one started.
		shutter();
		shutter();
		idle(5);
		assertEquals(1, pictures());
	}

	@Test
	public void timeLapseShootsEveryIntervalUntilShutterOrPause() {
		startInMode(CamGlobalSettings.CAM_MODE_TIMELAPSE);
		settings.timeLapseInterval = 4;
		shutter();
		assertEquals(1, pictures());
		idle(9);
		// Pictures at 0, 4 and 8 seconds.
		assertEquals(3, pictures());
		shutter();
		idle(9);
		assertEquals(3, pictures());
		// The new run takes one picture at once; pausing stops it, so none follow after resume.
		shutter();
		c.pause().resume();
		idle(9);
		assertEquals(4, pictures());
	}

	@Test
	public void burstTakesTheSetNumber() {
		startInMode(CamGlobalSettings.CAM_MODE_BURST);
		settings.numberBurstPictures = 4;
		tap(d, button(d, SHUTTER));
		assertEquals(4, pictures());
	}

	@Test
	public void bracketingOpensItsScreenAndStepsTheExposure() {
		startInMode(CamGlobalSettings.CAM_MODE_BRACKETING);
		assertEquals(BracketingModeActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		settings.exposureCompStep1 = 2; // bar positions: -6 is 0
		settings.exposureCompStep2 = 6;
		settings.exposureCompStep3 = 10;
		settings.bracketingDelay = 2;
		settings.exposureCompAdj = 1;
		shutter();
		assertEquals(1, pictures());
		// After picture 1 the exposure for picture 2 is already set: position 6 minus 6 is 0.
		assertEquals(0, params().getExposureCompensation());
		idle(2);
		assertEquals(2, pictures());
		// Position 10 gives 4 for picture 3.
		assertEquals(4, params().getExposureCompensation());
		idle(2);
		assertEquals(3, pictures());
		// The run ends after three pictures and puts back exposureCompAdj.
		assertEquals(1, params().getExposureCompensation());
		idle(5);
		assertEquals(3, pictures());
	}

	@Test
	public void antiShakeWaitsUntilTheDeviceIsStill() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(accelerometer);
		startInMode(CamGlobalSettings.CAM_MODE_ANTISHAKE);
		assertTrue(shadowOf(sm).hasListener(AppTestBase.<android.hardware.SensorEventListener>field(c.get(), "mAccelerationListener")));
		shutter();
		// x alternates between 0 and 3, a movement of 3 per reading.
		for (int i = 0; i < 20; i++)
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { i % 2 * 3, 0, 9.8f }).build());
		assertEquals(0, pictures());
		for (int i = 0; i < 9; i++)
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 9.8f }).build());
		// Nine still readings do not yet bring the smoothed movement under the bound; nine more
		// do.
		assertEquals(0, pictures());
		for (int i = 0; i < 9; i++)
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 9.8f }).build());
		assertEquals(1, pictures());
	}
}
