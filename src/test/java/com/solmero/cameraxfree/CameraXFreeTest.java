/*
 * Robolectric tests that drive the CameraXFree activity and its settings screens through lifecycle
 * calls, key events and views, then check the shared settings object and the camera parameters
 * through the base class helpers. Most tests begin with start(), read results from settings and
 * params(), and reach private members such as mCamController by reflection through field(). The
 * key helper sends paired down and up events so each press counts once. The clickButtonWithText
 * helper finds plain buttons by their label. The last test checks resource ids by reflection over
 * R.
 */
package com.solmero.cameraxfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

public class CameraXFreeTest extends AppTestBase {

	/**
	 * Sends times full presses of keyCode, each an ACTION_DOWN then an ACTION_UP dispatched to the
	 * activity; a count of 0 or less sends nothing.
	 */
	private static void key(Activity a, int keyCode, int times) {
		for (int i = 0; i < times; i++) {
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		}
	}

	@Test
	public void startShowsPreviewAndTakesTheCamerasValues() {
		ActivityController<CameraXFree> c = start();
		// The controller is private, so reflection fetches it to reach the camera whose shadow
		// reports preview and release state.
		Camera camera = CameraController.class.cast(field(c.get(), "mCamController")).getPtrCamera();
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(640, params().getPreviewSize().width);
		assertFalse(settings.firstStart);
		assertEquals("auto", settings.flashMode);
		// The dimension list is filled from the camera at start; its index 2, the 800-wide size,
		// is the one the next test relies on.
		assertArrayEquals(new String[] { "320 x 240", "640 x 480", "800 x 600" }, settings.stillImageDimensions);
		// Pausing the activity is expected to release the camera, which the shadow records.
		c.pause();
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void settingsAreKeptAndPushedToTheCameraOnTheNextStart() throws Exception {
		ActivityController<CameraXFree> c = start();
		settings.flashMode = "off";
		settings.imageSizeIndex = 2;
		// After full teardown and resetSettings, the second start must restore flash "off" and
		// size index 2, which reaches the camera as picture width 800.
		c.pause().stop().destroy();
		resetSettings();
		start();
		assertEquals("off", settings.flashMode);
		assertEquals("off", params().getFlashMode());
		assertEquals(800, params().getPictureSize().width);
	}

	@Test
	public void offlineNoticeFinishesTheActivity() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the activity show its offline notice at start.
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<CameraXFree> c = start();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The notice cannot be cancelled, so its positive button is the only way out; after the
		// main looper runs the posted work the activity must be finishing.
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void adsFallBackToAdMobEvery45sWhileResumed() {
		// Only create runs here so the listener is attached before start and resume make the first
		// ad request.
		ActivityController<CameraXFree> c = Robolectric.buildActivity(CameraXFree.class).create();
		final int[] failed = { 0 };
		// AdView.loadAd calls onFailedToReceiveAd on its listener for every request, so failed[0]
		// counts requests.
		AdView.class.cast(field(c.get(), "mAdMobView")).setAdListener(new AdListener() {
			public void onReceiveAd(Ad ad) {}
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) { failed[0]++; }
			public void onPresentScreen(Ad ad) {}
			public void onDismissScreen(Ad ad) {}
			public void onLeaveApplication(Ad ad) {}
		});
		c.start().resume();
		// Resume makes one request at once.
		assertEquals(1, failed[0]);
		// One request follows every 45 s, so 90 s adds two: 1 + 2 = 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
		assertEquals(3, failed[0]);
		c.pause();
		// While paused no requests are made, so these 90 s add none.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
		c.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(44));
		// The resume adds one request, 3 + 1 = 4, and 44 s stays short of the next 45 s tick.
		assertEquals(4, failed[0]);
	}

	@Test
	public void shutterKeySavesTheJpegWithPrefixAndFolder() {
		ActivityController<CameraXFree> c = start();
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pics");
		// With no date prefix and a custom folder, the first file is named trip.jpg inside dir.
		settings.useDateAsFilePrefix = false;
		settings.customFilePrefix = "trip";
		settings.storageCustom = true;
		settings.customStorageLocation = dir.getPath();
		key(c.get(), KeyEvent.KEYCODE_CAMERA, 1);
		Camera camera = CameraController.class.cast(field(c.get(), "mCamController")).getPtrCamera();
		// With autofocus before capturing on, the key only starts focusing; the file appears once
		// the focus callback reports success.
		assertFalse(new File(dir, "trip.jpg").exists());
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		assertTrue(new File(dir, "trip.jpg").exists());
		// The saved path is also handed to the media scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(dir, "trip.jpg").getAbsolutePath()));
		settings.autofocusBeforeCapturing = false;
		// With autofocus off the centre key captures at once; since trip.jpg already exists, the
		// new name gets the suffix _1.
		key(c.get(), KeyEvent.KEYCODE_DPAD_CENTER, 1);
		assertTrue(new File(dir, "trip_1.jpg").exists());
		AudioManager am = (AudioManager) c.get().getSystemService(Context.AUDIO_SERVICE);
		// After capture the system stream is expected to be muted.
		assertTrue(am.isStreamMute(AudioManager.STREAM_SYSTEM));
	}

	@Test
	public void geotagsOnlyWithGeotagOnAndAFix() {
		// Fine location permission is granted before start so the activity can listen for fixes.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		ActivityController<CameraXFree> c = start();
		settings.geoTag = true;
		settings.autofocusBeforeCapturing = false;
		c.pause().resume();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.5);
		fix.setLongitude(9.25);
		fix.setTime(1000);
		LocationManager lm = (LocationManager) c.get().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		// Overlay orientation 180 must become rotation 270 in the picture parameters.
		overlay(c).setOrientation(180);
		key(c.get(), KeyEvent.KEYCODE_CAMERA, 1);
		assertEquals("48.5", params().get("gps-latitude"));
		assertEquals(270, params().getInt("rotation"));
		// With geoTag off, the next capture must also clear the GPS keys left by the previous
		// shot.
		settings.geoTag = false;
		key(c.get(), KeyEvent.KEYCODE_CAMERA, 1);
		assertNull(params().get("gps-latitude"));
	}

	@Test
	public void volumeKeysStepTheZoomWithinItsRange() {
		ActivityController<CameraXFree> c = start();
		key(c.get(), KeyEvent.KEYCODE_VOLUME_UP, 1);
		// Without zoom support the key leaves the zoom parameter unset.
		assertNull(params().get("zoom"));
		c.pause();
		// Zoom support is added while paused, so the resumed activity finds four ratios with valid
		// indexes 0 to 3.
		params().set("zoom-supported", "true");
		params().set("zoom-ratios", "100,150,200,300");
		params().set("zoom", 0);
		c.resume();
		// Each press moves one index: 2 presses give 2, three more stop at the top index 3, and
		// nine down presses stop at 0.
		key(c.get(), KeyEvent.KEYCODE_VOLUME_UP, 2);
		assertEquals(2, params().getZoom());
		key(c.get(), KeyEvent.KEYCODE_VOLUME_UP, 3);
		assertEquals(3, params().getZoom());
		key(c.get(), KeyEvent.KEYCODE_VOLUME_DOWN, 9);
		assertEquals(0, params().getZoom());
	}

	@Test
	public void focusKeyStartsAutofocusAndBackLeaves() {
		ActivityController<CameraXFree> c = start();
		Camera camera = CameraController.class.cast(field(c.get(), "mCamController")).getPtrCamera();
		key(c.get(), KeyEvent.KEYCODE_FOCUS, 1);
		// The focus key requests autofocus without taking a picture.
		assertTrue(shadowOf(camera).hasRequestedAutoFocus());
		// With no popup open, back finishes the activity.
		c.get().onBackPressed();
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void imageSettingsScreenShowsAndStoresValues() {
		start().pause();
		settings.useDateAsFilePrefix = false;
		ActivityController<ImgSettingsActivity> c = Robolectric.buildActivity(ImgSettingsActivity.class).setup();
		ImgSettingsActivity a = c.get();
		// Three sizes match the camera's dimension list, and JPEG quality starts at 100.
		assertEquals(3, ((Spinner) a.findViewById(R.id.cboImageSize)).getCount());
		assertEquals(100, ((SeekBar) a.findViewById(R.id.sldJpegQuality)).getProgress());
		EditText prefix = (EditText) a.findViewById(R.id.edtFilePrefixCustom);
		// The custom prefix field is enabled only while the date prefix is off.
		assertTrue(prefix.isEnabled());
		a.findViewById(R.id.radioFilePrefixDate).performClick();
		assertFalse(prefix.isEnabled());
		((SeekBar) a.findViewById(R.id.sldJpegQuality)).setProgress(70);
		((Spinner) a.findViewById(R.id.cboImageSize)).setSelection(1);

		((EditText) a.findViewById(R.id.edtCustomStorageLocation)).setText("/sdcard");
		// Select opens the folder chooser with the current path text as START_PATH.
		clickButtonWithText(a, "Select");
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(FileDialog.class.getName(), chooser.getComponent().getClassName());
		assertEquals("/sdcard", chooser.getStringExtra("START_PATH"));
		// The result is delivered between pause and resume, and the chosen path must switch the
		// storage radio to custom.
		c.pause();
		shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("RESULT_PATH", "/data/pics"));
		c.resume();
		assertTrue(((RadioButton) a.findViewById(R.id.radioStorageLocCustom)).isChecked());
		// The screen writes its values on pause: quality 70, size index 1, date prefix from the
		// radio click, and custom storage instead of SD.
		c.pause();
		assertEquals(70, settings.jpegQuality);
		assertEquals(1, settings.imageSizeIndex);
		assertTrue(settings.useDateAsFilePrefix);
		assertTrue(settings.storageCustom);
		assertFalse(settings.storageSD);
		assertEquals("/data/pics", settings.customStorageLocation);
	}

	/**
	 * Clicks every matching view that is a Button but not a CompoundButton, so radio buttons and
	 * check boxes with the same label are skipped; no match clicks nothing.
	 */
	private static void clickButtonWithText(Activity a, String text) {
		java.util.ArrayList<android.view.View> found = new java.util.ArrayList<android.view.View>();
		a.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
		for (android.view.View v : found)
			if (v instanceof android.widget.Button && !(v instanceof android.widget.CompoundButton))
				v.performClick();
	}

	@Test
	public void folderChooserEntersFoldersAndReturnsTheChoice() {
		// root holds one subfolder, so the list shows two rows: row 0 leads to the parent and row
		// 1 is sub.
		File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "root");
		new File(root, "sub").mkdirs();
		Intent start = new Intent(RuntimeEnvironment.getApplication(), FileDialog.class).putExtra("START_PATH", root.getPath());
		FileDialog a = Robolectric.buildActivity(FileDialog.class, start).setup().get();
		assertEquals(2, a.getListView().getCount());
		a.getListView().performItemClick(null, 1, 1);
		// Select returns the entered folder as an absolute path in RESULT_PATH.
		a.findViewById(R.id.fdButtonSelect).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(new File(root, "sub").getAbsolutePath(), shadowOf(a).getResultIntent().getStringExtra("RESULT_PATH"));

		// A new activity built from the same intent starts again at root.
		a = Robolectric.buildActivity(FileDialog.class, start).setup().get();
		a.getListView().performItemClick(null, 0, 0);
		assertEquals(root.getParentFile().getAbsolutePath(), ((android.widget.TextView) a.findViewById(R.id.path)).getText().toString());
		// Cancel gives RESULT_CANCELED with no result intent.
		a.findViewById(R.id.fdButtonCancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertNull(shadowOf(a).getResultIntent());
	}

	@Test
	public void bracketingScreenStoresItsValues() {
		start().pause();
		ActivityController<BracketingModeActivity> c = Robolectric.buildActivity(BracketingModeActivity.class).setup();
		BracketingModeActivity a = c.get();
		SeekBar pic1 = (SeekBar) a.findViewById(R.id.sldPic1);
		// The first slider has 13 steps, 0 to 12, and progress 4 is stored unchanged in
		// exposureCompStep1.
		assertEquals(12, pic1.getMax());
		pic1.setProgress(4);
		((Spinner) a.findViewById(R.id.cboBracketingMode)).setSelection(1);
		((EditText) a.findViewById(R.id.edtDelay)).setText("3");
		c.pause();
		assertEquals(4, settings.exposureCompStep1);
		// Mode index 1 turns on the five picture mode.
		assertTrue(settings.exposure5PicMode);
		assertEquals(3, settings.bracketingDelay);
		c.resume();
		// Step 4 is shown as the value -1.00.
		assertEquals("-1.00", ((EditText) a.findViewById(R.id.edtPic1)).getText().toString());
		((EditText) a.findViewById(R.id.edtDelay)).setText("");
		c.pause();
		assertEquals(3, settings.bracketingDelay);
		assertEquals(3, a.getSharedPreferences(CamGlobalSettings.PREFS_NAME, 0).getInt("bracketingDelay", 0));
	}

	@Test
	public void packagedResourcesKeepTheIdsOfR() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int found = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field f : type.getFields()) {
				// Fields that are not int, such as int arrays, have no single id to look up.
				if (f.getType() != int.class)
					continue;
				try {
					assertEquals(f.getName(), res.getResourceEntryName(f.getInt(null)));
					found++;
				}
				catch (Resources.NotFoundException absent) {
				}
			}
		}
		assertTrue(found > 100);
	}
}
