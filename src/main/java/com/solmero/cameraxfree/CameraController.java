/*
 * Wraps an android.hardware.Camera: it finds out what the device supports, turns that into labeled
 * option maps with icons, and moves values between the camera and the shared CamGlobalSettings
 * object. initCameraParameters runs from the constructor and from setCamera. It reads sizes, zoom,
 * adjustment ranges and exposure limits, then ISO and metering (probing the camera with trial
 * setParameters calls when no value list is published), then the standard mode lists. The
 * resulting public fields gate later calls: the adjustment setters, reInitCameraParameters and
 * updateCurrentSettings skip brightness, contrast, saturation, sharpness, ISO or metering when the
 * matching range array or map is null. On a first start the camera's current values are copied
 * into the settings; after that, reInitCameraParameters writes the stored settings back, reloading
 * a flattened snapshot if the camera rejects them.
 */
package com.solmero.cameraxfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.location.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraController
{
	/**
	 * Every parameter read and write goes through this camera. The methods that check return early
	 * when it is null, but the adjustment setters, the public setExposureCompensation and setZoom
	 * assume it is non-null.
	 */
	private Camera 														mCamera = null;
	/**
	 * Cached result of isZoomSupported from the last initCameraParameters; both setZoom overloads
	 * do nothing while it is false.
	 */
	private boolean														mZoomSupported = false;
	private Context 													mContext = null;
	private CamGlobalSettings 											mSettings = null;
	
	public  List<Camera.Size> 											mSupportedPreviewSizes = null;
	/**
	 * Order matters: reInitCameraParameters indexes this list with settings.imageSizeIndex, and
	 * stillImageDimensions is built in the same order.
	 */
	public  List<Camera.Size> 											mSupportedImageSizes = null;

	/**
	 * Option maps are keyed by the raw camera parameter value; each entry holds that value, a
	 * label with its first letter capitalized and an icon. Null means the camera gave no list, or,
	 * for ISO and metering, fewer than two usable values.
	 */
	public  Map<String, GeneralSettingsEntry<String>> 	mAntiBanding = null;			
	public  Map<String, GeneralSettingsEntry<String>> 	mColorEffects = null;
	public  Map<String, GeneralSettingsEntry<String>> 	mFlashModes = null;
	public  Map<String, GeneralSettingsEntry<String>> 	mFocusModes = null;
	public  Map<String, GeneralSettingsEntry<String>> 	mSceneModes = null;
	public  Map<String, GeneralSettingsEntry<String>> 	mWhiteBalances = null;
	public  Map<String, GeneralSettingsEntry<String>> 	mIsoModes = null;	
	public  Map<String, GeneralSettingsEntry<String>> 	mMeteringModes = null;
	/**
	 * Parameter key used for metering, either "meter-mode" or "metering", whichever the camera
	 * reports a current value for; null when neither is found.
	 */
	public  String														mMeteringModeString;
	/**
	 * Parsed from "zoom-ratios"; null when zoom is unsupported or the list fails to parse.
	 */
	public  List<Integer> 				mSupportedZoomingRatios = null;
	
	/**
	 * Each range is {min, max} taken from the matching "-min" and "-max" parameters, or null when
	 * either is missing; non-null also allows the key itself to be written.
	 */
	public  int []														brightness = null;
	public  int [] 														contrast = null;
	public  int [] 														saturation = null;
	public  int [] 														sharpness = null;
	
	public 	Camera.Size													mPreviewSize = null;
	
	public CameraController(Camera camera, Context context, CamGlobalSettings settings)
	{
		mSettings = settings;
		mCamera = camera;
		mContext = context;
		
		// mContext must be assigned before this call, because building the mode maps decodes icon
		// resources through it.
		initCameraParameters();
	}
	
	/**
	 * Swaps in another camera and rebuilds every capability field from it, so the maps and ranges
	 * describe the new device; the context from the constructor is reused.
	 */
	public void setCamera(Camera camera)
	{
		mCamera = camera;
		initCameraParameters();
	}
	
	/**
	 * The key is written only when a range was found, and the value is not clamped to that range.
	 * setParameters runs either way, so without the key the call just re-applies unchanged
	 * parameters. The contrast, saturation and sharpness setters below follow the same pattern.
	 */
	public void setCameraBrightness(int val)
	{
		Camera.Parameters parameters = mCamera.getParameters();
		if ( brightness != null )
		{
			parameters.set("brightness", val);
		}
		mCamera.setParameters(parameters);
	}
	
	public void setCameraContrast(int val)
	{
		Camera.Parameters parameters = mCamera.getParameters();
		if ( contrast != null )
		{
			parameters.set("contrast", val);
		}
		mCamera.setParameters(parameters);
	}
	
	public void setCameraSaturation(int val)
	{
		Camera.Parameters parameters = mCamera.getParameters();
		if ( saturation != null )
		{
			parameters.set("saturation", val);
		}
		mCamera.setParameters(parameters);
	}
	
	public void setCameraSharpness(int val)
	{
		Camera.Parameters parameters = mCamera.getParameters();
		if ( sharpness != null )
		{
			parameters.set("sharpness", val);
		}
		mCamera.setParameters(parameters);
	}
	
	/**
	 * Min and max both fall back to 0 when unreadable, so equal limits, including a camera without
	 * these keys, mean no exposure compensation is written.
	 */
	public void setCameraExposureComp(int val)
	{
		Camera.Parameters parameters = mCamera.getParameters();
		  
		if (getMaxExposureCompensation(parameters) != getMinExposureCompensation(parameters))
		{
			setExposureCompensation(parameters, val);
		}		
		mCamera.setParameters(parameters);
	}
	
	// ----------------
    private void setExposureCompensation(Camera.Parameters params, int value) 
    {            
    	// Writes the index as given; callers decide whether the camera has a range, and the value
    	// is not checked against min and max.
    	params.set("exposure-compensation", value);
    }

    /**
     * Returns the lower exposure index, or 0 when the value is absent or not numeric, because the
     * exception is swallowed; the next two readers use the same fallback.
     */
    private int getMinExposureCompensation(Camera.Parameters params) 
    {
    	int result = 0;
    	try
    	{
    		result = params.getInt("min-exposure-compensation");
    	}
    	catch (Exception e)
    	{
		}
        return (result);
    }

    private int getMaxExposureCompensation(Camera.Parameters params)
    {
    	int result = 0;
    	try
    	{
    		result = params.getInt("max-exposure-compensation");
    	}
	    catch (Exception e)
	    {
		}
        return (result);
    }

    private int getExposureCompensation(Camera.Parameters params) 
    {
        int result = 0;
    	try
    	{
    		result = params.getInt("exposure-compensation");
    	}
	    catch (Exception e)
	    {
		}
        return (result);
    }
    
    private double getExposureCompensationStep(Camera.Parameters params) 
    {
        double result = 0.0;
    	try
    	{
    		// A missing key makes parseDouble throw, so the result stays 0.0. A value such as
    		// "0.5" parses to 0.5, which initCameraParameters stores as a float in
    		// settings.exposureCompStep.
    		result = Double.parseDouble(params.get("exposure-compensation-step"));
    	}
	    catch (Exception e)
	    {
		}
        return (result);
    }
	
	/**
	 * Brings the camera in line with the shared settings. On a first start it copies the camera's
	 * values into the settings instead. Otherwise it writes every stored value the camera
	 * supports, plus picture size and JPEG quality, in a single setParameters call.
	 */
	public void reInitCameraParameters()
	{
		if ( mCamera == null )
			return;

		CamGlobalSettings settings = CamGlobalSettings.getPtrSettings(null);
		
		if ( settings.firstStart )
		{
			updateCurrentSettings();
			settings.firstStart = false;
		}
		else
		{
			Camera.Parameters params = mCamera.getParameters();
		    
			// Snapshot of the parameters before any edit, reloaded in the catch if the camera
			// rejects the combined set.
			String flat = params.flatten();
	
		    // Flash, color effect and white balance are written only when the camera reports a
		    // current value and a stored value exists; focus, scene and antibanding are gated on
		    // the supported lists instead.
		    if ( params.getFlashMode() != null )
		    	if ( settings.flashMode != null )
		    		params.setFlashMode(settings.flashMode);
		    if ( params.getColorEffect() != null )
		    	if ( settings.colorEffect != null )
		    		params.setColorEffect(settings.colorEffect);
		    if ( params.getWhiteBalance() != null )
		    	if ( settings.whiteBalance != null )
		    		params.setWhiteBalance(settings.whiteBalance);
		
			if ( params.getSupportedFocusModes() != null )
			{
		    	if ( settings.focusMode != null )
		    	{
		    		params.setFocusMode(settings.focusMode);
		    	}
			}
			
			if ( params.getSupportedSceneModes() != null )
			{
			    if ( settings.sceneMode != null )
			    	params.setSceneMode(settings.sceneMode);
			}
			if ( params.getSupportedAntibanding() != null )
			{
			    if ( settings.antiBandMode != null )
			    	params.setAntibanding(settings.antiBandMode);
			}
			
			// The ranges found by initCameraParameters decide which adjustment keys are written.
			if ( brightness != null )
			{
				params.set("brightness", settings.brightnessAdj );
			}
			
			if ( contrast != null )
			{
				params.set("contrast", settings.contrastAdj );
			}
			
			if ( saturation != null )
			{
				params.set("saturation", settings.saturationAdj );
			}
			
			if ( sharpness != null )
			{
				params.set("sharpness", settings.sharpnessAdj );
			}
			
			if (getMaxExposureCompensation(params) != getMinExposureCompensation(params))
			{
				setExposureCompensation(params, settings.exposureCompAdj);
			}
			
			// ISO and metering use the maps built by initCameraParameters, so a feature with one
			// or no usable option is not written; the metering key name comes from
			// mMeteringModeString.
			if (mIsoModes != null)
			{
				if ( settings.isoMode != null )
					params.set("iso", settings.isoMode);				
			}
	
			if (mMeteringModes != null)
			{
				if ( settings.meteringMode != null )
					params.set(mMeteringModeString, settings.meteringMode);	
			}
	
		    // settings.imageSizeIndex must be a valid index into mSupportedImageSizes; this lookup
		    // is outside the try, so a bad index throws IndexOutOfBoundsException.
		    Camera.Size size = mSupportedImageSizes.get(settings.imageSizeIndex);
	        params.setPictureSize(size.width, size.height);
	        
	        params.setJpegQuality(settings.jpegQuality);
	        
	        // If the camera rejects any value, the snapshot taken before the edits is reloaded
	        // into params and applied again; an exception from that second call propagates.
	        try
	        {
	        	mCamera.setParameters(params);
	        }
	        catch (Exception e)
	        {
	    	    params.unflatten(flat);
	    	    mCamera.setParameters(params);
			}
		}
	}

	/**
	 * Unlike setCameraExposureComp, this writes the value without first checking that the camera
	 * reports an exposure range.
	 */
	public void setExposureCompensation(int val)
	{
		Camera.Parameters parameters = mCamera.getParameters();
		  
		setExposureCompensation(parameters, val);
		
		mCamera.setParameters(parameters);
	}
	
	/**
	 * Turns a device orientation in degrees into the JPEG rotation, and sets or clears the GPS
	 * tags on the same parameter set.
	 */
	public void setOrientation(int orientation, Location currentLocation, boolean locationActive)
	{
		if ( mCamera == null )
		{
			return;
		}
		
		Camera.Parameters parameters = mCamera.getParameters();

		int actualOrientation = 0;
		
        // Traced examples: 270 gives 0, 180 gives 270, and 90 gives 180. Anything below 45 or
        // above 315, such as 10 or 350, gives 90. The exact values 225 and 315 fall through to 180
        // because the inner tests are strict.
        if (orientation >= 45 && orientation <= 315)
        {
        	if ( orientation > 225 && orientation < 315 )
    			actualOrientation = 0;
    		else if ( orientation > 135 && orientation < 225 )
    			actualOrientation = 270;
    		else 
    			actualOrientation = 180;
        }
        else
        {
        	actualOrientation = 90;
        } 
	   
	    parameters.setRotation(actualOrientation);

		// All four GPS fields come from the same Location. Otherwise removeGpsData clears the GPS
		// keys, so coordinates from an earlier call are not kept in the parameters.
		if (locationActive && currentLocation != null)
		{
			parameters.setGpsAltitude(currentLocation.getAltitude());
			parameters.setGpsLatitude(currentLocation.getLatitude());
			parameters.setGpsLongitude(currentLocation.getLongitude());
			parameters.setGpsTimestamp(currentLocation.getTime());
		}
		else
		{
			parameters.removeGpsData();
		}
		mCamera.setParameters(parameters);
	}
	
	/**
	 * Copies the camera's current values into the shared settings, the reverse of
	 * reInitCameraParameters. A field changes only when the camera reports it; the adjustment, ISO
	 * and metering fields change only when initCameraParameters found them.
	 */
	protected void updateCurrentSettings()
	{
		if ( mCamera == null )
			return;
		
		CamGlobalSettings settings = CamGlobalSettings.getPtrSettings(null);
		Camera.Parameters params = mCamera.getParameters();

		if ( params.getAntibanding() != null )
			settings.antiBandMode = params.getAntibanding();
		if ( params.getColorEffect() != null )
			settings.colorEffect = params.getColorEffect();
		if ( params.getFlashMode() != null )
			settings.flashMode = params.getFlashMode();
		if ( params.getFocusMode() != null )
			settings.focusMode = params.getFocusMode();
		if ( params.getSceneMode() != null )
			settings.sceneMode = params.getSceneMode();
		if ( params.getWhiteBalance() != null )
			settings.whiteBalance = params.getWhiteBalance();
		if ( brightness != null )
			settings.brightnessAdj = params.getInt("brightness");
		if ( contrast != null )
			settings.contrastAdj = params.getInt("contrast");
		if ( saturation != null )
			settings.saturationAdj = params.getInt("saturation");
		if ( sharpness != null )
			settings.sharpnessAdj = params.getInt("sharpness");
		// Equal limits, which are both 0 when the keys are missing, leave exposureCompAdj
		// untouched.
		if (getMaxExposureCompensation(params) != getMinExposureCompensation(params))
			settings.exposureCompAdj = getExposureCompensation(params);
		if ( mIsoModes != null )
			settings.isoMode = params.get("iso");
		if ( mMeteringModes != null )
			settings.meteringMode = params.get(mMeteringModeString);
	}

    private boolean isZoomSupported(Camera.Parameters params) 
    {
    	boolean result = false;
    	try
    	{
    		// parseBoolean returns true only for "true" in any letter case; a missing key gives
    		// null, which parseBoolean turns into false without throwing.
    		result = Boolean.parseBoolean(params.get("zoom-supported"));
    	}
	    catch (Exception e)
	    {
			result = false;
		}
        return (result);
    }

    /**
     * Ignores the request when zoom is unsupported; the level is passed through without a range
     * check.
     */
    private void setZoom(Camera.Parameters par, int zoomLevel) 
    {
    	if ( mZoomSupported )
    	{
    		par.set("zoom", zoomLevel);
    	}
    }
    
    private List<Integer> getZoomRatios(Camera.Parameters params) 
    {            	
       List<Integer> zoomRatios = null;
       try
       {
			// Parses a comma list such as "100,114,133" into [100, 114, 133]. A missing key or any
			// non-numeric entry makes the whole result null rather than a partial list.
			String split[] = params.get("zoom-ratios").split(",");
			zoomRatios = new ArrayList<Integer>(split.length);
		    for (int i=0; i<split.length; i++) 
		    {
		    	zoomRatios.add(Integer.parseInt(split[i]));
		    }
       }
       catch (Exception e)
       {
    	   zoomRatios = null; 
       }

       return (zoomRatios);
    }
    
    /**
     * Rebuilds every capability field from the camera and needs mCamera and mContext set. It also
     * changes the live camera: ISO and metering probing apply trial values with setParameters, and
     * the original values are written back afterwards.
     */
    protected void initCameraParameters()
	{
		if ( mCamera == null )
			return;
		
		CamGlobalSettings settings = CamGlobalSettings.getPtrSettings(null);
		Camera.Parameters parameters = mCamera.getParameters();
		
        mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();
        
        // -- images
        mSupportedImageSizes = parameters.getSupportedPictureSizes();
        mZoomSupported = isZoomSupported(parameters);
        
        // Reset first so a capability of a previously attached camera does not survive. Each array
        // is created only after both min and max parse, so a missing half leaves it null.
        contrast = brightness = sharpness = saturation = null;
        try
        {
			int min = parameters.getInt("contrast-min");
			int max = parameters.getInt("contrast-max");
			
			contrast = new int[2];
			contrast[0] = min;
			contrast[1] = max;
		
        }
        catch (Exception e)
        {
		}
        
        try
        {
			int min = parameters.getInt("brightness-min");
			int max = parameters.getInt("brightness-max");
			
			brightness = new int[2];
			brightness[0] = min;
			brightness[1] = max;
        }
        catch (Exception e)
        {
		}
        
        try
        {
			int min = parameters.getInt("sharpness-min");
			int max = parameters.getInt("sharpness-max");
			
			sharpness = new int[2];
			sharpness[0] = min;
			sharpness[1] = max;
        }
        catch (Exception e)
        {
		}
        
        try
        {
			int min = parameters.getInt("saturation-min");
			int max = parameters.getInt("saturation-max");
			
			saturation = new int[2];
			saturation[0] = min;
			saturation[1] = max;
        }
        catch (Exception e)
        {
		}

        // One label per picture size in the camera's order, for example 2048 by 1536 becomes "2048
        // x 1536", so label i describes mSupportedImageSizes.get(i).
        settings.stillImageDimensions = new String[mSupportedImageSizes.size()];
        for ( int i = 0; i < mSupportedImageSizes.size(); i++ )
        {
        	settings.stillImageDimensions[i] = mSupportedImageSizes.get(i).width + " x " + mSupportedImageSizes.get(i).height;
        }

        mSupportedZoomingRatios = null;
        if ( isZoomSupported(parameters) ) 
        {
        	mSupportedZoomingRatios = getZoomRatios(parameters);
        }
        
        // Missing exposure keys give 0, 0 and 0.0, which the other methods here treat as no
        // exposure compensation.
        settings.exposureCompMax = getMaxExposureCompensation(parameters);
        settings.exposureCompMin = getMinExposureCompensation(parameters);
        settings.exposureCompStep = (float)getExposureCompensationStep(parameters);
        
        // -- ISO
        String isoValues = null;
        String currISO = null;
        mIsoModes = null;
        
        try
        {
        	// When "iso-values" is missing, get returns null and split throws before anything is
        	// added, so isoValues stays null and the probing fallback below runs.
        	isoValues = parameters.get("iso-values");
	        String isoModeStrs[] = isoValues.split(",");
	        mIsoModes = new HashMap<String, GeneralSettingsEntry<String>>();
	        
	        for (int i = 0; i < isoModeStrs.length; i++)
	        {
	        	// Only the first character is capitalized, so "auto" becomes "Auto"; an empty
	        	// entry throws and ends the loop, keeping the entries added so far.
	        	String label = isoModeStrs[i].substring(0, 1).toUpperCase() + isoModeStrs[i].substring(1);
	        	mIsoModes.put(isoModeStrs[i], new GeneralSettingsEntry<String>(isoModeStrs[i], label, null));
	        }
        }
        catch (Exception e)
        {
		}
        
        // Fallback for cameras that report a current "iso" but no list. Each candidate is set on a
        // separate parameter copy and applied; only candidates whose setParameters call does not
        // throw are added.
        if (isoValues == null )
        {
        	try
        	{
        		isoValues = parameters.get("iso");
        		// Remembered so the ISO active before probing can be written back after the loop.
        		currISO = isoValues;
        		
        		if ( isoValues != null )
        		{
		        	// probe which ISO values the camera accepts
		        	String isoCandidates[] = {"auto", "deblur", "100", "200", "400", "800", "1250"};
		    		Camera.Parameters p = mCamera.getParameters();
		
		    		for ( int i = 0; i < isoCandidates.length; i++ )
		    		{
		    			try
		    			{
		    				p.set("iso", isoCandidates[i]);
		    				mCamera.setParameters(p);
		    				
		    				if ( mIsoModes == null )
		    					mIsoModes = new HashMap<String, GeneralSettingsEntry<String>>();
		    				
				        	String label = isoCandidates[i].substring(0, 1).toUpperCase() + isoCandidates[i].substring(1);
				        	mIsoModes.put(isoCandidates[i], new GeneralSettingsEntry<String>(isoCandidates[i], label, null));
		    			}
		    			catch (Exception e)
		    			{
						}
		    		}
        		}
        	}
        	catch (Exception e)
        	{
        	}
        }
        // A single accepted value offers no choice, so ISO counts as unsupported; the null map
        // also stops reInitCameraParameters and updateCurrentSettings from touching the key.
        if ( mIsoModes != null && mIsoModes.size() == 1 )
        {
        	mIsoModes = null;
        }
        // parameters was read before any probing, so applying it puts back the pre-probe values
        // with the original ISO set explicitly; the apply runs even when nothing was probed.
        if ( currISO != null )
        {
        	parameters.set("iso", currISO);
        }
        mCamera.setParameters(parameters);

        // -- metering
        mMeteringModes = null;
        mMeteringModeString = null;
        String currMetering = null;
        try
        {
	        // When "meter-mode-values" is present, the map is built directly from it, as with ISO.
	        String meteringValues = parameters.get("meter-mode-values");
	        String meteringModeStrs[] = meteringValues.split(",");
	        mMeteringModes = new HashMap<String, GeneralSettingsEntry<String>>();
	        
	        for (int i = 0; i < meteringModeStrs.length; i++)
	        {
	        	String label = meteringModeStrs[i].substring(0, 1).toUpperCase() + meteringModeStrs[i].substring(1);
	        	mMeteringModes.put(meteringModeStrs[i], new GeneralSettingsEntry<String>(meteringModeStrs[i], label, null));
	        }
        }
        catch (Exception e)
        {
        }
        
        // The key name is found separately: "meter-mode" first, then "metering". currMetering is
        // non-null only when one of them was found, so the restore below always has a key.
        try
        {
        	currMetering = parameters.get("meter-mode");

        	if ( currMetering != null )
        	{
        		mMeteringModeString = "meter-mode";
        	}
        }
        catch (Exception e)
        { 
        }
        if ( mMeteringModeString == null )
        {
        	try
            {
        		currMetering = parameters.get("metering");

            	if ( currMetering != null )
            	{
            		mMeteringModeString = "metering";
            	}
            }
            catch (Exception e)
            {
			}
        }
        
        // Probing runs only when a metering key exists but no value list was published; each
        // candidate is tried through that key on a separate parameter copy.
        if (mMeteringModeString != null && mMeteringModes == null)
        {
        	// probe which metering values the camera accepts
        	String meteringCandidates[] = {"center", "average", "spot", "meter-center", "meter-average", "meter-spot"};
    		Camera.Parameters p = mCamera.getParameters();

    		for ( int i = 0; i < meteringCandidates.length; i++ )
    		{
    			try
    			{
    				p.set(mMeteringModeString, meteringCandidates[i]);
    				mCamera.setParameters(p);
    				
    				if ( mMeteringModes == null )
    					mMeteringModes = new HashMap<String, GeneralSettingsEntry<String>>();
    				
		        	String label = meteringCandidates[i].substring(0, 1).toUpperCase() + meteringCandidates[i].substring(1);
		        	mMeteringModes.put(meteringCandidates[i], new GeneralSettingsEntry<String>(meteringCandidates[i], label, null));
    			}
    			catch (Exception e)
    			{
				}
    		}
        }
        
        // As with ISO, one accepted value counts as unsupported, and the parameters read before
        // probing are applied again with the original metering value.
        if ( mMeteringModes != null && mMeteringModes.size() == 1 )
        {
        	mMeteringModes = null;
        }
        if ( currMetering != null )
        {
        	parameters.set(mMeteringModeString, currMetering);
        }
        mCamera.setParameters(parameters);
        
        // -- others
        List<String> supportedAntibanding = parameters.getSupportedAntibanding();
        // The remaining maps copy the camera's supported lists directly, keyed by the raw value
        // with a capitalized label, so "auto" becomes "Auto"; as HashMaps they do not keep the
        // camera's order.
        if ( supportedAntibanding == null )
        	mAntiBanding = null;
        else
        {
            mAntiBanding = new HashMap<String, GeneralSettingsEntry<String>>();
	        for (int i = 0; i < supportedAntibanding.size(); i++) 
	        {
	        	String txt = supportedAntibanding.get(i);        	
	        	txt = txt.substring(0, 1).toUpperCase() + txt.substring(1);
	        	mAntiBanding.put(supportedAntibanding.get(i), new GeneralSettingsEntry<String>(supportedAntibanding.get(i), txt, null));
	        }
        }
        
        List<String> supportedColorEffects = parameters.getSupportedColorEffects();
        if ( supportedColorEffects == null )
        	mColorEffects = null;
        else
        {
        	// One generic icon is decoded per map and shared by entries that have no dedicated
        	// icon; antibanding entries get no icon, and every color effect gets this one.
        	Bitmap stdBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_effect);
            mColorEffects = new HashMap<String, GeneralSettingsEntry<String>>();
	        for (int i = 0; i < supportedColorEffects.size(); i++) 
	        {
	        	String txt = supportedColorEffects.get(i);
	        	txt = txt.substring(0, 1).toUpperCase() + txt.substring(1);

	        	mColorEffects.put(supportedColorEffects.get(i), new GeneralSettingsEntry<String>(supportedColorEffects.get(i), txt, stdBmp));
	        }
        }
        
        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        if ( supportedFlashModes == null )
        	mFlashModes = null;
        else
        {
        	Bitmap stdBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_flash);
            mFlashModes = new HashMap<String, GeneralSettingsEntry<String>>();
	        for (int i = 0; i < supportedFlashModes.size(); i++) 
	        {
	        	// Known flash values get their own icon, decoded again for each match; any other
	        	// value keeps the shared one.
	        	Bitmap addBmp = stdBmp;
	        	String txt = supportedFlashModes.get(i);
	        	if ( txt.equals("auto") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_flashauto);
	        	else if ( txt.equals("on") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_flashforce);
	        	else if ( txt.equals("off") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_flashoff);
	        	else if ( txt.equals("red-eye") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_flashredeye);
	        	else if ( txt.equals("torch") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_flashvideolight);
	        	txt = txt.substring(0, 1).toUpperCase() + txt.substring(1);
	        	mFlashModes.put(supportedFlashModes.get(i), new GeneralSettingsEntry<String>(supportedFlashModes.get(i), txt, addBmp));
	        }
        }
        
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        if ( supportedFocusModes == null )
        	mFocusModes = null;
        else
        {
        	Bitmap stdBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_focusfixed);
            mFocusModes = new HashMap<String, GeneralSettingsEntry<String>>();
	        for (int i = 0; i < supportedFocusModes.size(); i++) 
	        {
	        	Bitmap addBmp = stdBmp;
	        	
	        	String txt = supportedFocusModes.get(i);
	        	// Values outside this list, such as "continuous-video", keep the fixed-focus
	        	// default icon.
	        	if ( txt.equals("auto") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_afauto);
	        	else if ( txt.equals("macro") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_focusmacro);
	        	else if ( txt.equals("infinity") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_focusinf);
	        	else if ( txt.equals("fixed") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_focusfixed);
	        	else if ( txt.equals("edof") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_focusedof);
	        	txt = txt.substring(0, 1).toUpperCase() + txt.substring(1);

	        	mFocusModes.put(supportedFocusModes.get(i), new GeneralSettingsEntry<String>(supportedFocusModes.get(i), txt, addBmp));
	        }
        }
        
        List<String> supportedSceneModes = parameters.getSupportedSceneModes();
        if ( supportedSceneModes == null )
        	mSceneModes = null;
        else
        {
        	Bitmap stdBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_scene);
            mSceneModes = new HashMap<String, GeneralSettingsEntry<String>>();
	        for (int i = 0; i < supportedSceneModes.size(); i++) 
	        {
	        	Bitmap addBmp = stdBmp;
	        	String txt = supportedSceneModes.get(i);
	        	// "landscape" and any unlisted scene share the generic scene icon.
	        	if ( txt.equals("auto") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_scene_auto);
	        	else if ( txt.equals("sports") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_scene_sports);
	        	else if ( txt.equals("fireworks") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_scene_firework);
	        	else if ( txt.equals("candlelight") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_scene_candlelight);
	        	else if ( txt.equals("party") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_scene_party);
	        	else if ( txt.equals("night") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_scene_night);
	        	else if ( txt.equals("night-portrait") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_scene_nightportrait);
	        	else if ( txt.equals("portrait") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_scene_portrait);
	        	else if ( txt.equals("landscape") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_scene);
	        	else if ( txt.equals("snow") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_scene_snow);
	        	else if ( txt.equals("beach") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_scene_beach);
	        	else if ( txt.equals("sunset") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_scene_sunset);
	        	txt = txt.substring(0, 1).toUpperCase() + txt.substring(1);
	        	mSceneModes.put(supportedSceneModes.get(i), new GeneralSettingsEntry<String>(supportedSceneModes.get(i), txt, addBmp));
	        }
        }
        
        List<String> supportedWbs = parameters.getSupportedWhiteBalance();
        if ( supportedWbs == null )
        	mWhiteBalances = null;
        else
        {
        	Bitmap stdBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_wb);
            mWhiteBalances = new HashMap<String, GeneralSettingsEntry<String>>();
	        for (int i = 0; i < supportedWbs.size(); i++) 
	        {
	        	Bitmap addBmp = stdBmp;
	
	        	String txt = supportedWbs.get(i);
	        	// Only these four white-balance values have dedicated icons; "auto" and the rest
	        	// keep the generic one.
	        	if ( txt.equals("cloudy-daylight") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_wbcloudy);
	        	else if ( txt.equals("daylight") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_wbdaylight);
	        	else if ( txt.equals("fluorescent") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_wbfluorescent);
	        	else if ( txt.equals("incandescent") )
	        		addBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_wbtungsten);
	        	txt = txt.substring(0, 1).toUpperCase() + txt.substring(1);

	        	mWhiteBalances.put(supportedWbs.get(i), new GeneralSettingsEntry<String>(supportedWbs.get(i), txt, addBmp));
	        }
        } 
        
        // Runs after every map and range exists, because updateCurrentSettings uses them to decide
        // which values to read. Clearing firstStart makes a later reInitCameraParameters apply the
        // settings instead of copying again.
        if ( settings.firstStart )
        {
			updateCurrentSettings();
			settings.firstStart = false;
        }
	}
    
	/**
	 * Applies a zoom level through the private overload; if the camera rejects it, the flattened
	 * snapshot is reloaded and applied again. When zoom is unsupported, it does not even read the
	 * parameters.
	 */
	public void setZoom(int zoomLevel) 
	{

		if ( mZoomSupported )
		{
	    	Camera.Parameters par = mCamera.getParameters();
	    	
		    String orig = par.flatten();
		    try
		    {
		    	setZoom(par, zoomLevel);
		    	mCamera.setParameters(par);
		    }
		    catch (Exception e)
		    {
		    	par.unflatten(orig);
		    	mCamera.setParameters(par);
			}
		}
    }
	
	// --------------------------------------------------------------------
	
	public static void applyBmpToAllMapEntries( Map<String, GeneralSettingsEntry<String>> map, Bitmap bmp )
	{
		// Replaces the icon on each entry in place, so any code holding the same entry objects
		// sees the new bitmap; a null map is ignored.
		if ( map != null )
		{
			for (Map.Entry<String, GeneralSettingsEntry<String>> entry : map.entrySet())
			{
				entry.getValue().bmp = bmp;
			}
		}
	}

	/**
	 * Same as applyBmpToAllMapEntries, for maps keyed by Integer.
	 */
	public static void applyBmpToAllMapEntriesInt( Map<Integer, GeneralSettingsEntry<Integer>> map, Bitmap bmp )
	{
		if ( map != null )
		{
			for (Map.Entry<Integer, GeneralSettingsEntry<Integer>> entry : map.entrySet())
			{
				entry.getValue().bmp = bmp;
			}
		}
	}
	// --------------------------------------------------------------------
	
	public Camera getPtrCamera()
	{
		// Null when no camera was supplied.
		return mCamera;
	}
	
	/**
	 * Returns the value cached by the last initCameraParameters, not a fresh query.
	 */
	public boolean ZoomSupported()
	{
		return mZoomSupported;
	}
}
