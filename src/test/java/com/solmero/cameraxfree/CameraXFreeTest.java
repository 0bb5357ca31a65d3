package com.solmero.cameraxfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CameraXFreeTest {
	@Before
	public void resetSettings() throws Exception {
		java.lang.reflect.Field f = CamGlobalSettings.class.getDeclaredField("m_Settings");
		f.setAccessible(true);
		f.set(null, null);
	}

	@Test
	public void startOpensCameraAndFillsSettings() {
		ActivityController<CameraXFree> c = Robolectric.buildActivity(CameraXFree.class).setup();
		CamGlobalSettings s = CamGlobalSettings.getPtrSettings(null);
		assertFalse(s.firstStart);
		assertEquals("auto", s.flashMode);
		Camera cam = Camera.open();
		assertTrue(cam.getParameters().getPreviewSize().width > 0);
	}
}
