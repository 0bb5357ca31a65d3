/*
 * Holds every application setting in public fields of one shared instance, created lazily by
 * getPtrSettings and filled from the private preference file PREFS_NAME when constructed. Screens
 * read and change the fields directly, then call store to persist them; load reassigns each stored
 * field from its saved value or a per-key default. Every key store writes is read by load under
 * the same spelling. currentCameraMode, the exposure range fields and stillImageDimensions are in
 * neither method, so they keep what the constructor or other code assigns.
 */
package com.solmero.cameraxfree;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class stores/restores all application settings. It behaves as an
 * singleton.
 *
 */
public class CamGlobalSettings
{
    /**
     * Name of the preference file both store and load open in private mode; renaming it leaves
     * previously saved settings unread.
     */
    public static final String PREFS_NAME = "CameraXFree";
    /**
     * Codes for currentCameraMode; that field is not persisted, so it is back to CAM_MODE_NORMAL
     * whenever a new instance is built.
     */
    public static final int CAM_MODE_NORMAL = 0;
    public static final int CAM_MODE_SELFTIMER = 1;
    public static final int CAM_MODE_TIMELAPSE = 2;
    public static final int CAM_MODE_ANTISHAKE = 3;
    public static final int CAM_MODE_BRACKETING = 4;
    public static final int CAM_MODE_BURST = 5;
    /**
     * The single shared instance; it stays null until getPtrSettings receives a non-null activity.
     */
    private static CamGlobalSettings m_Settings = null;

    public boolean firstStart;
    public int currentCameraMode;
    public int imageSizeIndex;
    public int jpegQuality;
    public String customFilePrefix;
    public boolean useDateAsFilePrefix;
    public boolean showCapturedImg;
    public boolean geoTag;
    public boolean showOnScreenInfo;
    public boolean oneTapSelection;
    public String antiBandMode;
    public String colorEffect;
    public String flashMode;
    public String sceneMode;
    public String whiteBalance;
    public String focusMode;
    public String isoMode;
    public String meteringMode;
    public String customStorageLocation;
    public boolean storageCustom;
    public boolean storageSD;
    public boolean storageInternal;
    public boolean autofocusBeforeCapturing;
    public boolean enableShutterSound;
    public boolean enableCompass;
    public boolean enableVirtualHorizon;
    public boolean enableGrid1;
    public boolean enableGrid2;
    public int numberBurstPictures;
    public int timeLapseInterval;
    public int selfTimerInterval;
    /**
     * Bracketing slider positions from 0 to exposureCompMax + |exposureCompMin|, not compensation
     * values; with min -2, position 2 stands for zero steps.
     */
    public int exposureCompStep1;
    public int exposureCompStep2;
    public int exposureCompStep3;
    public int exposureCompStep4;
    public int exposureCompStep5;
    public int bracketingDelay;
    public boolean exposure5PicMode;
    public int antishakeSensitivity;
    /**
     * Camera compensation range in steps and the size of one step; store and load skip them, so
     * they stay 0 from the constructor unless other code assigns them.
     */
    public int exposureCompMin;
    public int exposureCompMax;
    public float exposureCompStep;
    public int exposureCompAdj;
    public int brightnessAdj;
    public int contrastAdj;
    public int saturationAdj;
    public int sharpnessAdj;
    public boolean addToGallery;

    /**
     * Not persisted; null after construction.
     */
    public String[] stillImageDimensions = null;

    /** Constructor. 
     * 
     * 
     * @param activity
     *            the caller activity
     */
    public CamGlobalSettings(Activity activity)
    {
        // These fields are set here because load never touches them.
        currentCameraMode = CAM_MODE_NORMAL;
        exposureCompMin = 0;
        exposureCompMax = 0;
        exposureCompStep = 0;
        firstStart = true;
        stillImageDimensions = null;
        // load, called next, always reassigns these four and uses false when no value is stored,
        // so the values set here do not outlast the constructor.
        enableCompass = true;
        enableVirtualHorizon = true;
        enableGrid1 = true;
        enableGrid2 = true;
        // Runs last so saved values and load defaults replace the constructor assignments.
        load(activity);
    }

    /**
     * Gets the pointer to the global camera settings object.
     * 
     *
     * @param activity
     *            the caller activity
     * @return the ptr to the object
     */
    public static CamGlobalSettings getPtrSettings(Activity activity)
    {
        // Creates the object only on the first call with a non-null activity; later calls return
        // that same object whatever activity is passed, and a null activity before creation
        // returns null.
        if (m_Settings == null && activity != null)
            m_Settings = new CamGlobalSettings(activity);
        return m_Settings;
    }

    /**
     * Store all settings into the system.
     *
     * @param activity
     *            the caller activity
     */
    public void store(Activity activity)
    {
        SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Each key here must match the one read in load; oneTapSelection is saved under the key
        // oneTapeSelection, the spelling load also uses, so changing either spelling alone loses
        // the stored value.
        editor.putBoolean("firstStart", firstStart);
        editor.putInt("imageSizeIndex", imageSizeIndex);
        editor.putInt("jpegQuality", jpegQuality);
        editor.putString("customFilePrefix", customFilePrefix);
        editor.putBoolean("useDateAsFilePrefix", useDateAsFilePrefix);
        editor.putBoolean("showCapturedImg", showCapturedImg);
        editor.putBoolean("geoTag", geoTag);
        editor.putBoolean("showOnScreenInfo", showOnScreenInfo);
        editor.putBoolean("oneTapeSelection", oneTapSelection);
        editor.putString("antiBandMode", antiBandMode);
        editor.putString("colorEffect", colorEffect);
        editor.putString("flashMode", flashMode);
        editor.putString("sceneMode", sceneMode);
        editor.putString("whiteBalance", whiteBalance);
        editor.putString("focusMode", focusMode);
        editor.putString("isoMode", isoMode);
        editor.putString("meteringMode", meteringMode);
        editor.putString("customStorageLocation", customStorageLocation);
        editor.putBoolean("storageCustom", storageCustom);
        editor.putBoolean("storageSD", storageSD);
        editor.putBoolean("storageInternal", storageInternal);
        editor.putBoolean("autofocusBeforeCapturing", autofocusBeforeCapturing);
        editor.putBoolean("enableShutterSound", enableShutterSound);
        editor.putBoolean("enableCompass", enableCompass);
        editor.putBoolean("enableVirtualHorizon", enableVirtualHorizon);
        editor.putBoolean("enableGrid1", enableGrid1);
        editor.putBoolean("enableGrid2", enableGrid2);
        editor.putInt("numberBurstPictures", numberBurstPictures);
        editor.putInt("timeLapseInterval", timeLapseInterval);
        editor.putInt("selfTimerInterval", selfTimerInterval);
        editor.putInt("exposureCompStep1", exposureCompStep1);
        editor.putInt("exposureCompStep2", exposureCompStep2);
        editor.putInt("exposureCompStep3", exposureCompStep3);
        editor.putInt("exposureCompStep4", exposureCompStep4);
        editor.putInt("exposureCompStep5", exposureCompStep5);
        editor.putInt("bracketingDelay", bracketingDelay);
        editor.putBoolean("exposure5PicMode", exposure5PicMode);
        editor.putInt("antishakeSensitivity", antishakeSensitivity);
        editor.putInt("exposureCompAdj", exposureCompAdj);
        editor.putInt("brightnessAdj", brightnessAdj);
        editor.putInt("contrastAdj", contrastAdj);
        editor.putInt("saturationAdj", saturationAdj);
        editor.putInt("sharpnessAdj", sharpnessAdj);
        editor.putBoolean("addToGallery", addToGallery);
        // commit writes synchronously before returning, so the values are on disk when store
        // finishes.
        editor.commit();
    }

    /**
     * Loads all settings from the system.
     *
     * @param activity
     *            the caller activity
     */
    public void load(Activity activity)
    {
        SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The second argument is used when the key was never stored; on a first run this gives,
        // for example, jpegQuality 100, five burst pictures and a self-timer of 10.
        firstStart = settings.getBoolean("firstStart", true);
        imageSizeIndex = settings.getInt("imageSizeIndex", 0);
        jpegQuality = settings.getInt("jpegQuality", 100);
        customFilePrefix = settings.getString("customFilePrefix", "");
        useDateAsFilePrefix = settings.getBoolean("useDateAsFilePrefix", true);
        showCapturedImg = settings.getBoolean("showCapturedImg", false);
        geoTag = settings.getBoolean("geoTag", false);
        showOnScreenInfo = settings.getBoolean("showOnScreenInfo", true);
        oneTapSelection = settings.getBoolean("oneTapeSelection", false);
        // Camera parameter strings default to null when never stored.
        antiBandMode = settings.getString("antiBandMode", null);
        colorEffect = settings.getString("colorEffect", null);
        flashMode = settings.getString("flashMode", null);
        sceneMode = settings.getString("sceneMode", null);
        whiteBalance = settings.getString("whiteBalance", null);
        focusMode = settings.getString("focusMode", null);
        isoMode = settings.getString("isoMode", null);
        meteringMode = settings.getString("meteringMode", null);
        // Custom storage path defaults to the root path "/" when never stored.
        customStorageLocation = settings.getString("customStorageLocation", "/");
        storageCustom = settings.getBoolean("storageCustom", false);
        storageSD = settings.getBoolean("storageSD", true);
        storageInternal = settings.getBoolean("storageInternal", false);
        autofocusBeforeCapturing = settings.getBoolean("autofocusBeforeCapturing", true);
        enableShutterSound = settings.getBoolean("enableShutterSound", false);
        enableCompass = settings.getBoolean("enableCompass", false);
        enableVirtualHorizon = settings.getBoolean("enableVirtualHorizon", false);
        enableGrid1 = settings.getBoolean("enableGrid1", false);
        enableGrid2 = settings.getBoolean("enableGrid2", false);
        numberBurstPictures = settings.getInt("numberBurstPictures", 5);
        timeLapseInterval = settings.getInt("timeLapseInterval", 4);
        selfTimerInterval = settings.getInt("selfTimerInterval", 10);
        exposureCompStep1 = settings.getInt("exposureCompStep1", 0);
        exposureCompStep2 = settings.getInt("exposureCompStep2", 0);
        exposureCompStep3 = settings.getInt("exposureCompStep3", 0);
        exposureCompStep4 = settings.getInt("exposureCompStep4", 0);
        exposureCompStep5 = settings.getInt("exposureCompStep5", 0);
        exposure5PicMode = settings.getBoolean("exposure5PicMode", false);
        // Default delay is 1; BracketingModeActivity later clamps any stored value below 0 up to
        // 0.
        bracketingDelay = settings.getInt("bracketingDelay", 1);
        antishakeSensitivity = settings.getInt("antishakeSensitivity", 0);
        exposureCompAdj = settings.getInt("exposureCompAdj", 0);
        brightnessAdj = settings.getInt("brightnessAdj", 0);
        contrastAdj = settings.getInt("contrastAdj", 0);
        saturationAdj = settings.getInt("saturationAdj", 0);
        sharpnessAdj = settings.getInt("sharpnessAdj", 0);
        addToGallery = settings.getBoolean("addToGallery", true);
    }

}
