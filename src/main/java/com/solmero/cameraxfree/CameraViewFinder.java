package com.solmero.cameraxfree;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * Shows the camera preview on its surface.
 */
public class CameraViewFinder extends SurfaceView implements SurfaceHolder.Callback {
	private CameraController mCamController = null;
	private Camera mCamera = null;

	public CameraViewFinder(Context context, CameraController controller) {
		super(context);
		mCamController = controller;
		getHolder().addCallback(this);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * Starts the preview of camera, or stops the current one when camera is null.
	 */
	public void setCamera(Camera camera) {
		if (mCamera != null)
			mCamera.stopPreview();
		mCamera = camera;
		startPreview();
	}

	private void startPreview() {
		if (mCamera == null)
			return;
		try {
			mCamera.setPreviewDisplay(getHolder());
		}
		catch (IOException e) {
			return;
		}
		mCamController.mPreviewSize = getPreviewSize(mCamController.mSupportedPreviewSizes, getWidth(), getHeight());
		Camera.Parameters parameters = mCamera.getParameters();
		parameters.setPreviewSize(mCamController.mPreviewSize.width, mCamController.mPreviewSize.height);
		mCamera.setParameters(parameters);
		mCamera.startPreview();
	}

	/**
	 * The supported size whose aspect ratio is nearest to w/h; the largest one wins a tie, so it is
	 * taken while the view has no size yet.
	 */
	private Camera.Size getPreviewSize(List<Camera.Size> sizes, int w, int h) {
		Camera.Size best = sizes.get(0);
		double bestDiff = getRatioDiff(best, w, h);
		for (Camera.Size size : sizes) {
			double diff = getRatioDiff(size, w, h);
			if (diff < bestDiff || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
				best = size;
				bestDiff = diff;
			}
		}
		return best;
	}

	private static double getRatioDiff(Camera.Size size, int w, int h) {
		return (w > 0 && h > 0) ? Math.abs((double) size.width / size.height - (double) w / h) : 0;
	}

	public void surfaceCreated(SurfaceHolder holder) {}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if (mCamera != null) {
			mCamera.stopPreview();
			startPreview();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null)
			mCamera.stopPreview();
	}
}
