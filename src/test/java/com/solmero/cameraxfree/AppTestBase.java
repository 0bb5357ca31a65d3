/*
 * Starts the camera activity under Robolectric and drives its overlay as a user would. Before each
 * test the CamGlobalSettings singleton is cleared by reflection, so start makes a fresh one;
 * helpers then read private fields to find the overlay, its buttons and the open pop-up's items,
 * and tap the centre of a rectangle.
 */
package com.solmero.cameraxfree;

import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * Starts the camera activity as the launcher does and drives it as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * These copy the overlay's private pop-up and button keys and have to match them.
	 */
	protected static final int FLASH = 0, ISO = 5, IMAGECONTROLS = 8, OVERLAYS = 9, CAMERAMODE = 10, SHUTTER = 11;

	protected CamGlobalSettings settings;

	@Before
	public void resetSettings() throws Exception {
		Field f = CamGlobalSettings.class.getDeclaredField("m_Settings");
		f.setAccessible(true);
		// The field is static, so null is both the target and the new value.
		f.set(null, null);
	}

	/** The camera's parameters, shared by every open of camera 0. */
	protected static Camera.Parameters params() {
		Camera camera = Camera.open();
		Camera.Parameters p = camera.getParameters();
		camera.release();
		return p;
	}

	protected ActivityController<CameraXFree> start() {
		ActivityController<CameraXFree> c = Robolectric.buildActivity(CameraXFree.class).setup();
		// Read after setup, so it is the settings object the activity made.
		settings = CamGlobalSettings.getPtrSettings(null);
		return c;
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object o, String name) {
		try {
			// Only fields declared on the object's own class are found; any failure fails the
			// test.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		}
		catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected static CameraDrawingSurface overlay(ActivityController<CameraXFree> c) {
		return field(c.get(), "mDraw");
	}

	protected static void tap(View v, UiRect r) {
		// The centre of the rectangle, so the button's own bounds check takes the tap.
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
				r.x + r.width / 2, r.y + r.height / 2, 0);
		v.dispatchTouchEvent(e);
	}

	/** The overlay's button of that key, or null. */
	protected static UiRect button(CameraDrawingSurface d, int key) {
		for (UiRectWithKey<Integer> b : AppTestBase.<Iterable<UiRectWithKey<Integer>>>field(d, "mButtons"))
			if (b.key == key)
				return b;
		return null;
	}

	/** The open pop-up's item of that key. */
	protected static UiRect item(CameraDrawingSurface d, Object key) {
		for (UiRectWithKey<?> r : AppTestBase.<ListPopupDialog<?>>field(d, "mPopup").mRectItems)
			if (r.key.equals(key))
				return r;
		return null;
	}
}
