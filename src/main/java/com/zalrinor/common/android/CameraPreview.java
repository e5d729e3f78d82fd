/*
 * Registers itself as its holder's callback in the constructor, so the camera is touched only once
 * the system reports the surface created. From then on, preview frames go to the caller's callback
 * and one focus result arrives.
 */
package com.zalrinor.common.android;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import common.basic.logs.Logger;

import java.io.IOException;

/**
 * Shows the preview of a camera the caller has already opened. Once the surface exists the
 * preview starts with previewCallback and a first autoFocus(autoFocusCallback). The caller
 * releases the camera; this view never does.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private final Camera camera;
	private final Camera.PreviewCallback previewCallback;
	private final Camera.AutoFocusCallback autoFocusCallback;

	public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCallback, Camera.AutoFocusCallback autoFocusCallback) {
		super(context);
		this.camera = camera;
		this.previewCallback = previewCallback;
		this.autoFocusCallback = autoFocusCallback;
		// Registering here, rather than starting the preview now, matters because
		// setPreviewDisplay needs a live surface.
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The activity stops and releases the camera.
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			// The order matters: the display is set before startPreview, and autoFocus is only
			// valid while the preview runs.
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(previewCallback);
			camera.startPreview();
			camera.autoFocus(autoFocusCallback);
		} catch (IOException e) {
			// A failure to attach the surface is only logged; the remaining steps are skipped, so
			// the preview stays blank and neither callback fires.
			Logger.e(e);
		}
	}
}
