/*
 * Runs the camera screen: it builds a full-screen layout that stacks the camera preview, a drawing
 * surface and two ad banners, then ties them to the activity lifecycle. onResume opens the camera,
 * hands it to the controller and preview, starts the sensors and the ad refresh loop. onPause
 * stops all of these, saves the settings and releases the camera. Sensor and GPS listeners copy
 * raw readings into fields of the drawing surface and make it redraw. Ads come from MobFox every
 * 45 seconds, with AdMob as a fallback when MobFox has no ad; whichever banner loads last is the
 * only one shown.
 */
package com.solmero.cameraxfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobfox.sdk.BannerListener;
import com.mobfox.sdk.MobFoxView;
import com.mobfox.sdk.Mode;
import com.mobfox.sdk.RequestException;

/**
 * Main Activity of the application (only MainActivity).
 * Holds and organizes all other objects
 * 
 */
public class CameraXFree extends Activity {
	// Common objects
	private CamGlobalSettings 		mSettings 			= null;
	private CameraController 		mCamController		= null;
	private CameraViewFinder 		mPreview			= null;
	private Camera 					mCamera				= null;
	private CameraDrawingSurface	mDraw				= null;
	
	// Sensors
	private OrientationEventListener	mOrientationListener;
	private SensorManager 				mSensorManager;
	private SensorEventListener			mAccelerationListener;
	private SensorEventListener			mCompassOrientationListener;
	/**
	 * True only after registerListener succeeded, so a second enable call does not register the
	 * compass listener twice.
	 */
	private boolean 					mCompassSensorEnabled		= false;
	private boolean 					mAccelerationSensorEnabled	= false;
	private LocationManager				mGpsLocationManager;
	private LocationListener			mGpsLocationListener;	
	
	private Handler						mHandler 			= null;	
	/**
	 * Refresh period in seconds; requestAd multiplies it by 1000 because postDelayed takes
	 * milliseconds (45 becomes 45000 ms).
	 */
	private static final int 			REFRESH_INTERVAL 			= 45;
	private	AdView 						mAdMobView			= null;
	private MobFoxView 					mMobfoxView			= null;
	/**
	 * Starts true, so the requestAd call at the end of onCreate schedules nothing; the refresh
	 * loop only starts once onResume clears it.
	 */
	private boolean 					mActivityPaused		= true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			// - load settings
			mSettings =  CamGlobalSettings.getPtrSettings(this);
			Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID); 				
			
			//- fullscreen
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

			mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
			// create listeners
			mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_FASTEST) {
				// Device orientation in degrees is always passed to the drawing surface, but a
				// redraw is only forced when the virtual horizon is enabled.
				public void onOrientationChanged(int orientation) {
					synchronized (this) {
						if(mDraw != null){
							mDraw.setOrientation(orientation);
							if(mSettings.enableVirtualHorizon == true)
								mDraw.invalidate();
						}
					}
				}
			};
	
			mAccelerationListener =  new SensorEventListener() {
				
				public void onAccuracyChanged(Sensor sensor, int accuracy) {}
				
				// Copies the three accelerometer axes (x, y, z) into the drawing surface, lets it
				// process them, then requests a redraw.
				public void onSensorChanged(SensorEvent event) {
					synchronized (this) {
						for(int i = 0;i<3;i++)
							mDraw.mAccelerationValues[i] = event.values[i];
						mDraw.accelerationDataChanged();
						mDraw.invalidate();
					}
				}
	
			};
			
			mCompassOrientationListener =  new SensorEventListener() {
				public void onAccuracyChanged(Sensor sensor, int accuracy) {}
				// For the orientation sensor, values 0 to 2 are azimuth, pitch and roll; they are
				// copied into the drawing surface as they arrive.
				public void onSensorChanged(SensorEvent event) {
					synchronized (this) {
						for (int i=0 ; i<3 ; i++)
							mDraw.mOrientationValues[i] = event.values[i];
						mDraw.invalidate();
					}
				}
			};  

			mGpsLocationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);			
			mGpsLocationListener = new LocationListener() {
				// Keeps the latest GPS fix on the drawing surface, where requestAd_AdMob also
				// reads it to add a location to ad requests.
				@Override public void onLocationChanged(Location location) {
					if(mDraw != null) {
						mDraw.mGpsLocation = location;
						mDraw.invalidate();
					}
				}		    
				@Override public void onProviderDisabled(String provider) {}
				@Override public void onProviderEnabled(String provider) {}
				@Override public void onStatusChanged(String provider, int status, Bundle extras) {}
		    }; 
		   	
			// Create objects within code
			mCamController	= new CameraController(null,this,mSettings);
			RelativeLayout mainLayout	= new RelativeLayout(this);
			
			RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT
			);
			setContentView(mainLayout);
			mPreview				= new CameraViewFinder(this,mCamController);
			
			// The preview is added before the drawing surface, and RelativeLayout draws later
			// children on top, so the overlay is drawn over the camera image.
			mainLayout.addView(mPreview,relativeParams);
			mDraw	= new CameraDrawingSurface(this,mCamController);
			mDraw.setKeepScreenOn(true);
			mainLayout.addView(mDraw,relativeParams);

			//- Handler for the periodic ad requests
			mHandler = new Handler();
		
			mAdMobView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			mAdMobView.setAdListener(new AdListener() {
				@Override
				public void onReceiveAd(Ad ad) {
					// The banners share the same spot, so receiving an AdMob ad hides the MobFox
					// view and the reverse happens in bannerLoadSucceeded.
					mAdMobView.setVisibility(View.VISIBLE);
					mMobfoxView.setVisibility(View.GONE);
				}
				@Override
				public void onDismissScreen(Ad ad) {}
				@Override
				public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {}				
				@Override
				public void onLeaveApplication(Ad ad) {}
				@Override
				public void onPresentScreen(Ad ad) {}
			});
	
			mMobfoxView = new MobFoxView(
					this,
					"YOUR_MOBFOX_PUBLISHER_ID", // mobfox
					Mode.LIVE,mSettings.geoTag,false);
			
			mMobfoxView.setBannerListener(new BannerListener() {
				@Override
				public void bannerLoadFailed(RequestException cause) {}
				@Override
				public void noAdFound() {
					// AdMob is only asked for an ad when MobFox reports that none was found.
					requestAd_AdMob();
				}
				@Override
				public void adClicked() {}
				@Override
				public void bannerLoadSucceeded() {
					mAdMobView.setVisibility(View.GONE);
					mMobfoxView.setVisibility(View.VISIBLE);
				}
			});

			if(mAdMobView != null) {
				RelativeLayout.LayoutParams relativeParams1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				
				relativeParams1.setMargins(5, 5, 5, 5);
				relativeParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				relativeParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
				mainLayout.addView(mAdMobView, relativeParams1);
				mAdMobView.setVisibility(View.GONE);
			}
			if(mMobfoxView != null) {
				// Converts 320x50 dp into pixels for this screen; at a density of 2.0 the MobFox
				// view becomes 640x100 px.
				int mobFox_pxW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());
				int mobFox_pxH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
				RelativeLayout.LayoutParams relativeParams1 = new RelativeLayout.LayoutParams(
						mobFox_pxW,mobFox_pxH);
				
				relativeParams1.setMargins(5, 5, 5, 5);
				relativeParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				relativeParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
				mainLayout.addView(mMobfoxView, relativeParams1);
				mMobfoxView.setVisibility(View.GONE);
				mMobfoxView.resume();
			}
			// No ad is loaded at this point because mActivityPaused is still true.
			requestAd();			
	}

	/**
	 * Returns true when the active network is connected or still connecting, and false when there
	 * is no active network at all.
	 */
	public boolean isOnline() {
	        ConnectivityManager cm =
	            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo netInfo = cm.getActiveNetworkInfo();
	        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	            return true;
	        }
	        return false;
	}

	@Override
    protected void onResume() {
	        super.onResume();
	        
	        mActivityPaused = false;
	        requestAd();
	        
	        // Without a network, a dialog that cannot be cancelled is shown; pressing Ok or any
	        // key while it is shown finishes the activity.
	        if (isOnline() == false) {
	        	 AlertDialog.Builder alert = new AlertDialog.Builder(this);
	        	    alert.setTitle("Information");
	        	    alert.setMessage("CameraX Free requires an internet connection (CameraX Pro does not require an internet connection).");
	        	    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	        	    public void onClick(DialogInterface dialog, int whichButton) {
	        	    		finish();
	        	    }
	        	    });
					alert.setCancelable(false);
	        	    alert.setOnKeyListener(
	        	            new DialogInterface.OnKeyListener() {
	        	                public boolean onKey(DialogInterface dialog,
	        	                                    int keyCode, KeyEvent event) {
	        	                	finish();
	        	                    return false;
	        	                }
	        	            });
	        	    alert.show();
	        }

	        CamGlobalSettings.getPtrSettings(this);
	        startSensors();
	        // The camera is opened on every resume and released in onPause; the controller must
	        // get it before its parameters are reinitialised, and the preview gets it last.
	        mCamera = Camera.open();
			mCamController.setCamera(mCamera);
			mCamController.reInitCameraParameters();
			mPreview.setCamera(mCamera);
			mDraw.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		mActivityPaused = true;
		// Passing null removes every pending callback, which stops the scheduled requestAd loop
		// until the next onResume.
		mHandler.removeCallbacksAndMessages(null);
		
		if(mAdMobView != null) {
			mAdMobView.stopLoading();
		}			
		if(mMobfoxView != null) {
			mMobfoxView.pause();
		}
				
		// When the shutter sound is disabled in the settings, the system stream is unmuted here
		// before the activity leaves the foreground.
		if(mSettings.enableShutterSound == false) {
			AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
			audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
		}
		mSettings.store(this);
		stopSensors();
		mDraw.onPause();

		// The preview is detached before release so that nothing uses the camera object after it
		// has been freed; the controller is then cleared as well.
		if (mCamera != null) {
			// first remove from all display object
			mPreview.setCamera(null);
			// then actually release camera
			mCamera.release();
			mCamera = null;
			mCamController.setCamera(null);
		}
	}
	
	/**
	 * Volume keys zoom in or out, the focus key triggers autofocus on release, and the camera or
	 * D-pad centre key takes a picture on press. These keys return true without calling super, so
	 * the system volume is not changed; every other key gets default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    boolean callSuper = true;
	    int action = event.getAction();
	    int keyCode = event.getKeyCode();
	        switch (keyCode) {
	        case KeyEvent.KEYCODE_VOLUME_UP:
            	// ACTION_MULTIPLE also counts, so repeated key events keep zooming while the key
            	// is held.
            	if(action == KeyEvent.ACTION_DOWN || action == KeyEvent.ACTION_MULTIPLE) {
            		if(mDraw != null)
            			mDraw.changeZoom(1);
            	}
                callSuper = false;
	            break;
	        case KeyEvent.KEYCODE_FOCUS:
            	if(action == KeyEvent.ACTION_UP) {
            		if(mDraw != null)
            			mDraw.autoFocus();
            	}
                callSuper = false;
            	break;
	        case KeyEvent.KEYCODE_VOLUME_DOWN:
            	if(action == KeyEvent.ACTION_DOWN || action == KeyEvent.ACTION_MULTIPLE) {
            		if(mDraw != null)
            			mDraw.changeZoom(-1);
            	}
                callSuper = false;
	            break;
	        case KeyEvent.KEYCODE_CAMERA:
	        case KeyEvent.KEYCODE_DPAD_CENTER:
	        	if(action == KeyEvent.ACTION_DOWN) {
            		if(mDraw != null)
            			mDraw.takePicture();
            	}
	            callSuper = false;
	            break;
	        }
	    if (callSuper)
	        return super.dispatchKeyEvent(event);
	    return true;
	}
		
	/**
	 * All touch events that reach the activity are consumed with no action taken.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// Let the drawing surface handle the back key first
		if((mDraw == null || mDraw.onBackPressed() == false))
			super.onBackPressed();
	}

	/**
	 * The accelerometer is only registered in anti-shake mode, and the compass listener is
	 * switched off whenever the compass setting is disabled.
	 */
	public void startSensors() {
		if(mSettings.currentCameraMode == CamGlobalSettings.CAM_MODE_ANTISHAKE)
			changeAccelerationSensorState(false);
		
		mOrientationListener.enable();

		changeCompassSensorState(mSettings.enableCompass == false);
			
		if(mSettings.geoTag == true)
			mGpsLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mGpsLocationListener);	
	}
	
	/**
	 * Passing true always unregisters the listener; passing false registers it only if it is not
	 * already registered, and keeps the result of that call.
	 */
	public void changeCompassSensorState(boolean off) {
		if(off == true) {
			mCompassSensorEnabled = false;
			mSensorManager.unregisterListener(mCompassOrientationListener);		
		}	
		else {
			if(mCompassSensorEnabled == false) {
				mCompassSensorEnabled = mSensorManager.registerListener(mCompassOrientationListener, 
						mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_FASTEST);		
			}
		}
	}
	
	public void changeAccelerationSensorState(boolean off) {
		if(off == true) {
			mAccelerationSensorEnabled = false;
			mSensorManager.unregisterListener(mAccelerationListener);		
		}			
		else {
			if(mAccelerationSensorEnabled == false) {
				mAccelerationSensorEnabled = mSensorManager.registerListener(mAccelerationListener, 
						mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
			}
		}
	}
	
	/**
	 * Switches off the compass, the accelerometer, the orientation listener and GPS updates; it is
	 * called from onPause to mirror startSensors.
	 */
	public void stopSensors() {
		// -  stop sensors
		changeCompassSensorState(true);
		changeAccelerationSensorState(true);
		mOrientationListener.disable();		
		if(mSettings.geoTag == true)
			mGpsLocationManager.removeUpdates(mGpsLocationListener);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mAdMobView != null)
			mAdMobView.destroy();
	}

	/**
	 * Loads an AdMob ad, adding the last GPS fix when there is one; returns false when building or
	 * loading the request throws.
	 */
	private boolean requestAd_AdMob() {
		boolean success_req = true;
		try {
			AdRequest arequ = new AdRequest();
			if(mDraw.mGpsLocation != null)
				arequ.setLocation(mDraw.mGpsLocation);
			mAdMobView.loadAd(arequ);			 
		}
		catch (Exception e) {
			success_req = false;
		}
		return success_req;
	}
	
	/**
	 * Loads the next MobFox ad and posts itself again after REFRESH_INTERVAL seconds, so it keeps
	 * running until onPause sets the paused flag and removes the callback. Exceptions from loading
	 * are ignored, so the next refresh is still scheduled.
	 */
	private void requestAd() {
		// Every 45 seconds we request a new ad
		if(mActivityPaused == false) {
			try {
				if(mMobfoxView != null)
					mMobfoxView.loadNextAd();
			}
			catch (Exception e) {}

			mHandler.postDelayed(new Runnable() {
				public void run() {
					requestAd();
				}
			}, REFRESH_INTERVAL * 1000);
		}
	}
}
