/*
 * Robolectric tests for the popups the camera overlay opens from its buttons. Each test taps a
 * button and then an entry, and checks that the choice reaches settings, the camera parameters
 * and, for the compass, the sensor listener. The open popup is read from the overlay's private
 * mPopup, which is null when no popup is open. Camera capabilities set in params() before start,
 * or while paused, decide which buttons and items appear.
 */
package com.solmero.cameraxfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowSensor;

public class PopupsTest extends AppTestBase {

	@Test
	public void flashChoiceReachesSettingsAndCameraAndClosesOnTheSameValue() {
		CameraDrawingSurface d = overlay(start());
		assertNull(button(d, 2)); // the camera has no scene modes
		tap(d, button(d, FLASH));
		tap(d, item(d, "off"));
		assertEquals("off", settings.flashMode);
		assertEquals("off", params().getFlashMode());
		// With oneTapSelection off the popup stays open after a choice, and tapping the value
		// already chosen closes it.
		assertNotNull(field(d, "mPopup"));
		tap(d, item(d, "off"));
		assertNull(field(d, "mPopup"));
	}

	@Test
	public void oneTapSelectionClosesAtOnce() {
		CameraDrawingSurface d = overlay(start());
		// With oneTapSelection on, the first choice closes the popup.
		settings.oneTapSelection = true;
		tap(d, button(d, FLASH));
		tap(d, item(d, "on"));
		assertEquals("on", params().getFlashMode());
		assertNull(field(d, "mPopup"));
	}

	@Test
	public void isoEntriesGetTheCategoryIconAndReachTheCamera() {
		// ISO values are set before start so the controller builds its ISO entries from them.
		params().set("iso-values", "auto,100,200");
		ActivityController<CameraXFree> c = start();
		CameraDrawingSurface d = overlay(c);
		// Each ISO entry must hold the very bitmap instance of the overlay's ISO icon, checked by
		// identity.
		for (GeneralSettingsEntry<String> e : CameraController.class.cast(field(c.get(), "mCamController")).mIsoModes.values())
			assertSame(AppTestBase.<android.graphics.Bitmap[]>field(d, "mIcons")[ISO], e.bmp);
		tap(d, button(d, ISO));
		d.draw(new Canvas());
		tap(d, item(d, "200"));
		assertEquals("200", settings.isoMode);
		assertEquals("200", params().get("iso"));
	}

	@Test
	public void imageControlChangeReachesCameraAndSettings() {
		// A brightness range of 0 to 6 adds brightness as a control beside exposure.
		params().set("brightness-min", 0);
		params().set("brightness-max", 6);
		params().set("brightness", 3);
		CameraDrawingSurface d = overlay(start());
		tap(d, button(d, IMAGECONTROLS));
		ImageControlsPopUpDialog popup = field(d, "mPopup");
		assertEquals(2, popup.mItems.size()); // brightness and exposure
		UiRect slider = field(popup.mSliders.elementAt(0), "mSliderRect");
		// A tap 2 pixels wide at the right end of the slider sets the top of the range, 6.
		tap(d, new UiRect(slider.x + slider.width - 2, slider.y, 2, slider.height));
		assertEquals(6, settings.brightnessAdj);
		assertEquals(6, params().getInt("brightness"));

		// The number box of the second item, exposure, opens a dialog with a spinner.
		tap(d, popup.mNrRects.elementAt(1));
		AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		Spinner values = (Spinner) shadowOf(chooser).getView();
		assertEquals(13, values.getCount()); // -6..6
		// Entry 8 of the range -6..6 is -6 + 8 = 2.
		values.setSelection(8);
		chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, settings.exposureCompAdj);
		assertEquals(2, params().getExposureCompensation());
	}

	@Test
	public void imageControlsFollowACameraThatLosesARange() {
		params().set("contrast-min", 0);
		params().set("contrast-max", 4);
		params().set("contrast", 2);
		ActivityController<CameraXFree> c = start();
		c.pause();
		// The range keys are removed while paused; on resume contrast must not be written back,
		// and the popup lists only exposure.
		params().remove("contrast-min");
		params().remove("contrast-max");
		params().remove("contrast");
		c.resume();
		assertNull(params().get("contrast"));
		CameraDrawingSurface d = overlay(c);
		tap(d, button(d, IMAGECONTROLS));
		assertEquals(1, AppTestBase.<ImageControlsPopUpDialog>field(d, "mPopup").mItems.size()); // exposure only
	}

	@Test
	public void overlayTogglesFlipFlagsAndTheCompassSensor() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// An orientation sensor must exist for the compass toggle to register a listener.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		ActivityController<CameraXFree> c = start();
		CameraDrawingSurface d = overlay(c);
		SensorEventListener compass = field(c.get(), "mCompassOrientationListener");
		tap(d, button(d, OVERLAYS));
		// Item 0 switches the compass and its sensor listener together, and item 2 is the first
		// grid; tapping item 0 again turns both off.
		tap(d, item(d, 0));
		assertTrue(settings.enableCompass);
		assertTrue(shadowOf(sm).hasListener(compass));
		tap(d, item(d, 2));
		assertTrue(settings.enableGrid1);
		tap(d, item(d, 0));
		assertFalse(settings.enableCompass);
		assertFalse(shadowOf(sm).hasListener(compass));
	}

	@Test
	public void gridsDrawDifferently() {
		CameraDrawingSurface d = overlay(start());
		// With on-screen info off, only grid lines are drawn: grid 1 draws 4 lines and grid 2
		// draws 14.
		settings.showOnScreenInfo = false;
		settings.enableGrid1 = true;
		Canvas canvas = new Canvas();
		d.draw(canvas);
		assertEquals(4, ((ShadowLegacyCanvas) Shadow.extract(canvas)).getLinePaintHistoryCount());
		settings.enableGrid1 = false;
		settings.enableGrid2 = true;
		canvas = new Canvas();
		d.draw(canvas);
		assertEquals(14, ((ShadowLegacyCanvas) Shadow.extract(canvas)).getLinePaintHistoryCount());
	}

	@Test
	public void backAndOutsideTouchClosePopups() {
		ActivityController<CameraXFree> c = start();
		CameraDrawingSurface d = overlay(c);
		tap(d, button(d, FLASH));
		// Back with a popup open closes only the popup and leaves the activity running.
		c.get().onBackPressed();
		assertNull(field(d, "mPopup"));
		assertFalse(c.get().isFinishing());
		tap(d, button(d, OVERLAYS));
		// A tap at the top-left corner, outside the popup, closes it.
		tap(d, new UiRect(0, 0, 1, 1));
		assertNull(field(d, "mPopup"));
	}
}
