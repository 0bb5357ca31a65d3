/*
 * Draws the controls over the camera preview, turns touches into camera setting changes and runs
 * the capture of each camera mode. Touches go first to an open pop-up, which reports choices back
 * through listPopupTouchEvent; otherwise a tap dismisses a shown picture or hits a button. The
 * shutter calls takePicture, shoot asks the camera for a JPEG, mJpegCallback saves it, and
 * continueSequence either posts mTimer on mHandler for the next picture or ends with stopSequence.
 * Settings are shared through the CamGlobalSettings object; onResume needs the controller's camera
 * attached and creates the SoundPool that onPause releases.
 */
package com.solmero.cameraxfree;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The overlay over the preview: draws the buttons, the overlays and the open pop-up, takes the
 * touches and runs the capture of each camera mode.
 */
public class CameraDrawingSurface extends View implements IListPopupDialogListener {
	// Pop-up types; they also key the buttons that open them.
	private static final int DLG_FLASH			= 0;
	private static final int DLG_FOCUS			= 1;
	private static final int DLG_SCENE			= 2;
	private static final int DLG_WHITEBALANCE	= 3;
	private static final int DLG_EFFECT			= 4;
	private static final int DLG_ISO			= 5;
	private static final int DLG_METERING		= 6;
	/**
	 * DLG_FLASH through DLG_ANTIBANDING are the settings backed by a controller map; onResume,
	 * getButtonIcon and layoutButtons test a key against DLG_ANTIBANDING, so these eight have to
	 * stay first and consecutive.
	 */
	private static final int DLG_ANTIBANDING	= 7;
	private static final int DLG_IMAGECONTROLS	= 8;
	private static final int DLG_OVERLAYS		= 9;
	private static final int DLG_CAMERAMODE		= 10;
	// Buttons that open no pop-up.
	private static final int BTN_TAKEPICTURE	= 11;
	private static final int BTN_FOCUS			= 12;
	private static final int BTN_SETTINGS		= 13;
	/**
	 * Indexed by pop-up type, so it covers keys 0 to 10 only.
	 */
	private static final String[] HEADERS = { "Flash", "Focus", "Scene", "White balance", "Color effect",
			"ISO", "Metering", "Antibanding", "Image controls", "Overlays", "Camera mode" };
	/**
	 * Indexed by every key, 0 to 13, and decoded into mIcons; it is the icon a button shows when
	 * no current value supplies one.
	 */
	private static final int[] ICONS = { R.drawable.btn_flash, R.drawable.btn_afauto, R.drawable.btn_scene,
			R.drawable.btn_wb, R.drawable.btn_effect, R.drawable.btn_iso, R.drawable.btn_meter, R.drawable.btn_ab,
			R.drawable.btn_imagecontrols, R.drawable.grid1btn, R.drawable.btn_cameramodenormal,
			R.drawable.btn_takepicture, R.drawable.btn_touchfocus, R.drawable.btn_settings };
	// Keys of the overlays pop-up.
	private static final int OVL_COMPASS		= 0;
	private static final int OVL_HORIZON		= 1;
	private static final int OVL_GRID1			= 2;
	private static final int OVL_GRID2			= 3;

	/** Filled by the activity's sensor and location listeners. */
	public float[] mOrientationValues = new float[3];
	public float[] mAccelerationValues = new float[3];
	public Location mGpsLocation = null;

	private CameraController mCamController = null;
	private CamGlobalSettings mSettings = null;
	private Bitmap[] mIcons = new Bitmap[ICONS.length];
	/**
	 * Keyed 0 to 5 in the order of the names in the constructor and looked up by
	 * mSettings.currentCameraMode, so those keys are the mode numbers.
	 */
	private Map<Integer, GeneralSettingsEntry<Integer>> mModes = new HashMap<Integer, GeneralSettingsEntry<Integer>>();
	private Map<Integer, GeneralSettingsEntry<Integer>> mOverlays = new HashMap<Integer, GeneralSettingsEntry<Integer>>();
	/**
	 * Rebuilt on each onResume; the order of adding is the order layoutButtons places them in.
	 */
	private Vector<UiRectWithKey<Integer>> mButtons = new Vector<UiRectWithKey<Integer>>();
	/**
	 * Null when no pop-up is open; while set, it takes every touch and is drawn last.
	 */
	private IPopUpDialog mPopup = null;
	/**
	 * While set, onDraw shows only this picture and the next touch down clears it.
	 */
	private Bitmap mCapturedImg = null;
	/**
	 * Stays -1 until setOrientation is called, which keeps the virtual horizon hidden.
	 */
	private int mOrientation = -1;
	private int mZoomIdx = 0;
	private Paint mPaint = new Paint();

	// Camera modes
	private Handler mHandler = new Handler();
	private SoundPool mSoundPool = null;
	private int mBeep = 0;
	/** A mode's sequence runs from the shutter until its last picture, or until the shutter again. */
	private boolean mSequenceRunning = false;
	/** Seconds left of the self-timer, then pictures taken in the sequence. */
	private int mCounter = 0;
	private SensorDataFilter mShakeFilter = new SensorDataFilter(10);
	private float[] mLastAcceleration = new float[3];
	/**
	 * Each second of the self-timer it beeps and counts down; once mCounter is 0, or in any other
	 * mode, it shoots. With selfTimerInterval 3 it beeps at 0, 1 and 2 seconds and shoots at 3.
	 * Time-lapse and bracketing post it as their delayed next picture.
	 */
	private final Runnable mTimer = new Runnable() {
		public void run() {
			if (mSettings.currentCameraMode == CamGlobalSettings.CAM_MODE_SELFTIMER && mCounter > 0) {
				mSoundPool.play(mBeep, 1, 1, 0, 0, 1);
				mCounter--;
				mHandler.postDelayed(this, 1000);
				invalidate();
			}
			else
				shoot();
		}
	};

	public CameraDrawingSurface(Context context, CameraController controller) {
		super(context);
		mCamController = controller;
		mSettings = CamGlobalSettings.getPtrSettings(null);
		// mIcons follows ICONS index for index.
		for (int i = 0; i < ICONS.length; i++)
			mIcons[i] = BitmapFactory.decodeResource(getResources(), ICONS[i]);
		String[] modes = { "Normal", "Self-timer", "Time-lapse", "Anti-shake", "Bracketing", "Burst" };
		int[] modeIcons = { R.drawable.btn_cameramodenormal, R.drawable.btn_cameramodeselftimer, R.drawable.btn_cameramodetimelapse,
				R.drawable.btn_cameramodeantishake, R.drawable.btn_cameramodebracket, R.drawable.btn_cameramodeburst };
		for (int i = 0; i < modes.length; i++)
			mModes.put(i, new GeneralSettingsEntry<Integer>(i, modes[i], BitmapFactory.decodeResource(getResources(), modeIcons[i])));
		String[] overlays = { "Compass", "Horizon", "Grid 1", "Grid 2" };
		int[] overlayIcons = { R.drawable.compassbtn, R.drawable.horizonbtn, R.drawable.grid1btn, R.drawable.grid2btn };
		for (int i = 0; i < overlays.length; i++)
			mOverlays.put(i, new GeneralSettingsEntry<Integer>(i, overlays[i], BitmapFactory.decodeResource(getResources(), overlayIcons[i])));
		mPaint.setColor(Color.WHITE);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(2);
		mPaint.setTextSize(18);
	}

	public void setOrientation(int orientation) {
		mOrientation = orientation;
	}

	/**
	 * Takes up the camera that the activity attached: a button for each option it has.
	 */
	public void onResume() {
		CameraController.applyBmpToAllMapEntries(mCamController.mIsoModes, mIcons[DLG_ISO]);
		CameraController.applyBmpToAllMapEntries(mCamController.mMeteringModes, mIcons[DLG_METERING]);
		CameraController.applyBmpToAllMapEntries(mCamController.mAntiBanding, mIcons[DLG_ANTIBANDING]);
		// Buttons are rebuilt from the attached camera: a setting button only when the controller
		// has a map for it, then always the image controls, overlays, mode, shutter, focus and
		// settings buttons.
		mButtons.clear();
		for (int type = DLG_FLASH; type <= DLG_ANTIBANDING; type++)
			if (getMap(type) != null)
				mButtons.add(new UiRectWithKey<Integer>(type));
		for (int key = DLG_IMAGECONTROLS; key <= BTN_SETTINGS; key++)
			mButtons.add(new UiRectWithKey<Integer>(key));
		// At the first resume the view may have no size yet; layoutButtons then returns and
		// onSizeChanged lays the buttons out later.
		layoutButtons(getWidth(), getHeight());

		Camera camera = mCamController.getPtrCamera();
		// The zoom index starts from the camera's current zoom, so changeZoom steps from there;
		// getPtrCamera must not return null here.
		mZoomIdx = camera.getParameters().getZoom();
		// A new pool on each resume, because onPause releases the old one.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mBeep = mSoundPool.load(getContext(), R.raw.beep, 1);
	}

	/**
	 * Stops the running sequence.
	 */
	public void onPause() {
		stopSequence();
		mSoundPool.release();
	}

	/**
	 * @return true when an open pop-up was closed
	 */
	public boolean onBackPressed() {
		if (mPopup == null)
			return false;
		closePopup();
		return true;
	}

	public void autoFocus() {
		Camera camera = mCamController.getPtrCamera();
		if (camera != null)
			camera.autoFocus(null);
	}

	/**
	 * Steps the zoom index within the camera's zoom ratios.
	 */
	public void changeZoom(int step) {
		if (mCamController.ZoomSupported() == false || mCamController.mSupportedZoomingRatios == null)
			return;
		// Clamped to the ratio list: with 10 ratios, index 9 plus 1 stays 9 and index 0 minus 1
		// stays 0.
		mZoomIdx = Math.max(0, Math.min(mZoomIdx + step, mCamController.mSupportedZoomingRatios.size() - 1));
		mCamController.setZoom(mZoomIdx);
		invalidate();
	}

	/**
	 * The shutter: starts the current mode's pictures, or stops its running sequence.
	 */
	public void takePicture() {
		// A shutter press during a sequence only stops it.
		if (mSequenceRunning) {
			stopSequence();
			return;
		}
		mCounter = 0;
		// Normal mode never counts as running, so each press takes one picture.
		mSequenceRunning = mSettings.currentCameraMode != CamGlobalSettings.CAM_MODE_NORMAL;
		switch (mSettings.currentCameraMode) {
		case CamGlobalSettings.CAM_MODE_SELFTIMER:
			mCounter = mSettings.selfTimerInterval;
			// Called directly, so the first beep sounds at once and the countdown starts at
			// selfTimerInterval.
			mTimer.run();
			break;
		case CamGlobalSettings.CAM_MODE_ANTISHAKE:
			// accelerationDataChanged shoots once the device is still
			break;
		case CamGlobalSettings.CAM_MODE_BRACKETING:
			// The first bracketing picture is taken at step 1's exposure; continueSequence sets
			// the later ones.
			mCamController.setExposureCompensation(getBracketingExposure(0));
			shoot();
			break;
		default:
			shoot();
		}
		invalidate();
	}

	/**
	 * Bracketing's exposure of picture i: the steps are bar positions of BracketingModeActivity.
	 */
	private int getBracketingExposure(int i) {
		int[] steps = { mSettings.exposureCompStep1, mSettings.exposureCompStep2, mSettings.exposureCompStep3,
				mSettings.exposureCompStep4, mSettings.exposureCompStep5 };
		// Turns a bar position into an exposure value by subtracting the size of the minimum: with
		// exposureCompMin -6, position 2 gives -4 and position 10 gives 4. i ranges from 0 to 4.
		return steps[i] - Math.abs(mSettings.exposureCompMin);
	}

	private void stopSequence() {
		// Drops a pending beep or delayed picture so nothing more fires from mTimer.
		mHandler.removeCallbacks(mTimer);
		// Puts back the user's exposure, which bracketing changed, only when a bracketing run was
		// live.
		if (mSequenceRunning && mSettings.currentCameraMode == CamGlobalSettings.CAM_MODE_BRACKETING)
			mCamController.setExposureCompensation(mSettings.exposureCompAdj);
		mSequenceRunning = false;
		invalidate();
	}

	/**
	 * Goes on after a saved picture: the next picture of time-lapse, burst and bracketing.
	 */
	private void continueSequence() {
		// mCounter now counts the pictures saved in this sequence; modes not listed below, and
		// counts that are reached, end in stopSequence.
		mCounter++;
		switch (mSettings.currentCameraMode) {
		case CamGlobalSettings.CAM_MODE_TIMELAPSE:
			// Time-lapse has no count and goes on until the shutter or onPause stops it; mTimer
			// shoots at once because the mode is not the self-timer.
			mHandler.postDelayed(mTimer, mSettings.timeLapseInterval * 1000);
			return;
		case CamGlobalSettings.CAM_MODE_BURST:
			// With numberBurstPictures 4, new pictures follow at counts 1, 2 and 3, and the fourth
			// save ends the run.
			if (mCounter < mSettings.numberBurstPictures) {
				shoot();
				return;
			}
			break;
		case CamGlobalSettings.CAM_MODE_BRACKETING:
			// Three or five pictures; the exposure for the next one is set before its delay
			// starts.
			if (mCounter < (mSettings.exposure5PicMode ? 5 : 3)) {
				mCamController.setExposureCompensation(getBracketingExposure(mCounter));
				mHandler.postDelayed(mTimer, mSettings.bracketingDelay * 1000);
				return;
			}
			break;
		}
		stopSequence();
	}

	/**
	 * Anti-shake: the change of acceleration, smoothed, has to fall under a bound that
	 * antishakeSensitivity makes stricter.
	 */
	public void accelerationDataChanged() {
		// Movement is the sum of per-axis changes since the previous reading, taken for every
		// reading even when no run is waiting, so the first reading after the shutter compares
		// with a recent one.
		float movement = 0;
		for (int i = 0; i < 3; i++) {
			movement += Math.abs(mAccelerationValues[i] - mLastAcceleration[i]);
			mLastAcceleration[i] = mAccelerationValues[i];
		}
		float smoothed = mShakeFilter.filterSensorData(movement);
		// The bound is 0.5 at sensitivity 0 and 0.1 at sensitivity 4.
		if (mSequenceRunning && mSettings.currentCameraMode == CamGlobalSettings.CAM_MODE_ANTISHAKE
				&& smoothed < 0.5f / (mSettings.antishakeSensitivity + 1)) {
			// Cleared before shooting so further still readings take no more pictures.
			mSequenceRunning = false;
			shoot();
		}
	}

	/**
	 * One picture: autofocus first when asked, rotation and GPS tags, then the JPEG is saved.
	 */
	private void shoot() {
		Camera camera = mCamController.getPtrCamera();
		if (camera == null)
			return;
		// With the shutter sound off, the system stream is muted before each shot.
		if (mSettings.enableShutterSound == false)
			((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_SYSTEM, true);
		// Orientation, location and the geotag flag go to the controller before every picture.
		mCamController.setOrientation(mOrientation, mGpsLocation, mSettings.geoTag);
		if (mSettings.autofocusBeforeCapturing) {
			// The picture is taken when focusing ends, whether or not it succeeded.
			camera.autoFocus(new Camera.AutoFocusCallback() {
				public void onAutoFocus(boolean success, Camera camera) {
					camera.takePicture(null, null, mJpegCallback);
				}
			});
		}
		else
			camera.takePicture(null, null, mJpegCallback);
	}

	/**
	 * Saves the JPEG, adds it to the gallery and keeps it for review when those settings ask,
	 * restarts the preview and moves the sequence on.
	 */
	private final Camera.PictureCallback mJpegCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			File file = savePicture(data);
			if (file != null && mSettings.addToGallery)
				MediaScannerConnection.scanFile(getContext(), new String[] { file.getAbsolutePath() }, null, null);
			if (mSettings.showCapturedImg)
				mCapturedImg = BitmapFactory.decodeByteArray(data, 0, data.length);
			// The camera stops its preview after taking a picture, so it is restarted before the
			// next shot of the sequence.
			camera.startPreview();
			continueSequence();
		}
	};

	/**
	 * Writes the JPEG to the custom folder or to a folder on external storage, under a name that
	 * begins with the date or the custom prefix.
	 */
	private File savePicture(byte[] data) {
		// storageCustom selects customStorageLocation; otherwise a CameraX folder on external
		// storage.
		File dir = mSettings.storageCustom ? new File(mSettings.customStorageLocation)
				: new File(Environment.getExternalStorageDirectory(), "CameraX");
		// The result is not checked; if the folder is missing, the open below fails and null is
		// returned.
		dir.mkdirs();
		// The date prefix has the form yyyyMMdd_HHmmss, so two pictures in one second share it.
		String prefix = mSettings.useDateAsFilePrefix ? new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
				: mSettings.customFilePrefix;
		File file = new File(dir, prefix + ".jpg");
		// A taken name gets a counter: prefix.jpg, then prefix_1.jpg, prefix_2.jpg and so on, so
		// no picture overwrites another.
		for (int i = 1; file.exists(); i++)
			file = new File(dir, prefix + "_" + i + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
		}
		catch (IOException e) {
			// A failed write returns null, which skips the gallery scan; the preview and the
			// sequence still go on.
			return null;
		}
		return file;
	}

	// --------------------------------------------------------------------
	// Buttons and pop-ups

	private Map<String, GeneralSettingsEntry<String>> getMap(int type) {
		// Any type above DLG_METERING maps to antibanding; callers pass only the eight setting
		// keys.
		switch (type) {
		case DLG_FLASH:			return mCamController.mFlashModes;
		case DLG_FOCUS:			return mCamController.mFocusModes;
		case DLG_SCENE:			return mCamController.mSceneModes;
		case DLG_WHITEBALANCE:	return mCamController.mWhiteBalances;
		case DLG_EFFECT:		return mCamController.mColorEffects;
		case DLG_ISO:			return mCamController.mIsoModes;
		case DLG_METERING:		return mCamController.mMeteringModes;
		default:				return mCamController.mAntiBanding;
		}
	}

	/**
	 * getSetting and setSetting follow the same key order as getMap, so a type reads and writes
	 * the field that matches its map.
	 */
	private String getSetting(int type) {
		switch (type) {
		case DLG_FLASH:			return mSettings.flashMode;
		case DLG_FOCUS:			return mSettings.focusMode;
		case DLG_SCENE:			return mSettings.sceneMode;
		case DLG_WHITEBALANCE:	return mSettings.whiteBalance;
		case DLG_EFFECT:		return mSettings.colorEffect;
		case DLG_ISO:			return mSettings.isoMode;
		case DLG_METERING:		return mSettings.meteringMode;
		default:				return mSettings.antiBandMode;
		}
	}

	private void setSetting(int type, String value) {
		switch (type) {
		case DLG_FLASH:			mSettings.flashMode = value; break;
		case DLG_FOCUS:			mSettings.focusMode = value; break;
		case DLG_SCENE:			mSettings.sceneMode = value; break;
		case DLG_WHITEBALANCE:	mSettings.whiteBalance = value; break;
		case DLG_EFFECT:		mSettings.colorEffect = value; break;
		case DLG_ISO:			mSettings.isoMode = value; break;
		case DLG_METERING:		mSettings.meteringMode = value; break;
		default:				mSettings.antiBandMode = value;
		}
	}

	/**
	 * A camera setting's button shows its current value's icon, the mode button the mode's.
	 */
	private Bitmap getButtonIcon(int key) {
		// Without a current value, or when the value is not in the map, the key's own icon from
		// mIcons is used.
		GeneralSettingsEntry<?> entry = null;
		if (key == DLG_CAMERAMODE)
			entry = mModes.get(mSettings.currentCameraMode);
		else if (key <= DLG_ANTIBANDING && getSetting(key) != null)
			entry = getMap(key).get(getSetting(key));
		return entry != null ? entry.bmp : mIcons[key];
	}

	/**
	 * Camera settings fill columns from the left, the other buttons from the right.
	 */
	private void layoutButtons(int w, int h) {
		// The button size is a sixth of the shorter side; on 800 by 480 that is 80, giving 6 rows,
		// so a seventh setting button opens a second column at x 80, and right-side buttons start
		// at x 720.
		int size = Math.min(w, h) / 6;
		if (size == 0)
			return;
		int rows = h / size;
		int left = 0;
		int right = 0;
		for (UiRectWithKey<Integer> button : mButtons) {
			// Each side has its own counter, so both start at the top; index i fills a column top
			// to bottom before the next column.
			int i = button.key <= DLG_ANTIBANDING ? left++ : right++;
			int x = (i / rows) * size;
			button.setRect(button.key <= DLG_ANTIBANDING ? x : w - size - x, (i % rows) * size, size, size);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		layoutButtons(w, h);
		// The open pop-up is given the new size too.
		if (mPopup != null)
			mPopup.onLayout(w, h, 0, 0, w, h);
	}

	private void openPopup(int type) {
		// Image controls, overlays and camera mode get their own pop-ups; the remaining types are
		// the camera setting lists.
		if (type == DLG_IMAGECONTROLS)
			mPopup = new ImageControlsPopUpDialog(type, HEADERS[type], this, getImageControls(), getContext());
		else if (type == DLG_OVERLAYS) {
			Vector<Boolean> selected = new Vector<Boolean>();
			selected.add(mSettings.enableCompass);
			selected.add(mSettings.enableVirtualHorizon);
			selected.add(mSettings.enableGrid1);
			selected.add(mSettings.enableGrid2);
			// selected is read by the index of the order, so the order is spelled out
			Vector<Integer> order = new Vector<Integer>();
			for (int key = OVL_COMPASS; key <= OVL_GRID2; key++)
				order.add(key);
			mPopup = new SettingsListPopupDialog<Integer>(type, HEADERS[type], mOverlays, selected, this, order);
		}
		else if (type == DLG_CAMERAMODE)
			mPopup = new ListPopupDialog<Integer>(type, HEADERS[type], mModes, mSettings.currentCameraMode, this);
		else
			mPopup = new ListPopupDialog<String>(type, HEADERS[type], getMap(type), getSetting(type), this);
		// The pop-up is laid out to cover the whole view.
		mPopup.onLayout(getWidth(), getHeight(), 0, 0, getWidth(), getHeight());
		invalidate();
	}

	private void closePopup() {
		mPopup = null;
		invalidate();
	}

	/**
	 * One entry for each image control that the camera has, at its current setting.
	 */
	private Vector<ImageControlsEntryVector> getImageControls() {
		Vector<ImageControlsEntryVector> entries = new Vector<ImageControlsEntryVector>();
		addImageControl(entries, "Brightness", ImageControlsEntryVector.TYPE_BRIGHTNESS, mCamController.brightness, mSettings.brightnessAdj, 1);
		addImageControl(entries, "Contrast", ImageControlsEntryVector.TYPE_CONTRAST, mCamController.contrast, mSettings.contrastAdj, 1);
		// Exposure is offered only when the camera's range is not empty.
		if (mSettings.exposureCompMax != mSettings.exposureCompMin) {
			int[] range = { mSettings.exposureCompMin, mSettings.exposureCompMax };
			// Its labels are the value times exposureCompStep, with one decimal.
			addImageControl(entries, "Exposure", ImageControlsEntryVector.TYPE_EXPOSURECOMP, range, mSettings.exposureCompAdj, mSettings.exposureCompStep);
		}
		addImageControl(entries, "Saturation", ImageControlsEntryVector.TYPE_SATURATION, mCamController.saturation, mSettings.saturationAdj, 1);
		addImageControl(entries, "Sharpness", ImageControlsEntryVector.TYPE_SHARPNESS, mCamController.sharpness, mSettings.sharpnessAdj, 1);
		return entries;
	}

	/**
	 * range is [min, max], or null when the camera lacks the control; labels are value times step.
	 */
	private void addImageControl(Vector<ImageControlsEntryVector> entries, String name, int type, int[] range, int value, float step) {
		if (range == null)
			return;
		// The pop-up's index of the current value, clamped: with range [-2, 2], value 1 gives 3,
		// value 5 gives 4 and value -5 gives 0.
		int curIdx = Math.max(0, Math.min(value, range[1]) - range[0]);
		ImageControlsEntryVector entry = new ImageControlsEntryVector(name, curIdx, type);
		// One entry per whole value from min to max, so index i holds value min + i.
		for (int val = range[0]; val <= range[1]; val++)
			entry.addEntry(val, step == 1 ? String.valueOf(val) : String.format("%.1f", val * step));
		entries.add(entry);
	}

	/**
	 * Called by the open pop-up when an entry is tapped; entry is an ImageControlsEntryVector, an
	 * overlay key, a mode number or a setting value, as type says.
	 */
	public void listPopupTouchEvent(boolean changed, Object entry, int type) {
		if (type == DLG_IMAGECONTROLS) {
			ImageControlsEntryVector control = (ImageControlsEntryVector) entry;
			// The value at the control's current index is applied to the camera and stored in the
			// settings.
			int val = control.entries.elementAt(control.curIdx).val;
			switch (control.type) {
			case ImageControlsEntryVector.TYPE_BRIGHTNESS:
				mCamController.setCameraBrightness(val);
				mSettings.brightnessAdj = val;
				break;
			case ImageControlsEntryVector.TYPE_CONTRAST:
				mCamController.setCameraContrast(val);
				mSettings.contrastAdj = val;
				break;
			case ImageControlsEntryVector.TYPE_EXPOSURECOMP:
				mCamController.setCameraExposureComp(val);
				mSettings.exposureCompAdj = val;
				break;
			case ImageControlsEntryVector.TYPE_SATURATION:
				mCamController.setCameraSaturation(val);
				mSettings.saturationAdj = val;
				break;
			default:
				mCamController.setCameraSharpness(val);
				mSettings.sharpnessAdj = val;
			}
			// The image controls pop-up stays open after a change.
			invalidate();
			return;
		}
		if (type == DLG_OVERLAYS) {
			switch ((Integer) entry) {
			case OVL_COMPASS:
				// Toggles the flag, then tells the activity, passing true when the compass was
				// just turned off.
				mSettings.enableCompass = !mSettings.enableCompass;
				((CameraXFree) getContext()).changeCompassSensorState(mSettings.enableCompass == false);
				break;
			case OVL_HORIZON:
				mSettings.enableVirtualHorizon = !mSettings.enableVirtualHorizon;
				break;
			case OVL_GRID1:
				mSettings.enableGrid1 = !mSettings.enableGrid1;
				break;
			default:
				mSettings.enableGrid2 = !mSettings.enableGrid2;
			}
		}
		else if (type == DLG_CAMERAMODE)
			setCameraMode((Integer) entry);
		else {
			// The value is stored in the shared settings before the controller re-applies the
			// camera parameters.
			setSetting(type, (String) entry);
			mCamController.reInitCameraParameters();
		}
		// The pop-up closes when the chosen entry was already current, or when one tap is enough.
		if (changed == false || mSettings.oneTapSelection)
			closePopup();
		invalidate();
	}

	private void setCameraMode(int mode) {
		// Stops the running sequence while the old mode is still current, so stopSequence can
		// restore bracketing's exposure.
		stopSequence();
		// The activity is passed true unless the new mode is anti-shake, the only mode whose shot
		// waits on acceleration.
		mSettings.currentCameraMode = mode;
		((CameraXFree) getContext()).changeAccelerationSensorState(mode != CamGlobalSettings.CAM_MODE_ANTISHAKE);
		// Choosing bracketing opens its settings screen.
		if (mode == CamGlobalSettings.CAM_MODE_BRACKETING)
			getContext().startActivity(new Intent(getContext(), BracketingModeActivity.class));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mPopup != null) {
			// A touch down that the pop-up does not take closes it; every touch is consumed either
			// way.
			if (mPopup.onTouchEvent(event) == false && event.getAction() == MotionEvent.ACTION_DOWN)
				closePopup();
			invalidate();
			return true;
		}
		// Away from a pop-up, only touch downs act.
		if (event.getAction() != MotionEvent.ACTION_DOWN)
			return true;
		// The first tap after a picture only dismisses its review.
		if (mCapturedImg != null) {
			mCapturedImg = null;
			invalidate();
			return true;
		}
		for (UiRectWithKey<Integer> button : mButtons) {
			if (button.contains((int) event.getX(), (int) event.getY())) {
				if (button.key == BTN_TAKEPICTURE)
					takePicture();
				else if (button.key == BTN_FOCUS)
					autoFocus();
				else if (button.key == BTN_SETTINGS)
					getContext().startActivity(new Intent(getContext(), ImgSettingsActivity.class));
				else
					openPopup(button.key);
				// The first button hit wins.
				break;
			}
		}
		return true;
	}

	// --------------------------------------------------------------------
	// Drawing

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (mCapturedImg != null) {
			// The review picture is stretched over the whole view and hides everything else.
			canvas.drawBitmap(mCapturedImg, null, new RectF(0, 0, w, h), null);
			return;
		}
		if (mSettings.enableGrid1)
			drawGrid(canvas, 3, Color.WHITE);
		if (mSettings.enableGrid2)
			drawGrid(canvas, 8, Color.YELLOW);
		mPaint.setColor(Color.GREEN);
		if (mSettings.enableVirtualHorizon && mOrientation >= 0) {
			canvas.save();
			// The line is level when mOrientation is 270 and turns by the difference from it,
			// about the centre.
			canvas.rotate(270 - mOrientation, w / 2, h / 2);
			canvas.drawLine(w / 4, h / 2, w * 3 / 4, h / 2, mPaint);
			canvas.restore();
		}
		if (mSettings.enableCompass) {
			canvas.save();
			// The needle turns against the heading about its base at an eighth of the height, with
			// the rounded heading written below.
			canvas.rotate(-mOrientationValues[0], w / 2, h / 8);
			canvas.drawLine(w / 2, h / 8 - 30, w / 2, h / 8, mPaint);
			canvas.restore();
			canvas.drawText(Math.round(mOrientationValues[0]) + "\u00b0", w / 2, h / 8 + 20, mPaint);
		}
		mPaint.setColor(Color.WHITE);
		// The info text is hidden while a pop-up is open.
		if (mSettings.showOnScreenInfo && mPopup == null) {
			String[] info = { "Mode: " + mModes.get(mSettings.currentCameraMode).name, "Flash: " + mSettings.flashMode,
					"Focus: " + mSettings.focusMode, "Scene: " + mSettings.sceneMode, "White balance: " + mSettings.whiteBalance,
					"Size: " + mSettings.stillImageDimensions[mSettings.imageSizeIndex], "Zoom: " + mZoomIdx,
					"GPS: " + (mGpsLocation != null ? "fix" : "none") };
			for (int i = 0; i < info.length; i++)
				canvas.drawText(info[i], w / 4, h / 4 + i * 20, mPaint);
		}
		for (UiRectWithKey<Integer> button : mButtons)
			canvas.drawBitmap(getButtonIcon(button.key), null, button.getRectF(), null);
		// The seconds left are drawn in the centre during the self-timer countdown.
		if (mSequenceRunning && mSettings.currentCameraMode == CamGlobalSettings.CAM_MODE_SELFTIMER)
			canvas.drawText(String.valueOf(mCounter), w / 2, h / 2, mPaint);
		// Drawn last so it covers the buttons.
		if (mPopup != null)
			mPopup.onDraw(canvas);
	}

	private void drawGrid(Canvas canvas, int parts, int color) {
		mPaint.setColor(color);
		// Lines at i/parts of each side: parts 3 gives two lines each way, at a third and two
		// thirds.
		for (int i = 1; i < parts; i++) {
			canvas.drawLine(getWidth() * i / parts, 0, getWidth() * i / parts, getHeight(), mPaint);
			canvas.drawLine(0, getHeight() * i / parts, getWidth(), getHeight() * i / parts, mPaint);
		}
	}
}
